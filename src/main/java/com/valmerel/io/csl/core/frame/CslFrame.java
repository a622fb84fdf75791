/*
 * Immutable pairing of a required header with an optional payload: the plain form that a frame
 * codec ciphers, or yields after deciphering.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A plain frame: header and optional payload (<code>null</code> for none).
 */
public final class CslFrame extends AbstractSimplePojo
{
    private final CslFrameHeader header;
    private final CslFramePayload payload;

    public CslFrame(final CslFrameHeader header, final CslFramePayload payload) throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(header);
        this.header = header;
        // May be null, as for a session-end frame, which carries no payload.
        this.payload = payload;
    }

    public final CslFrameHeader getHeader()
    {
        return this.header;
    }

    public final CslFramePayload getPayload()
    {
        return this.payload;
    }
}
