package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

/**
 * Bytes encoder for bytes stream services.
 *
 * @see IByteArrEncoderFactory
 */
public interface IByteArrEncoder {

    /**
     * Get length
     * 
     * @return - Gets this array length. All successful data addition increases this value.
     */
    int getLength();

    /**
     * 重置状态的构建器
     */
    void reset();

    /**
     * Gets byte array with all added objects data. (Possible new array instance)
     * 
     * @return - byte array with all added objects data. (Possible new array instance)
     */
    byte[] getBytes();

    /**
     * Gets all added data as UBytes
     * 
     * @return - UBytes with all added data
     */
    UBytes getUBytesArr();

    /**
     * Append byte arrays value
     *
     * @param byteArr              - byteArr value (not allowed to be null)
     * @throws IllegalArgumentException  - illegal argument exception
     */
    void addByteArr(final byte[] byteArr)
            throws IllegalArgumentException;

    /**
     * Append IBytes byte arrays
     * 
     * @param ibyteArr         - IBytes byte arrays (not allowed to be null)
     * @throws IllegalArgumentException  - illegal argument exception
     */
    void addByteArr(final IBytes ibyteArr)
            throws IllegalArgumentException;

    /**
     * Append unsigned 8-bit integer value.
     * 
     * @param uint8 - unsigned 8-bit integer value (0 <= int8 <= 0xFF)
     * @throws IllegalArgumentException  - illegal argument exception，越界
     */
    void addUInt8(final int uint8)
            throws IllegalArgumentException;

    /**
     * Append unsigned 16-bit integer value.
     * 
     * @param uint16    - unsigned 16-bit integer value (0 <= int16 <= 0xFFFF)
     * @param byteOrder - 字节顺序枚举（BE/LE）
     * @throws IllegalArgumentException  - illegal argument exception
     */
    void addUInt16(final int uint16, final EByteOrder byteOrder)
            throws IllegalArgumentException;

    /**
     * Append unsigned 32-bit integer value.
     *
     * @param uint32    - unsigned 32-bit integer value (0 <= int32 <= 0xFFFFFFFF)
     * @param byteOrder - 字节顺序枚举（BE/LE）
     * @throws IllegalArgumentException  - illegal argument exception
     */
    void addUInt32(final long uint32, final EByteOrder byteOrder)
            throws IllegalArgumentException;

    /**
     * Append string of characters
     * 
     * @param val      - string of characters
     * @param charset            - character set value
     * @throws IllegalArgumentException  - illegal argument exception
     */
    void addString(final String val, final Charset charset)
            throws IllegalArgumentException;

    /**
     * Append bool true/false value
     * 
     * @param bln     - bool value
     */
    void addBool(final boolean bln);
}
