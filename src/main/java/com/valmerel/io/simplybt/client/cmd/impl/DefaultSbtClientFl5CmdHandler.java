/*
 * Runs every level-five command except push decoding through the execution strategy, each with the
 * spec the factory built for it at construction. Each method first rejects bad arguments with
 * IllegalArgumentException, so such input never reaches encoding or the channel. Gateway and proxy
 * open also demand a BLUETOOTH BT_GATEWAY self id. Register, unregister and check registration
 * share one helper that sends the user id TLV. Only proxy open and the registration list decode
 * the reply further; the other replies come back as the spec decodes them.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl5CmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl5CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.codec.SbtModelCodecs;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler of the FL5 commands, in the style of the other handlers: each command encodes its
 * models into TLVs (codec failure: invalid request), runs its spec through the execution strategy
 * and decodes the reply (codec failure: invalid response), both tagged with its opcode. The RFID
 * UID and the registrations use the codecs of SbtModelCodecs.
 */
public class DefaultSbtClientFl5CmdHandler implements ISbtClientFl5CmdHandler {

    /**
     * Sends each request and returns the spec-decoded reply; decodeNotificationPush is the only
     * method that bypasses it.
     */
    protected final ISbtClientCmdExecutionStrategy cmdExecutionStrategy;
    /**
     * Supplies the open type, user and user id TLV codecs; the RFID UID and registration codecs
     * are taken from SbtModelCodecs instead.
     */
    protected final ISbtClientModelCodecProvider modelCodecProvider;

    /**
     * One spec per command, built once. The type parameters fix the request and reply shapes:
     * gateway open sends a TLV array and expects nothing back, while proxy open sends an array and
     * gets one TLV back.
     */
    protected final ISbtCmdSpec<SbtTlv[], SbtEmpty> tlvGwOpenCmdSpec;
    protected final ISbtCmdSpec<SbtTlv[], SbtTlv> tlvProxyOpenCmdSpec;
    protected final ISbtCmdSpec<SbtTlv, Integer> tlvLnsRegisterCmdSpec;
    protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvLnsUnregisterCmdSpec;
    protected final ISbtCmdSpec<SbtTlv, Integer> tlvLnsCheckRegistrationCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtTlv[]> tlvLnsReadRegistrationsCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtEmpty> lnsClearRegistrationsCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtEmpty> lnsClearQueueCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtLogEntriesReadResponse> lnsDequeueEntriesBlockCmdSpec;
    /**
     * Never sent: it only decodes pushed messages as requests of the push command.
     */
    protected final ISbtCmdSpec<SbtNotificationId, SbtEmpty> notificationPushCmdSpec;

    public DefaultSbtClientFl5CmdHandler(
            final ISbtClientCmdExecutionStrategy cmdExecutionStrategy,
            final ISbtFl5CmdSpecFactory cmdSpecFactory,
            final ISbtClientModelCodecProvider modelCodecProvider) throws IllegalArgumentException {
        // A null argument fails here, before the factory is asked for any spec.
        ArgUtils.assertNotNull(cmdExecutionStrategy);
        ArgUtils.assertNotNull(cmdSpecFactory);
        ArgUtils.assertNotNull(modelCodecProvider);
        this.cmdExecutionStrategy = cmdExecutionStrategy;
        this.modelCodecProvider = modelCodecProvider;
        // Each factory method runs once; the specs are shared by all later calls on this handler.
        this.tlvGwOpenCmdSpec = cmdSpecFactory.createTlvGwOpenCmdSpec();
        this.tlvProxyOpenCmdSpec = cmdSpecFactory.createTlvProxyOpenCmdSpec();
        this.tlvLnsRegisterCmdSpec = cmdSpecFactory.createTlvLnsRegisterCmdSpec();
        this.tlvLnsUnregisterCmdSpec = cmdSpecFactory.createTlvLnsUnregisterCmdSpec();
        this.tlvLnsCheckRegistrationCmdSpec = cmdSpecFactory.createTlvLnsCheckRegistrationCmdSpec();
        this.tlvLnsReadRegistrationsCmdSpec = cmdSpecFactory.createTlvLnsReadRegistrationsCmdSpec();
        this.lnsClearRegistrationsCmdSpec = cmdSpecFactory.createLnsClearRegistrationsCmdSpec();
        this.lnsClearQueueCmdSpec = cmdSpecFactory.createLnsClearQueueCmdSpec();
        this.lnsDequeueEntriesBlockCmdSpec = cmdSpecFactory.createLnsDequeueEntriesBlockCmdSpec();
        this.notificationPushCmdSpec = cmdSpecFactory.createNotificationPushCmdSpec();
    }

    /** Only the app's own BT_GATEWAY user opens as a gateway or proxy. */
    private static void doAssertGatewayId(final SbtUserId selfId) throws IllegalArgumentException {
        ArgUtils.assertNotNull(selfId);
        // Type and subtype must both match. A BLUETOOTH id of another subtype, or a PIN id, is
        // rejected, and the message names what was given.
        if (selfId.getType() != SbtUserType.BLUETOOTH || selfId.getSubType() != SbtUserSubType.BT_GATEWAY) {
            throw new IllegalArgumentException("BT gateway user expected, got: " + selfId.getType() + "/" + selfId.getSubType());
        }
    }

