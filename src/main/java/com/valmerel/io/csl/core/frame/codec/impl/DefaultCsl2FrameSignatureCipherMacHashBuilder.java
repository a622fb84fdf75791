/*
 * Computes and checks a frame signature as a cipher MAC over the data followed by padding that
 * fills out the last block. create asks the padding generator for blockSize - length % blockSize
 * bytes and passes data and padding together to the MAC builder, whose raw output becomes the
 * signature. verify recomputes the signature with create and compares it with the one it is given.
 * calcMaxPayloadDataSize takes the MAC's size out of a size budget.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.MessageDigest;

/**
 * Frame signature: the whole MAC (16 bytes for AES CBC-MAC) over <code>data | padding</code>,
 * where the padding comes from the padding generator and is
 * <code>blockSize - (data length % blockSize)</code> bytes long (1..blockSize), so the MAC input
 * is always block aligned.
 */
public final class DefaultCsl2FrameSignatureCipherMacHashBuilder
    implements ICslFrameSignatureHashBuilder
{

    private final int blockSize;

    private final ICipherMacBuilder macBuilder;

    private final ICslDataGenerator paddingGenerator;

    public DefaultCsl2FrameSignatureCipherMacHashBuilder(int blockSize, ICipherMacBuilder macBuilder, ICslDataGenerator paddingGenerator)
        throws IllegalArgumentException
    {
        // The block size must be 1..64; the padding count is taken modulo it, so 0 would divide by
        // zero.
        ArgUtils.assertInRange(blockSize, 1, 64);
        ArgUtils.assertNotNull(macBuilder);
        ArgUtils.assertNotNull(paddingGenerator);
        this.blockSize = blockSize;
        this.macBuilder = macBuilder;
        this.paddingGenerator = paddingGenerator;
    }

    @Override
    public final int calcMaxPayloadDataSize(int maxSize)
    {
        // Example: a 64-byte budget with a 16-byte MAC leaves 48 bytes for payload data; the
        // result is not clamped, so a budget below the MAC size gives a negative value.
        return maxSize - this.macBuilder.getMacSize();
    }

    @Override
    public final UBytes create(UBytes data)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(data);
        // Worked numbers at block size 16: 20 data bytes give 16 - 4 = 12 padding bytes, 32 in
        // all; 32 data bytes give 16 padding bytes, not 0, so aligned data still gets a full block
        // of padding.
        UBytes padding = this.paddingGenerator.createDataBlock(this.blockSize - data.length() % this.blockSize);
        return UBytes.createUnsafe(this.macBuilder.encode(new IBytes[] { data, padding }));
    }

    @Override
    public final void verify(UBytes data, UBytes signatureData)
        throws IllegalArgumentException, CodecException
    {
        ArgUtils.assertNotNull(signatureData);
        // The padding is generated again here, so a match needs a padding generator that returns
        // the same bytes for the same size on every call; arrays of different lengths count as a
        // mismatch.
        if (!MessageDigest.isEqual(create(data).toArray(), signatureData.toArray())) {
            throw new InvalidChecksumException("signature mismatch");
        }
    }
}
