/*
 * Turns a completed handshake into a working crypto session for one crypto system ID, and hands
 * codec and frame-factory construction to the symmetric codec factory given at construction. A
 * caller first gets a request codec from createSessionRequestCodec for the handshake. It then
 * passes the resulting handshake result to createSession, which checks that the result is still
 * valid and belongs to this factory's system ID before building the session. The three constructor
 * arguments are required and are kept in protected final fields for subclasses.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public abstract class AbstractCslSymmetricCryptoSessionFactory implements ICslCryptoSessionFactory {
    protected final CslCryptoSystemID cryptoSystemId;
    protected final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory;
    protected final ITimestampProvider timestampProvider;

    public AbstractCslSymmetricCryptoSessionFactory(CslCryptoSystemID cryptoSystemId, ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory, ITimestampProvider timestampProvider) throws IllegalArgumentException {
        // Each argument goes through ArgUtils.assertNotNull before any field is assigned, so a
        // half-initialised factory is never built.
        ArgUtils.assertNotNull(cryptoSystemId);
        ArgUtils.assertNotNull(symmetricCryptoCodecFactory);
        ArgUtils.assertNotNull(timestampProvider);

        this.cryptoSystemId = cryptoSystemId;
        this.symmetricCryptoCodecFactory = symmetricCryptoCodecFactory;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public final CslCryptoSystemID getCryptoSystemId() {
        return cryptoSystemId;
    }

    @Override
    public final ICslCryptoSessionRequestCodec createSessionRequestCodec() {
        return symmetricCryptoCodecFactory.createCryptoSessionRequestCodec();
    }

    @Override
    public final ICslCryptoSession createSession(ICslCryptoSessionHandshakeResult handshakeResult) throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException {
        ArgUtils.assertNotNull(handshakeResult);
        // A handshake result whose invalidate was already called reports isValid as false in the
        // default implementation, and it is refused here before any of its keys are touched.
        if (!handshakeResult.isValid()) {
            throw new IllegalArgumentException("invalidated handshake result");
        }

        final ICslCryptoSessionInfo sessionInfo = handshakeResult.getSessionInfo();
        // The handshake must belong to the same crypto system as this factory; a mismatched ID is
        // rejected, with the session info in the message.
        if (!this.cryptoSystemId.equals(sessionInfo.getCryptoSystemId())) {
            throw new IllegalArgumentException("invalid handshake result - " + sessionInfo);
        }

        final ICslCryptoKeyProvider keyProvider = handshakeResult.getSessionCryptoKeyProvider();
        final ICslFrameCodec frameCodec;
        // Any runtime failure while building the frame codec from the handshake's key provider is
        // rethrown as IllegalArgumentException, so callers see a bad handshake result rather than
        // a bare runtime error.
        try {
            frameCodec = this.symmetricCryptoCodecFactory.createFrameCodec(keyProvider);
        }
        catch (RuntimeException rex) {
            throw new IllegalArgumentException("invalid shs result", rex);
        }

        final ICslFrameFactory frameFactory = this.symmetricCryptoCodecFactory.createFrameFactory();

        // The session gets the handshake's session ID and info plus the codec and frame factory
        // obtained for this call; the handshake result itself is not kept by the session.
        return new DefaultCslCryptoSession(handshakeResult.getSessionId(), sessionInfo, frameCodec, frameFactory);
    }
}
