// Stand-in lock (test code, not part of the app): its SimplyBT command responder.
package lockstandin;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.codec.SbtModelCodecs;
import com.valmerel.io.simplybt.core.codec.SbtModelTlvCodec;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.open.SbtOpenValidationMode;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserChangePinRequest;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.cmd.impl.DefaultSbtCmdSpecFactory;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;

import java.util.EnumMap;
import java.util.Map;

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
    private final DefaultSbtCmdSpecFactory specs = new DefaultSbtCmdSpecFactory();
    private final Map<SbtOpcode, Handler<?, ?>> handlers = new EnumMap<>(SbtOpcode.class);

    public LockSbtResponder(final LockState state) {
        this.state = state;
        // logins, opens, the Bluetooth user's own entry, configuration (issue 10); the error codes
        // are the device's (ArgoDeviceIoFailureCode values)
        on(specs.createOemLoginCmdSpec(), request -> {
            checkOemPassword(request);
            this.state.operationalMode = SbtDeviceOperationalMode.MASTER;
            return SbtEmpty.INSTANCE;
        });
        on(specs.createSetOemLoginCmdSpec(), request -> {
            this.state.oemPassword = request;
            return SbtEmpty.INSTANCE;
        });
        on(specs.createTlvLoginCmdSpec(), request -> login(read(SbtModelCodecs.USER, request), false));
        on(specs.createTlvLoginExtCmdSpec(), request ->
                login(read(SbtModelCodecs.USER, request, 0), read(SbtModelCodecs.LOGIN_OPTIONS, request, 1).isMasterMode()));
        on(specs.createTlvOpenCmdSpec(), request -> {
            read(SbtModelCodecs.OPEN_TYPE, request, 0);
            final SbtUser user = read(SbtModelCodecs.USER, request, 2);
            if (read(SbtModelCodecs.OPEN_VALIDATION_MODE, request, 1) == SbtOpenValidationMode.VIRTUAL_CREDENTIAL) {
                checkOemPassword(read(SbtModelCodecs.OEM_LOGIN_PWD, request, 3));
            } else {
                checkUser(user.getId(), user.getExtraPin());
            }
            this.state.opens++;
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
        on(specs.createTlvWriteConfigByKeyCmdSpec(), request -> {
            final SbtCfgParamEntry entry = read(SbtModelCodecs.CFG_ENTRY, request, 0);
            final SbtCfgParamInfo info = cfgParam(entry.getKey(), entry.getValue().getType());
            if (!info.isFlagSet(SbtCfgParamInfo.FLAG_WRITABLE)) {
                throw new DeviceError(3089);
            }
            this.state.putParam(entry.getKey(), info.getFlags(), entry.getValue());
            return SbtEmpty.INSTANCE;
        });
        on(specs.createPingCmdSpec(), request -> SbtEmpty.INSTANCE);
        on(specs.createInfoExchangeCmdSpec(), request -> this.state.toInfoServer());
        // the name lock (issue 11): when its OEM password is set or cleared, the lock takes the name
        // 0x103 as its advertised name 0x102
        on(specs.createSetOemLoginCmdSpec(), request -> {
            this.state.oemPassword = request;
            this.state.putParam(LockState.KEY_BT_NAME, 0, this.state.cfgParams.get(LockState.KEY_BT_NAME_UNLOCKED).getCurrentValue());
            return SbtEmpty.INSTANCE;
        });
    }

    private <Q, R> void on(final ISbtCmdSpec<Q, R> spec, final Command<Q, R> command) {
        handlers.put(spec.getOpcode(), new Handler<>(spec, command));
    }

    // ------------------------------------------------------------------ helpers of issue 10's block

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
        if (masterMode) {
            state.operationalMode = SbtDeviceOperationalMode.MASTER;
        }
        return SbtEmpty.INSTANCE;
    }

    private SbtCfgReadTlvResponse readCfgKeys(final SbtReadBlockRequest request) throws DeviceError {
        final SbtCfgParamInfo[] params = state.cfgParams.values().toArray(new SbtCfgParamInfo[0]);
        final int from = Math.min(request.getOffset(), params.length);
        final SbtTlv[] keys = new SbtTlv[Math.min(params.length - from, request.getCount())];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = write(SbtModelCodecs.CFG_TYPED_KEY, new SbtCfgParamTypedKey(params[from + i].getKey(), params[from + i].getType()));
        }
        return new SbtCfgReadTlvResponse(keys);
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
}
