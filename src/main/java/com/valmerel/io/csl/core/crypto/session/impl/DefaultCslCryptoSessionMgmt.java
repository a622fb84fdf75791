/*
 * Looks up the session factory for a crypto system ID in a fixed map given at construction, and
 * names one of its IDs as the default. The constructor rejects an empty map and a map that lacks
 * the default ID. It then copies the map, so later changes to the caller's map do not affect
 * lookups. getCryptoSessionFactory reports unknown IDs as CslCryptoSystemNotAvailableException.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

import java.util.HashMap;
import java.util.Map;

public final class DefaultCslCryptoSessionMgmt implements ICslCryptoSessionMgmt {
    private final CslCryptoSystemID defaultSystemId;
    private final Map<CslCryptoSystemID, ICslCryptoSessionFactory> cryptoSessionFactoryMap;

    public DefaultCslCryptoSessionMgmt(CslCryptoSystemID defaultSystemId, Map<CslCryptoSystemID, ICslCryptoSessionFactory> cryptoSessionFactoryMap) throws IllegalArgumentException {
        ArgUtils.assertNotNull(defaultSystemId);
        ArgUtils.assertNotNull(cryptoSessionFactoryMap);

        if (cryptoSessionFactoryMap.isEmpty()) {
            throw new IllegalArgumentException("empty map");
        }
        // Guarantees that looking up getDefaultSystemID finds a key in the map.
        if (!cryptoSessionFactoryMap.containsKey(defaultSystemId)) {
            throw new IllegalArgumentException("missing default ID in map");
        }

        this.defaultSystemId = defaultSystemId;
        // The HashMap copy is shallow: the factory objects themselves are still shared with the
        // caller.
        this.cryptoSessionFactoryMap = new HashMap<>(cryptoSessionFactoryMap);
    }

    @Override
    public final ICslCryptoSessionFactory getCryptoSessionFactory(CslCryptoSystemID systemId) throws IllegalArgumentException, CslCryptoSystemNotAvailableException {
        ArgUtils.assertNotNull(systemId);
        final ICslCryptoSessionFactory sessionFactory = this.cryptoSessionFactoryMap.get(systemId);
        // An ID that is present in the map but mapped to null also ends up here and is reported as
        // unsupported.
        if (sessionFactory == null) {
            throw new CslCryptoSystemNotAvailableException("unsupported: " + systemId);
        }
        return sessionFactory;
    }

    @Override
    public final CslCryptoSystemID getDefaultSystemID() {
        return this.defaultSystemId;
    }
}
