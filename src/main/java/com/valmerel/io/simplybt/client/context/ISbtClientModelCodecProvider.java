/*
 * Declares the codecs the command handlers fetch per model, in four shapes: plain encoders and
 * decoders between models and raw or TLV response objects, TLV-only encoders, TLV-only decoders,
 * and two-way TLV codecs. Handlers depend only on this interface, so the provider passed in
 * decides every codec they use. The level-five handler takes the open type encoder and the user
 * and user id codecs from here.
 */
package com.valmerel.io.simplybt.client.context;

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

/**
 * The model codecs the command handlers use to turn models into request TLVs and reply data into
 * models.
 */
public interface ISbtClientModelCodecProvider {

    /**
     * Builds the parameters reply model from its raw form; getCfgParamsReadResponseTlvDecoder
     * builds the same model from a TLV response.
     */
    ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgParamsRawReadResponse> getCfgParamsReadResponseDecoder();

    /**
     * Encodes an entry to its raw form; getCfgParamEntryTlvEncoder is the TLV counterpart.
     */
    ISimpleEncoder<SbtCfgParamEntry, SbtCfgParamRawEntry> getCfgParamEntryEncoder();

    ISimpleDecoder<SbtUserListsInfo, SbtTlv[]> getUserListsInfoTlvDecoder();

    /**
     * Two-way: the level-five handler encodes a user for gateway open and decodes the proxy open
     * reply with it.
     */
    ISbtModelTlvCodec<SbtUser> getUserTlvCodec();

    ISimpleDecoder<SbtUsersReadResponse, SbtUsersReadTlvResponse> getUsersReadResponseTlvDecoder();

    /**
     * Two-way codec for user ids, used to encode selfId, proxyForId and the LNS requests.
     */
    ISbtModelTlvCodec<SbtUserId> getUserIdTlvCodec();

    ISbtModelTlvEncoder<SbtUserActionSignaling> getUserActionSignalingTlvEncoder();

    /**
     * The three notification user id decoders share one type; the method chosen selects the user
     * kind, PIN, RFID or fingerprint.
     */
    ISbtNotificationUserDataIdDecoder getNotificationPinUserIdDataDecoder();

    ISbtNotificationUserDataIdDecoder getNotificationRfidUserIdDataDecoder();

    ISbtNotificationUserDataIdDecoder getNotificationFingerprintUserIdDataDecoder();

    ISbtModelTlvDecoder<SbtUserLimitedBtData> getUserLimitedBtDataTlvDecoder();

    ISbtModelTlvEncoder<SbtUserChangePinRequest> getUserChangePinRequestTlvEncoder();

    /**
     * Encode-only, like the validation mode and OEM password encoders: in this interface these
     * models only go into requests.
     */
    ISbtModelTlvEncoder<SbtOpenType> getOpenTypeTlvEncoder();

    ISbtModelTlvEncoder<SbtOpenValidationMode> getOpenValidationModeTlvEncoder();

    ISbtModelTlvEncoder<SbtOemLoginPwd> getOpenOemLoginPwdTlvEncoder();

    /**
     * The keys and parameters reads both decode from SbtCfgReadTlvResponse, differing only in the
     * model produced.
     */
    ISimpleDecoder<SbtCfgParamKeysReadResponse, SbtCfgReadTlvResponse> getCfgParamKeysReadResponseTlvDecoder();

    ISbtModelTlvCodec<SbtCfgParamTypedKey> getCfgParamTypedKeyTlvCodec();

    ISbtModelTlvDecoder<SbtCfgParamInfo> getCfgParamInfoTlvDecoder();

    ISimpleDecoder<SbtCfgParamsReadResponse, SbtCfgReadTlvResponse> getCfgParamsReadResponseTlvDecoder();

    ISbtModelTlvEncoder<SbtCfgParamEntry> getCfgParamEntryTlvEncoder();

    ISbtModelTlvEncoder<SbtLoginOptions> getLoginOptionsTlvEncoder();

    ISbtModelTlvCodec<SbtUserFpTemplateDataBlock> getUserFpTemplateDataBlockCodec();

    /**
     * First step of a chain: raw notification data to TLV data, which getNotificationFpDataDecoder
     * then turns into fingerprint data.
     */
    ISimpleDecoder<SbtNotificationTlvData, SbtNotificationRawData> getNotificationTlvDataDecoder();

    ISimpleDecoder<SbtNotificationFingerprintData, SbtNotificationTlvData> getNotificationFpDataDecoder();
}
