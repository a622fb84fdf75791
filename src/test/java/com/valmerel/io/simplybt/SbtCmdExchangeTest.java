package com.valmerel.io.simplybt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.valmerel.droid.argo.sdk.internal.DefaultArgoCslCoreFactory;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.CslClientBtleTest;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.impl.DefaultCslClientBasicFactory;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.context.impl.DefaultSbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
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

import lockstandin.LockPayloadHandler;
import lockstandin.LockSbtResponder;
import lockstandin.LockState;
import lockstandin.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Commands run by the execution strategy over a CSL session with the stand-in lock, as the SDK
 * joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SbtCmdExchangeTest {

    /**
     * Shared by the handler and the tests' direct strategy calls, so both build the same command
     * specs.
     */
    private final DefaultSbtCmdSpecFactory specs = new DefaultSbtCmdSpecFactory();
    private ICslUnicastClientConnection connection;
    private ISbtClientCmdExecutionStrategy strategy;
    private DefaultSbtClientFl4MasterCmdHandler handler;
    /**
     * Number of payloads handed to the lock's handler since connect; each test's new instance
     * starts it at zero.
     */
    private int payloads;

    /**
     * Must run before any other field is used, since it creates the connection, strategy and
     * handler; the session is started on the connection before the data channel is built over
     * both.
     */
    private void connect(final LockPayloadHandler lock) throws Exception {
        new StandInLock(payload -> {
            payloads++;
            return lock.onPayload(payload);
        }).getRadio().putInRange("ARGO-1", 0x1A2B);
        final ICslClientBasicFactory csl = new DefaultCslClientBasicFactory(new DefaultArgoCslCoreFactory());
        connection = CslClientBtleTest.connect(csl);
        strategy = new DefaultSbtClientCmdExecutionStrategy(
                csl.createDataChannelFactory().createChannel(csl.createSessionHandler().startSession(connection), connection));
        handler = new DefaultSbtClientFl4MasterCmdHandler(strategy, specs, new DefaultSbtClientModelCodecProvider());
    }

    @Test
    public void pingAndInfoExchangeAreAnsweredByTheLock() throws Exception {
        connect(new LockSbtResponder(new LockState(), id -> { }));
        handler.ping();
        final SbtInfoServer info = strategy.execAndProcessCmd(specs.createInfoExchangeCmdSpec(), SbtEmpty.INSTANCE);

        // One payload for the ping and one for the info exchange, so neither call sent more than
        // one.
        assertEquals(2, payloads);
        assertEquals(SbtFeatureLevel.FL_4, info.getFeatureLevel());
        assertEquals(SbtDeviceOperationalMode.NORMAL, info.getSystemState().getOperationalMode());
        assertEquals(SbtDeviceBatteryLevel.OK, info.getSystemState().getBatteryLevel());
        assertEquals(0, info.getSystemState().getOpenModes());
        assertFalse(info.hasTzConfigInfo());
    }

    @Test
    public void deviceErrorReplyGivesCmdExceptionWithItsCode() throws Exception {
        // Every payload, whatever its command, is answered with a device error reply carrying code
        // 1082.
        connect(payload -> SbtMessageCodec.encodeErrorReply(1082));

        final SbtClientCmdException e = assertThrows(SbtClientCmdException.class, () -> handler.ping());
        // The exception carries the code from the reply and the opcode of the command that failed,
        // and is not marked as a timeout.
        assertEquals(1082, e.getErrorCode());
        assertEquals(SbtOpcode.PING, e.getOpcode());
        assertFalse(e.isTimeout());
    }

    @Test
    public void replyThatDoesNotDecodeGivesInvalidResponse() throws Exception {
        // status OK without the info that should follow it
        connect(payload -> UBytes.create(new byte[] {0, 0}));

        assertThrows(SbtClientCmdInvalidResponseException.class,
                () -> strategy.execAndProcessCmd(specs.createInfoExchangeCmdSpec(), SbtEmpty.INSTANCE));
    }

    @Test
    public void closedLinkGivesNotConnected() throws Exception {
        connect(new LockSbtResponder(new LockState(), id -> { }));
        // Dropping the link after the session is set up makes the next command fail as not
        // connected.
        connection.disconnect();

        assertThrows(SbtClientNotConnectedException.class, () -> handler.ping());
    }

    @Test
    public void handlerRefusesUserOfWrongTypeBeforeSending() throws Exception {
        connect(new LockSbtResponder(new LockState(), id -> { }));
        // The handler itself refuses a PIN-type user ID with IllegalArgumentException; the payload
        // count of zero shows nothing reached the lock.
        assertThrows(IllegalArgumentException.class,
                () -> handler.performBtUserLogin(SbtUserModelTest.userId(SbtUserType.PIN), SbtUserExtraPin.EMPTY));

        assertEquals(0, payloads);
    }
}
