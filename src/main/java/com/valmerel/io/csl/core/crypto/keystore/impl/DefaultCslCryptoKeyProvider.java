/*
 * Keeps at most one key per key type in a map and returns it either as a plain Key or cast to a
 * secret, public or private key. Each method that takes a key type first rejects a null type
 * through ArgUtils. getKey is the single read path, and the typed getters build on it, so a
 * missing key and a key of the wrong class both surface as CslCryptoKeyNotAvailableException.
 * invalidate empties the store, and putKey can fill it again afterwards.
 */
package com.valmerel.io.csl.core.crypto.keystore.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public final class DefaultCslCryptoKeyProvider extends AbstractSimplePojo
		implements ICslCryptoKeyProvider {

	/**
	 * Unsynchronised HashMap keyed by key type; a second putKey for the same type replaces the
	 * earlier key.
	 */
	private final Map<ECslCryptoKeyType, Key> keyMap = new HashMap<>();

	public DefaultCslCryptoKeyProvider() {
		super();
	}

	@Override
	public final boolean containsKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, IllegalStateException {
		ArgUtils.assertNotNull(keyType);
		return this.keyMap.containsKey(keyType);
	}

	/**
	 * Returns false both when no key is stored for the type and when the stored key is not a
	 * PrivateKey, for example a SecretKey under that type.
	 */
	@Override
	public final boolean containsPrivateKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException {
		ArgUtils.assertNotNull(keyType);
		ArgUtils.assertNotNull(PrivateKey.class);
		final Key k = this.keyMap.get(keyType);
		if (k == null)
			return false;
		else
			return PrivateKey.class.isInstance(k);
	}

	@Override
	public final void putKey(
			final ECslCryptoKeyType keyType,
			final Key key)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(keyType);
		ArgUtils.assertNotNull(key);
		this.keyMap.put(keyType, key);
	}

	/**
	 * A missing type raises CslCryptoKeyNotAvailableException instead of returning null, so
	 * callers never receive a null key.
	 */
	@Override
	public final Key getKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		ArgUtils.assertNotNull(keyType);
		final Key k = this.keyMap.get(keyType);
		if (k == null)
			throw new CslCryptoKeyNotAvailableException("not found: " + keyType);
		else
			return k;
	}

	/**
	 * A key of another class under this type fails the cast and is reported as not available, with
	 * the ClassCastException as cause.
	 */
	@Override
	public final SecretKey getSecretKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		try {
			return (SecretKey) this.getKey(keyType);
		} catch (final ClassCastException e) {
			throw new CslCryptoKeyNotAvailableException("unexpected key class", e);
		}
	}

	@Override
	public final PublicKey getPublicKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		try {
			return (PublicKey) this.getKey(keyType);
		} catch (final ClassCastException e) {
			throw new CslCryptoKeyNotAvailableException("unexpected key class", e);
		}
	}

	@Override
	public final PrivateKey getPrivateKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		try {
			return (PrivateKey) this.getKey(keyType);
		} catch (final ClassCastException e) {
			throw new CslCryptoKeyNotAvailableException("unexpected key class", e);
		}
	}

	@Override
	public final void invalidate() {
		this.keyMap.clear();
	}

}
