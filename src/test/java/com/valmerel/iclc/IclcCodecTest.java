/*
 * Checks the byte-level codecs against fixed expected bytes: SLIP framing in both directions,
 * AES-CMAC with the RFC 4493 key, a CBC-MAC built from an unpadded AES/CBC cipher, Base64 decoding
 * and three CRC builders. Each test builds its own codec objects, so the tests share no state
 * apart from the constant key. The feed helper drives the SLIP input processor one byte at a time
 * and stops at the first completed packet. This lets a test check both what decodes and what gets
 * dropped before it.
 */
package com.valmerel.iclc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.valmerel.iclc.cipher.codec.impl.SimpleCMacBuilder;
import com.valmerel.iclc.cipher.codec.impl.SimpleSymmetricCipherMacBuilder;
import com.valmerel.iclc.io.codec.base64.impl.DefaultBase64Decoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.hash.impl.DefaultHashBuilderFactory;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The byte-level rules every frame between the app and a lock rests on. */
public class IclcCodecTest {

    /**
     * 16-byte AES key used by the CMAC vectors and, with a zero IV, by the CBC-MAC test.
     */
    private static final SecretKeySpec RFC4493_KEY = new SecretKeySpec(hex("2b3f4c92420bce57e3989dce43c2c7c5"), "AES");

    private static byte[] hex(String s) {
        // Two hex digits make one byte, so the byte count passed is half the string length; 32
        // digits give the 16-byte key.
        return HexStringUtils.hexStringToByteArr(s, s.length() / 2);
    }

    /** Feeds bytes to the processor; returns the decoded packet at its END, or null if none ended. */
    private static UBytes feed(DefaultSlipInputDataProcessor in, byte[] bytes) throws IOException {
        // process returns false at the end of a packet and the loop stops there, so bytes after
        // the first completed packet are never fed.
        for (byte b : bytes) {
            if (!in.process(b)) {
                return in.getDecodedData();
            }
        }
        // Reached only when the input runs out before any packet completes.
        return null;
    }

    @Test
    public void slipRoundTripEscapesAndSkipsLeadingEnd() throws IOException {
        // Holds one END (0xC0) and one ESC (0xDB) byte, so both SLIP escapes are exercised.
        byte[] packet = {0x01, (byte) 0xC0, (byte) 0xDB, 0x02};
        byte[] encoded = new DefaultSlipOutputDataProcessor().processPacket(UBytes.create(packet));
        // Traced: the frame opens and closes with END, 0xC0 becomes DB DC and 0xDB becomes DB DD,
        // while 01 and 02 pass unchanged.
        assertArrayEquals(hex("C001DBDCDBDD02C0"), encoded);
        // the leading END makes an empty packet, which is skipped
        assertArrayEquals(packet, feed(new DefaultSlipInputDataProcessor(), encoded).toArray());
    }

    @Test
    public void slipInputDropsInvalidEscapeAndEnforcesMaxSize() throws IOException {
        // In the first frame DB is followed by 05, which is neither escape code, so 01 02 DB 05 03
        // are discarded up to the next END and the call returns 07 08.
        DefaultSlipInputDataProcessor in = new DefaultSlipInputDataProcessor();
        // the bad escape drops its packet up to the next END; the next packet decodes
        assertArrayEquals(hex("0708"), feed(in, hex("C00102DB0503C00708C0")).toArray());

        DefaultSlipInputDataProcessor limited = new DefaultSlipInputDataProcessor();
        // The frame fed next decodes to four bytes, one over this limit, so the processor throws
        // instead of returning it.
        limited.setMaxDecodedBytes(3);
        assertThrows(IOException.class, () -> feed(limited, hex("C001020304C0")));
    }

