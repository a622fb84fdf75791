// Stand-in lock (test code, not part of the app): its SimplyBT command responder.
package lockstandin;

import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.codec.SbtModelCodecs;
import com.valmerel.io.simplybt.core.codec.SbtModelTlvCodec;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenResponse;
import com.valmerel.io.simplybt.core.model.open.SbtOpenValidationMode;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserChangePinRequest;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.cmd.impl.DefaultSbtCmdSpecFactory;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntry;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlvCodec;
import com.valmerel.io.simplybt.core.model.user.SbtUserFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.FP_PROGRESS;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.FP_TEMPLATE_ID;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.LNS_REGISTRATION;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.OPEN_TYPE;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.USER;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.USER_COUNT;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.USER_FP_TEMPLATE_DATA_BLOCK;
import static com.valmerel.io.simplybt.core.codec.SbtModelCodecs.USER_ID;

/**
 * Decodes each request with the app's own specs and codecs, runs the command registered for its
 * opcode over the {@link LockState}, and encodes the reply or a device error code. To add a
 * command: one {@code on(specs.createXxxCmdSpec(), request -> reply)} line in the constructor; a
 * command throws {@link DeviceError} to reply with an error code.
 */
public final class LockSbtResponder implements LockPayloadHandler {

    /** Error code of a request the lock cannot run: unknown opcode or bad payload. */
    public static final int EC_GENERIC = 1000;

    @FunctionalInterface
    public interface Command<Q, R> {
        R run(Q request) throws DeviceError;
    }

    /** Makes the lock reply with the error code. */
    public static final class DeviceError extends Exception {

        private static final long serialVersionUID = 1L;

        final int code;

        public DeviceError(final int code) {
            super("device error code " + code);
            this.code = code;
        }
    }

    private static final class Handler<Q, R> {

        private final ISbtCmdSpec<Q, R> spec;
        private final Command<Q, R> command;

        Handler(final ISbtCmdSpec<Q, R> spec, final Command<Q, R> command) {
            this.spec = spec;
            this.command = command;
        }

        UBytes reply(final UBytes payload) throws CodecException, DeviceError {
            return SbtMessageCodec.encodeReply(spec, command.run(SbtMessageCodec.decodeRequest(spec, payload)));
        }
    }

    private final LockState state;
    /** Pushes a notification to the app. */
    private final Consumer<SbtNotificationId> push;
    private final DefaultSbtCmdSpecFactory specs = new DefaultSbtCmdSpecFactory();
    private final Map<SbtOpcode, Handler<?, ?>> handlers = new EnumMap<>(SbtOpcode.class);

