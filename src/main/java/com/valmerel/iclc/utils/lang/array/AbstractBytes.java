/*
 * Wraps a byte array handed over by a subclass and keeps the reference without copying it. It
 * exposes the length, indexed reads, whole or partial copies and a string form. Equality and
 * hashing go by the array contents and the exact runtime class. toString takes the array text from
 * the subclass's arrToString.
 */
package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;

/**
 * an abstract base class for IBytes implementations.
 */
public abstract class AbstractBytes implements IBytes {

    // -----------------------------------------------------------------------------------------------------------------
    // ----------------------------------------------- PROTECTED FIELDS ------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------

    protected static final byte[] EMPTY_ARR = new byte[0];


    // -----------------------------------------------------------------------------------------------------------------
    // -------------------------------------------------- FIELDS -------------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------

    protected final byte[] arr;

    /**
     * Set once from arr.length in the constructor; arr is final, so this always matches the
     * wrapped array's size.
     */
    protected final int length;


    // -----------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ CONSTRUCTOR ----------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------

    protected AbstractBytes(byte[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);

        // The array is stored as given, not cloned, so whoever still holds it can change what this
        // instance reports.
        this.arr = arr;
        this.length = arr.length;
    }

    public boolean equals(final Object object) {

        if (object == null) {
            return false;
        }

        if (object == this) {
            return true;
        }

        // The runtime classes must be identical, so two different subclasses holding the same
        // bytes are unequal; this also makes the cast below succeed.
        if (!this.getClass().equals(object.getClass())) {
            return false;
        }

        final AbstractBytes that = (AbstractBytes) object;


        // Contents decide equality, and hashCode below uses the same contents, keeping the two
        // consistent.
        return Arrays.equals(this.arr, that.arr);
    }

    public int hashCode() {
        return Arrays.hashCode(this.arr);
    }


    // -----------------------------------------------------------------------------------------------------------------
    // ----------------------------------------------- PUBLIC METHODS --------------------------------------------------
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * @see IBytes#length()
     */
    @Override
    public final int length() {
        return this.length;
    }

    /**
     * @see IBytes#get(int)
     */
    @Override
    public final byte get(final int index) throws IndexOutOfBoundsException {
        // There is no explicit check: the array access throws ArrayIndexOutOfBoundsException, a
        // subclass of IndexOutOfBoundsException, for index < 0 or >= length.
        return this.arr[index];
    }

    /**
     * @see IBytes#toArray()
     */
    @Override
    public final byte[] toArray() {
        // A clone is returned, so callers cannot write into the wrapped array through the result.
        return this.arr.clone();
    }

    /**
     * @see IBytes#toArray(int, int)
     */
    @Override
    public final byte[] toArray(final int srcOffset, final int lng) throws IllegalArgumentException, IndexOutOfBoundsException {
        if (srcOffset < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        if (lng < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }

        // A zero length returns the shared empty array before srcOffset is checked against the
        // length, so an offset past the end with lng 0 still succeeds.
        if (lng == 0) {
            return EMPTY_ARR;
        }

        final byte[] dstArr = new byte[lng];
        // arraycopy does the bounds check: with length 4, srcOffset 2 and lng 3 it throws
        // IndexOutOfBoundsException.
        System.arraycopy(this.arr, srcOffset, dstArr, 0, dstArr.length);
        return dstArr;
    }

    public final void copyTo(final byte[] dst) throws IllegalArgumentException {
        ArgUtils.assertNotNull(dst);


        // Copies as much as fits, starting at index 0: a dst of 2 with length 5 gets the first 2
        // bytes, and a dst of 8 gets all 5 with its last 3 left untouched.
        System.arraycopy(this.arr, 0, dst, 0, Math.min(dst.length, this.length));
    }

    /**
     * @see IBytes#copyTo(byte[], int)
     */
    @Override
    public final void copyTo(final byte[] dst, final int dstOffset) throws IllegalArgumentException, IndexOutOfBoundsException {
        ArgUtils.assertNotNull(dst);

        if (dstOffset < 0) {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }


        // The count is the room after dstOffset: dst length 10, offset 7 and length 5 copy 3 bytes
        // into 7..9. An offset past dst.length makes the count negative, and arraycopy throws.
        System.arraycopy(this.arr, 0, dst, dstOffset, Math.min(dst.length - dstOffset, this.length));
    }

    @Override
    public String toString() {
        // Produces text such as "UBytes[l=2,arr=...]", with the array part from the subclass.
        return this.getClass().getSimpleName() + "[l=" + this.length + ",arr=" + this.arrToString() + "]";
    }

    /**
     * Subclasses supply the array's text for toString.
     */
    protected abstract String arrToString();
}
