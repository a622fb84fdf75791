/*
 * Carries the outcome of a handshake, a session ID, session info and the session's key provider,
 * into AbstractCslSymmetricCryptoSessionFactory.createSession. A null sessionId doubles as the
 * invalidated marker. isValid and getSessionId both test it, and invalidate sets it to null,
 * clears the info and invalidates the key provider.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.frame.CslSessionID;

public final class DefaultCslCryptoSessionHandshakeResult extends AbstractSimplePojo implements ICslCryptoSessionHandshakeResult {
    /**
     * Non-final because invalidate nulls it; null here is the only state that means invalidated.
     */
    private CslSessionID sessionId;
    private ICslCryptoSessionInfo sessionInfo;
    private final ICslCryptoKeyProvider cryptoKeyProvider;

    public DefaultCslCryptoSessionHandshakeResult(CslSessionID sessionId, ICslCryptoSessionInfo sessionInfo, ICslCryptoKeyProvider cryptoKeyProvider) throws IllegalArgumentException {
        ArgUtils.assertNotNull(sessionId);
        ArgUtils.assertNotNull(sessionInfo);
        ArgUtils.assertNotNull(cryptoKeyProvider);

        this.sessionId = sessionId;
        this.sessionInfo = sessionInfo;
        this.cryptoKeyProvider = cryptoKeyProvider;
    }

    @Override
    public final ICslCryptoKeyProvider getSessionCryptoKeyProvider() {
        return this.cryptoKeyProvider;
    }

    @Override
    public final ICslCryptoSessionInfo getSessionInfo() {
        // After invalidate this returns null, whereas getSessionId throws IllegalStateException.
        return this.sessionInfo;
    }

    @Override
    public final boolean isValid() {
        return this.sessionId != null;
    }

    @Override
    public final CslSessionID getSessionId() throws IllegalStateException {
        if (this.sessionId == null) {
            throw new IllegalStateException("invalidated");
        }
        return this.sessionId;
    }

    @Override
    public final void invalidate() {
        // The early return makes invalidate idempotent, so the key provider's own invalidate runs
        // at most once.
        if (this.sessionId == null) {
            return;
        }

        this.sessionId = null;
        this.sessionInfo = null;
        this.cryptoKeyProvider.invalidate();
    }
}
