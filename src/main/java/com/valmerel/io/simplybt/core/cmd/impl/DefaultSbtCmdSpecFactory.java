/*
 * Builds the command specs that turn each command's request and reply objects into payload bytes
 * and back. Every payload codec is a static SbtDataCodec made of a writer lambda and a reader
 * lambda, built from encoder and decoder primitives or from the SbtModelCodecs helpers and TLV
 * codec. The create methods only pair an opcode with two of these codecs in a new Spec. The codecs
 * are shared by every spec, so changing one changes each command that uses it, and a codec's
 * writer and reader must keep the same field order for round trips to hold.
 */
package com.valmerel.io.simplybt.core.cmd.impl;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl5CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.codec.SbtDataCodec;
import com.valmerel.io.simplybt.core.codec.SbtModelCodecs;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceFwDwnldMode;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.info.SbtTzConfigInfo;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntry;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.open.SbtOpenRequest;
import com.valmerel.io.simplybt.core.model.open.SbtOpenResponse;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlvCodec;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The command specs of feature levels 2 to 5 and of the info exchange: each one's opcode (codes:
 * {@link SbtOpcode}) and the byte codecs of its request and reply payloads. Value encodings (u8,
 * u16, u32, enum, text) and TLVs as in {@link SbtModelCodecs}. Payloads by type:
 * <pre>
 * SbtEmpty                       no bytes
 * SbtTlv                         exactly one TLV
 * SbtTlv[], SbtUsersReadTlvResponse, SbtCfgReadTlvResponse: a TLV sequence (maybe empty)
 * SbtOemLoginPwd                 the password's text (none for EMPTY)
 * SbtReadBlockRequest            offset u16 | count u8
 * SbtLogEntriesReadResponse      per entry: id u16 | timestamp u32 | event code u16
 * SbtCfgParamsRawReadResponse, SbtNotificationRawData: the bytes as they are
 * SbtCfgParamRawEntry            key u16 | value (as in SbtModelCodecs)
 * SbtNotificationId, SbtDeviceFwDwnldMode: enum
 * SbtOpenRequest                 open type enum | extra PIN length u8 | extra PIN text | user id (as USER_ID's value)
 * SbtOpenResponse                the user description's text
 * SbtInfoServer                  feature level enum | operational mode enum | battery level enum |
 *                                open modes u8 (SbtSystemState bits) | capabilities u8 (SbtDeviceCapabilities bits) |
 *                                time-zone name text (none: no time-zone configuration)
 * Integer                        u16 (the LNS registration counts)
 * </pre>
 * Feature level 5: gateway open [OPEN_TYPE, USER (own id, description)]; proxy open [OPEN_TYPE,
 * USER_ID (own), USER_ID (proxied user), RFID_UID?], reply the proxied USER; LNS register,
 * unregister, check registration [USER_ID (own)]; read registrations replies one LNS_REGISTRATION
 * per registration; dequeue replies the oldest queued log entries; the pushed notification (on the
 * extra output characteristic, not on the secured link, no reply) is opcode | notification id.
 * Each create method returns a new spec.
 */
public class DefaultSbtCmdSpecFactory implements ISbtFl5CmdSpecFactory {

    /**
     * Immutable holder of an opcode and two codecs; it does no checking, so the create methods
     * alone decide which codecs go with which opcode.
     */
    private static final class Spec<Q, R> implements ISbtCmdSpec<Q, R> {

        private final SbtOpcode opcode;
        private final ISimpleDataCodec<Q> requestCodec;
        private final ISimpleDataCodec<R> responseCodec;

        Spec(final SbtOpcode opcode, final ISimpleDataCodec<Q> requestCodec, final ISimpleDataCodec<R> responseCodec) {
            this.opcode = opcode;
            this.requestCodec = requestCodec;
            this.responseCodec = responseCodec;
        }

        @Override
        public SbtOpcode getOpcode() {
            return opcode;
        }

        @Override
        public ISimpleDataCodec<Q> getRequestCodec() {
            return requestCodec;
        }

        @Override
        public ISimpleDataCodec<R> getResponseCodec() {
            return responseCodec;
        }
    }

    // -------------------------------------------------------------------------- payload codecs

    private static final SbtDataCodec<SbtEmpty> EMPTY = new SbtDataCodec<>((v, e) -> { }, d -> SbtEmpty.INSTANCE);

    /**
     * A TLV sequence fills the whole payload: the writer appends the TLV codec's bytes for the
     * array, and the reader hands every remaining byte to readTlvs, so nothing may follow the
     * sequence.
     */
    private static final SbtDataCodec<SbtTlv[]> TLVS = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(SbtTlvCodec.INSTANCE.encode(v)), SbtModelCodecs::readTlvs);

    /**
     * Wraps the value in a one-element array so it shares the byte format of TLVS; the reader
     * parses the whole payload as a sequence and then insists on exactly one TLV.
     */
    private static final SbtDataCodec<SbtTlv> TLV = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(SbtTlvCodec.INSTANCE.encode(new SbtTlv[] { v })), d -> {
                final SbtTlv[] tlvs = SbtModelCodecs.readTlvs(d);
                // Zero TLVs, or two or more, fail here with InvalidInputException naming the
                // count; for example, a payload holding two TLVs reports 2.
                if (tlvs.length != 1) {
                    throw new InvalidInputException("one TLV expected, got: " + tlvs.length);
                }
                return tlvs[0];
            });

    /**
     * The users reply uses the same byte layout as TLVS and only wraps or unwraps the array;
     * turning the TLVs into users happens later in SbtModelCodecs.
     */
    private static final SbtDataCodec<SbtUsersReadTlvResponse> USERS_TLVS = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(SbtTlvCodec.INSTANCE.encode(v.getTlvs())), d -> new SbtUsersReadTlvResponse(SbtModelCodecs.readTlvs(d)));

    /**
     * Same layout as USERS_TLVS, wrapped in the configuration reply type instead.
     */
    private static final SbtDataCodec<SbtCfgReadTlvResponse> CFG_TLVS = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(SbtTlvCodec.INSTANCE.encode(v.getTlvs())), d -> new SbtCfgReadTlvResponse(SbtModelCodecs.readTlvs(d)));

    /**
     * The password is UTF-8 text filling the whole payload; the reader takes every remaining byte,
     * so no length prefix is needed and nothing may follow.
     */
    private static final SbtDataCodec<SbtOemLoginPwd> OEM_LOGIN_PWD = new SbtDataCodec<>(
            (v, e) -> e.addString(v.getValue(), StandardCharsets.UTF_8), d -> SbtOemLoginPwd.fromString(SbtModelCodecs.readText(d)));

    /**
     * Three bytes: the offset big-endian, then the count; for example, offset 258 and count 5
     * encode as 01 02 05.
     */
    private static final SbtDataCodec<SbtReadBlockRequest> READ_BLOCK = new SbtDataCodec<>((v, e) -> {
        e.addUInt16(v.getOffset(), EByteOrder.BIG_ENDIAN);
        e.addUInt8(v.getCount());
    }, d -> new SbtReadBlockRequest(d.readUInt16(EByteOrder.BIG_ENDIAN), d.readUInt8()));

    /**
     * Each entry takes a fixed eight bytes, two for the id, four for the timestamp and two for the
     * event code, with no count in front; an empty list encodes to an empty payload.
     */
    private static final SbtDataCodec<SbtLogEntriesReadResponse> LOG_ENTRIES = new SbtDataCodec<>((v, e) -> {
        for (final SbtLogEntry entry : v.getEntries()) {
            e.addUInt16(entry.getId(), EByteOrder.BIG_ENDIAN);
            e.addUInt32(entry.getTimestamp(), EByteOrder.BIG_ENDIAN);
            e.addUInt16(entry.getEventCode(), EByteOrder.BIG_ENDIAN);
        }
    }, d -> {
        // The reader keeps taking eight-byte entries until the payload is used up, so a 24-byte
        // payload yields three entries, and a length that is not a multiple of eight makes the
        // last read run past the end.
        final List<SbtLogEntry> entries = new ArrayList<>();
        while (d.getRemaining() > 0) {
            entries.add(new SbtLogEntry(d.readUInt16(EByteOrder.BIG_ENDIAN), d.readUInt32(EByteOrder.BIG_ENDIAN), d.readUInt16(EByteOrder.BIG_ENDIAN)));
        }
        return new SbtLogEntriesReadResponse(entries);
    });

    /**
     * Raw blocks keep the payload bytes unparsed; the reader takes everything remaining, and a
     * later decoder such as those in SbtModelCodecs gives the bytes their meaning.
     */
    private static final SbtDataCodec<SbtCfgParamsRawReadResponse> CFG_RAW_BLOCK = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(v.getData()), d -> new SbtCfgParamsRawReadResponse(d.readUBytes(d.getRemaining())));

    /**
     * The key comes first because the value takes all the remaining bytes. The value bytes are
     * written unchanged, and the payload does not carry the parameter type that decides their
     * layout.
     */
    private static final SbtDataCodec<SbtCfgParamRawEntry> CFG_RAW_ENTRY = new SbtDataCodec<>((v, e) -> {
        e.addUInt16(v.getKey(), EByteOrder.BIG_ENDIAN);
        e.addByteArr(v.getValue());
    }, d -> new SbtCfgParamRawEntry(d.readUInt16(EByteOrder.BIG_ENDIAN), d.readUBytes(d.getRemaining())));

    /**
     * The notification id is its enum ordinal in one byte; readEnum rejects a byte at or beyond
     * the number of constants.
     */
    private static final SbtDataCodec<SbtNotificationId> NOTIFICATION_ID = new SbtDataCodec<>(
            (v, e) -> e.addUInt8(v.ordinal()), d -> SbtModelCodecs.readEnum(d, SbtNotificationId.class));

    /**
     * Notification data is kept as raw bytes, so a notification-specific decoder can parse it
     * later.
     */
    private static final SbtDataCodec<SbtNotificationRawData> NOTIFICATION_RAW = new SbtDataCodec<>(
            (v, e) -> e.addByteArr(v.getData()), d -> new SbtNotificationRawData(d.readUBytes(d.getRemaining())));

    /**
     * Fields are written in this order: type ordinal, PIN length byte, PIN text, and the user id
     * last, because readUserId treats every remaining byte as the UUID.
     */
    private static final SbtDataCodec<SbtOpenRequest> OPEN_REQUEST = new SbtDataCodec<>((v, e) -> {
        e.addUInt8(v.getType().ordinal());
        // The length byte is taken from the PIN string's length and tells the reader how much text
        // to take before the user id.
        e.addUInt8(v.getExtraPin().getValue().length());
        e.addString(v.getExtraPin().getValue(), StandardCharsets.UTF_8);
        SbtModelCodecs.writeUserId(v.getId(), e);
    }, d -> {
        final SbtOpenType type = SbtModelCodecs.readEnum(d, SbtOpenType.class);
        // Reads the length byte first, then that many bytes of text, which leaves the rest for the
        // user id; for example, PIN 1234 gives a length byte of 4 followed by four text bytes.
        final SbtUserExtraPin extraPin = SbtUserExtraPin.fromString(d.readString(d.readUInt8(), StandardCharsets.UTF_8));
        // The constructor takes the id before the extra PIN, the reverse of the wire order.
        return new SbtOpenRequest(type, SbtModelCodecs.readUserId(d), extraPin);
    });

    /**
     * The reply is just the user description's text, filling the payload.
     */
    private static final SbtDataCodec<SbtOpenResponse> OPEN_RESPONSE = new SbtDataCodec<>(
            (v, e) -> e.addString(v.getDescription().getValue(), StandardCharsets.UTF_8),
            d -> new SbtOpenResponse(SbtUserDescription.fromString(SbtModelCodecs.readText(d))));

    /**
     * One enum byte, read back with the same bounds check as every other enum here.
     */
    private static final SbtDataCodec<SbtDeviceFwDwnldMode> FW_DWNLD_MODE = new SbtDataCodec<>(
            (v, e) -> e.addUInt8(v.ordinal()), d -> SbtModelCodecs.readEnum(d, SbtDeviceFwDwnldMode.class));

    /**
     * Registration counts travel as an unsigned 16-bit big-endian number, boxed as Integer.
     */
    private static final SbtDataCodec<Integer> COUNT = new SbtDataCodec<>(
            (v, e) -> e.addUInt16(v, EByteOrder.BIG_ENDIAN), d -> d.readUInt16(EByteOrder.BIG_ENDIAN));

    /**
     * Five single bytes in fixed order, then the optional time-zone name as the rest of the
     * payload; with no time zone the payload is exactly five bytes.
     */
    private static final SbtDataCodec<SbtInfoServer> INFO_SERVER = new SbtDataCodec<>((v, e) -> {
        e.addUInt8(v.getFeatureLevel().ordinal());
        e.addUInt8(v.getSystemState().getOperationalMode().ordinal());
        e.addUInt8(v.getSystemState().getBatteryLevel().ordinal());
        // Open modes and capabilities are written as raw bit masks, whose bits are defined by
        // SbtSystemState and SbtDeviceCapabilities.
        e.addUInt8(v.getSystemState().getOpenModes());
        e.addUInt8(v.getDeviceCapabilities().getFlags());
        // A missing time-zone configuration writes nothing, which is why the reader must treat
        // zero-length remaining text as absent.
        if (v.hasTzConfigInfo()) {
            e.addString(v.getTzConfigInfo().getZoneName(), StandardCharsets.UTF_8);
        }
    }, d -> {
        final SbtFeatureLevel featureLevel = SbtModelCodecs.readEnum(d, SbtFeatureLevel.class);
        // Java evaluates the arguments left to right, so the operational mode, battery level and
        // open modes bytes are read in wire order.
        final SbtSystemState systemState = new SbtSystemState(SbtModelCodecs.readEnum(d, SbtDeviceOperationalMode.class),
                SbtModelCodecs.readEnum(d, SbtDeviceBatteryLevel.class), d.readUInt8());
        final SbtDeviceCapabilities capabilities = new SbtDeviceCapabilities(d.readUInt8());
        final String zoneName = SbtModelCodecs.readText(d);
        // An empty zone name maps back to null, so a five-byte payload decodes to info without a
        // time-zone configuration.
        return new SbtInfoServer(featureLevel, systemState, capabilities, zoneName.isEmpty() ? null : new SbtTzConfigInfo(zoneName));
    });

    // ------------------------------------------------------------------------------- specs

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtInfoServer> createInfoExchangeCmdSpec() {
        // Sent with no payload; INFO_SERVER decodes the reply's device information.
        return new Spec<>(SbtOpcode.INFO_EXCHANGE, EMPTY, INFO_SERVER);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createPingCmdSpec() {
        return new Spec<>(SbtOpcode.PING, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtOemLoginPwd, SbtEmpty> createOemLoginCmdSpec() {
        // Login and set-login share the password codec and an empty reply; only the opcode
        // differs.
        return new Spec<>(SbtOpcode.OEM_LOGIN, OEM_LOGIN_PWD, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtOemLoginPwd, SbtEmpty> createSetOemLoginCmdSpec() {
        return new Spec<>(SbtOpcode.SET_OEM_LOGIN, OEM_LOGIN_PWD, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtReadBlockRequest, SbtLogEntriesReadResponse> createReadLogInfoCmdSpec() {
        // Log entries are fetched a block at a time by offset and count; the reply holds as many
        // eight-byte entries as the device sent.
        return new Spec<>(SbtOpcode.READ_LOG_INFO, READ_BLOCK, LOG_ENTRIES);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createClearUserListCmdSpec() {
        return new Spec<>(SbtOpcode.CLEAR_USER_LIST, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvGetUserCountCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_GET_USER_COUNT, EMPTY, TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtReadBlockRequest, SbtUsersReadTlvResponse> createTlvReadUserBlockCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_USER_BLOCK, READ_BLOCK, USERS_TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadUserCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_USER, TLV, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvStoreUserBlockCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_STORE_USER_BLOCK, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvEraseUserBlockCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_ERASE_USER_BLOCK, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtReadBlockRequest, SbtCfgParamsRawReadResponse> createReadConfigurationBlockCmdSpec() {
        // The level 2 configuration read keeps the reply as raw bytes; CFG_PARAMS_RAW_DECODER in
        // SbtModelCodecs parses them later.
        return new Spec<>(SbtOpcode.READ_CONFIGURATION_BLOCK, READ_BLOCK, CFG_RAW_BLOCK);
    }

    @Override
    public ISbtCmdSpec<SbtCfgParamRawEntry, SbtEmpty> createWriteConfigurationCmdSpec() {
        // The value bytes are raw; CFG_ENTRY_RAW_ENCODER in SbtModelCodecs builds them from a
        // typed entry.
        return new Spec<>(SbtOpcode.WRITE_CONFIGURATION, CFG_RAW_ENTRY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtNotificationId, SbtNotificationRawData> createReadNotificationDataCmdSpec() {
        // Asks for a notification's data by id; the reply stays raw so a notification-specific
        // decoder can read it.
        return new Spec<>(SbtOpcode.READ_NOTIFICATION_DATA, NOTIFICATION_ID, NOTIFICATION_RAW);
    }

    @Override
    public ISbtCmdSpec<SbtOpenRequest, SbtOpenResponse> createOpenCmdSpec() {
        // The only open command here with a fixed binary request; the other open commands send
        // TLVs.
        return new Spec<>(SbtOpcode.OPEN, OPEN_REQUEST, OPEN_RESPONSE);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvUpdateBtUserCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_UPDATE_BT_USER, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadBtUserCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_BT_USER, TLV, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvLoginCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_LOGIN, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtTlv> createTlvOpenCmdSpec() {
        // Level 3 open sends a TLV sequence and expects exactly one TLV back; any other count
        // fails in the TLV codec.
        return new Spec<>(SbtOpcode.TLV_OPEN, TLVS, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvInvitationEnrollCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_INVITATION_ENROLL, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvLoginExtCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_LOGIN_EXT, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> createTlvReadConfigKeysCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_CONFIG_KEYS, READ_BLOCK, CFG_TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtTlv> createTlvReadConfigByKeyCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_CONFIG_BY_KEY, TLV, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvWriteConfigByKeyCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_WRITE_CONFIG_BY_KEY, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> createTlvReadConfigBlockCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_READ_CONFIG_BLOCK, READ_BLOCK, CFG_TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtDeviceFwDwnldMode, SbtEmpty> createEnterDownloadModeCmdSpec() {
        return new Spec<>(SbtOpcode.ENTER_DOWNLOAD_MODE, FW_DWNLD_MODE, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvFwDownloadInfoCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_FW_DOWNLOAD_INFO, EMPTY, TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createFingerprintEnrollStartCmdSpec() {
        return new Spec<>(SbtOpcode.FINGERPRINT_ENROLL_START, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createFingerprintEnrollAbortCmdSpec() {
        return new Spec<>(SbtOpcode.FINGERPRINT_ENROLL_ABORT, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtTlv> createTlvFingerprintGetTemplateDataCmdSpec() {
        // Template data reads send one TLV and expect exactly one TLV back.
        return new Spec<>(SbtOpcode.TLV_FINGERPRINT_GET_TEMPLATE_DATA, TLV, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateStartCmdSpec() {
        // The enroll-template start, data and end steps each send one TLV and get an empty reply;
        // the order in which they are sent is up to the caller.
        return new Spec<>(SbtOpcode.TLV_FINGERPRINT_ENROLL_TEMPLATE_START, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateDataCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_FINGERPRINT_ENROLL_TEMPLATE_DATA, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvFingerprintEnrollTemplateEndCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_FINGERPRINT_ENROLL_TEMPLATE_END, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvGwOpenCmdSpec() {
        // Gateway open sends a TLV sequence and gets an empty reply, while proxy open expects
        // exactly one TLV back.
        return new Spec<>(SbtOpcode.TLV_GW_OPEN, TLVS, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv[], SbtTlv> createTlvProxyOpenCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_PROXY_OPEN, TLVS, TLV);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, Integer> createTlvLnsRegisterCmdSpec() {
        // Register and check-registration both send one TLV and get a 16-bit count back through
        // COUNT.
        return new Spec<>(SbtOpcode.TLV_LNS_REGISTER, TLV, COUNT);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvLnsUnregisterCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_LNS_UNREGISTER, TLV, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtTlv, Integer> createTlvLnsCheckRegistrationCmdSpec() {
        return new Spec<>(SbtOpcode.TLV_LNS_CHECK_REGISTRATION, TLV, COUNT);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvLnsReadRegistrationsCmdSpec() {
        // The reply is a TLV sequence; LNS_REGISTRATION in SbtModelCodecs decodes each entry.
        return new Spec<>(SbtOpcode.TLV_LNS_READ_REGISTRATIONS, EMPTY, TLVS);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createLnsClearRegistrationsCmdSpec() {
        return new Spec<>(SbtOpcode.LNS_CLEAR_REGISTRATIONS, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtEmpty> createLnsClearQueueCmdSpec() {
        return new Spec<>(SbtOpcode.LNS_CLEAR_QUEUE, EMPTY, EMPTY);
    }

    @Override
    public ISbtCmdSpec<SbtEmpty, SbtLogEntriesReadResponse> createLnsDequeueEntriesBlockCmdSpec() {
        // Dequeue sends no request payload and reuses the log entry layout of the log read for its
        // reply.
        return new Spec<>(SbtOpcode.LNS_DEQUEUE_ENTRIES_BLOCK, EMPTY, LOG_ENTRIES);
    }

    @Override
    public ISbtCmdSpec<SbtNotificationId, SbtEmpty> createNotificationPushCmdSpec() {
        // Only the request codec carries data here: the notification id as one enum byte, with an
        // empty reply.
        return new Spec<>(SbtOpcode.NOTIFICATION_PUSH, NOTIFICATION_ID, EMPTY);
    }
}
