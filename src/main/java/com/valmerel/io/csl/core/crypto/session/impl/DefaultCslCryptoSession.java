/*
 * Holds the frame codec, frame factory, session ID and session info of one crypto session and
 * gates access to them with a validity flag. Once invalidate is called the flag drops to false and
 * the codec reference is cleared. From then on, getFrameCodec, getSessionId and getFrameFactory
 * throw CslCryptoSessionInvalidException, and isValid reports false.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public final class DefaultCslCryptoSession extends AbstractSimplePojo implements ICslCryptoSession {
    protected final CslSessionID sessionId;
    protected final ICslCryptoSessionInfo sessionInfo;
    protected final ICslFrameFactory frameFactory;

    /**
     * Starts true and is only ever set to false, by invalidate; nothing sets it back, so an
     * invalidated session stays unusable.
     */
    protected boolean valid = true;
    /**
     * Not final because invalidate drops this reference to null, releasing the codec that was
     * built from the session's key provider.
     */
    protected ICslFrameCodec frameCodec;

    public DefaultCslCryptoSession(CslSessionID sessionId, ICslCryptoSessionInfo sessionInfo, ICslFrameCodec frameCodec, ICslFrameFactory frameFactory)
            throws IllegalArgumentException {

        ArgUtils.assertNotNull(sessionId);
        ArgUtils.assertNotNull(sessionInfo);
        ArgUtils.assertNotNull(frameCodec);
        ArgUtils.assertNotNull(frameFactory);

        this.sessionId = sessionId;
        this.sessionInfo = sessionInfo;
        this.frameCodec = frameCodec;
        this.frameFactory = frameFactory;
    }

    @Override
    public final ICslFrameCodec getFrameCodec() throws CslCryptoSessionInvalidException {
        // The flag is checked first, so a caller never receives the null codec left behind by
        // invalidate.
        if (!this.valid) {
            throw new CslCryptoSessionInvalidException();
        }
        return this.frameCodec;
    }

    @Override
    public final ICslCryptoSessionInfo getSessionInfo() throws CslCryptoSessionInvalidException {
        return this.sessionInfo;
    }

    @Override
    public final CslSessionID getSessionId() throws CslCryptoSessionInvalidException {
        if (!this.valid) {
            throw new CslCryptoSessionInvalidException();
        }
        return this.sessionId;
    }

    @Override
    public final ICslFrameFactory getFrameFactory() throws CslCryptoSessionInvalidException {
        if (!this.valid) {
            throw new CslCryptoSessionInvalidException();
        }
        return this.frameFactory;
    }

    @Override
    public final void invalidate() {
        // Both assignments are idempotent, so calling invalidate more than once has no further
        // effect.
        this.valid = false;
        this.frameCodec = null;
    }

    @Override
    public final boolean isValid() {
        return this.valid;
    }
}
