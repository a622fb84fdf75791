/*
 * Backs every provider method with a shared codec from SbtModelCodecs, so all instances hand out
 * the same codec objects and hold no state of their own. Most getters return a constant directly.
 * The three notification user id decoders instead come from one factory call per user type, made
 * once when the class loads and kept in static fields, so repeated calls return the same object.
 */
package com.valmerel.io.simplybt.client.context.impl;

import com.valmerel.iclc.io.codec.ISimpleDecoder;
import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamKeysReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgReadTlvResponse;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationTlvData;
import com.valmerel.io.simplybt.core.model.notification.codec.ISbtNotificationUserDataIdDecoder;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;
import com.valmerel.io.simplybt.core.model.open.SbtOpenValidationMode;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvCodec;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvDecoder;
import com.valmerel.io.simplybt.core.model.tlv.codec.ISbtModelTlvEncoder;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserActionSignaling;
import com.valmerel.io.simplybt.core.model.user.SbtUserChangePinRequest;
import com.valmerel.io.simplybt.core.model.user.SbtUserFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.model.user.SbtUserListsInfo;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadResponse;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.core.codec.SbtModelCodecs;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

/**
 * The model codecs of {@link SbtModelCodecs}.
 */
public final class DefaultSbtClientModelCodecProvider implements ISbtClientModelCodecProvider {

    /**
     * Created once at class load for PIN ids; the getter returns this instance rather than calling
     * the factory each time.
     */
    private static final ISbtNotificationUserDataIdDecoder PIN_IDS = SbtModelCodecs.notificationUserIdDecoder(SbtUserType.PIN);
    /**
     * Same pattern for RFID ids.
     */
    private static final ISbtNotificationUserDataIdDecoder RFID_IDS = SbtModelCodecs.notificationUserIdDecoder(SbtUserType.RFID);
    /**
     * Same pattern for fingerprint ids.
     */
    private static final ISbtNotificationUserDataIdDecoder FINGERPRINT_IDS = SbtModelCodecs.notificationUserIdDecoder(SbtUserType.FINGERPRINT);

    @Override
    public ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgParamsRawReadResponse> getCfgParamsReadResponseDecoder() {
        // Raw form of the parameters reply; the TLV form uses CFG_PARAMS_TLV_DECODER.
        return SbtModelCodecs.CFG_PARAMS_RAW_DECODER;
    }

    @Override
    public ISimpleEncoder<SbtCfgParamEntry, SbtCfgParamRawEntry> getCfgParamEntryEncoder() {
        // Raw entry encoder, distinct from the TLV encoder CFG_ENTRY.
        return SbtModelCodecs.CFG_ENTRY_RAW_ENCODER;
    }

    @Override
    public ISimpleDecoder<SbtUserListsInfo, SbtTlv[]> getUserListsInfoTlvDecoder() {
        // Turns the TLV array of a user lists reply into SbtUserListsInfo.
        return SbtModelCodecs.USER_LISTS_INFO_DECODER;
    }

    @Override
    public ISbtModelTlvCodec<SbtUser> getUserTlvCodec() {
        // One constant, USER, backs both encoding and decoding.
        return SbtModelCodecs.USER;
    }

    @Override
    public ISimpleDecoder<SbtUsersReadResponse, SbtUsersReadTlvResponse> getUsersReadResponseTlvDecoder() {
        // Decodes the TLV form of a users read into the response model.
        return SbtModelCodecs.USERS_READ_DECODER;
    }

    @Override
    public ISbtModelTlvCodec<SbtUserId> getUserIdTlvCodec() {
        // Two-way USER_ID codec, the one used for self, proxy and LNS user ids.
        return SbtModelCodecs.USER_ID;
    }

    @Override
    public ISbtModelTlvEncoder<SbtUserActionSignaling> getUserActionSignalingTlvEncoder() {
        // Encode-only: action signaling goes out in requests.
        return SbtModelCodecs.USER_ACTION_SIGNALING;
    }

    @Override
    public ISbtNotificationUserDataIdDecoder getNotificationPinUserIdDataDecoder() {
        // Built at class load; no work is done per call.
        return PIN_IDS;
    }