    public LockSbtResponder(final LockState state, final Consumer<SbtNotificationId> push) {
        this.state = state;
        this.push = push;
        // logins, opens, the Bluetooth user's own entry, configuration; the error codes
        // are the device's (ArgoDeviceIoFailureCode values)
        on(specs.createOemLoginCmdSpec(), request -> {
            checkOemPassword(request);
            this.state.log(LockState.LOG_EVENT_LOGIN);
            this.state.operationalMode = SbtDeviceOperationalMode.MASTER;
            return SbtEmpty.INSTANCE;
        });
        // the name lock: when its OEM password is set or cleared, the lock takes the name 0x103 as
        // its advertised name 0x102
        on(specs.createSetOemLoginCmdSpec(), request -> {
            this.state.oemPassword = request;
            this.state.putParam(LockState.KEY_BT_NAME, 0, this.state.cfgParams.get(LockState.KEY_BT_NAME_UNLOCKED).getCurrentValue());
            return SbtEmpty.INSTANCE;
        });
        on(specs.createTlvLoginCmdSpec(), request -> login(read(SbtModelCodecs.USER, request), false));
        on(specs.createTlvLoginExtCmdSpec(), request ->
                login(read(SbtModelCodecs.USER, request, 0), read(SbtModelCodecs.LOGIN_OPTIONS, request, 1).isMasterMode()));
        on(specs.createTlvOpenCmdSpec(), request -> {
            if ((this.state.openModes & (SbtSystemState.OPEN_MODE_PASSAGE_NORMAL | SbtSystemState.OPEN_MODE_PASSAGE_LIGHT)) != 0) {
                throw new DeviceError(1082);
            }
            read(SbtModelCodecs.OPEN_TYPE, request, 0);
            final SbtUser user = read(SbtModelCodecs.USER, request, 2);
            if (read(SbtModelCodecs.OPEN_VALIDATION_MODE, request, 1) == SbtOpenValidationMode.VIRTUAL_CREDENTIAL) {
                checkOemPassword(read(SbtModelCodecs.OEM_LOGIN_PWD, request, 3));
            } else {
                checkUser(user.getId(), user.getExtraPin());
            }
            this.state.opens++;
            this.state.log(LockState.LOG_EVENT_OPEN);
            return write(SbtModelCodecs.USER, this.state.users.getOrDefault(user.getId(), user));
        });
        on(specs.createTlvReadBtUserCmdSpec(), request -> {
            final SbtUser user = storedUser(read(SbtModelCodecs.USER_ID, request));
            return write(SbtModelCodecs.USER_LIMITED_BT_DATA,
                    new SbtUserLimitedBtData(user.getId(), user.getOptions(), user.getDescription(), user.hasExtraPin()));
        });
        on(specs.createTlvInvitationEnrollCmdSpec(), request -> {
            final SbtUserId id = read(SbtModelCodecs.USER_ID, request, 0);
            final SbtUser invitation = this.state.users.remove(read(SbtModelCodecs.USER_ID, request, 1));
            if (invitation == null) {
                throw new DeviceError(1098);
            }
            this.state.users.put(id, new SbtUser.Builder().setId(id).setOptions(invitation.getOptions())
                    .setDescription(invitation.getDescription()).build());
            return SbtEmpty.INSTANCE;
        });
        on(specs.createTlvUpdateBtUserCmdSpec(), request -> {
            final SbtUserChangePinRequest change = read(SbtModelCodecs.USER_CHANGE_PIN, request);
            final SbtUser user = checkUser(change.getId(), change.getExtraPinOld());
            this.state.users.put(user.getId(), new SbtUser.Builder().setId(user.getId()).setExtraPin(change.getExtraPinNew())
                    .setOptions(user.getOptions()).setDescription(user.getDescription()).build());
            return SbtEmpty.INSTANCE;
        });
        on(specs.createTlvReadConfigKeysCmdSpec(), this::readCfgKeys);
        on(specs.createTlvReadConfigByKeyCmdSpec(), request -> {
            final SbtCfgParamTypedKey key = read(SbtModelCodecs.CFG_TYPED_KEY, request);
            return write(SbtModelCodecs.CFG_PARAM_INFO, cfgParam(key.getKey(), key.getType()));
        });
        on(specs.createTlvWriteConfigByKeyCmdSpec(), request -> writeCfgParam(read(SbtModelCodecs.CFG_ENTRY, request, 0)));
        // feature levels 2 and 3: the plain open, the raw parameter block read and write
        on(specs.createOpenCmdSpec(), request -> {
            final SbtUser user = checkUser(request.getId(), request.getExtraPin());
            this.state.opens++;
            this.state.log(LockState.LOG_EVENT_OPEN);
            return new SbtOpenResponse(user.getDescription() != null ? user.getDescription() : SbtUserDescription.fromString(""));
        });
        on(specs.createReadConfigurationBlockCmdSpec(), request -> new SbtCfgParamsRawReadResponse(UBytes.createUnsafe(tlvBytes(
                encodeAll(SbtModelCodecs.CFG_PARAM_INFO, slice(new ArrayList<>(this.state.cfgParams.values()), request.getOffset(), request.getCount()))))));
        on(specs.createWriteConfigurationCmdSpec(), request -> {
            final SbtCfgParamInfo info = this.state.cfgParams.get(request.getKey());
            if (info == null) {
                throw new DeviceError(3001);
            }
            // the raw value as a typed entry: the typed key, then the value
            final DefaultByteArrEncoder entry = new DefaultByteArrEncoder();
            entry.addByteArr(write(SbtModelCodecs.CFG_TYPED_KEY, new SbtCfgParamTypedKey(request.getKey(), info.getType())).getValue());
            entry.addByteArr(request.getValue());
            return writeCfgParam(read(SbtModelCodecs.CFG_ENTRY, new SbtTlv(SbtModelCodecs.CFG_ENTRY.getTag(), entry.getUBytesArr())));
        });
        on(specs.createPingCmdSpec(), request -> SbtEmpty.INSTANCE);
        on(specs.createInfoExchangeCmdSpec(), request -> this.state.toInfoServer());

        // user list, fingerprint templates, log, whitelist notifications; FL5 gateway and proxy
        // open, log notifications
        final SbtEmpty ok = SbtEmpty.INSTANCE;
        on(specs.createTlvGetUserCountCmdSpec(), request -> userCounts());
        on(specs.createTlvReadUserBlockCmdSpec(), request -> new SbtUsersReadTlvResponse(
                encodeAll(USER, slice(new ArrayList<>(this.state.users.values()), request.getOffset(), request.getCount()))));
        on(specs.createTlvReadUserCmdSpec(), request -> write(USER, storedUser(read(USER_ID, request))));
        on(specs.createTlvStoreUserBlockCmdSpec(), request -> store(read(USER, request, 0), null));
        on(specs.createTlvEraseUserBlockCmdSpec(), request -> {
            final SbtUserId id = storedUser(read(USER_ID, request, 0)).getId();
            this.state.users.remove(id);
            this.state.fpTemplates.remove(id);
            return ok;
        });
        on(specs.createClearUserListCmdSpec(), request -> {
            this.state.users.clear();
            this.state.fpTemplates.clear();
            return ok;
        });
        on(specs.createTlvFingerprintEnrollTemplateStartCmdSpec(), request ->
                store(read(USER, request), new ArrayList<>()));
        on(specs.createTlvFingerprintEnrollTemplateDataCmdSpec(), request -> {
            final SbtUserFpTemplateDataBlock block = read(USER_FP_TEMPLATE_DATA_BLOCK, request);
            template(block.getId()).add(block.getBlock());
            return ok;
        });
        on(specs.createTlvFingerprintEnrollTemplateEndCmdSpec(), request -> {
            template(read(USER_ID, request));
            return ok;
        });
        on(specs.createTlvFingerprintGetTemplateDataCmdSpec(), request -> {
            final SbtUserFpTemplateDataBlock asked = read(USER_FP_TEMPLATE_DATA_BLOCK, request);
            final List<SbtFpTemplateDataBlock> blocks = template(asked.getId());
            final int idx = asked.getBlock().getBlockIdx();
            if (blocks.isEmpty()) {
                throw new DeviceError(2000);
            }
            return write(USER_FP_TEMPLATE_DATA_BLOCK, new SbtUserFpTemplateDataBlock(asked.getId(), idx < blocks.size()
                    ? blocks.get(idx) : new SbtFpTemplateDataBlock(blocks.get(0).getTemplateId(), idx)));
        });
        on(specs.createReadLogInfoCmdSpec(), request -> new SbtLogEntriesReadResponse(
                slice(this.state.log, request.getOffset(), request.getCount())));
        on(specs.createReadNotificationDataCmdSpec(), request -> {
            // no finger reaches the stand-in's sensor: an enrolment's progress stays 0
            if (request.name().startsWith("FINGERPRINT_ENROLL_")) {
                return new SbtNotificationRawData(UBytes.createUnsafe(tlvBytes(this.state.fpEnrollment == null ? new SbtTlv[0]
                        : new SbtTlv[] {write(FP_TEMPLATE_ID, this.state.fpEnrollment), write(FP_PROGRESS, 0)})));
            }
            final List<SbtUserId> ids = this.state.notifications.remove(request);
            return new SbtNotificationRawData(UBytes.createUnsafe(tlvBytes(encodeAll(USER_ID, ids != null ? ids : new ArrayList<>()))));
        });
        // a fingerprint enrolment takes the next template id
        on(specs.createFingerprintEnrollStartCmdSpec(), request -> {
            this.state.fpEnrollment = new SbtFpTemplateId(this.state.fpTemplates.size());
            push.accept(SbtNotificationId.FINGERPRINT_ENROLL_START);
            return ok;
        });
        on(specs.createFingerprintEnrollAbortCmdSpec(), request -> {
            this.state.fpEnrollment = null;
            return ok;
        });
        on(specs.createTlvGwOpenCmdSpec(), request -> {
            read(OPEN_TYPE, request, 0);
            gatewayUser(read(USER, request, 1).getId());
            this.state.log(LockState.LOG_EVENT_OPEN);
            return ok;
        });
        on(specs.createTlvProxyOpenCmdSpec(), request -> {
            read(OPEN_TYPE, request, 0);
            gatewayUser(read(USER_ID, request, 1));
            final SbtUser user = storedUser(read(USER_ID, request, 2));
            this.state.log(LockState.LOG_EVENT_OPEN);
            return write(USER, user);
        });
        on(specs.createTlvLnsRegisterCmdSpec(), request -> {
            final SbtUserId id = read(USER_ID, request);
            if (!this.state.lnsRegistrations.containsKey(id) && this.state.lnsRegistrations.size() >= this.state.lnsSlots) {
                throw new DeviceError(4001);
            }
            this.state.lnsRegistrations.merge(id, 1, Integer::sum);
            return this.state.lnsRegistrations.size();
        });
        on(specs.createTlvLnsUnregisterCmdSpec(), request -> {
            this.state.lnsRegistrations.remove(read(USER_ID, request));
            return ok;
        });
        on(specs.createTlvLnsCheckRegistrationCmdSpec(), request ->
                this.state.lnsRegistrations.getOrDefault(read(USER_ID, request), 0));
        on(specs.createTlvLnsReadRegistrationsCmdSpec(), request -> {
            final List<Map.Entry<SbtUserId, Integer>> registrations = new ArrayList<>(this.state.lnsRegistrations.entrySet());
            return encodeAll(LNS_REGISTRATION, registrations);
        });
        on(specs.createLnsClearRegistrationsCmdSpec(), request -> {
            this.state.lnsRegistrations.clear();
            return ok;
        });
        on(specs.createLnsClearQueueCmdSpec(), request -> {
            this.state.lnsQueue.clear();
            return ok;
        });
        on(specs.createLnsDequeueEntriesBlockCmdSpec(), request -> {
            final List<SbtLogEntry> block = new ArrayList<>();
            while (block.size() < LNS_BLOCK_MAX && !this.state.lnsQueue.isEmpty()) {
                block.add(this.state.lnsQueue.poll());
            }
            return new SbtLogEntriesReadResponse(block);
        });
    }

