/*
 * Checks the SimplyBT user model rules without any device. A user encoded by the client's user TLV
 * codec must survive a round trip through the generic TLV byte codec. An empty extra PIN must
 * encode like no PIN. The fromString parsers for extra PIN, description and invitation code must
 * accept or reject the given inputs.
 */
package com.valmerel.io.simplybt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.client.context.impl.DefaultSbtClientModelCodecProvider;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlvCodec;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvCodec;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserInvitationCode;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

import org.junit.Test;

import java.util.Arrays;

/**
 * The rules the SimplyBT user models carry: the user TLV and the fromString parsers.
 */
public class SbtUserModelTest {

    private final ISbtModelTlvCodec<SbtUser> userCodec = new DefaultSbtClientModelCodecProvider().getUserTlvCodec();

    /**
     * Builds a user ID of the given type with a 16-byte UUID of repeated 0xA5; it is
     * package-visible so SbtCmdExchangeTest can make IDs too.
     */
    static SbtUserId userId(final SbtUserType type) {
        final byte[] uuid = new byte[16];
        Arrays.fill(uuid, (byte) 0xA5);
        return new SbtUserId.Builder().setType(type).setUuid(new SbtUserUuid(UBytes.create(uuid))).build();
    }

    /**
     * A Bluetooth user with a fixed ID, options and description, where only the extra PIN varies;
     * the builder is returned so each test builds it.
     */
    private static SbtUser.Builder user(final SbtUserExtraPin extraPin) {
        return new SbtUser.Builder()
                .setId(userId(SbtUserType.BLUETOOTH))
                .setExtraPin(extraPin)
                .setOptions(new SbtUserOptions(true, false, true, false))
                .setDescription(SbtUserDescription.fromString("Front door"));
    }

    @Test
    public void userWithOptionsDescriptionAndPinMakesTlvRoundTrip() throws Exception {
        final SbtUser user = user(SbtUserExtraPin.fromString("12345")).build();

        // Wraps the user's TLV in a one-element array, encodes it to bytes and decodes it back, so
        // the outer TLV codec's framing is covered too.
        final byte[] bytes = SbtTlvCodec.INSTANCE.encode(new SbtTlv[] { userCodec.encode(user) });
        final SbtTlv[] decoded = SbtTlvCodec.INSTANCE.decode(bytes);

        assertEquals(1, decoded.length);
        assertEquals(user, userCodec.decode(decoded[0]));
    }

    @Test
    public void emptyExtraPinIsLeftOut() throws Exception {
        final SbtTlv withEmptyPin = userCodec.encode(user(SbtUserExtraPin.EMPTY).build());
        final SbtTlv withoutPin = userCodec.encode(user(null).build());

        // An empty PIN yields the same TLV as a null one while a real PIN changes it, so an empty
        // PIN adds nothing to the encoding.
        assertEquals(withoutPin, withEmptyPin);
        assertNotEquals(withoutPin, userCodec.encode(user(SbtUserExtraPin.fromString("1234")).build()));
        // Decoding a TLV without a PIN gives the shared EMPTY instance, not null.
        assertSame(SbtUserExtraPin.EMPTY, userCodec.decode(withEmptyPin).getExtraPin());
    }

    @Test
    public void extraPinFromStringTakesFourToEightDigits() {
        assertEquals("1234", SbtUserExtraPin.fromString("1234").getValue());
        assertEquals("12345678", SbtUserExtraPin.fromString("12345678").getValue());
        // Null maps to EMPTY rather than throwing; lengths 3 and 9 and a non-digit are rejected.
        assertSame(SbtUserExtraPin.EMPTY, SbtUserExtraPin.fromString(null));
        assertThrows(IllegalArgumentException.class, () -> SbtUserExtraPin.fromString("123"));
        assertThrows(IllegalArgumentException.class, () -> SbtUserExtraPin.fromString("123456789"));
        assertThrows(IllegalArgumentException.class, () -> SbtUserExtraPin.fromString("12a4"));
    }

    @Test
    public void descriptionFromStringTakesShortPrintableText() {
        // Non-ASCII letters are accepted, while null and a control character such as a newline are
        // rejected.
        assertEquals("Haustür 2", SbtUserDescription.fromString("Haustür 2").getValue());
        assertThrows(IllegalArgumentException.class, () -> SbtUserDescription.fromString(null));
        assertThrows(IllegalArgumentException.class, () -> SbtUserDescription.fromString("a\nb"));
        // 16 two-byte characters fit, 17 are 34 bytes
        assertEquals(16, SbtUserDescription.fromString("éééééééééééééééé").getValue().length());
        assertThrows(IllegalArgumentException.class, () -> SbtUserDescription.fromString("ééééééééééééééééé"));
    }

    @Test
    public void invitationCodeFromStringTakesBase64OfSixteenBytes() {
        // Standard padded Base64 of the bytes 0 to 15; the UUID taken from the code is those same
        // 16 bytes.
        final SbtUserInvitationCode code = SbtUserInvitationCode.fromString("AAECAwQFBgcICQoLDA0ODw==");

        assertEquals(UBytes.create(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 }),
                SbtUserUuid.fromInvitationCode(code).getValue());
        assertThrows(IllegalArgumentException.class, () -> SbtUserInvitationCode.fromString(null));
        // The same text without its padding is rejected, as is one with a character outside the
        // Base64 alphabet.
        assertThrows(IllegalArgumentException.class, () -> SbtUserInvitationCode.fromString("AAECAwQFBgcICQoLDA0ODw"));
        assertThrows(IllegalArgumentException.class, () -> SbtUserInvitationCode.fromString("AAECAwQFBgcI!QoLDA0ODw=="));
    }
}
