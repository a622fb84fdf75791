package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

/**
 * Sequential reader over a byte array with a single read offset. Each read or skip advances the
 * offset, and moveBackwards moves it back. getProcessed() and getRemaining() report the two sides
 * of that offset within getTotal(). Reads that would pass the end throw IndexOutOfBoundsException
 * instead of returning partial data. Multi-byte integers follow the given EByteOrder. readUInt32
 * returns a long so that the full unsigned range stays non-negative. reset() moves the offset back
 * to the start of the current source, and reset with a new array switches the source.
 */
public interface IByteArrDecoder {

    /**
     * Skip the given number of bytes
     * 跳过指定数量的字节
     * 
     * @param count  - number of bytes to skip
     * @throws IllegalArgumentException  - illegal argument exception
     * @throws IndexOutOfBoundsException - the passed argument is larger than the available byte array
     */
    void skip(final int count)
            throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * Move the read offset back by the given number of bytes
     * 将读取偏移量向回移动
     * 
     * @param count - number of bytes to move back
     * @throws IllegalArgumentException  - illegal argument exception
     * @throws IndexOutOfBoundsException - the passed argument is larger than the available byte array
     */
    void moveBackwards(final int count)
            throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * single gets bool value
     * 
     * @return - gets bool value from byte array at current offset 
     * 
     * @throws IndexOutOfBoundsException  - the passed argument is larger than the available byte array
     */
    boolean readBool()
            throws IndexOutOfBoundsException;

    /**
     * single gets unsigned 8-bit integer value
     * 
     * @return - gets unsigned 8-bit integer
     * @throws IndexOutOfBoundsException  - the passed argument is larger than the available byte array
     */
    int readUInt8()
            throws IndexOutOfBoundsException;

    /**
     * single reading unsigned 16-bit integer value depend on the given byte order
     * 
     * @param byteOrder - bytes order of the read number
     * @return - gets unsigned 16-bit integer from byte array at current offset 
     * @throws IndexOutOfBoundsException  - the passed argument is larger than the available byte array
     */
    int readUInt16(final EByteOrder byteOrder)
            throws IndexOutOfBoundsException;

    /**
     * single reading unsigned 32-bit integer value depend on the given byte order
     * 
     * @param byteOrder - bytes order of the read number
     * @return - unsigned 32-bit integer from byte array at current offset 
     * @throws IndexOutOfBoundsException  - the passed argument is larger than the available byte array
     */
    long readUInt32(final EByteOrder byteOrder)
            throws IndexOutOfBoundsException;

    /**
     * Returns the given number of bytes from the current offset
     * 
     * @param count  - number of bytes to read
     * @return - byte array from current offset 
     * @throws IllegalArgumentException  - illegal argument exception
     * @throws IndexOutOfBoundsException - the passed argument is larger than the available byte array
     */
    byte[] readByteArr(final int count)
            throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * single reading uBytes line
     * 
     * @param count  - number of bytes to read
     * @return - uBytes line from current offset
     * @throws IndexOutOfBoundsException - the passed argument is larger than the available byte array
     */
    UBytes readUBytes(final int count)
            throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * single reading string value of the given length
     * 
     * @param count - reading length
     * @param charset          - value character set
     * @return - string value from current offset
     * 
     * @throws IllegalArgumentException  - illegal argument exception
     * @throws IndexOutOfBoundsException - the passed argument is larger than the available byte array
     */
    String readString(final int count, final Charset charset)
            throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * Gets the total number of bytes
     * 
     * @return - total length of byte array 
     */
    int getTotal();

    /**
     * Gets the number of bytes read from the byte array
     * 
     * @return - updated length of byte array read 
     */
    int getProcessed();

    /**
     * Gets the number of bytes remaining that have not been read
     * 
     * @return - remaining length of byte array 
     */
    int getRemaining();

    /**
     * Initialize the decoder with the offset of the original subject
     */
    void reset();

    /**
     * Revert to the browsing data source
     * 
     * @param data - primary init byte array
     * @throws IllegalArgumentException - illegal argument exception
     */
    void reset(final byte[] data)
            throws IllegalArgumentException;

    /**
     * Revert to the browsing data source
     * 
     * @param data - instance for init byte array
     * @throws IllegalArgumentException - illegal argument exception
     */
    void reset(final IBytes data)
            throws IllegalArgumentException;
}