    @Override
    public ISbtNotificationUserDataIdDecoder getNotificationRfidUserIdDataDecoder() {
        return RFID_IDS;
    }

    @Override
    public ISbtNotificationUserDataIdDecoder getNotificationFingerprintUserIdDataDecoder() {
        return FINGERPRINT_IDS;
    }

    @Override
    public ISbtModelTlvDecoder<SbtUserLimitedBtData> getUserLimitedBtDataTlvDecoder() {
        // Decode-only here: this provider reads limited BT data from replies and never encodes it.
        return SbtModelCodecs.USER_LIMITED_BT_DATA;
    }

    @Override
    public ISbtModelTlvEncoder<SbtUserChangePinRequest> getUserChangePinRequestTlvEncoder() {
        // Encode-only: the change-PIN request only goes into requests.
        return SbtModelCodecs.USER_CHANGE_PIN;
    }

    @Override
    public ISbtModelTlvEncoder<SbtOpenType> getOpenTypeTlvEncoder() {
        // Exposed as an encoder, which is all the open commands need.
        return SbtModelCodecs.OPEN_TYPE;
    }

    @Override
    public ISbtModelTlvEncoder<SbtOpenValidationMode> getOpenValidationModeTlvEncoder() {
        // Encode-only, like the open type encoder.
        return SbtModelCodecs.OPEN_VALIDATION_MODE;
    }

    @Override
    public ISbtModelTlvEncoder<SbtOemLoginPwd> getOpenOemLoginPwdTlvEncoder() {
        return SbtModelCodecs.OEM_LOGIN_PWD;
    }

    @Override
    public ISimpleDecoder<SbtCfgParamKeysReadResponse, SbtCfgReadTlvResponse> getCfgParamKeysReadResponseTlvDecoder() {
        // Decodes the keys read from the same TLV response type the parameters read uses.
        return SbtModelCodecs.CFG_KEYS_TLV_DECODER;
    }

    @Override
    public ISbtModelTlvCodec<SbtCfgParamTypedKey> getCfgParamTypedKeyTlvCodec() {
        // Two-way codec for typed keys.
        return SbtModelCodecs.CFG_TYPED_KEY;
    }

    @Override
    public ISbtModelTlvDecoder<SbtCfgParamInfo> getCfgParamInfoTlvDecoder() {
        // Decodes one parameter's info from a TLV.
        return SbtModelCodecs.CFG_PARAM_INFO;
    }

    @Override
    public ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgReadTlvResponse> getCfgParamsReadResponseTlvDecoder() {
        // TLV form of the parameters read; the model matches the raw decoder's.
        return SbtModelCodecs.CFG_PARAMS_TLV_DECODER;
    }

    @Override
    public ISbtModelTlvEncoder<SbtCfgParamEntry> getCfgParamEntryTlvEncoder() {
        // TLV entry encoder for writes.
        return SbtModelCodecs.CFG_ENTRY;
    }

    @Override
    public ISbtModelTlvEncoder<SbtLoginOptions> getLoginOptionsTlvEncoder() {
        // Login options only go out, so only an encoder is exposed.
        return SbtModelCodecs.LOGIN_OPTIONS;
    }

    @Override
    public ISbtModelTlvCodec<SbtUserFpTemplateDataBlock> getUserFpTemplateDataBlockCodec() {
        // Two-way codec for template data blocks.
        return SbtModelCodecs.USER_FP_TEMPLATE_DATA_BLOCK;
    }

    @Override
    public ISimpleDecoder<SbtNotificationTlvData, SbtNotificationRawData> getNotificationTlvDataDecoder() {
        // First stage of notification decoding: raw data to TLV data.
        return SbtModelCodecs.NOTIFICATION_TLV_DECODER;
    }

    @Override
    public ISimpleDecoder<SbtNotificationFingerprintData, SbtNotificationTlvData> getNotificationFpDataDecoder() {
        // Second stage for fingerprint notifications: the TLV data from the first stage to
        // fingerprint data.
        return SbtModelCodecs.NOTIFICATION_FP_DECODER;
    }
}
