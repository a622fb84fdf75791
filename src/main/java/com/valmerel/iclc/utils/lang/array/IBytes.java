package com.valmerel.iclc.utils.lang.array;

/**
 * an interface for a class "wrapping" (or representing) a byte array.
 */
public interface IBytes {

    /**
     * <p>
     * returns the length of the byte array represented by this IBytes instance.
     * </p>
     * <p>
     * it should always be possible to call this method without causing any exceptions.
     * </p>
     *
     * @return the length
     */
    int length();

    /**
     * <p>
     * gets the byte at the specified index.
     * </p>
     * <p>
     * if the given index is less than 0 or greater than or equal to {@link IBytes#length()}, an exception is thrown.
     * </p>
     *
     * @param index the index
     *
     * @return the byte
     *
     * @throws IndexOutOfBoundsException the given index was invalid
     */
    byte get(int index) throws IndexOutOfBoundsException;

    /**
     * <p>
     * returns a clone of the byte array represented by this IBytes instance.
     * </p>
     * <p>
     * the {@link IBytes#length()} of the returned array is equal to {@link IBytes#length()} of this IBytes instance.
     * </p>
     *
     * @return clone of the represented array
     */
    byte[] toArray();

    /**
     * <p>
     * returns a clone of the byte array represented by this IBytes instance, but only {@code len} bytes are copied, starting at {@code offset}.
     * </p>
     * <p>
     * the {@link IBytes#length()} of the returned array is equal to {@code len}.
     * </p>
     *
     * @param offset the offset within the instance
     * @param len    the number of bytes to be copied
     *
     * @return clone of the length-limited represented array
     *
     * @throws IllegalArgumentException if {@code offset < 0} or {@code len < 0}
     * @throws IndexOutOfBoundsException      if {@code offset > length()} or {@code offset + len > length()}
     */
    byte[] toArray(int offset, int len) throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * <p>
     * copies the byte array represented by this IBytes instance to the given {@code dst} array, starting at {@code dstOffset}.
     * only as many bytes as fit into the destination array are copied.
     * </p>
     *
     * @param dst       the destination array
     * @param dstOffset the offset within the destination array
     *
     * @throws IllegalArgumentException       if {@code dst} is {@code null} or {@code dstOffset < 0}
     * @throws IndexOutOfBoundsException      if {@code dstOffset > dst.length}
     */
    void copyTo(byte[] dst, int dstOffset) throws IllegalArgumentException, IndexOutOfBoundsException;

}
