package com.valmerel.iclc.io.codec.base64.impl;

import com.valmerel.iclc.io.codec.base64.Base64CodecConstants;
import com.valmerel.iclc.io.codec.base64.IBase64Decoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;

/**
 * 基础Base64解码转换, 该实现解码过程中仅包括核心特征
 */
public final class DefaultBase64Decoder implements IBase64Decoder {

    // ========================================================================
    // inner state
    // ========================================================================

    private final byte[] decodingTable;

    // ========================================================================
    // constructors
    // ========================================================================

    /** 构造函数 */
    public DefaultBase64Decoder() {
        super();
        this.decodingTable = Base64CodecConstants.getDecodingTable();
    }

    // ========================================================================
    // interface methods
    // ========================================================================

    /**
     * Base64 decoding
     * 
     * @param data         - Base64 encoded subject (data)
     * @return - Base64 decoded source byte array
     * @throws IllegalArgumentException - illegal argument exception
     * @throws CodecException           - decoding process error
     */
    @Override
    public final byte[] decode(final String[] data)
            throws IllegalArgumentException, CodecException {

        ArgUtils.assertNotNull(data);
        if (data.length == 0) {
            return new byte[0];
        }

        // =====================================================================
        // base64 dereferencing for four char tuples
        // =====================================================================

        // 计算输入数据的长度
        int inputLength = 0;
        {
            for (int i = 0; i < data.length; ++i) {
                if (data[i] == null) {
                    throw new InvalidInputException("'null' value at index: " + i);
                }
                inputLength += data[i].length();
            }
        }
        // Capacity is 3 bytes per 4 input characters, counting characters that will be skipped, so
        // it can only be larger than needed. For example, 8 characters give 6 bytes, and "QQ=="
        // gives 3 bytes but uses 1.
        final byte[] buffer = new byte[inputLength / 4 * 3];

        // init buffer counters and flags
        int byteCounter = 0;
        int bufferLength = 0;
        int dataCharCount = 0;
        boolean endWritten = false;

        final byte[] chunk = new byte[4];

        // main loop for decoding
        for (String chars : data) {
            for (int i = 0; i < chars.length(); ++i) {
                int charCode = chars.charAt(i);

                // skip invalid dereferences (but not '=' null padding)
                final byte dereferencedChar = (charCode < this.decodingTable.length) ? this.decodingTable[charCode] : -128;
                // Characters whose table entry is -128 are ignored, so they may appear anywhere
                // between the encoded characters.
                if ((dereferencedChar == -128)) {
                    continue;
                }

                // padding char: this and all following chars are decoded as zero
                if (dereferencedChar == -1) {
                    // check early end (max 2 '=' padding char on the end of four byte array slice)
                    if (byteCounter < 2) {
                        throw new InvalidInputException("unexpected padding: " + chars);
                    }
                    // endWritten is never cleared, even across input strings. Any later full chunk
                    // has no data characters and is rejected by the padding switch below.
                    endWritten = true;
                }

                // aux byte chunk filling
                if (endWritten) {
                    chunk[byteCounter++] = 0;
                } else {
                    chunk[byteCounter++] = dereferencedChar;
                    ++dataCharCount;
                }

                // four byte chunk full filled
                if (byteCounter >= 4) {

                    // number of decoded bytes from the count of non-padding chars
                    final int addedSize;
                    // The count of data characters in a 4-character chunk gives the output length:
                    // 2 give 1 byte, 3 give 2, 4 give 3. A single data character cannot form a
                    // byte.
                    switch (dataCharCount) {
                        case 2:
                            addedSize = 1;
                            break;
                        case 3:
                            addedSize = 2;
                            break;
                        case 4:
                            addedSize = 3;
                            break;
                        default:
                            throw new InvalidInputException("invalid padding");
                    }
                    int nextBufferLength = bufferLength + addedSize;
                    if (nextBufferLength > buffer.length) {
                        throw new InvalidInputException();
                    }

                    // copy chunk to buffer
                    switch (addedSize) {
                        case 3:
                            buffer[bufferLength + 2] = (byte) ((chunk[2] << 6) | chunk[3]);
                            // fall through
                        case 2:
                            buffer[bufferLength + 1] = (byte) ((chunk[1] << 4) | (chunk[2] >>> 2));
                    }
                    // The first byte always exists once a chunk is accepted. Bytes 2 and 3 are
                    // written only when the chunk carries enough data characters.
                    buffer[bufferLength] = (byte) ((chunk[0] << 2) | (chunk[1] >>> 4));

                    // move write offset (bufferLength) to next buffer position
                    bufferLength = nextBufferLength;
                    byteCounter = 0;
                    dataCharCount = 0;
                }
            }
        }

        // incomplete decoded datagram check
        if (byteCounter != 0) {
            // Leftover characters mean the input ended inside a 4-character group, for example 6
            // data characters with no padding.
            throw new IncompleteInputException();
        }
        // aux final array
        return (bufferLength != buffer.length) ? Arrays.copyOf(buffer, bufferLength) : buffer;
    }

}
