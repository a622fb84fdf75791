/*
 * Owns one device connection from open to disconnect. open builds the CSL connection, session and
 * command strategy, and the first exchangeInfo picks the command handlers by feature level. Each
 * device command then runs as a task on one daemon thread through submitIoTask and is waited for
 * with doWaitIoFutureDone. Pushed packets bypass that thread: the connection offers them to
 * oobNotifQueue, whose offer drains and decodes them for the current listener. The closed flag
 * makes disconnect run once and lets later submissions fail at once.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceNotificationListener;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceNotificationType;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.droid.argo.sdk.internal.identity.IArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl5CmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl2MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl2NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl3MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl3NormalCmdHandler;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.impl.DefaultSbtClientFl5CmdHandler;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

/**
 * The I/O context of one connection: the CSL connection and session, the SimplyBT commands over
 * its data channel, the info cache and the serial executor. After disconnect, a submitted task
 * fails with NOT_CONNECTED without running.
 */
final class SbtArgoDeviceIoHandler implements IArgoSbtDeviceIoHandler {

    /**
     * Source of the shared factories, model adapters and self identity; this handler reads them
     * but never replaces them.
     */
    private final SbtArgoDeviceConnector connector;
    /**
     * One thread runs tasks in submission order, so commands on the session never interleave; the
     * daemon flag keeps it from holding the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        final Thread thread = new Thread(r, "argo-device-io");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The packets the device pushes on its extra output characteristic: the BLE layer offers each
     * one here, on its own thread, as it arrives.
     */
    @SuppressWarnings("serial")
    private final Queue<IRawPacket> oobNotifQueue = new ConcurrentLinkedQueue<IRawPacket>() {
        @Override
        public boolean offer(final IRawPacket packet) {
            // The packet is queued before the drain runs, so the drain always finds it unless a
            // concurrent drain already took it.
            final boolean queued = super.offer(packet);
            onOobNotification();
            return queued;
        }
    };

    /**
     * Volatile because it is set from the API side and read on the thread that offers pushed
     * packets.
     */
    private volatile ArgoDeviceNotificationListener notifListener;

    /**
     * Set by open in this order; connection and session may still be null if open failed, which
     * disconnect checks for.
     */
    private ICslUnicastClientConnection connection;
    private ICslClientSessionHandler sessionHandler;
    private ICslClientSession session;
    private ISbtClientCmdExecutionStrategy strategy;
    /**
     * Null until the first exchangeInfo completes.
     */
    private volatile SbtInfoServer infoServer;
    /**
     * Chosen once, on the first exchange; later exchanges keep them even if the reported level
     * changes.
     */
    private volatile ISbtClientFl2MasterCmdHandler masterCmdHandler;
    private volatile ISbtClientFl2NormalCmdHandler normalCmdHandler;
    private volatile ISbtClientFl5CmdHandler fl5CmdHandler;
    /**
     * Set once under this object's lock by disconnect and never reset.
     */
    private boolean closed;

    SbtArgoDeviceIoHandler(final SbtArgoDeviceConnector connector) throws IllegalArgumentException {
        ArgUtils.assertNotNull(connector);
        this.connector = connector;
    }

