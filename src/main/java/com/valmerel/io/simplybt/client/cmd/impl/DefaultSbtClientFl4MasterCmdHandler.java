/*
 * Adds TLV-based configuration access, extended Bluetooth login, firmware download mode,
 * fingerprint enrollment and fingerprint notification reads on top of the Fl3 master command
 * handler. Most command methods follow one path: check arguments, encode model objects to TLVs
 * through the inherited modelCodecProvider, run a command spec through the inherited
 * cmdExecutionStrategy, then decode the typed reply. A CodecException while encoding becomes
 * SbtClientCmdInvalidRequestException and one while decoding becomes
 * SbtClientCmdInvalidResponseException, both carrying the opcode of the command involved. The
 * command specs are created once in the constructor and shared by every call afterwards. The older
 * non-TLV configuration methods stay available but are sealed as final, deprecated pass-throughs
 * to the superclass.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl4CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamKeysReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceFwDwnldMode;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationTlvData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.notification.codec.ISbtNotificationUserDataIdDecoder;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

public class DefaultSbtClientFl4MasterCmdHandler extends DefaultSbtClientFl3MasterCmdHandler implements ISbtClientFl4MasterCmdHandler {
    
    /**
     * Sent with a two-element array by performBtUserLogin, user TLV first and login options TLV
     * second; the reply carries no data.
     */
    protected final ISbtCmdSpec<SbtTlv[], SbtEmpty> tlvLoginExtCmdSpec;
    
    /**
     * Has the same request and response types as tlvReadConfigBlockCmdSpec; the two differ in
     * which decoder turns the SbtCfgReadTlvResponse into a model, keys versus full parameters.
     */
    protected final ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> tlvReadConfigKeysCmdSpec;
    /**
     * Takes one TLV holding an encoded SbtCfgParamTypedKey and answers with one TLV that is
     * decoded into SbtCfgParamInfo.
     */
    protected final ISbtCmdSpec<SbtTlv, SbtTlv> tlvReadConfigByKeyCmdSpec;
    /**
     * Accepts an array of TLVs, but writeCfgParamTlv always sends a one-element array.
     */
    protected final ISbtCmdSpec<SbtTlv[], SbtEmpty> tlvWriteConfigByKeyCmdSpec;
    protected final ISbtCmdSpec<SbtReadBlockRequest, SbtCfgReadTlvResponse> tlvReadConfigBlockCmdSpec;
    
    /**
     * Payload is the SbtDeviceFwDwnldMode itself, so its encoding is left to the spec rather than
     * the codec provider.
     */
    protected final ISbtCmdSpec<SbtDeviceFwDwnldMode, SbtEmpty> enterDownloadModeCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtTlv[]> tlvFwDownloadInfoCmdSpec;
    
    /**
     * Start and abort both send SbtEmpty.INSTANCE and expect an empty reply.
     */
    protected final ISbtCmdSpec<SbtEmpty, SbtEmpty> fpEnrollStartCmdSpec;
    protected final ISbtCmdSpec<SbtEmpty, SbtEmpty> fpEnrollAbortCmdSpec;
    /**
     * Request and reply are both single TLVs produced and read by the same user fingerprint
     * template data block codec.
     */
    protected final ISbtCmdSpec<SbtTlv, SbtTlv> tlvFpGetTemplateDataCmdSpec;
    /**
     * The three enroll-template specs are used in order start, data, end by the
     * addFingerprintUserWithTemplate* methods; start takes an encoded SbtUser, data an encoded
     * user/template block pair, end an encoded SbtUserId.
     */
    protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvFpEnrollTemplateStartCmdSpec;
    protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvFpEnrollTemplateDataCmdSpec;
    protected final ISbtCmdSpec<SbtTlv, SbtEmpty> tlvFpEnrollTemplateEndCmdSpec;
    
    public DefaultSbtClientFl4MasterCmdHandler(
            ISbtClientCmdExecutionStrategy cmdExecutionStrategy,
            ISbtFl4CmdSpecFactory cmdSpecFactory,
            ISbtClientModelCodecProvider modelCodecProvider) throws IllegalArgumentException {
        // Must run first; the superclass sets up the cmdExecutionStrategy and modelCodecProvider
        // that every method here relies on, and also receives the Fl4 factory for the inherited
        // Fl3 specs.
        super(cmdExecutionStrategy, cmdSpecFactory, modelCodecProvider);
        
        // Each factory method is called exactly once here, so whatever the factory returns is
        // reused for the handler's whole lifetime.
        this.tlvLoginExtCmdSpec = cmdSpecFactory.createTlvLoginExtCmdSpec();
        this.tlvReadConfigKeysCmdSpec = cmdSpecFactory.createTlvReadConfigKeysCmdSpec();
        this.tlvReadConfigByKeyCmdSpec = cmdSpecFactory.createTlvReadConfigByKeyCmdSpec();
        this.tlvWriteConfigByKeyCmdSpec = cmdSpecFactory.createTlvWriteConfigByKeyCmdSpec();
        this.tlvReadConfigBlockCmdSpec = cmdSpecFactory.createTlvReadConfigBlockCmdSpec();
        this.enterDownloadModeCmdSpec = cmdSpecFactory.createEnterDownloadModeCmdSpec();
        this.tlvFwDownloadInfoCmdSpec = cmdSpecFactory.createTlvFwDownloadInfoCmdSpec();
        this.fpEnrollStartCmdSpec = cmdSpecFactory.createFingerprintEnrollStartCmdSpec();
        this.fpEnrollAbortCmdSpec = cmdSpecFactory.createFingerprintEnrollAbortCmdSpec();
        this.tlvFpGetTemplateDataCmdSpec = cmdSpecFactory.createTlvFingerprintGetTemplateDataCmdSpec();
        this.tlvFpEnrollTemplateStartCmdSpec = cmdSpecFactory.createTlvFingerprintEnrollTemplateStartCmdSpec();
        this.tlvFpEnrollTemplateDataCmdSpec = cmdSpecFactory.createTlvFingerprintEnrollTemplateDataCmdSpec();
        this.tlvFpEnrollTemplateEndCmdSpec = cmdSpecFactory.createTlvFingerprintEnrollTemplateEndCmdSpec();
    }
    
    /**
     * These deprecated overrides add no behaviour; declaring them final stops subclasses from
     * redirecting the old raw/non-TLV configuration calls while the TLV variants below are the
     * intended path.
     */
    @Deprecated
    @Override
    public final SbtCfgParamsRawReadResponse readCfgParamsRaw(SbtReadBlockRequest request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return super.readCfgParamsRaw(request);
    }
    
    @Deprecated
    @Override
    public final SbtCfgParamsReadResponse readCfgParams(SbtReadBlockRequest request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return super.readCfgParams(request);
    }
    
    @Deprecated
    @Override
    public final SbtCfgParamsReadResponse readCfgParams(int offset, int count)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return super.readCfgParams(offset, count);
    }

    @Deprecated
    @Override
    public final void writeCfgParamRaw(SbtCfgParamRawEntry param)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        super.writeCfgParamRaw(param);
    }
    
    @Deprecated
    @Override
    public final void writeCfgParam(SbtCfgParamEntry param)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        super.writeCfgParam(param);
    }
    
    /**
     * Reads a block of configuration keys: the request goes out unchanged on the keys spec and the
     * SbtCfgReadTlvResponse is decoded by the keys decoder. A null request fails with
     * IllegalArgumentException before anything is sent.
     */
    private SbtCfgParamKeysReadResponse readCfgKeysTlv(SbtReadBlockRequest request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        ArgUtils.assertNotNull(request);
        // The strategy returns the reply already typed by the spec's generic parameter, so no cast
        // is needed before decoding.
        final SbtCfgReadTlvResponse response = cmdExecutionStrategy.execAndProcessCmd(tlvReadConfigKeysCmdSpec, request);
        try {
            return modelCodecProvider.getCfgParamKeysReadResponseTlvDecoder().decode(response);
        } catch (CodecException e) {
            // Decoding failure is reported as a bad response, not a bad request, because the
            // command itself has already completed.
            throw new SbtClientCmdInvalidResponseException(tlvReadConfigKeysCmdSpec.getOpcode(), e);
        }
    }
    
    @Override
    public final SbtCfgParamKeysReadResponse readCfgKeysTlv(int offset, int count)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Any limits on offset and count are left to SbtReadBlockRequest and the device; nothing
        // here checks them.
        return this.readCfgKeysTlv(new SbtReadBlockRequest(offset, count));
    }
    
    @Override
    public final SbtCfgParamInfo readCfgParamByKeyTlv(SbtCfgParamTypedKey key)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Null key is rejected before encoding so the codec never sees null.
        ArgUtils.assertNotNull(key);
        final SbtTlv request;
        try {
            request = modelCodecProvider.getCfgParamTypedKeyTlvCodec().encode(key);
        } catch (CodecException e) {
            // An encoding failure means nothing was sent to the device, hence the invalid-request
            // exception.
            throw new SbtClientCmdInvalidRequestException(tlvReadConfigByKeyCmdSpec.getOpcode(), e);
        }
        // Guards against a codec that returns null instead of throwing, so a null TLV is never
        // handed to the execution strategy.
        ArgUtils.assertNotNull(request);
        final SbtTlv response = cmdExecutionStrategy.execAndProcessCmd(tlvReadConfigByKeyCmdSpec, request);
        try {
            // The single reply TLV is decoded into the parameter's info; the key is not passed to
            // the decoder, so matching reply to request depends only on the device.
            return modelCodecProvider.getCfgParamInfoTlvDecoder().decode(response);
        } catch (CodecException e) {
            throw new SbtClientCmdInvalidResponseException(tlvReadConfigByKeyCmdSpec.getOpcode(), e);
        }
    }
    
    @Override
    public final SbtCfgParamsReadResponse readCfgParamsTlv(int offset, int count)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Same shape as readCfgKeysTlv(int, int) but uses the block spec, so the reply is decoded
        // into full parameter entries rather than keys.
        return this.readCfgParamsTlv(new SbtReadBlockRequest(offset, count));
    }
    
    private SbtCfgParamsReadResponse readCfgParamsTlv(SbtReadBlockRequest request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        ArgUtils.assertNotNull(request);
        // Request is forwarded as is; only the decoder differs from the keys read.
        final SbtCfgReadTlvResponse response = cmdExecutionStrategy.execAndProcessCmd(tlvReadConfigBlockCmdSpec, request);
        try {
            return modelCodecProvider.getCfgParamsReadResponseTlvDecoder().decode(response);
        } catch (CodecException e) {
            throw new SbtClientCmdInvalidResponseException(tlvReadConfigBlockCmdSpec.getOpcode(), e);
        }
    }
    
    @Override
    public final void writeCfgParamTlv(SbtCfgParamEntry param)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Wrapping param in an array lets the array null check reject a null param with
        // IllegalArgumentException.
        ArgUtils.assertArrayNotNull(new SbtCfgParamEntry[] { param });
        final SbtTlv[] request;
        try {
            // Exactly one encoded entry is sent per call; writing several parameters means several
            // commands.
            request = new SbtTlv[] {
                    modelCodecProvider.getCfgParamEntryTlvEncoder().encode(param),
            };
        } catch (CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvWriteConfigByKeyCmdSpec.getOpcode(), e);
        }
        // Fails if the encoder returned null for the single element, before the command is
        // executed.
        ArgUtils.assertArrayNotNull(request);
        // The reply is SbtEmpty and is ignored; success is signalled only by the absence of an
        // exception.
        cmdExecutionStrategy.execAndProcessCmd(tlvWriteConfigByKeyCmdSpec, request);
    }

    @Override
    public final void performBtUserLogin(SbtUserId id, SbtUserExtraPin pin, SbtLoginOptions options)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Also rejects a null id, and any id whose type is not BLUETOOTH, with
        // IllegalArgumentException.
        doAssertUserType(SbtUserType.BLUETOOTH, id);
        ArgUtils.assertNotNull(pin);
        ArgUtils.assertNotNull(options);
        final SbtTlv userTlv;
        final SbtTlv optionsTlv;
        try {
            final SbtUser.Builder userBuilder = new SbtUser.Builder().setId(id);
            // An empty extra PIN is left off the user, so the encoded user TLV carries no PIN
            // field at all rather than an empty one.
            if (!pin.isEmpty()) {
                userBuilder.setExtraPin(pin);
            }
            final SbtUser user = userBuilder.build();
            userTlv = modelCodecProvider.getUserTlvCodec().encode(user);
            optionsTlv = modelCodecProvider.getLoginOptionsTlvEncoder().encode(options);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvLoginExtCmdSpec.getOpcode(), e);
        }
        // Order matters to the command: user TLV first, options TLV second.
        final SbtTlv[] request = new SbtTlv[] { userTlv, optionsTlv, };
        ArgUtils.assertNotNull(request);
        cmdExecutionStrategy.execAndProcessCmd(tlvLoginExtCmdSpec, request);
    }
    
    /**
     * Shared type guard for user ids: null check first, then an equality test of id.getType()
     * against the expected type; on mismatch the message names both types, for example a
     * FINGERPRINT id passed where BLUETOOTH is required.
     */
    protected static void doAssertUserType(SbtUserType type, SbtUserId id) throws IllegalArgumentException {
        ArgUtils.assertNotNull(id);
        if (!id.getType().equals(type)) {
            throw new IllegalArgumentException(
                    "user type mismatch - exp: " + type + ", got: " + id.getType());
        }
    }
    
    @Override
    public final void enterDownloadMode(SbtDeviceFwDwnldMode dlMode)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Only a null check; which modes are accepted is decided by the device.
        ArgUtils.assertNotNull(dlMode);
        cmdExecutionStrategy.execAndProcessCmd(enterDownloadModeCmdSpec, dlMode);
    }
    
    @Override
    public final void startFingerprintEnrollment()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // No payload; the enrollment progress is later read through the FINGERPRINT_ENROLL_*
        // notification methods below.
        cmdExecutionStrategy.execAndProcessCmd(fpEnrollStartCmdSpec, SbtEmpty.INSTANCE);
    }
    
    @Override
    public final void abortFingerprintEnrollment()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        cmdExecutionStrategy.execAndProcessCmd(fpEnrollAbortCmdSpec, SbtEmpty.INSTANCE);
    }
    
    /**
     * One codec serves both directions: it encodes the request block and decodes the reply TLV
     * into the same model type.
     */
    private SbtUserFpTemplateDataBlock readFingerprintTemplateDataBlock(SbtUserFpTemplateDataBlock request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        ArgUtils.assertNotNull(request);
        final SbtTlv requestTlv;
        try {
            requestTlv = modelCodecProvider.getUserFpTemplateDataBlockCodec().encode(request);            
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvFpGetTemplateDataCmdSpec.getOpcode(), e);
        }
        // The reply TLV is the block returned for the requested user, template and index.
        final SbtTlv responseTlv =
                cmdExecutionStrategy.execAndProcessCmd(tlvFpGetTemplateDataCmdSpec, requestTlv);
        try {
            return modelCodecProvider.getUserFpTemplateDataBlockCodec().decode(responseTlv);            
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidResponseException(tlvFpGetTemplateDataCmdSpec.getOpcode(), e);
        }
    }
    
    @Override
    public final SbtUserFpTemplateDataBlock readFingerprintTemplateDataBlock(
            SbtUserId id, SbtFpTemplateId templateId, int blockIdx)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // The constructors of the block and user/block pair hold any validation of templateId,
        // blockIdx and id; this method adds none of its own.
        final SbtFpTemplateDataBlock block = new SbtFpTemplateDataBlock(templateId, blockIdx);
        return readFingerprintTemplateDataBlock(new SbtUserFpTemplateDataBlock(id, block));
    }
    
    /**
     * First of the three enrollment-by-template steps: send the whole user here, then each data
     * block, then end with the user id.
     */
    @Override
    public final void addFingerprintUserWithTemplateStart(SbtUser user)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        ArgUtils.assertNotNull(user);
        final SbtUserId id = user.getId();
        // Only FINGERPRINT users may start this sequence; others fail with
        // IllegalArgumentException before encoding.
        doAssertUserType(SbtUserType.FINGERPRINT, id);
        final SbtTlv requestTlv;
        try {
            requestTlv = modelCodecProvider.getUserTlvCodec().encode(user);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvFpEnrollTemplateStartCmdSpec.getOpcode(), e);
        }
        cmdExecutionStrategy.execAndProcessCmd(tlvFpEnrollTemplateStartCmdSpec, requestTlv);
    }
    
    @Override
    public final void addFingerprintUserWithTemplateData(SbtUserId id, SbtFpTemplateDataBlock block)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Unlike start and end, no user type check is made here; an invalid pairing surfaces only
        // through the constructor or the codec.
        final SbtUserFpTemplateDataBlock userFpTemplateDataBlock = new SbtUserFpTemplateDataBlock(id, block);
        final SbtTlv requestTlv;
        try {
            // Any runtime or codec failure while encoding is reported as an invalid request
            // carrying the template data opcode.
            requestTlv = modelCodecProvider.getUserFpTemplateDataBlockCodec().encode(userFpTemplateDataBlock);            
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvFpEnrollTemplateDataCmdSpec.getOpcode(), e);
        }
        cmdExecutionStrategy.execAndProcessCmd(tlvFpEnrollTemplateDataCmdSpec, requestTlv);
    }
    
    @Override
    public final void addFingerprintUserWithTemplateEnd(SbtUserId id)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Closes the sequence for a FINGERPRINT user; only the id is encoded and sent.
        doAssertUserType(SbtUserType.FINGERPRINT, id);
        final SbtTlv idTlv;
        try {
            idTlv = modelCodecProvider.getUserIdTlvCodec().encode(id);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidRequestException(tlvFpEnrollTemplateEndCmdSpec.getOpcode(), e);
        }
        cmdExecutionStrategy.execAndProcessCmd(tlvFpEnrollTemplateEndCmdSpec, idTlv);
    }

    /**
     * Both whitelist fingerprint notifications decode with the same fingerprint user-id decoder
     * and differ only in the notification id passed to the inherited helper.
     */
    @Override
    public final SbtNotificationUserIdData readNotificationWlAddFingerprint()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final ISbtNotificationUserDataIdDecoder decoder =
                modelCodecProvider.getNotificationFingerprintUserIdDataDecoder();
        return doReadNotificationUserIdData(
                SbtNotificationId.WL_ADD_FINGERPRINT, decoder);
    }
    
    @Override
    public final SbtNotificationUserIdData readNotificationWlDupFingerprint()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final ISbtNotificationUserDataIdDecoder decoder =
                modelCodecProvider.getNotificationFingerprintUserIdDataDecoder();
        return doReadNotificationUserIdData(
                SbtNotificationId.WL_DUP_FINGERPRINT, decoder);
    }
    
    /**
     * First of two decode stages: raw notification data becomes TLV data here, then
     * doReadNotificationFpData decodes it further.
     */
    private SbtNotificationTlvData readNotificationTlvDataRaw(SbtNotificationId requestedId)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final SbtNotificationRawData response = readNotificationDataRaw(requestedId);
        try {
            return modelCodecProvider.getNotificationTlvDataDecoder().decode(response);
        } catch (RuntimeException | CodecException e) {
            // The opcode reported is that of the inherited notification read command, since its
            // reply is what failed to decode.
            throw new SbtClientCmdInvalidResponseException(readNotificationDataCmdSpec.getOpcode(), e);
        }        
    }

    @Override
    public final SbtNotificationFingerprintData readNotificationFpEnrollStart()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // The three enrollment notifications share doReadNotificationFpData and differ only in the
        // requested notification id.
        return doReadNotificationFpData(SbtNotificationId.FINGERPRINT_ENROLL_START);
    }

    @Override
    public final SbtNotificationFingerprintData readNotificationFpEnrollStep()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return doReadNotificationFpData(SbtNotificationId.FINGERPRINT_ENROLL_STEP);
    }

    @Override
    public final SbtNotificationFingerprintData readNotificationFpEnrollEnd()
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        return doReadNotificationFpData(SbtNotificationId.FINGERPRINT_ENROLL_END);
    }
    
    /**
     * Second decode stage: the TLV data from readNotificationTlvDataRaw is turned into fingerprint
     * data; failures at either stage carry the same notification read opcode.
     */
    private SbtNotificationFingerprintData doReadNotificationFpData(SbtNotificationId requestedId)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final SbtNotificationTlvData response = readNotificationTlvDataRaw(requestedId);
        try {
            return modelCodecProvider.getNotificationFpDataDecoder().decode(response);
        } catch (RuntimeException | CodecException e) {
            throw new SbtClientCmdInvalidResponseException(readNotificationDataCmdSpec.getOpcode(), e);
        }        
    }
}
