/*
 * Immutable record of a crypto session's system ID, creation timestamp, and local and remote
 * public key bytes. The ID and both key-data values must be non-null. The short constructor fills
 * both key-data fields with UBytes.EMPTY, so callers without public key data still get non-null
 * values.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;

public final class DefaultCslCryptoSessionInfo extends AbstractSimplePojo implements ICslCryptoSessionInfo {
    protected final CslCryptoSystemID cryptoSystemID;
    /**
     * Stored as given, with no range check; any long the caller passes is accepted.
     */
    protected final long creationTs;
    protected final UBytes localPublicKeyData;
    protected final UBytes remotePublicKeyData;

    public DefaultCslCryptoSessionInfo(CslCryptoSystemID cryptoSystemID, long creationTs) throws IllegalArgumentException {
        // Delegates to the full constructor so the same null checks run; UBytes.EMPTY passes them.
        this(cryptoSystemID, creationTs, UBytes.EMPTY, UBytes.EMPTY);
    }

    public DefaultCslCryptoSessionInfo(CslCryptoSystemID cryptoSystemID, long creationTs, UBytes localPublicKeyData, UBytes remotePublicKeyData) throws IllegalArgumentException {
        ArgUtils.assertNotNull(cryptoSystemID);
        ArgUtils.assertNotNull(localPublicKeyData);
        ArgUtils.assertNotNull(remotePublicKeyData);

        this.cryptoSystemID = cryptoSystemID;
        this.creationTs = creationTs;

        this.localPublicKeyData = localPublicKeyData;
        this.remotePublicKeyData = remotePublicKeyData;
    }

    @Override
    public final CslCryptoSystemID getCryptoSystemId() {
        return this.cryptoSystemID;
    }

    @Override
    public final UBytes getLocalPublicKeyData() {
        return this.localPublicKeyData;
    }

    @Override
    public final UBytes getRemotePublicKeyData() {
        return this.remotePublicKeyData;
    }
}
