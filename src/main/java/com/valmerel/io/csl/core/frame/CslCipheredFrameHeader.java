/*
 * Immutable value of a frame header as it travels: the plain header, the protocol version and the
 * ciphered payload size, checked on construction.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The header as it travels: the plain header plus protocol version and the size of the ciphered
 * payload data.
 */
public final class CslCipheredFrameHeader extends AbstractSimplePojo
{
    private final CslFrameHeader coreHeader;
    private final CslProtocolVersion protocolVersion;
    private final int payloadSize;

    public CslCipheredFrameHeader(final CslFrameHeader coreHeader, final CslProtocolVersion protocolVersion, final int payloadSize)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(coreHeader);
        ArgUtils.assertNotNull(protocolVersion);
        // The payload size must fit 16 bits: 0 to 65535 is accepted, and 65536 or a negative size
        // throws IllegalArgumentException.
        ArgUtils.assertInRange(payloadSize, 0, 0xFFFF);
        this.coreHeader = coreHeader;
        this.protocolVersion = protocolVersion;
        this.payloadSize = payloadSize;
    }

    public final CslFrameHeader getCoreHeader()
    {
        return this.coreHeader;
    }

    public final CslProtocolVersion getProtocolVersion()
    {
        return this.protocolVersion;
    }

    public final int getPayloadSize()
    {
        return this.payloadSize;
    }
}
