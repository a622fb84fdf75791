package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * A frame as it travels: the header with its encoded bytes, the ciphered payload data
 * (<code>null</code> for none) and the signature over header and payload data.
 */
public final class CslCipheredFrame extends AbstractSimplePojo
{
    private final CslCipheredFrameHeader header;
    private final UBytes headerData;
    private final UBytes payloadData;
    private final UBytes signatureData;

    public CslCipheredFrame(final CslCipheredFrameHeader header, final UBytes headerData, final UBytes payloadData,
            final UBytes signatureData)
        throws IllegalArgumentException
    {
        // Only the header is required; the header data, payload data and signature data may each
        // be null, and null payload data means no payload.
        ArgUtils.assertNotNull(header);
        this.header = header;
        this.headerData = headerData;
        this.payloadData = payloadData;
        this.signatureData = signatureData;
    }

    public final CslCipheredFrameHeader getHeader()
    {
        return this.header;
    }

    public final UBytes getHeaderData()
    {
        return this.headerData;
    }

    public final UBytes getPayloadData()
    {
        return this.payloadData;
    }

    public final UBytes getSignatureData()
    {
        return this.signatureData;
    }
}
