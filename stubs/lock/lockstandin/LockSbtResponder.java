// Stand-in lock (test code, not part of the app): its SimplyBT command responder.
package lockstandin;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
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
        on(specs.createPingCmdSpec(), request -> SbtEmpty.INSTANCE);
        on(specs.createInfoExchangeCmdSpec(), request -> this.state.toInfoServer());
    }

    private <Q, R> void on(final ISbtCmdSpec<Q, R> spec, final Command<Q, R> command) {
        handlers.put(spec.getOpcode(), new Handler<>(spec, command));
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