    /**
     * Connects the link and starts the secured session; on failure all is closed again.
     */
    final void open(final BtTypedDeviceAddress address, final int connectTimeoutMs) throws ArgoDeviceIoException, InterruptedException {
        boolean opened = false;
        try {
            final ICslClientContext context = connector.cslFactory.createClientContext();
            // Applied to the context before the connection and session are created from it.
            context.getClientIoSettings().setSessionIoTimeout();
            // Passing oobNotifQueue here is what routes pushed packets to onOobNotification; until
            // exchangeInfo sets the FL5 handler they are dropped.
            connection = connector.connectionFactory.createConnection(context, address, connectTimeoutMs, oobNotifQueue);
            sessionHandler = connector.cslFactory.createSessionHandler();
            // The link is connected before the session starts over it, and the strategy is built
            // last, over a data channel of that session.
            connection.connect();
            session = sessionHandler.startSession(connection);
            strategy = new DefaultSbtClientCmdExecutionStrategy(connector.cslFactory.createDataChannelFactory().createChannel(session, connection));
            opened = true;
        } catch (final IOException e) {
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.IO_GENERIC, "connect failed: " + e.getMessage(), e);
        } finally {
            // Any failure, including an InterruptedException or a runtime error not caught above,
            // closes whatever was already opened and marks the handler closed.
            if (!opened) {
                disconnect();
            }
        }
    }

    /**
     * Hook of the pushed notifications: runs each time a packet arrives in oobNotifQueue; each
     * queued packet is decoded (FL5 push spec) into the type notifListener gets. Without the FL5
     * handler or a listener, or if it does not decode, a packet is dropped.
     */
    private void onOobNotification() {
        // Each call drains the whole queue, so a packet left by a concurrent offer is picked up by
        // whichever drain polls it first.
        IRawPacket packet;
        while ((packet = oobNotifQueue.poll()) != null) {
            // Read once per packet, so a listener change cannot come between the null check and
            // the call.
            final ArgoDeviceNotificationListener listener = notifListener;
            try {
                if (fl5CmdHandler != null && listener != null) {
                    // The decoded push type is mapped to the API enum by constant name, so both
                    // enums must share that name.
                    listener.onNotification(ArgoDeviceNotificationType.valueOf(fl5CmdHandler.decodeNotificationPush(packet.getPayload()).name()));
                }
            } catch (final CodecException e) {
                // not a notification
            }
        }
    }

    @Override
    public final SbtInfoServer getInfoServer() {
        return infoServer;
    }

    /**
     * The first exchange also picks the command handlers by the device's feature level.
     */
    @Override
    public final SbtInfoServer exchangeInfo() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Executes directly on the calling thread; connect calls it from inside an I/O task.
        final SbtInfoServer info = strategy.execAndProcessCmd(connector.cmdSpecFactory.createInfoExchangeCmdSpec(), SbtEmpty.INSTANCE);
        // The null check makes the handler choice happen only on the first exchange of the
        // connection.
        if (masterCmdHandler == null) {
            final SbtFeatureLevel fl = info.getFeatureLevel();
            // E.g. a level that is at least FL_4 and FL_3 but not FL_5 gets the FL4 master and FL3
            // normal handlers, and fl5CmdHandler stays null.
            if (fl.isAtLeast(SbtFeatureLevel.FL_4)) {
                masterCmdHandler = new DefaultSbtClientFl4MasterCmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider);
            } else if (fl.isAtLeast(SbtFeatureLevel.FL_3)) {
                masterCmdHandler = new DefaultSbtClientFl3MasterCmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider);
            } else {
                masterCmdHandler = new DefaultSbtClientFl2MasterCmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider);
            }
            normalCmdHandler = fl.isAtLeast(SbtFeatureLevel.FL_3)
                    ? new DefaultSbtClientFl3NormalCmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider)
                    : new DefaultSbtClientFl2NormalCmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider);
            if (fl.isAtLeast(SbtFeatureLevel.FL_5)) {
                fl5CmdHandler = new DefaultSbtClientFl5CmdHandler(strategy, connector.cmdSpecFactory, connector.modelCodecProvider);
            }
        }
        // A failed exchange throws before this line, leaving the previous info in place.
        infoServer = info;
        return info;
    }

    @Override
    public final boolean isDeviceFeatureLevelAtLeast(final SbtFeatureLevel featureLevel) {
        // Needs a finished exchangeInfo; before it, infoServer is null and this throws
        // NullPointerException.
        return infoServer.getFeatureLevel().isAtLeast(featureLevel);
    }

    @Override
    public final ISbtClientFl2MasterCmdHandler getMasterCmdHandler() {
        return masterCmdHandler;
    }

    @Override
    public final ISbtClientFl2NormalCmdHandler getNormalCmdHandler() {
        return normalCmdHandler;
    }

    @Override
    public final ISbtClientFl5CmdHandler getFl5CmdHandler() {
        return fl5CmdHandler;
    }

    @Override
    public final IArgoSbtModelAdapterProvider getModelAdapterProvider() {
        return connector.modelAdapterProvider;
    }

    @Override
    public final IArgoSbtDeviceModelAdapter getDeviceModelAdapter() {
        return connector.modelAdapterProvider.getDeviceModelAdapter();
    }

    @Override
    public final IArgoSbtUserModelAdapter getUserModelAdapter() {
        return connector.modelAdapterProvider.getUserModelAdapter();
    }

    @Override
    public final IArgoIdentityUserInfo getSelfUserInfo() {
        return connector.selfUserInfo;
    }

    @Override
    public final synchronized boolean isConnected() {
        // closed is checked first, so after a failed open, which disconnects, a null connection or
        // session is never dereferenced.
        return !closed && connection.isConnected() && session.isValid();
    }

    /**
     * Closes the session (if the link still carries it), the link and the executor; a task
     * running it (disconnect) completes.
     */
    @Override
    public final void disconnect() {
        // Only the first caller gets past the flag; the close work runs outside the lock, so
        // isConnected is not blocked by a slow session invalidation.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Shutdown does not interrupt the running task but rejects new ones, which submitIoTask
        // turns into NOT_CONNECTED.
        executor.shutdown();
        try {
            // The null check covers an open that failed before the session started.
            if (session != null && session.isValid()) {
                sessionHandler.invalidateSession(connection, session);
            }
        } catch (final IOException e) {
            // the link is gone already
        } catch (final InterruptedException e) {
            // The interrupt flag is restored and the link is still disconnected below.
            Thread.currentThread().interrupt();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public final void setNotifListener(final ArgoDeviceNotificationListener listener) {
        this.notifListener = listener;
    }

    @Override
    public final <R> Future<R> submitIoTask(final Callable<R> task) {
        ArgUtils.assertNotNull(task);
        try {
            return executor.submit(task);
        } catch (final RejectedExecutionException e) {
            // After shutdown the task is not run; instead a FutureTask that throws is run at once
            // on the caller's thread, so it is already done and its get throws ExecutionException
            // wrapping NOT_CONNECTED.
            final FutureTask<R> failed = new FutureTask<>(() -> {
                throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.NOT_CONNECTED, "disconnected");
            });
            failed.run();
            return failed;
        }
    }

    @Override
    public final <R> R doWaitIoFutureDone(final Future<R> future) throws InterruptedException, ArgoDeviceIoException {
        ArgUtils.assertNotNull(future);
        try {
            return future.get();
        } catch (final ExecutionException e) {
            // A cause that is already an ArgoDeviceIoException, such as the rejected-submit
            // failure above, reaches the caller unchanged.
            if (e.getCause() instanceof ArgoDeviceIoException) {
                throw (ArgoDeviceIoException) e.getCause();
            }
            // Any other cause, an InterruptedException thrown inside the task included, becomes
            // INTERNAL_ERROR.
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.INTERNAL_ERROR, "internal error", e.getCause());
        } catch (final RuntimeException e) {
            // cancelled
            throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.INTERNAL_ERROR, "internal error", e);
        }
    }

    /** Non-empty and valid (SbtOemLoginPwd). */
    @Override
    public final boolean isLoginPasswordValid(final String password) {
        try {
            // Validity is decided only by whether createLoginPwdFromString throws
            // IllegalArgumentException; the parsed value is discarded.
            createLoginPwdFromString(password);
            return true;
        } catch (final IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @throws IllegalArgumentException - null, empty or invalid
     */
    @Override
    public final SbtOemLoginPwd createLoginPwdFromString(final String password) throws IllegalArgumentException {
        final SbtOemLoginPwd pwd = SbtOemLoginPwd.fromString(password);
        // A parsed but empty password is refused here in addition to whatever fromString rejects,
        // so isLoginPasswordValid also returns false for it.
        if (pwd.isEmpty()) {
            throw new IllegalArgumentException("empty password");
        }
        return pwd;
    }
}