    private <Q, R> void on(final ISbtCmdSpec<Q, R> spec, final Command<Q, R> command) {
        handlers.put(spec.getOpcode(), new Handler<>(spec, command));
    }

    // ------------------------------------------------------------------ helpers

    private static <T> T read(final SbtModelTlvCodec<T> codec, final SbtTlv tlv) throws DeviceError {
        return read(codec, new SbtTlv[] { tlv }, 0);
    }

    private static <T> T read(final SbtModelTlvCodec<T> codec, final SbtTlv[] tlvs, final int index) throws DeviceError {
        try {
            return codec.decode(tlvs[index]);
        } catch (final CodecException | RuntimeException e) {
            throw new DeviceError(EC_GENERIC);
        }
    }

    private static <T> SbtTlv write(final SbtModelTlvCodec<T> codec, final T value) throws DeviceError {
        try {
            return codec.encode(value);
        } catch (final CodecException e) {
            throw new DeviceError(EC_GENERIC);
        }
    }

    /** 1094 unless the password is the lock's (none set: none matches). */
    private void checkOemPassword(final SbtOemLoginPwd pwd) throws DeviceError {
        if (state.oemPassword.isEmpty() || !state.oemPassword.equals(pwd)) {
            throw new DeviceError(1094);
        }
    }