    @Test
    public void aesCmacMatchesRfc4493Examples() throws Exception {
        SimpleCMacBuilder cmac = SimpleCMacBuilder.createAesInstance(RFC4493_KEY);
        // Three vectors: the empty message, one 16-byte block, and 40 bytes, which is two whole
        // blocks plus an 8-byte partial one.
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), cmac.encode(new byte[0]));
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), cmac.encode(hex("6bc1bee22e409f96e93d7e117393172a")));
        byte[] message = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411");
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), cmac.encode(message));
        // the parts of an array are MACed as their concatenation, whatever their number
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), cmac.encode(new IBytes[] {UBytes.create(Arrays.copyOf(message, 7)),
                UBytes.create(Arrays.copyOfRange(message, 7, 30)), UBytes.create(Arrays.copyOfRange(message, 30, 40))}));
        // A one-element array holding the first block must give the same tag as the plain
        // one-block call above.
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), cmac.encode(new IBytes[] {UBytes.create(Arrays.copyOf(message, 16))}));
    }

    @Test
    public void cbcMacOfPartsShorterThanABlockEqualsMacOfTheirConcatenation() throws Exception {
        AlgorithmParameters zeroIv = AlgorithmParameters.getInstance("AES");
        // Sixteen zero bytes as IV, so the CBC chain starts from a zero block.
        zeroIv.init(new IvParameterSpec(new byte[16]));
        // With NoPadding the cipher takes only whole 16-byte blocks, so split parts can pass only
        // once the builder joins them.
        SimpleSymmetricCipherMacBuilder mac = new SimpleSymmetricCipherMacBuilder(
                Cipher.getInstance("AES/CBC/NoPadding"), RFC4493_KEY, zeroIv);
        byte[] block = hex("6bc1bee22e409f96e93d7e117393172a");
        byte[] expected = mac.encode(block);
        // An empty leading part adds no bytes, so the tag is unchanged.
        assertArrayEquals(expected, mac.encode(new IBytes[] {UBytes.EMPTY, UBytes.create(block)}));
        // Parts of 5, 4 and 7 bytes are each shorter than a block but add up to exactly 16.
        assertArrayEquals(expected, mac.encode(new IBytes[] {
                UBytes.create(Arrays.copyOf(block, 5)), UBytes.create(Arrays.copyOfRange(block, 5, 9)), UBytes.create(Arrays.copyOfRange(block, 9, 16))}));
        // a single input shorter than a block is not a whole block for the unpadded cipher
        assertThrows(InvalidInputException.class, () -> mac.encode(Arrays.copyOf(block, 5)));
    }

    @Test
    public void base64DecodesPaddingAndIgnoresOtherCharacters() throws CodecException {
        DefaultBase64Decoder decoder = new DefaultBase64Decoder();
        // The newline is skipped, leaving TWE=, whose single padding character means two output
        // bytes.
        assertArrayEquals("Ma".getBytes(StandardCharsets.US_ASCII), decoder.decode(new String[] {"TW\nE="}));
        // Both strings decode as one stream with the space skipped: TWFu gives three bytes and
        // IQ== one more.
        assertArrayEquals("Man!".getBytes(StandardCharsets.US_ASCII), decoder.decode(new String[] {"TWFu", " IQ=="}));
        // Five characters leave one past a full group of four, too few to finish a group.
        assertThrows(IncompleteInputException.class, () -> decoder.decode(new String[] {"TWFuI"}));
        // One character carries only six bits, less than a byte, so a group of it and three
        // padding characters cannot decode.
        assertThrows(InvalidInputException.class, () -> decoder.decode(new String[] {"T==="}));
    }

    @Test
    public void crcCheckValuesOfTheChosenParameters() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        DefaultHashBuilderFactory factory = new DefaultHashBuilderFactory();
        // The 8-bit CRC yields a single byte.
        assertArrayEquals(hex("F4"), factory.createCrc8HashBuilder().create(check));
        assertArrayEquals(hex("29B1"), factory.createCrc16CcittHashBuilder(false).create(check));
        // The flag only reverses the two bytes of the 16-bit result, as the two expectations show.
        assertArrayEquals(hex("B129"), factory.createCrc16CcittHashBuilder(true).create(check));
    }
}
