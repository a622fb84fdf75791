/*
 * Immutable value holding the frame type, session ID and transaction number, all three required at
 * construction.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * The plain header of a frame: type, session ID and transaction number.
 */
public final class CslFrameHeader extends AbstractSimplePojo
{
    private final ECslFrameType type;
    private final CslSessionID sessionId;
    private final CslTaNumber taNumber;

    public CslFrameHeader(final ECslFrameType type, final CslSessionID sessionId, final CslTaNumber taNumber)
        throws IllegalArgumentException
    {
        // Only null is refused here; the range checks for the ID and the number are done when
        // those values are built.
        ArgUtils.assertNotNull(type);
        ArgUtils.assertNotNull(sessionId);
        ArgUtils.assertNotNull(taNumber);
        this.type = type;
        this.sessionId = sessionId;
        this.taNumber = taNumber;
    }

    public final ECslFrameType getType()
    {
        return this.type;
    }

    public final CslSessionID getSessionId()
    {
        return this.sessionId;
    }

    public final CslTaNumber getTaNumber()
    {
        return this.taNumber;
    }
}