    /** The stored user; 1064 if none. */
    private SbtUser storedUser(final SbtUserId id) throws DeviceError {
        final SbtUser user = state.users.get(id);
        if (user == null) {
            throw new DeviceError(1064);
        }
        return user;
    }

    /** The stored user; 1064 if none, 1065 if its extra PIN is another. */
    private SbtUser checkUser(final SbtUserId id, final SbtUserExtraPin extraPin) throws DeviceError {
        final SbtUser user = storedUser(id);
        if (!user.getExtraPin().equals(extraPin)) {
            throw new DeviceError(1065);
        }
        return user;
    }

    private SbtEmpty login(final SbtUser user, final boolean masterMode) throws DeviceError {
        checkUser(user.getId(), user.getExtraPin());
        state.log(LockState.LOG_EVENT_LOGIN);
        if (masterMode) {
            state.operationalMode = SbtDeviceOperationalMode.MASTER;
        }
        return SbtEmpty.INSTANCE;
    }

    private SbtCfgReadTlvResponse readCfgKeys(final SbtReadBlockRequest request) throws DeviceError {
        final List<SbtCfgParamTypedKey> keys = new ArrayList<>();
        for (final SbtCfgParamInfo info : slice(new ArrayList<>(state.cfgParams.values()), request.getOffset(), request.getCount())) {
            keys.add(new SbtCfgParamTypedKey(info.getKey(), info.getType()));
        }
        return new SbtCfgReadTlvResponse(encodeAll(SbtModelCodecs.CFG_TYPED_KEY, keys));
    }

