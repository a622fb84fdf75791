/*
 * static helpers for an ECDH exchange. One encodes a public key as raw point bytes for sending,
 * one decodes a peer's raw bytes into a secp224r1 public key, and one combines the peer's public
 * key with the local private key into a shared secret.
 */
package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.KeyAgreement;

public final class CslEcdhUtils {
	
	public static UBytes createPublicKeyRawData(PublicKey publicKey) throws IllegalArgumentException {
		ArgUtils.assertNotNull(publicKey);
		
		try {
			// a key that KeyUtils cannot encode is reported as IllegalArgumentException, treating
			// it as a bad argument rather than a crypto failure.
			return UBytes.createUnsafe(KeyUtils.createEcPublicKeyRawPointData(publicKey));
			
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("invalid key", e);
		}
	}
	
	public static PublicKey createSecp224r1PublicKey(UBytes pkData)
			throws IllegalArgumentException, CslCryptoException {
		ArgUtils.assertNotNull(pkData);
		
		try {
			return KeyUtils.createEcSecp224r1PublicKeyFromRawPointData(pkData.toArray());
			
		} catch (IllegalArgumentException e) {
			throw new CslCryptoException("invalid PK data", e);
			
		} catch (GeneralSecurityException e) {
			throw new CslCryptoException("failed to init PK", e);
		}
	}
	
	public static byte[] generateSharedSecret(PublicKey publicKey, PrivateKey privateKey)
			throws IllegalArgumentException, CslCryptoException {
		ArgUtils.assertNotNull(publicKey);
		ArgUtils.assertNotNull(privateKey);
		
		try {
			KeyAgreement aKeyAgree = KeyAgreement.getInstance("ECDH");
			ArgUtils.assertNotNull(aKeyAgree);
			ArgUtils.assertNotNull(privateKey);
			ArgUtils.assertNotNull(publicKey);
			// the private key is set first, and then doPhase is called once with lastPhase true,
			// because two-party ECDH needs only one phase. generateSecret returns the raw shared
			// secret, not a derived key.
			aKeyAgree.init(privateKey);
			aKeyAgree.doPhase(publicKey, true);
			return aKeyAgree.generateSecret();
			
		} catch (GeneralSecurityException e) {
			throw new CslCryptoException("failed to calc shared secret", e);
		}
	}
}
