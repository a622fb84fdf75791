/*
 * Roles under which keys are looked up: two symmetric, two asymmetric.
 */
package com.valmerel.io.csl.core.crypto.keystore;

public enum ECslCryptoKeyType
{
	SYMMETRIC_PAYLOAD,
	SYMMETRIC_SIGNATURE,
	ASYMMETRIC_SHS_PUBLIC,
	ASYMMETRIC_SHS_PRIVATE
}