    /** Writes the entry; 3089 if its parameter is read-only (and as cfgParam). */
    private SbtEmpty writeCfgParam(final SbtCfgParamEntry entry) throws DeviceError {
        final SbtCfgParamInfo info = cfgParam(entry.getKey(), entry.getValue().getType());
        if (!info.isFlagSet(SbtCfgParamInfo.FLAG_WRITABLE)) {
            throw new DeviceError(3089);
        }
        state.putParam(entry.getKey(), info.getFlags(), entry.getValue());
        return SbtEmpty.INSTANCE;
    }

    /** The parameter; 3001 if none, 3009 if its type is another. */
    private SbtCfgParamInfo cfgParam(final int key, final SbtCfgParamType type) throws DeviceError {
        final SbtCfgParamInfo info = state.cfgParams.get(key);
        if (info == null) {
            throw new DeviceError(3001);
        }
        if (info.getType() != type) {
            throw new DeviceError(3009);
        }
        return info;
    }

    @Override
    public UBytes onPayload(final UBytes payload) {
        try {
            final SbtOpcode opcode = SbtMessageCodec.decodeOpcode(payload);
            final Handler<?, ?> handler = opcode != null ? handlers.get(opcode) : null;
            return handler != null ? handler.reply(payload) : SbtMessageCodec.encodeErrorReply(EC_GENERIC);
        } catch (final CodecException e) {
            return SbtMessageCodec.encodeErrorReply(EC_GENERIC);
        } catch (final DeviceError e) {
            return SbtMessageCodec.encodeErrorReply(e.code);
        }
    }

    // ---------------------------------------------------------------- user list, log, FL5

    /** Log entries one dequeue returns at most. */
    public static final int LNS_BLOCK_MAX = 4;

    private static <T> SbtTlv[] encodeAll(final SbtModelTlvCodec<T> codec, final List<T> values) throws DeviceError {
        final SbtTlv[] tlvs = new SbtTlv[values.size()];
        for (int i = 0; i < tlvs.length; i++) {
            tlvs[i] = write(codec, values.get(i));
        }
        return tlvs;
    }

    private static byte[] tlvBytes(final SbtTlv[] tlvs) throws DeviceError {
        try {
            return SbtTlvCodec.INSTANCE.encode(tlvs);
        } catch (final CodecException e) {
            throw new DeviceError(EC_GENERIC);
        }
    }

    private static <T> List<T> slice(final List<T> list, final int offset, final int count) {
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())));
    }

    private SbtTlv[] userCounts() throws DeviceError {
        final Map<SbtUserType, Integer> counts = new EnumMap<>(SbtUserType.class);
        for (final SbtUserId id : state.users.keySet()) {
            counts.merge(id.getType(), 1, Integer::sum);
        }
        return encodeAll(USER_COUNT, new ArrayList<>(counts.entrySet()));
    }

    private void gatewayUser(final SbtUserId id) throws DeviceError {
        if (id.getSubType() != SbtUserSubType.BT_GATEWAY) {
            throw new DeviceError(1100);
        }
        storedUser(id);
    }

    /** Stores the user (a fingerprint user with the given template, if not null); error 1067 when full. */
    private SbtEmpty store(final SbtUser user, final List<SbtFpTemplateDataBlock> template) throws DeviceError {
        if (!state.users.containsKey(user.getId()) && state.users.size() >= state.usersMax) {
            throw new DeviceError(1067);
        }
        state.users.put(user.getId(), user);
        if (template != null) {
            state.fpTemplates.put(user.getId(), template);
        }
        return SbtEmpty.INSTANCE;
    }

    /** The template blocks of the user; error 2000 if it has none. */
    private List<SbtFpTemplateDataBlock> template(final SbtUserId id) throws DeviceError {
        final List<SbtFpTemplateDataBlock> blocks = state.fpTemplates.get(id);
        if (blocks == null) {
            throw new DeviceError(2000);
        }
        return blocks;
    }
}
