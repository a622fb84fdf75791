/*
 * Builds the CSL codecs for one fixed protocol version, drawing their hash builders from a shared
 * hash builder factory. Ciphered-frame codecs and frame codecs each get a fresh header codec with
 * a CRC-8 builder. Payload codecs get a CRC-16-CCITT builder whose byte order follows the CSL
 * default byte order. Error-code codecs are set to reject overfull buffers. Every create method
 * returns a new instance, so the factory holds no per-codec state.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.hash.IHashBuilderFactory;
import com.valmerel.iclc.io.hash.impl.DefaultHashBuilderFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;

/**
 * Default implementation of {@link ICslFrameCodecFactory}.
 */
public final class DefaultCslFrameCodecFactory
    implements ICslFrameCodecFactory
{

    /**
     * Hash builder factory.
     */
    protected final IHashBuilderFactory hashBuilderFactory;

    /**
     * Supported protocol version.
     */
    protected final CslProtocolVersion protocolVersion;

    /**
     * Little endian flag, derived from the default CSL byte order.
     */
    protected final boolean littleEndian = EByteOrder.LITTLE_ENDIAN.equals(CslCodecConstants.DEFAULT_BYTE_ORDER);

    /**
     * Codec behavior switch.
     */
    protected boolean strictMode = true;

    /**
     * @param protocolVersion Protocol version to be supported by codec.
     * @throws IllegalArgumentException Thrown if:
     * <ul>
     * <li> <code>protocolVersion</code> is <code>null</code>.
     * </ul>
     */
    public DefaultCslFrameCodecFactory(CslProtocolVersion protocolVersion)
        throws IllegalArgumentException
    {
        // The public constructor always uses DefaultHashBuilderFactory; only the private
        // constructor accepts another factory.
        this(protocolVersion, new DefaultHashBuilderFactory());
    }

    private DefaultCslFrameCodecFactory(CslProtocolVersion protocolVersion, IHashBuilderFactory hashBuilderFactory)
        throws IllegalArgumentException
    {
        // Rejects a null version or factory, so the create methods can use both fields without
        // checks.
        ArgUtils.assertNotNull(protocolVersion);
        ArgUtils.assertNotNull(hashBuilderFactory);
        this.protocolVersion = protocolVersion;
        this.hashBuilderFactory = hashBuilderFactory;
    }

    @Override
    public final CslProtocolVersion getProtocolVersion()
    {
        return this.protocolVersion;
    }

    @Override
    public final ICslCipheredFrameCodec createCipheredFrameCodec()
    {

        // create header codec
        ICslCipheredFrameHeaderCodec headerCodec = new DefaultCslCipheredFrameHeaderCodec(this.protocolVersion,
                this.hashBuilderFactory.createCrc8HashBuilder());

        // create codec
        DefaultCslCipheredFrameCodec codec = new DefaultCslCipheredFrameCodec(headerCodec);
        // strictMode decides whether the ciphered-frame codec checks the encoded header while
        // decoding.
        codec.setCheckEncodedHeader(this.strictMode);
        return codec;
    }

    @Override
    public final ICslErrorCodeCodec createErrorCodeCodec()
    {

        // create codec
        DefaultCslErrorCodeCodec codec = new DefaultCslErrorCodeCodec();

        // set strict mode
        codec.setRejectOverfullBuffer();

        // ok
        return codec;
    }

    @Override
    public final ICslFramePayloadCodec createFramePayloadCodec(final int blockSize, final ICipherCodec cipher)
        throws IllegalArgumentException
    {
        // blockSize and cipher are validated by the payload codec's own constructor: blockSize
        // must lie in 4 to 64, and a null cipher selects plain mode.
        return new DefaultCslFramePayloadCodec(blockSize, this.hashBuilderFactory.createCrc16CcittHashBuilder(this.littleEndian), cipher);
    }

    @Override
    public final ICslFrameCodec createFrameCodec(ICslFramePayloadCodec framePayloadCodec, ICslFrameSignatureHashBuilder frameSignatureCodec)
        throws IllegalArgumentException
    {

        // create header codec
        ICslCipheredFrameHeaderCodec headerCodec = new DefaultCslCipheredFrameHeaderCodec(this.protocolVersion,
                this.hashBuilderFactory.createCrc8HashBuilder());

        // assert not null
        ArgUtils.assertNotNull(headerCodec);
        // The header codec is built before the argument checks, so a fresh CRC-8 builder is
        // created even when a later check throws.
        ArgUtils.assertNotNull(framePayloadCodec);
        ArgUtils.assertNotNull(frameSignatureCodec);

        // create codec
        return new DefaultCslFrameCodec(headerCodec.getSupportedProtocolVersion(), headerCodec, framePayloadCodec, frameSignatureCodec);
    }

}
