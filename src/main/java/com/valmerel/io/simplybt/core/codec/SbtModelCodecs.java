/*
 * Turns SBT model objects into TLVs and plain values and back, for both the app and the device.
 * Each tagged field is an SbtModelTlvCodec built from a writer and a reader lambda, and the small
 * factories enumCodec, textCodec, uint8Codec and cfgValueCodec build the repeated shapes. A
 * composite value encodes its fields with addField into a nested TLV sequence and decodes by
 * wrapping readTlvs output in Fields, which finds fields by tag, so field order and unknown tags
 * do not matter. The public ISimpleDecoder and ISimpleEncoder constants convert the raw or TLV
 * replies of the command spec codecs into typed responses.
 */
package com.valmerel.io.simplybt.core.codec;

import com.valmerel.iclc.io.codec.ISimpleDecoder;
import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamKeysReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationTlvData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.notification.codec.ISbtNotificationUserDataIdDecoder;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.open.SbtOpenValidationMode;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlvCodec;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserActionSignaling;
import com.valmerel.io.simplybt.core.model.user.SbtUserChangePinRequest;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.model.user.SbtUserListsInfo;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadResponse;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The codecs of the SBT models, used by both ends. This class owns the TLV tags and value
 * encodings (the TLV bytes: {@link SbtTlvCodec}).
 * <p>
 * Values: integers are unsigned big-endian (u8, u16, u32); an enum is a u8, the constant's
 * ordinal; a boolean a u8, 0 or 1; text is UTF-8 and fills the value (no length, no terminator);
 * a composite value is a TLV sequence of its fields in the order listed, an absent optional field
 * (?) is left out, an EMPTY extra PIN too, and a decoder skips fields it does not know.
 * <pre>
 * 0x01 USER                  composite: USER_ID, EXTRA_PIN?, USER_OPTIONS?, USER_DESCRIPTION?
 * 0x02 USER_ID               user type enum | sub-type enum | UUID (1 to 16 bytes, the rest)
 * 0x03 EXTRA_PIN             text (digits)
 * 0x04 USER_OPTIONS          u8 bits: 0 VIP, 1 overwrite privacy, 2 toggle passage mode, 3 master login
 * 0x05 USER_DESCRIPTION      text
 * 0x06 USER_ACTION_SIGNALING enum
 * 0x07 USER_CHANGE_PIN       composite: USER_ID, EXTRA_PIN (old, may be empty), EXTRA_PIN_NEW
 * 0x08 EXTRA_PIN_NEW         text (digits, may be empty)
 * 0x09 USER_LIMITED_BT_DATA  composite: USER_ID, USER_OPTIONS?, USER_DESCRIPTION?, EXTRA_PIN_SET
 * 0x0A EXTRA_PIN_SET         boolean
 * 0x0B USER_COUNT            user type enum | count u16
 * 0x10 OPEN_TYPE             enum
 * 0x11 OPEN_VALIDATION_MODE  enum
 * 0x12 OEM_LOGIN_PWD         text
 * 0x13 LOGIN_OPTIONS         u8 bits: 0 master mode
 * 0x14 RFID_UID              the UID's bytes (0 to 12)
 * 0x20 CFG_TYPED_KEY         key u16 | value type enum
 * 0x21 CFG_ENTRY             key u16 | value type enum | value
 * 0x22 CFG_PARAM_INFO        composite: CFG_TYPED_KEY, CFG_FLAGS, CFG_VALUE, CFG_SIZE_MAX?,
 *                            CFG_RANGE_MIN?, CFG_RANGE_MAX? (both or none), CFG_STEP?, CFG_PICKER (0 or more)
 * 0x23 CFG_FLAGS             u8 (SbtCfgParamInfo.FLAG_* bits)
 * 0x24 CFG_VALUE, 0x26 CFG_RANGE_MIN, 0x27 CFG_RANGE_MAX, 0x28 CFG_STEP, 0x29 CFG_PICKER: value
 * 0x25 CFG_SIZE_MAX          u16
 * 0x30 USER_FP_TEMPLATE_DATA_BLOCK composite: USER_ID, FP_TEMPLATE_ID, FP_BLOCK_IDX, FP_BLOCK_DATA
 * 0x31 FP_TEMPLATE_ID        u8
 * 0x32 FP_BLOCK_IDX          u8
 * 0x33 FP_BLOCK_DATA         the bytes (none when the block is asked for)
 * 0x34 FP_PROGRESS           u8 (percent)
 * 0x40 LNS_REGISTRATION      counter u16 | user id (as USER_ID's value)
 * </pre>
 * A configuration value, by its type: the boolean types a boolean; the UINT8, UINT16, UINT32 types
 * (plain, PICKER_, STEP_) a u8, u16, u32; STRING and PASSWORD text; UBYTE_ARR and the profile types
 * the bytes as they are.
 * <p>
 * Sequences: the user-count reply is one USER_COUNT per type; a user block one USER per user; a
 * configuration keys or parameters block (feature level 4) one CFG_TYPED_KEY or CFG_PARAM_INFO per
 * parameter; the raw configuration block of feature level 2 the same CFG_PARAM_INFO sequence; the
 * data of a whitelist notification one USER_ID per user (all of the credential's user type); the
 * data of a fingerprint notification FP_TEMPLATE_ID and FP_PROGRESS.
 */
public final class SbtModelCodecs {

    private SbtModelCodecs() {
    }

    // ---------------------------------------------------------------------------------- helpers

    public static <E extends Enum<E>> E readEnum(final IByteArrDecoder decoder, final Class<E> enumClass) throws CodecException {
        // Reads one byte and maps it to the constant with that ordinal, so adding, removing or
        // reordering enum constants changes the wire format.
        final int ordinal = decoder.readUInt8();
        final E[] constants = enumClass.getEnumConstants();
        // Rejects an ordinal at or past the number of constants; with three constants, bytes 0 to
        // 2 decode and 3 fails with InvalidInputException naming the enum.
        if (ordinal >= constants.length) {
            throw new InvalidInputException("invalid " + enumClass.getSimpleName() + ": " + ordinal);
        }
        return constants[ordinal];
    }

    /**
     * Text has no length or terminator, so this consumes every remaining byte; a text field must
     * therefore come last in its value.
     */
    public static String readText(final IByteArrDecoder decoder) {
        return decoder.readString(decoder.getRemaining(), StandardCharsets.UTF_8);
    }

    /**
     * Also consumes every remaining byte and splits them into TLVs with the shared TLV codec.
     */
    public static SbtTlv[] readTlvs(final IByteArrDecoder decoder) throws CodecException {
        return SbtTlvCodec.INSTANCE.decode(decoder.readByteArr(decoder.getRemaining()));
    }

    /**
     * Builds a field codec whose value is one byte, the constant's ordinal, decoded through
     * readEnum.
     */
    private static <E extends Enum<E>> SbtModelTlvCodec<E> enumCodec(final int tag, final Class<E> enumClass) {
        return new SbtModelTlvCodec<>(tag, (v, e) -> e.addUInt8(v.ordinal()), d -> readEnum(d, enumClass));
    }

    /**
     * Builds a text field codec from a pair of conversions between the model and its string; the
     * value is the UTF-8 bytes with no length.
     */
    private static <T> SbtModelTlvCodec<T> textCodec(final int tag, final Function<T, String> toText, final Function<String, T> fromText) {
        return new SbtModelTlvCodec<>(tag, (v, e) -> e.addString(toText.apply(v), StandardCharsets.UTF_8), d -> fromText.apply(readText(d)));
    }

    /**
     * Builds a one-byte unsigned field codec for Integer values.
     */
    private static SbtModelTlvCodec<Integer> uint8Codec(final int tag) {
        return new SbtModelTlvCodec<>(tag, (v, e) -> e.addUInt8(v), IByteArrDecoder::readUInt8);
    }

    /** Adds the TLV of a field, unless value is null. */
    private static <T> void addField(final IByteArrEncoder encoder, final SbtModelTlvCodec<T> codec, final T value) throws CodecException {
        if (value != null) {
            // Each present field is encoded as its own one-element TLV sequence and appended, so a
            // composite value's bytes are its field TLVs joined in call order.
            encoder.addByteArr(SbtTlvCodec.INSTANCE.encode(new SbtTlv[] { codec.encode(value) }));
        }
    }

    /**
     * Decodes every TLV with the same codec, in order, without checking tags first, unlike
     * Fields.all, which skips TLVs of other tags.
     */
    private static <T> List<T> decodeAll(final SbtModelTlvCodec<T> codec, final SbtTlv[] tlvs) throws CodecException {
        final List<T> values = new ArrayList<>();
        for (final SbtTlv tlv : tlvs) {
            values.add(codec.decode(tlv));
        }
        return values;
    }

    /** The fields of a composite value. */
    private static final class Fields {

        /**
         * Kept in wire order; each lookup scans the whole array again.
         */
        private final SbtTlv[] tlvs;

        Fields(final SbtTlv[] tlvs) {
            this.tlvs = tlvs;
        }

        <T> List<T> all(final SbtModelTlvCodec<T> codec) throws CodecException {
            final List<T> values = new ArrayList<>();
            for (final SbtTlv tlv : tlvs) {
                // Only TLVs with the codec's tag are decoded; others, including unknown tags, are
                // skipped, which is how a decoder ignores fields it does not know.
                if (tlv.getTag() == codec.getTag()) {
                    values.add(codec.decode(tlv));
                }
            }
            return values;
        }

        <T> T opt(final SbtModelTlvCodec<T> codec) throws CodecException {
            final List<T> values = all(codec);
            // With duplicates the first in wire order wins, although every copy is still decoded,
            // so a malformed later copy still fails.
            return values.isEmpty() ? null : values.get(0);
        }

        <T> T req(final SbtModelTlvCodec<T> codec) throws CodecException {
            final T value = opt(codec);
            if (value == null) {
                // A required field that is missing fails with InvalidInputException carrying its
                // tag in decimal; for example, a parameter info without a current value reports
                // 36.
                throw new InvalidInputException("missing field: " + codec.getTag());
            }
            return value;
        }
    }

    // ------------------------------------------------------------------------------------ users

    public static void writeUserId(final SbtUserId id, final IByteArrEncoder encoder) {
        // Two enum bytes, then the UUID bytes with no length, so the UUID runs to the end of
        // whatever value holds the id.
        encoder.addUInt8(id.getType().ordinal());
        encoder.addUInt8(id.getSubType().ordinal());
        encoder.addByteArr(id.getUuid().getValue());
    }

    public static SbtUserId readUserId(final IByteArrDecoder decoder) throws CodecException {
        // The builder calls run in chain order, so the type and sub-type bytes are read before the
        // UUID takes the remaining bytes.
        return new SbtUserId.Builder()
                .setType(readEnum(decoder, SbtUserType.class))
                .setSubType(readEnum(decoder, SbtUserSubType.class))
                .setUuid(new SbtUserUuid(decoder.readUBytes(decoder.getRemaining())))
                .build();
    }

    /**
     * As its own TLV the id fills the value; inside OPEN_REQUEST and LNS_REGISTRATION it is placed
     * last for the same reason.
     */
    public static final SbtModelTlvCodec<SbtUserId> USER_ID = new SbtModelTlvCodec<>(0x02, SbtModelCodecs::writeUserId, SbtModelCodecs::readUserId);

    public static final SbtModelTlvCodec<SbtUserExtraPin> EXTRA_PIN = textCodec(0x03, SbtUserExtraPin::getValue, SbtUserExtraPin::fromString);

    /**
     * Packs the four flags into one byte, VIP as bit 0 up to master login as bit 3; for example,
     * VIP and master login give 1 | 8 = 9.
     */
    public static final SbtModelTlvCodec<SbtUserOptions> USER_OPTIONS = new SbtModelTlvCodec<>(0x04,
            (v, e) -> e.addUInt8((v.isVip() ? 1 : 0) | (v.isOverwritePrivacy() ? 2 : 0) | (v.isTogglePassageMode() ? 4 : 0) | (v.isMasterLogin() ? 8 : 0)),
            d -> {
                final int bits = d.readUInt8();
                // Each flag is tested by its own bit and bits 4 to 7 are ignored, so 0x19 decodes
                // the same as 9.
                return new SbtUserOptions((bits & 1) != 0, (bits & 2) != 0, (bits & 4) != 0, (bits & 8) != 0);
            });

    public static final SbtModelTlvCodec<SbtUserDescription> USER_DESCRIPTION = textCodec(0x05, SbtUserDescription::getValue, SbtUserDescription::fromString);

    public static final SbtModelTlvCodec<SbtUserActionSignaling> USER_ACTION_SIGNALING = enumCodec(0x06, SbtUserActionSignaling.class);

    /**
     * Same text layout as EXTRA_PIN under its own tag, so a change-PIN value can hold the old and
     * new PIN side by side.
     */
    public static final SbtModelTlvCodec<SbtUserExtraPin> EXTRA_PIN_NEW = textCodec(0x08, SbtUserExtraPin::getValue, SbtUserExtraPin::fromString);

    /**
     * One byte, 0 or 1, through the encoder's and decoder's boolean primitives.
     */
    public static final SbtModelTlvCodec<Boolean> EXTRA_PIN_SET = new SbtModelTlvCodec<>(0x0A, (v, e) -> e.addBool(v), IByteArrDecoder::readBool);

    public static final SbtModelTlvCodec<SbtUser> USER = new SbtModelTlvCodec<>(0x01, (v, e) -> {
        addField(e, USER_ID, v.getId());
        // An extra PIN is written only when the user has one; otherwise the TLV is left out rather
        // than written empty.
        addField(e, EXTRA_PIN, v.hasExtraPin() ? v.getExtraPin() : null);
        addField(e, USER_OPTIONS, v.getOptions());
        addField(e, USER_DESCRIPTION, v.getDescription());
    }, d -> {
        // Fields are found by tag, so their order inside the value is not checked; only USER_ID
        // must be present.
        final Fields f = new Fields(readTlvs(d));
        return new SbtUser.Builder()
                .setId(f.req(USER_ID))
                .setExtraPin(f.opt(EXTRA_PIN))
                .setOptions(f.opt(USER_OPTIONS))
                .setDescription(f.opt(USER_DESCRIPTION))
                .build();
    });

    public static final SbtModelTlvCodec<SbtUserChangePinRequest> USER_CHANGE_PIN = new SbtModelTlvCodec<>(0x07, (v, e) -> {
        addField(e, USER_ID, v.getId());
        // Unlike USER, the old PIN goes to addField as it is, so a non-null PIN with empty text
        // still yields a TLV with no value bytes, and req on the decoding side finds it.
        addField(e, EXTRA_PIN, v.getExtraPinOld());
        addField(e, EXTRA_PIN_NEW, v.getExtraPinNew());
    }, d -> {
        final Fields f = new Fields(readTlvs(d));
        // All three fields are required on decode, so a value without an old PIN TLV fails even
        // when the old PIN is meant to be empty.
        return new SbtUserChangePinRequest.Builder()
                .setId(f.req(USER_ID))
                .setExtraPinOld(f.req(EXTRA_PIN))
                .setExtraPinNew(f.req(EXTRA_PIN_NEW))
                .build();
    });

    public static final SbtModelTlvCodec<SbtUserLimitedBtData> USER_LIMITED_BT_DATA = new SbtModelTlvCodec<>(0x09, (v, e) -> {
        addField(e, USER_ID, v.getId());
        addField(e, USER_OPTIONS, v.getOptions());
        addField(e, USER_DESCRIPTION, v.getDescription());
        // The PIN itself is not sent here, only whether one is set, and the reader requires that
        // flag.
        addField(e, EXTRA_PIN_SET, v.isExtraPinSet());
    }, d -> {
        final Fields f = new Fields(readTlvs(d));
        // The options and the description may be absent and are then passed on as null.
        return new SbtUserLimitedBtData(f.req(USER_ID), f.opt(USER_OPTIONS), f.opt(USER_DESCRIPTION), f.req(EXTRA_PIN_SET));
    });

    /**
     * Three bytes: the user type ordinal, then the count big-endian; for example, 200 users of the
     * type with ordinal 1 encode as 01 00 C8.
     */
    public static final SbtModelTlvCodec<Map.Entry<SbtUserType, Integer>> USER_COUNT = new SbtModelTlvCodec<>(0x0B, (v, e) -> {
        e.addUInt8(v.getKey().ordinal());
        e.addUInt16(v.getValue(), EByteOrder.BIG_ENDIAN);
    }, d -> new SimpleImmutableEntry<>(readEnum(d, SbtUserType.class), d.readUInt16(EByteOrder.BIG_ENDIAN)));

    public static final ISimpleDecoder<SbtUserListsInfo, SbtTlv[]> USER_LISTS_INFO_DECODER = tlvs -> {
        // Keyed by user type: a type that appears twice keeps the count of its last TLV, and types
        // missing from the reply are absent from the map.
        final Map<SbtUserType, Integer> counts = new EnumMap<>(SbtUserType.class);
        for (final Map.Entry<SbtUserType, Integer> count : decodeAll(USER_COUNT, tlvs)) {
            counts.put(count.getKey(), count.getValue());
        }
        return new SbtUserListsInfo(counts);
    };

    /**
     * Decodes every TLV of a user block as a USER, without filtering by tag.
     */
    public static final ISimpleDecoder<SbtUsersReadResponse, SbtUsersReadTlvResponse> USERS_READ_DECODER =
            r -> new SbtUsersReadResponse(decodeAll(USER, r.getTlvs()));

    // ------------------------------------------------------------------------------ open, login

    public static final SbtModelTlvCodec<SbtOpenType> OPEN_TYPE = enumCodec(0x10, SbtOpenType.class);

    public static final SbtModelTlvCodec<SbtOpenValidationMode> OPEN_VALIDATION_MODE = enumCodec(0x11, SbtOpenValidationMode.class);

    /**
     * The UID takes all the value's bytes unchanged.
     */
    public static final SbtModelTlvCodec<SbtRfidUid> RFID_UID = new SbtModelTlvCodec<>(0x14,
            (v, e) -> e.addByteArr(v.getValue()), d -> new SbtRfidUid(d.readUBytes(d.getRemaining())));

    /** A log notification registration: the registered user and its counter. */
    public static final SbtModelTlvCodec<Map.Entry<SbtUserId, Integer>> LNS_REGISTRATION = new SbtModelTlvCodec<>(0x40, (v, e) -> {
        // The counter comes first because the user id consumes the remaining bytes; for example,
        // counter 3 gives 00 03 followed by the id's type, sub-type and UUID bytes.
        e.addUInt16(v.getValue(), EByteOrder.BIG_ENDIAN);
        writeUserId(v.getKey(), e);
    }, d -> {
        final int counter = d.readUInt16(EByteOrder.BIG_ENDIAN);
        // The entry's key is the id, so the counter is read into a local first to keep the reads
        // in wire order.
        return new SimpleImmutableEntry<>(readUserId(d), counter);
    });

    public static final SbtModelTlvCodec<SbtOemLoginPwd> OEM_LOGIN_PWD = textCodec(0x12, SbtOemLoginPwd::getValue, SbtOemLoginPwd::fromString);

    /**
     * Only bit 0 carries meaning: it is written as 1 for master mode, and on decode any other bits
     * are ignored.
     */
    public static final SbtModelTlvCodec<SbtLoginOptions> LOGIN_OPTIONS = new SbtModelTlvCodec<>(0x13,
            (v, e) -> e.addUInt8(v.isMasterMode() ? 1 : 0), d -> new SbtLoginOptions((d.readUInt8() & 1) != 0));

    // ------------------------------------------------------------------------------ configuration

    private static void writeCfgValue(final SbtCfgParamValue value, final IByteArrEncoder encoder) {
        // Chooses the layout from the Java type of the value object and, for numbers, from the
        // type's size; a value that is not Boolean, Long or String is cast to UBytes.
        final Object v = value.getValue();
        final int size = value.getType().getSize();
        if (v instanceof Boolean) {
            encoder.addBool((Boolean) v);
        } else if (v instanceof Long) {
            // Numbers are held as Long whatever their width: size 1 writes one byte, size 2 writes
            // two bytes big-endian, and any other size writes four; for example, 300 of a two-byte
            // type becomes 01 2C.
            if (size == 1) {
                encoder.addUInt8(((Long) v).intValue());
            } else if (size == 2) {
                encoder.addUInt16(((Long) v).intValue(), EByteOrder.BIG_ENDIAN);
            } else {
                encoder.addUInt32((Long) v, EByteOrder.BIG_ENDIAN);
            }
        } else if (v instanceof String) {
            encoder.addString((String) v, StandardCharsets.UTF_8);
        } else {
            encoder.addByteArr((UBytes) v);
        }
    }

    private static SbtCfgParamValue readCfgValue(final SbtCfgParamType type, final IByteArrDecoder decoder) {
        // The reader dispatches on the parameter type's value class rather than on a runtime
        // object, so the type must be known before the value is read.
        final Class<?> valueClass = type.getValueClass();
        final int size = type.getSize();
        final Object value;
        if (valueClass == Boolean.class) {
            value = decoder.readBool();
        } else if (valueClass == Long.class) {
            // Same width rule as the writer: size 1 gives u8, size 2 gives u16, and any other size
            // gives u32.
            value = size == 1 ? decoder.readUInt8() : size == 2 ? decoder.readUInt16(EByteOrder.BIG_ENDIAN) : decoder.readUInt32(EByteOrder.BIG_ENDIAN);
        } else if (valueClass == String.class) {
            // Text and byte values take every remaining byte, so the value must be the last thing
            // in its TLV.
            value = readText(decoder);
        } else {
            value = decoder.readUBytes(decoder.getRemaining());
        }
        return new SbtCfgParamValue(type, value);
    }

    /**
     * A value field decodes according to the parameter type, so a codec is built for each type on
     * every call instead of being held as a constant.
     */
    private static SbtModelTlvCodec<SbtCfgParamValue> cfgValueCodec(final int tag, final SbtCfgParamType type) {
        return new SbtModelTlvCodec<>(tag, SbtModelCodecs::writeCfgValue, d -> readCfgValue(type, d));
    }

    /**
     * Three bytes: the key big-endian, then the type ordinal.
     */
    public static final SbtModelTlvCodec<SbtCfgParamTypedKey> CFG_TYPED_KEY = new SbtModelTlvCodec<>(0x20, (v, e) -> {
        e.addUInt16(v.getKey(), EByteOrder.BIG_ENDIAN);
        e.addUInt8(v.getType().ordinal());
    }, d -> new SbtCfgParamTypedKey(d.readUInt16(EByteOrder.BIG_ENDIAN), readEnum(d, SbtCfgParamType.class)));

    /**
     * The type byte sits between key and value so the reader learns the value layout before it
     * reaches the value; Java's left-to-right argument evaluation reads the key, then the type,
     * then the value.
     */
    public static final SbtModelTlvCodec<SbtCfgParamEntry> CFG_ENTRY = new SbtModelTlvCodec<>(0x21, (v, e) -> {
        e.addUInt16(v.getKey(), EByteOrder.BIG_ENDIAN);
        e.addUInt8(v.getValue().getType().ordinal());
        writeCfgValue(v.getValue(), e);
    }, d -> new SbtCfgParamEntry(d.readUInt16(EByteOrder.BIG_ENDIAN), readCfgValue(readEnum(d, SbtCfgParamType.class), d)));

    private static final SbtModelTlvCodec<Integer> CFG_FLAGS = uint8Codec(0x23);

    /**
     * A two-byte maximum size; CFG_PARAM_INFO writes it only when it is positive.
     */
    private static final SbtModelTlvCodec<Integer> CFG_SIZE_MAX = new SbtModelTlvCodec<>(0x25,
            (v, e) -> e.addUInt16(v, EByteOrder.BIG_ENDIAN), d -> d.readUInt16(EByteOrder.BIG_ENDIAN));

    public static final SbtModelTlvCodec<SbtCfgParamInfo> CFG_PARAM_INFO = new SbtModelTlvCodec<>(0x22, (v, e) -> {
        final SbtCfgParamType type = v.getType();
        // The typed key is the only place the type is stored, so every value field below is
        // written without a type byte and must be decoded with the type from this key.
        addField(e, CFG_TYPED_KEY, new SbtCfgParamTypedKey(v.getKey(), type));
        addField(e, CFG_FLAGS, v.getFlags());
        addField(e, cfgValueCodec(0x24, type), v.getCurrentValue());
        // A maximum size of zero or less is treated as unset and left out.
        addField(e, CFG_SIZE_MAX, v.getSizeMax() > 0 ? v.getSizeMax() : null);
        // Minimum and maximum are written independently, and addField omits either one when it is
        // null.
        addField(e, cfgValueCodec(0x26, type), v.getRangeMin());
        addField(e, cfgValueCodec(0x27, type), v.getRangeMax());
        addField(e, cfgValueCodec(0x28, type), v.getStep());
        // Each picker value becomes its own TLV with tag 0x29, in list order; an empty list writes
        // none.
        for (final SbtCfgParamValue picker : v.getPickerValues()) {
            addField(e, cfgValueCodec(0x29, type), picker);
        }
    }, d -> {
        final Fields f = new Fields(readTlvs(d));
        // The typed key is decoded first because the type it carries selects how every value tag
        // is read.
        final SbtCfgParamTypedKey key = f.req(CFG_TYPED_KEY);
        final SbtCfgParamType type = key.getType();
        // The current value and the flags are required; the other fields are optional.
        final SbtCfgParamInfo.Builder builder = new SbtCfgParamInfo.Builder(key.getKey(), f.req(cfgValueCodec(0x24, type)))
                .setFlags(f.req(CFG_FLAGS));
        final Integer sizeMax = f.opt(CFG_SIZE_MAX);
        final SbtCfgParamValue min = f.opt(cfgValueCodec(0x26, type));
        final SbtCfgParamValue max = f.opt(cfgValueCodec(0x27, type));
        final SbtCfgParamValue step = f.opt(cfgValueCodec(0x28, type));
        if (sizeMax != null) {
            builder.setSizeMax(sizeMax);
        }
        // A range is set when either end is present, with the missing end passed as null.
        if (min != null || max != null) {
            builder.setRange(min, max);
        }
        if (step != null) {
            builder.setStep(step);
        }
        // Every picker TLV is decoded and added in wire order.
        for (final SbtCfgParamValue picker : f.all(cfgValueCodec(0x29, type))) {
            builder.addPickerValue(picker);
        }
        return builder.build();
    });

    /**
     * The level 2 raw configuration block is parsed as a TLV sequence of parameter infos, the same
     * format as the level 4 TLV reply.
     */
    public static final ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgParamsRawReadResponse> CFG_PARAMS_RAW_DECODER =
            r -> new SbtCfgParamsReadResponse(decodeAll(CFG_PARAM_INFO, SbtTlvCodec.INSTANCE.decode(r.getData())));

    /**
     * Writes only the value bytes, without the type byte that CFG_ENTRY carries, and pairs them
     * with the key; for example, a one-byte type with value 5 gives a raw value of 05.
     */
    public static final ISimpleEncoder<SbtCfgParamEntry, SbtCfgParamRawEntry> CFG_ENTRY_RAW_ENCODER = v -> {
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        writeCfgValue(v.getValue(), encoder);
        return new SbtCfgParamRawEntry(v.getKey(), encoder.getUBytesArr());
    };

    /**
     * Each TLV of the reply is decoded as a typed key.
     */
    public static final ISimpleDecoder<SbtCfgParamKeysReadResponse, SbtCfgReadTlvResponse> CFG_KEYS_TLV_DECODER =
            r -> new SbtCfgParamKeysReadResponse(decodeAll(CFG_TYPED_KEY, r.getTlvs()));

    /**
     * Each TLV of the reply is decoded as a parameter info.
     */
    public static final ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgReadTlvResponse> CFG_PARAMS_TLV_DECODER =
            r -> new SbtCfgParamsReadResponse(decodeAll(CFG_PARAM_INFO, r.getTlvs()));

    // ------------------------------------------------------------------------------ fingerprint

    public static final SbtModelTlvCodec<SbtFpTemplateId> FP_TEMPLATE_ID = new SbtModelTlvCodec<>(0x31,
            (v, e) -> e.addUInt8(v.getValue()), d -> new SbtFpTemplateId(d.readUInt8()));

    private static final SbtModelTlvCodec<Integer> FP_BLOCK_IDX = uint8Codec(0x32);

    /**
     * Block data takes all of the value's bytes, so its length is the TLV value length.
     */
    private static final SbtModelTlvCodec<UBytes> FP_BLOCK_DATA = new SbtModelTlvCodec<>(0x33,
            (v, e) -> e.addByteArr(v), d -> d.readUBytes(d.getRemaining()));

    /**
     * Progress is a plain unsigned byte.
     */
    public static final SbtModelTlvCodec<Integer> FP_PROGRESS = uint8Codec(0x34);

    public static final SbtModelTlvCodec<SbtUserFpTemplateDataBlock> USER_FP_TEMPLATE_DATA_BLOCK = new SbtModelTlvCodec<>(0x30, (v, e) -> {
        addField(e, USER_ID, v.getId());
        // The template id, index and data come from the nested block; all four fields are required
        // on decode.
        addField(e, FP_TEMPLATE_ID, v.getBlock().getTemplateId());
        addField(e, FP_BLOCK_IDX, v.getBlock().getBlockIdx());
        addField(e, FP_BLOCK_DATA, v.getBlock().getData());
    }, d -> {
        final Fields f = new Fields(readTlvs(d));
        return new SbtUserFpTemplateDataBlock(f.req(USER_ID),
                new SbtFpTemplateDataBlock(f.req(FP_TEMPLATE_ID), f.req(FP_BLOCK_IDX), f.req(FP_BLOCK_DATA)));
    });

    // ---------------------------------------------------------------------------- notifications

    /** Decoder of the data of a whitelist notification of users of the given type. */
    public static ISbtNotificationUserDataIdDecoder notificationUserIdDecoder(final SbtUserType type) {
        // Returns a new decoder bound to the expected type: it parses the raw data as TLVs,
        // decodes each as a user id without filtering by tag, then checks every id's type.
        return r -> {
            final List<SbtUserId> ids = decodeAll(USER_ID, SbtTlvCodec.INSTANCE.decode(r.getData()));
            for (final SbtUserId id : ids) {
                // The first id whose type differs fails the whole decode, and no partial list is
                // returned.
                if (id.getType() != type) {
                    throw new InvalidInputException("user type mismatch - exp: " + type + ", got: " + id.getType());
                }
            }
            return new SbtNotificationUserIdData(ids);
        };
    }

    /**
     * Only splits the raw data into TLVs; decoders such as NOTIFICATION_FP_DECODER turn them into
     * models.
     */
    public static final ISimpleDecoder<SbtNotificationTlvData, SbtNotificationRawData> NOTIFICATION_TLV_DECODER =
            r -> new SbtNotificationTlvData(SbtTlvCodec.INSTANCE.decode(r.getData()));

    public static final ISimpleDecoder<SbtNotificationFingerprintData, SbtNotificationTlvData> NOTIFICATION_FP_DECODER = r -> {
        // The template id and the progress must both be present; other TLVs are ignored.
        final Fields f = new Fields(r.getTlvs());
        return new SbtNotificationFingerprintData(f.req(FP_TEMPLATE_ID), f.req(FP_PROGRESS));
    };
}
