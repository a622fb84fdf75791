package com.valmerel.io.simplybt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.context.impl.DefaultSbtClientModelCodecProvider;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.cmd.impl.DefaultSbtCmdSpecFactory;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

import lockstandin.LockSbtResponder;
import lockstandin.LockState;

import org.junit.Test;

/**
 * Commands as the handlers run them, answered by the stand-in lock: request bytes by the spec, the
 * lock's reply bytes decoded by the same spec.
 */
public class SbtCmdExchangeTest {

    /** Hands each request straight to the lock's responder and counts the commands sent. */
    private static final class LoopbackStrategy implements ISbtClientCmdExecutionStrategy {

        private final LockSbtResponder lock = new LockSbtResponder(new LockState());
        int sent;

        @Override
        public <Q, R> R execAndProcessCmd(final ISbtCmdSpec<Q, R> spec, final Q request) throws SbtClientCmdException {
            sent++;
            return SbtMessageCodec.decodeReply(spec, lock.onPayload(SbtMessageCodec.encodeRequest(spec, request)));
        }
    }

    private final DefaultSbtCmdSpecFactory specs = new DefaultSbtCmdSpecFactory();
    private final LoopbackStrategy strategy = new LoopbackStrategy();
    private final DefaultSbtClientFl4MasterCmdHandler handler =
            new DefaultSbtClientFl4MasterCmdHandler(strategy, specs, new DefaultSbtClientModelCodecProvider());

    @Test
    public void pingAndInfoExchangeAreAnsweredByTheLock() throws Exception {
        handler.ping();
        final SbtInfoServer info = strategy.execAndProcessCmd(specs.createInfoExchangeCmdSpec(), SbtEmpty.INSTANCE);

        assertEquals(2, strategy.sent);
        assertEquals(SbtFeatureLevel.FL_4, info.getFeatureLevel());
        assertEquals(SbtDeviceOperationalMode.NORMAL, info.getSystemState().getOperationalMode());
        assertEquals(SbtDeviceBatteryLevel.OK, info.getSystemState().getBatteryLevel());
        assertEquals(0, info.getSystemState().getOpenModes());
        assertFalse(info.hasTzConfigInfo());
    }

    @Test
    public void deviceErrorReplyGivesCmdExceptionWithItsCode() {
        final UBytes reply = new LockSbtResponder(new LockState()).onPayload(UBytes.create(new byte[] { (byte) 0xFF }));

        final SbtClientCmdException e = assertThrows(SbtClientCmdException.class,
                () -> SbtMessageCodec.decodeReply(specs.createPingCmdSpec(), reply));
        assertEquals(LockSbtResponder.EC_GENERIC, e.getErrorCode());
        assertEquals(SbtOpcode.PING, e.getOpcode());
        assertFalse(e.isTimeout());
    }

    @Test
    public void replyThatDoesNotDecodeGivesInvalidResponse() throws Exception {
        final UBytes infoRequest = SbtMessageCodec.encodeRequest(specs.createInfoExchangeCmdSpec(), SbtEmpty.INSTANCE);
        final UBytes infoReply = new LockSbtResponder(new LockState()).onPayload(infoRequest);

        // a ping reply has no payload
        assertThrows(SbtClientCmdInvalidResponseException.class, () -> SbtMessageCodec.decodeReply(specs.createPingCmdSpec(), infoReply));
    }

    @Test
    public void handlerRefusesUserOfWrongTypeBeforeSending() {
        assertThrows(IllegalArgumentException.class,
                () -> handler.performBtUserLogin(SbtUserModelTest.userId(SbtUserType.PIN), SbtUserExtraPin.EMPTY));

        assertEquals(0, strategy.sent);
    }
}
