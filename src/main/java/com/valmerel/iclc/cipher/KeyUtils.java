/*
 * Converts secp224r1 keys between raw big-endian byte forms and JCA key objects, and generates
 * random key pairs on that curve. Curve parameters come from the Bouncy Castle named-curve table
 * through createEcParamsWithCurveName and are wrapped as a standard ECParameterSpec, so the plain
 * JCA "EC" KeyFactory and KeyPairGenerator can use them. Public keys travel as X followed by Y,
 * each padded to the field byte length; private keys travel as a 28-byte scalar.
 */
package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;

public final class KeyUtils {

    public static byte[] createEcPublicKeyRawPointData(final PublicKey publicKey)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(publicKey);

        // Only EC public keys are accepted, because the curve parameters and the affine point are
        // read through the ECPublicKey interface.
        if (!(publicKey instanceof ECPublicKey)) {
            throw new IllegalArgumentException("invalid PK type: " + publicKey.getClass());
        }

        final ECPublicKey ecPublicKey = (ECPublicKey) publicKey;

        final ECPoint ecPoint = ecPublicKey.getW();

        final int fieldBitLength = ecPublicKey.getParams().getCurve().getField().getFieldSize();
        // Rounds the field size up to whole bytes: 224 bits gives (224+7)>>3 = 28, and 521 bits
        // gives 66.
        final int fieldByteLength = (fieldBitLength + 7) >> 3;

        final BigInteger affineX = ecPoint.getAffineX();
        final BigInteger affineY = ecPoint.getAffineY();
        if ((affineX == null) || (affineY == null)) {
            throw new IllegalArgumentException("unexpected ec point");
        }

        // toByteArray yields minimal two's-complement big-endian bytes, so a coordinate may be
        // shorter than the field length or carry one extra leading 0x00 sign byte.
        final byte[] rawX = affineX.toByteArray();
        final byte[] rawY = affineY.toByteArray();

        final byte[] rawEc = new byte[(fieldByteLength * 2)];

        // Shorter values are right-aligned, which leaves leading zero bytes; longer ones drop
        // their leading bytes, e.g. a 29-byte X that starts with the 0x00 sign byte is copied from
        // offset 1.
        if (rawX.length <= fieldByteLength) {
            System.arraycopy(rawX, 0, rawEc, (fieldByteLength - rawX.length), rawX.length);
        } else {
            System.arraycopy(rawX, (rawX.length - fieldByteLength), rawEc, 0, fieldByteLength);
        }

        // Y is placed the same way into the second half, so the result is 2 × fieldByteLength
        // bytes, 56 for secp224r1.
        if (rawY.length <= fieldByteLength) {
            System.arraycopy(rawY, 0, rawEc, (rawEc.length - rawY.length), rawY.length);
        } else {
            System.arraycopy(rawY, (rawY.length - fieldByteLength), rawEc, fieldByteLength, fieldByteLength);
        }

        return rawEc;
    }

    /**
     * @param publicKeyRawData raw-data public key
     * @return public key instance for ECC secp224r1
     * @throws IllegalArgumentException in case a provided input is invalid
     * @throws GeneralSecurityException  in case of key errors
     */
    public static PublicKey createEcSecp224r1PublicKeyFromRawPointData(final byte[] publicKeyRawData)
            throws IllegalArgumentException, GeneralSecurityException {
        // Input must be exactly 56 bytes: the 28-byte X coordinate followed by the 28-byte Y
        // coordinate.
        ArgUtils.assertArraySize(publicKeyRawData, (28 * 2));

        final String ecName = "secp224r1";
        final ECParameterSpec params = createEcParamsWithCurveName(ecName);
        final KeyFactory factory = KeyFactory.getInstance("EC");

        ArgUtils.assertNotNull(factory);
        ArgUtils.assertNotNull(params);
        ArgUtils.assertArrayNotEmpty(publicKeyRawData);
        if ((publicKeyRawData.length % 2) != 0) {
            throw new IllegalArgumentException("invalid array size");
        }

        // The extra leading zero byte stops BigInteger from reading a set high bit as a negative
        // sign, so an X starting with 0xFF stays positive.
        byte[] xBytes = new byte[(publicKeyRawData.length / 2) + 1]; // positive signum
        xBytes[0] = 0x0;
        System.arraycopy(publicKeyRawData, 0, xBytes, 1, (publicKeyRawData.length / 2));
        final byte[] yBytes = new byte[(publicKeyRawData.length / 2) + 1]; // positive signum
        yBytes[0] = 0x0;
        System.arraycopy(publicKeyRawData, (publicKeyRawData.length / 2), yBytes, 1, (publicKeyRawData.length / 2));

        final BigInteger x = new BigInteger(xBytes);
        final BigInteger y = new BigInteger(yBytes);

        final ECPoint p = new ECPoint(x, y);
        final ECPublicKeySpec keySpec = new ECPublicKeySpec(p, params);

        return factory.generatePublic(keySpec);
    }

    /**
     * @param privateKeyRawData raw-data private key
     * @return private key instance for ECC secp224r1
     * @throws IllegalArgumentException in case a provided input is invalid
     * @throws GeneralSecurityException  in case of key errors
     */
    public static PrivateKey createEcSecp224r1PrivateKeyFromRawValueData(final byte[] privateKeyRawData)
            throws IllegalArgumentException, GeneralSecurityException {
        // The private scalar must be exactly 28 bytes, big-endian.
        ArgUtils.assertArraySize(privateKeyRawData, 28);

        final String ecName = "secp224r1";
        final ECParameterSpec params = createEcParamsWithCurveName(ecName);
        final KeyFactory factory = KeyFactory.getInstance("EC");

        ArgUtils.assertNotNull(factory);
        ArgUtils.assertNotNull(params);
        ArgUtils.assertArrayNotEmpty(privateKeyRawData);

        // The new array's first byte is zero by default, so the scalar is read as positive in the
        // same way as the public coordinates.
        byte arrPositive[] = new byte[privateKeyRawData.length + 1];
        System.arraycopy(privateKeyRawData, 0, arrPositive, 1, privateKeyRawData.length);

        final BigInteger signedPrivateValue = new BigInteger(arrPositive);

        final ECPrivateKeySpec keySpec = new ECPrivateKeySpec(signedPrivateValue, params);

        return factory.generatePrivate(keySpec);
    }

    private static ECParameterSpec createEcParamsWithCurveName(final String curveName)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertStringNotEmpty(curveName);

        // Looks up the curve by name in Bouncy Castle's table, then rebuilds it as
        // ECNamedCurveSpec, which extends the JCA ECParameterSpec that KeyFactory and
        // KeyPairGenerator take.
        final ECNamedCurveParameterSpec specCurve = ECNamedCurveTable.getParameterSpec(curveName);

        return new ECNamedCurveSpec(
                specCurve.getName(),
                specCurve.getCurve(),
                specCurve.getG(),
                specCurve.getN()
        );
    }

    /**
     * Generates a new secp224r1 key pair, using a fresh SecureRandom on each call.
     */
    public static KeyPair createRandomEcSecp224r1KeyPair() throws GeneralSecurityException {
        final String ecName = "secp224r1";
        final ECParameterSpec params = createEcParamsWithCurveName(ecName);
        final KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
        keyGen.initialize(params, new SecureRandom());

        return keyGen.generateKeyPair();
    }
}
