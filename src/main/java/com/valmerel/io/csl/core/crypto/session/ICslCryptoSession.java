package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

/**
 * crypto session.
 * associated with a client
 *
 */
public interface ICslCryptoSession {

    /**
     * Throws once the session has been invalidated, as do the other getters below.
     */
    CslSessionID getSessionId() throws CslCryptoSessionInvalidException;

    /**
     * checks if this session is valid
     *
     * @return boolean
     */
    boolean isValid();

    /**
     * invalidates this session.
     * no underlying information and resources should be available after
     * this operation.
     */
    void invalidate();

    /**
     * Frame factory bound to this session's keys.
     */
    ICslFrameFactory getFrameFactory() throws CslCryptoSessionInvalidException;

    /**
     * Frame codec bound to this session's keys.
     */
    ICslFrameCodec getFrameCodec() throws CslCryptoSessionInvalidException;

    ICslCryptoSessionInfo getSessionInfo() throws CslCryptoSessionInvalidException;
}
