package com.valmerel.iclc.io.codec.core;

/**
 * 用于构建byte array的builder实现类的工厂
 * 
 * @see IByteArrEncoder
 */
public interface IByteArrEncoderFactory {

    /**
     * 创建一个构建器 (无容量)
     * 
     * @return - new unlimited {@link IByteArrEncoder} rule instance
     */
    IByteArrEncoder create();

    /**
     * 创建一个构建器 (有容量需求)
     * @param initialCapacity   - 字节编码size的要求及预估容量 (不允许传负数)
     * @return - new {@link IByteArrEncoder} with init size
     * 
     * @throws IllegalArgumentException         - 非法参数异常
     */
    IByteArrEncoder create(final int initialCapacity)
            throws IllegalArgumentException;
}