    @Override
    public final void gwOpen(final SbtOpenType type, final SbtUserId selfId, final SbtUserDescription proxyDescription)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // These checks sit outside the try, so bad arguments surface as IllegalArgumentException
        // rather than as an invalid request.
        ArgUtils.assertNotNull(type);
        doAssertGatewayId(selfId);
        ArgUtils.assertNotNull(proxyDescription);
        final SbtTlv[] request;
        try {
            // Two TLVs in fixed order: the open type, then a user built from only selfId and
            // proxyDescription.
            request = new SbtTlv[] {
                    modelCodecProvider.getOpenTypeTlvEncoder().encode(type),
                    modelCodecProvider.getUserTlvCodec().encode(new SbtUser.Builder().setId(selfId).setDescription(proxyDescription).build()),
            };
        } catch (RuntimeException | CodecException e) {
            // Unchecked failures from the builder or encoders are caught too, so every encoding
            // problem reaches the caller as an invalid request tagged with this opcode.
            throw new SbtClientCmdInvalidRequestException(tlvGwOpenCmdSpec.getOpcode(), e);
        }
        ArgUtils.assertArrayNotNull(request);
        // The reply type is SbtEmpty and is dropped; success is simply no exception.
        cmdExecutionStrategy.execAndProcessCmd(tlvGwOpenCmdSpec, request);
    }

    @Override
    public final SbtUser proxyOpen(final SbtOpenType type, final SbtUserId selfId, final SbtUserId proxyForId, final SbtRfidUid rfidUid)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        ArgUtils.assertNotNull(type);
        doAssertGatewayId(selfId);
        ArgUtils.assertNotNull(proxyForId);
        // A list lets the request hold three TLVs, or four when an RFID UID is given; selfId comes
        // before proxyForId.
        final List<SbtTlv> request = new ArrayList<>();
        try {
            request.add(modelCodecProvider.getOpenTypeTlvEncoder().encode(type));
            request.add(modelCodecProvider.getUserIdTlvCodec().encode(selfId));
            request.add(modelCodecProvider.getUserIdTlvCodec().encode(proxyForId));
            if (rfidUid != null) {
                request.add(SbtModelCodecs.RFID_UID.encode(rfidUid));
            }
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvProxyOpenCmdSpec.getOpcode(), e);
        }
        // Nothing is sent until all TLVs have encoded; the list becomes the array the spec
        // expects.
        final SbtTlv response = cmdExecutionStrategy.execAndProcessCmd(tlvProxyOpenCmdSpec, request.toArray(new SbtTlv[0]));
        try {
            // The single reply TLV is decoded as a full user; a decode failure is an invalid
            // response even though the exchange itself completed.
            return modelCodecProvider.getUserTlvCodec().decode(response);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidResponseException(tlvProxyOpenCmdSpec.getOpcode(), e);
        }
    }

    /** Runs a command whose request is the user id's TLV. */
    private <R> R doExecWithUserId(final ISbtCmdSpec<SbtTlv, R> spec, final SbtUserId id)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Shared by register, unregister and check registration; a null id fails before encoding.
        ArgUtils.assertNotNull(id);
        final SbtTlv request;
        try {
            request = modelCodecProvider.getUserIdTlvCodec().encode(id);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(spec.getOpcode(), e);
        }
        // Returns what the spec decodes: an Integer for register and check, SbtEmpty for
        // unregister.
        return cmdExecutionStrategy.execAndProcessCmd(spec, request);
    }

    @Override
    public final int lnsRegister(final SbtUserId selfId)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // The spec's Integer reply is unboxed to the returned int.
        return doExecWithUserId(tlvLnsRegisterCmdSpec, selfId);
    }

    @Override
    public final void lnsUnregister(final SbtUserId selfId)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Only the exception path matters; the SbtEmpty result is ignored.
        doExecWithUserId(tlvLnsUnregisterCmdSpec, selfId);
    }

    @Override
    public final int lnsCheckRegistration(final SbtUserId selfId)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return doExecWithUserId(tlvLnsCheckRegistrationCmdSpec, selfId);
    }

    @Override
    public final List<Map.Entry<SbtUserId, Integer>> lnsReadRegistrations()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Sends the shared empty request; the reply holds one TLV per registration.
        final SbtTlv[] response = cmdExecutionStrategy.execAndProcessCmd(tlvLnsReadRegistrationsCmdSpec, SbtEmpty.INSTANCE);
        final List<Map.Entry<SbtUserId, Integer>> registrations = new ArrayList<>();
        try {
            // TLVs are decoded in reply order, and one bad TLV fails the whole read, so no partial
            // list escapes. For example, three TLVs give three entries, and an empty array gives
            // an empty list.
            for (final SbtTlv tlv : response) {
                registrations.add(SbtModelCodecs.LNS_REGISTRATION.decode(tlv));
            }
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidResponseException(tlvLnsReadRegistrationsCmdSpec.getOpcode(), e);
        }
        return registrations;
    }

    @Override
    public final void lnsClearRegistrations() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // No payload either way; failure is reported only by exception.
        cmdExecutionStrategy.execAndProcessCmd(lnsClearRegistrationsCmdSpec, SbtEmpty.INSTANCE);
    }

    @Override
    public final void lnsClearQueue() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        cmdExecutionStrategy.execAndProcessCmd(lnsClearQueueCmdSpec, SbtEmpty.INSTANCE);
    }

    @Override
    public final SbtLogEntriesReadResponse lnsDequeueEntriesBlock() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // The spec decodes the log entries itself, so the result is returned as is.
        return cmdExecutionStrategy.execAndProcessCmd(lnsDequeueEntriesBlockCmdSpec, SbtEmpty.INSTANCE);
    }

    @Override
    public final SbtNotificationId decodeNotificationPush(final IBytes message) throws IllegalArgumentException, CodecException {
        // Decodes the bytes as a request of the push command without any exchange, so failures
        // stay IllegalArgumentException or CodecException rather than command exceptions.
        return SbtMessageCodec.decodeRequest(notificationPushCmdSpec, message);
    }
}
