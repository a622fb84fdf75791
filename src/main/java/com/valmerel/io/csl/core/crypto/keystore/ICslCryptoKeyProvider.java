/*
 * Declares a store of java.security keys addressed by ECslCryptoKeyType. The contains methods let
 * callers test for a key before fetching it, while the getters declare
 * CslCryptoKeyNotAvailableException for a key they cannot deliver and return it either as a
 * general Key or as a PrivateKey, PublicKey or SecretKey. containsPrivateKey and getPrivateKey
 * form a separate pair for private keys. putKey adds a key under a type and can fail with
 * CslCryptoException, and invalidate takes no argument and acts on the provider as a whole. Every
 * method except invalidate declares IllegalArgumentException for its arguments.
 */
package com.valmerel.io.csl.core.crypto.keystore;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

public interface ICslCryptoKeyProvider
{
	/**
	 * @throws IllegalArgumentException
	 */
	boolean containsKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException;


	/**
	 * @throws IllegalArgumentException
	 */
	boolean containsPrivateKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException;


	/**
	 * @throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	 */
	Key getKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException;


	/**
	 * @throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	 */
	PrivateKey getPrivateKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException;


	/**
	 * @throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	 */
	PublicKey getPublicKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException;


	/**
	 * @throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	 */
	SecretKey getSecretKey(final ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException;


	void invalidate();


	/**
	 * @throws IllegalArgumentException, CslCryptoException
	 */
	void putKey(final ECslCryptoKeyType keyType, final Key key) throws IllegalArgumentException, CslCryptoException;
}
