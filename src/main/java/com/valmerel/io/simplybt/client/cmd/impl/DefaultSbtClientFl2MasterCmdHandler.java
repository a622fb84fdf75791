/*
 * Implements a client-side command handler that turns typed calls into commands run through a
 * shared execution strategy. The calls cover ping, OEM login, log reading, configuration read and
 * write, user list management and notification reading. The constructor asks a spec factory once
 * for one command spec per operation and keeps each in a final field, so later calls reuse the
 * same spec. Each typed method checks its arguments, encodes a model object through the codec
 * provider where needed, passes spec and request to the strategy, and decodes the typed result
 * back into a model object. Codec failures are rethrown as invalid-request or invalid-response
 * command exceptions tagged with the opcode of the command involved, while the raw variants skip
 * the codec step and exchange the wire-level objects directly.
 */
package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.cmd.ISbtFl2CmdSpecFactory;
import com.valmerel.io.simplybt.core.cmd.SbtEmpty;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;
import com.valmerel.io.simplybt.core.model.SbtReadBlockRequest;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamRawEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsRawReadResponse;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamsReadResponse;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationRawData;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.notification.codec.ISbtNotificationUserDataIdDecoder;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserActionSignaling;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserListsInfo;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadResponse;
import com.valmerel.io.simplybt.core.model.user.SbtUsersReadTlvResponse;

/**
 * Instances hold no mutable state of their own: every field is final and set once in the
 * constructor.
 */
public class DefaultSbtClientFl2MasterCmdHandler implements ISbtClientFl2MasterCmdHandler
{
  /**
   * Runs the commands: each command method ends in a call to its execAndProcessCmd, which returns
   * the response typed by the spec it is given.
   */
  protected final ISbtClientCmdExecutionStrategy cmdExecutionStrategy;
  
  /**
   * Supplies the encoders and decoders that convert between model objects and their TLV, raw or
   * notification forms; each method looks up the codec it needs at call time instead of caching it
   * here.
   */
  protected final ISbtClientModelCodecProvider modelCodecProvider;
  
  /**
   * Command specs, one per operation, each typed by its request and response classes; SbtEmpty
   * marks a side with no payload, as for ping, where both sides are empty.
   */
  protected final ISbtCmdSpec<SbtEmpty,SbtEmpty> pingCmdSpec;
  
  protected final ISbtCmdSpec<SbtOemLoginPwd,SbtEmpty> oemLoginCmdSpec;
  
  protected final ISbtCmdSpec<SbtOemLoginPwd,SbtEmpty> setOemLoginCmdSpec;
  
  protected final ISbtCmdSpec<SbtReadBlockRequest,SbtLogEntriesReadResponse> readLogInfoCmdSpec;
  
  protected final ISbtCmdSpec<SbtEmpty,SbtEmpty> clearUserListCmdSpec;
  
  /**
   * Answers with a bare TLV array that getUserListsInfo decodes into list information.
   */
  protected final ISbtCmdSpec<SbtEmpty,SbtTlv[]> tlvGetUserCountCmdSpec;
  
  /**
   * Its TLV response is decoded into an SbtUsersReadResponse by the private readUsers.
   */
  protected final ISbtCmdSpec<SbtReadBlockRequest,SbtUsersReadTlvResponse> tlvReadUserBlockCmdSpec; 
  
  protected final ISbtCmdSpec<SbtTlv,SbtTlv> tlvReadUserCmdSpec;
  
  /**
   * Shared by storeUser and storeUsersRaw; the request is an array so that a user TLV can travel
   * together with an optional signaling TLV.
   */
  protected final ISbtCmdSpec<SbtTlv[],SbtEmpty> tlvStoreUserBlockCmdSpec;
  
  /**
   * Shared by both eraseUser overloads and eraseUsersRaw; as with storing, the array holds the
   * user id TLV and, optionally, a signaling TLV.
   */
  protected final ISbtCmdSpec<SbtTlv[],SbtEmpty> tlvEraseUserBlockCmdSpec;
  
  /**
   * Also backs readCfgParams, which decodes the raw entries this spec returns.
   */
  protected final ISbtCmdSpec<SbtReadBlockRequest,SbtCfgParamsRawReadResponse> readConfigurationBlockCmdSpec;  
  
  /**
   * writeCfgParam encodes its entry and then runs this same spec through writeCfgParamRaw.
   */
  protected final ISbtCmdSpec<SbtCfgParamRawEntry,SbtEmpty> writeConfigurationCmdSpec;
  
  /**
   * One spec serves every notification reader; only the notification id passed as the request and
   * the decoder applied afterwards differ between them.
   */
  protected final ISbtCmdSpec<SbtNotificationId,SbtNotificationRawData> readNotificationDataCmdSpec;

  public DefaultSbtClientFl2MasterCmdHandler(
      ISbtClientCmdExecutionStrategy cmdExecutionStrategy
    , ISbtFl2CmdSpecFactory cmdSpecFactory
    , ISbtClientModelCodecProvider modelCodecProvider
    ) throws IllegalArgumentException
  {
    // All three collaborators are checked before any field is assigned, so a null argument fails
    // with IllegalArgumentException before the factory is touched.
    ArgUtils.assertNotNull(cmdExecutionStrategy);
    ArgUtils.assertNotNull(cmdSpecFactory);
    ArgUtils.assertNotNull(modelCodecProvider);
    
    this.cmdExecutionStrategy = cmdExecutionStrategy;
    this.modelCodecProvider = modelCodecProvider;
    
    // The factory is used only here and is not kept; each spec is created once and reused by every
    // later call.
    this.pingCmdSpec = cmdSpecFactory.createPingCmdSpec();
    this.oemLoginCmdSpec = cmdSpecFactory.createOemLoginCmdSpec();
    this.setOemLoginCmdSpec = cmdSpecFactory.createSetOemLoginCmdSpec();
    this.readLogInfoCmdSpec = cmdSpecFactory.createReadLogInfoCmdSpec();
    this.clearUserListCmdSpec = cmdSpecFactory.createClearUserListCmdSpec();
    this.tlvGetUserCountCmdSpec = cmdSpecFactory.createTlvGetUserCountCmdSpec();
    this.tlvReadUserBlockCmdSpec = cmdSpecFactory.createTlvReadUserBlockCmdSpec();
    this.tlvReadUserCmdSpec = cmdSpecFactory.createTlvReadUserCmdSpec();
    this.tlvStoreUserBlockCmdSpec = cmdSpecFactory.createTlvStoreUserBlockCmdSpec();
    this.tlvEraseUserBlockCmdSpec = cmdSpecFactory.createTlvEraseUserBlockCmdSpec();
    this.readConfigurationBlockCmdSpec = cmdSpecFactory.createReadConfigurationBlockCmdSpec();
    this.writeConfigurationCmdSpec = cmdSpecFactory.createWriteConfigurationCmdSpec();
    this.readNotificationDataCmdSpec = cmdSpecFactory.createReadNotificationDataCmdSpec(); 
  } // DefaultSbtClientFl2MasterCmdHandler()
  
  @Override
  public final ISbtClientCmdExecutionStrategy getCmdExecutionStrategy()
  {
    return (this.cmdExecutionStrategy);
  } // getCmdExecutionStrategy()

  @Override
  public final void ping() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    // Ping carries no payload and its empty response is dropped; the method returns normally only
    // if the strategy did not throw.
    this.cmdExecutionStrategy.execAndProcessCmd(this.pingCmdSpec, SbtEmpty.INSTANCE);
  } // ping()
  
  @Override
  public final void performOemLogin(SbtOemLoginPwd pwd) throws IllegalArgumentException
                                                               , InterruptedException
                                                               , SbtClientNotConnectedException
                                                               , SbtClientCmdException
  {
    ArgUtils.assertNotNull(pwd);
    // An empty password is rejected locally, so no login command is sent for it.
    if (pwd.isEmpty())
    {
      throw (new IllegalArgumentException("password must no be empty"));
    } // if (...)
    
    this.cmdExecutionStrategy.execAndProcessCmd(this.oemLoginCmdSpec, pwd);
  } // performOemLogin()
   
  @Override
  public final void setOemLogin(SbtOemLoginPwd pwd) throws IllegalArgumentException
                                                                  , InterruptedException
                                                                  , SbtClientNotConnectedException
                                                                  , SbtClientCmdException
  {
    ArgUtils.assertNotNull(pwd);
    // Only null is rejected here; unlike performOemLogin, an empty password is passed on to the
    // command.
    this.cmdExecutionStrategy.execAndProcessCmd(this.setOemLoginCmdSpec, pwd);
  } // setOemLogin()

  @Override
  public final SbtLogEntriesReadResponse readLog(SbtReadBlockRequest request) throws IllegalArgumentException
                                                                                             , InterruptedException
                                                                                             , SbtClientNotConnectedException
                                                                                             , SbtClientCmdException
  {
    ArgUtils.assertNotNull(request);
    // The strategy's typed result is returned as is; log entries go through no codec step in this
    // class.
    return (this.cmdExecutionStrategy.execAndProcessCmd(this.readLogInfoCmdSpec, request));
  } // readLog()
  
  public SbtCfgParamsRawReadResponse readCfgParamsRaw(SbtReadBlockRequest request) throws IllegalArgumentException
                                                                  , InterruptedException
                                                                  , SbtClientNotConnectedException
                                                                  , SbtClientCmdException
  {
    ArgUtils.assertNotNull(request);
    // Raw counterpart of readCfgParams: returns the undecoded entries, leaving decoding to the
    // caller.
    return (this.cmdExecutionStrategy.execAndProcessCmd(this.readConfigurationBlockCmdSpec, request));
  } // readCfgParamsRaw()  
  
  public SbtCfgParamsReadResponse readCfgParams(SbtReadBlockRequest request) throws IllegalArgumentException
                                                               , InterruptedException
                                                               , SbtClientNotConnectedException
                                                               , SbtClientCmdException
  {
    // Reading and the null check are delegated to readCfgParamsRaw, so connection and command
    // errors surface before decoding starts.
    SbtCfgParamsRawReadResponse rawResponse = this.readCfgParamsRaw(request);
    try
    {
      return ( this.modelCodecProvider.getCfgParamsReadResponseDecoder().decode(rawResponse));
    } // try
    catch(CodecException ce)
    {
      // A decode failure is reported as an invalid response to the configuration read command,
      // with the codec error kept as the cause.
      throw(new SbtClientCmdInvalidResponseException(this.readConfigurationBlockCmdSpec.getOpcode(), ce));
    } // catch(CodecException ce)
  } // readCfgParams()
  
  @Override
  public SbtCfgParamsReadResponse readCfgParams(int offset, int count) throws IllegalArgumentException
                                                               , InterruptedException
                                                               , SbtClientNotConnectedException
                                                               , SbtClientCmdException
  {
    // Example: readCfgParams(5, 10) wraps offset 5 and count 10 in one SbtReadBlockRequest and
    // then takes the read-and-decode path above.
    return (this.readCfgParams(new SbtReadBlockRequest(offset, count)));
  } // readCfgParams()
  
  public void writeCfgParamRaw(SbtCfgParamRawEntry entry) throws IllegalArgumentException
                                                               , InterruptedException
                                                               , SbtClientNotConnectedException
                                                               , SbtClientCmdException  
  {
    ArgUtils.assertNotNull(entry);
    // No encoding happens here; the raw entry is sent exactly as given.
    this.cmdExecutionStrategy.execAndProcessCmd(this.writeConfigurationCmdSpec, entry);
  } // writeCfgParamRaw()
  
  @Override
  public void writeCfgParam(SbtCfgParamEntry entry) throws IllegalArgumentException
                                                         , InterruptedException
                                                         , SbtClientNotConnectedException
                                                         , SbtClientCmdException 
  {
    ArgUtils.assertNotNull(entry);
    SbtCfgParamRawEntry rawParamEntry;
    try
    {
      // Encoding happens before anything is sent, so a codec failure aborts with an
      // invalid-request error tagged with the write opcode, and no write command goes out.
      rawParamEntry = this.modelCodecProvider.getCfgParamEntryEncoder().encode(entry);
    } // try
    catch(CodecException ce)
    {
      throw(new SbtClientCmdInvalidRequestException(this.writeConfigurationCmdSpec.getOpcode(), ce));
    } // catch(CodecException)
    
    // Reuses the raw path, which repeats the null check on the encoded entry before sending.
    this.writeCfgParamRaw(rawParamEntry);
  } // writeCfgParam()
  
  @Override
  public final void clearUserLists() throws InterruptedException
                                                     , SbtClientNotConnectedException
                                                     , SbtClientCmdException
  {
    // Carries no payload; the empty response is discarded.
    this.cmdExecutionStrategy.execAndProcessCmd(this.clearUserListCmdSpec, SbtEmpty.INSTANCE);
  } // clearUserLists()
  
  @Override
  public final SbtUserListsInfo getUserListsInfo() throws InterruptedException
                                               , SbtClientNotConnectedException
                                               , SbtClientCmdException
  {
    // The response arrives as a plain TLV array and has no meaning until the user lists info
    // decoder turns it into a model object.
    SbtTlv[] userListsInfoTlvs = this.cmdExecutionStrategy.execAndProcessCmd(this.tlvGetUserCountCmdSpec, SbtEmpty.INSTANCE);
    try
    {
      return (this.modelCodecProvider.getUserListsInfoTlvDecoder().decode(userListsInfoTlvs));
    } // try 
    catch(CodecException ce)
    {
      // Tagged with the user count opcode, since that command produced the undecodable TLVs.
      throw(new SbtClientCmdInvalidResponseException(this.tlvGetUserCountCmdSpec.getOpcode(), ce));
    } // catch(CodecException ce)
  } // getUserListsInfo()  
  
  @Override
  public final SbtUser readUser(SbtUserId id) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(id);
    
    // The read opcode is passed in only so that an encoding failure can be tagged with it.
    SbtTlv requestTlv = this.doEncodeUserIdRequestTlv(id, this.tlvReadUserCmdSpec.getOpcode());
    // Rejects a null encoding result before any command is sent.
    ArgUtils.assertNotNull(requestTlv);
    
    // read user 
    SbtTlv responseTlv = this.cmdExecutionStrategy.execAndProcessCmd(this.tlvReadUserCmdSpec, requestTlv);
    try
    {
      // The codec returned by getUserTlvCodec also encodes users in storeUser, so reading and
      // storing go through the same user TLV format.
      return (this.modelCodecProvider.getUserTlvCodec().decode(responseTlv));      
    } // try
    catch(CodecException ce)
    {
      throw(new SbtClientCmdInvalidResponseException(this.tlvReadUserCmdSpec.getOpcode(), ce));
    } // catch(CodecException)
  } // readUser()
  
  @Override
  public final SbtUsersReadResponse readUsers(int offset, int count) throws IllegalArgumentException
                                                                          , InterruptedException
                                                                          , SbtClientNotConnectedException
                                                                          , SbtClientCmdException
  {
    // Example: readUsers(0, 20) wraps offset 0 and count 20 in an SbtReadBlockRequest and hands it
    // to the private overload.
    return (this.readUsers(new SbtReadBlockRequest(offset, count)));
  } // readUsers() 
  
  /**
   * Private, so callers from outside reach block reads only through the offset/count overload
   * above.
   */
  private SbtUsersReadResponse readUsers(SbtReadBlockRequest request) throws IllegalArgumentException
                                                                          , InterruptedException
                                                                          , SbtClientNotConnectedException
                                                                          , SbtClientCmdException
  {
    ArgUtils.assertNotNull(request);
    // The block read returns TLV-encoded users, which are decoded in a single step below.
    SbtUsersReadTlvResponse tlvResponse = this.cmdExecutionStrategy.execAndProcessCmd(this.tlvReadUserBlockCmdSpec, request);   
    try
    {
      return ( this.modelCodecProvider.getUsersReadResponseTlvDecoder().decode(tlvResponse));
    } // try
    catch(CodecException ce)
    {
      throw(new SbtClientCmdInvalidResponseException(this.tlvReadUserBlockCmdSpec.getOpcode(), ce));
    } // catch(CodecException ce)
  } // readUsers()
  
  @Override
  public final void storeUsersRaw(SbtTlv[] requestTlvs) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    // The TLVs are sent unchanged, with no encoding or ordering applied by this class.
    ArgUtils.assertArrayNotNull(requestTlvs);
    this.cmdExecutionStrategy.execAndProcessCmd(this.tlvStoreUserBlockCmdSpec, requestTlvs);
  } // storeUsersRaw()
  
  @Override
  public final void storeUser(SbtUser user) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    // Passing null signaling yields a one-element request holding only the user TLV.
    this.storeUser(user, null);
  } // storeUser()
  
  @Override
  public final void storeUser(SbtUser user, SbtUserActionSignaling signaling) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(user);
    
    SbtTlv userTlv;
    try
    {
      // The user is encoded first, so a codec failure aborts before the signaling is encoded or
      // anything is sent.
      userTlv = this.modelCodecProvider.getUserTlvCodec().encode(user);
    } // try
    catch (CodecException ce)
    {
      throw(new SbtClientCmdInvalidRequestException(this.tlvStoreUserBlockCmdSpec.getOpcode(), ce));
    } // catch(CodecException ce)
    
    SbtTlv[] requestTlvs;
    // Example: without signaling the request is [userTlv]; with signaling it is [userTlv,
    // signalingTlv], with the user always first.
    if (signaling == null)
    {
      requestTlvs = new SbtTlv[]{ userTlv };
    } // if (...)
    else
    {
      requestTlvs = new SbtTlv[]
      {
          userTlv
        , this.doEncodeUserActionSignalingRequestTlv(signaling, tlvStoreUserBlockCmdSpec.getOpcode())
      };
    } // else
    
    // Checks the built array before it is handed to the strategy.
    ArgUtils.assertArrayNotNull(requestTlvs);
    this.cmdExecutionStrategy.execAndProcessCmd(this.tlvStoreUserBlockCmdSpec, requestTlvs);
  } // storeUser()
  
  @Override
  public final void eraseUsersRaw(SbtTlv[] requestTlvs) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertArrayNotNull(requestTlvs);
    // Sent unchanged, as in storeUsersRaw.
    this.cmdExecutionStrategy.execAndProcessCmd(this.tlvEraseUserBlockCmdSpec, requestTlvs);
  } // eraseUsersRaw()
  
  @Override
  public final void eraseUser(SbtUserId userId) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(userId);
    
    // A failed id encoding throws an invalid-request exception tagged with the erase opcode before
    // any command is sent.
    SbtTlv userIdTlv = this.doEncodeUserIdRequestTlv(userId, this.tlvEraseUserBlockCmdSpec.getOpcode());
    SbtTlv[] requestTlvs = new SbtTlv[] { userIdTlv };
    ArgUtils.assertArrayNotNull(requestTlvs);
    this.cmdExecutionStrategy.execAndProcessCmd(this.tlvEraseUserBlockCmdSpec, requestTlvs);
  } // eraseUser()
  
  @Override
  public final void eraseUser(SbtUserId userId, SbtUserActionSignaling signaling) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(userId);
    
    // The opcode is fetched once and tags failures from either encoder below.
    SbtOpcode opcode = this.tlvEraseUserBlockCmdSpec.getOpcode();
    SbtTlv userIdTlv = this.doEncodeUserIdRequestTlv(userId, opcode);
    SbtTlv[] requestTlvs;
    if (signaling == null)
    {
      requestTlvs = new SbtTlv[]
      {
          userIdTlv
      };
    } // if (...)
    else
    {
      requestTlvs = new SbtTlv[]
      {
          userIdTlv
        , this.doEncodeUserActionSignalingRequestTlv(signaling, opcode)
      };
    } // else
    
    ArgUtils.assertArrayNotNull(requestTlvs);
    this.cmdExecutionStrategy.execAndProcessCmd(this.tlvEraseUserBlockCmdSpec, requestTlvs);
  } // eraseUser()
  
  /**
   * Catches RuntimeException as well as CodecException, so any failure inside the id codec reaches
   * the caller as an SbtClientCmdInvalidRequestException tagged with the given opcode.
   */
  protected final SbtTlv doEncodeUserIdRequestTlv(SbtUserId userId, SbtOpcode opcode) throws IllegalArgumentException, SbtClientCmdInvalidRequestException
  {
    ArgUtils.assertNotNull(userId);
    ArgUtils.assertNotNull(opcode);
    try
    {
      return ( this.modelCodecProvider.getUserIdTlvCodec().encode(userId));
    } // try
    catch (RuntimeException | CodecException e)
    {
      throw(new SbtClientCmdInvalidRequestException(opcode, e));
    } // catch(RuntimeException | CodecException e)
  } // doEncodeUserIdRequestTlv()
  
  /**
   * Only CodecException is rethrown as a request exception here; a runtime exception from the
   * signaling encoder propagates unchanged, unlike in doEncodeUserIdRequestTlv.
   */
  private SbtTlv doEncodeUserActionSignalingRequestTlv(SbtUserActionSignaling signaling, SbtOpcode opcode) throws IllegalArgumentException, SbtClientCmdInvalidRequestException
  {
    ArgUtils.assertNotNull(signaling);
    ArgUtils.assertNotNull(opcode);
    try
    {
      return ( this.modelCodecProvider.getUserActionSignalingTlvEncoder().encode(signaling));
    } // try
    catch (CodecException e)
    {
      throw(new SbtClientCmdInvalidRequestException(opcode, e));
    } // catch(CodecException e)
  } // doEncodeUserActionSignalingRequestTlv()
  
  @Override
  public final SbtNotificationUserIdData readNotificationWlAddPin() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    // The PIN and RFID readers differ only in the notification id and in which of the two decoders
    // they fetch; all four go through doReadNotificationUserIdData.
    ISbtNotificationUserDataIdDecoder notificationPinUserIdDataDecoder = this.modelCodecProvider.getNotificationPinUserIdDataDecoder();
    return (this.doReadNotificationUserIdData(SbtNotificationId.WL_ADD_PIN, notificationPinUserIdDataDecoder));
  } // readNotificationWlAddPin()
  
  @Override
  public final SbtNotificationUserIdData readNotificationWlDupPin() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ISbtNotificationUserDataIdDecoder notificationPinUserIdDataDecoder = this.modelCodecProvider.getNotificationPinUserIdDataDecoder();
    return (this.doReadNotificationUserIdData(SbtNotificationId.WL_DUP_PIN, notificationPinUserIdDataDecoder));
  } // readNotificationWlDupPin()
  
  @Override
  public final SbtNotificationUserIdData readNotificationWlAddRfid() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ISbtNotificationUserDataIdDecoder notificationRfidUserIdDataDecoder = this.modelCodecProvider.getNotificationRfidUserIdDataDecoder();
    return (this.doReadNotificationUserIdData(SbtNotificationId.WL_ADD_RFID, notificationRfidUserIdDataDecoder));
  } // readNotificationWlAddRfid()
  
  @Override
  public final SbtNotificationUserIdData readNotificationWlDupRfid() throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    // Uses the same RFID decoder as readNotificationWlAddRfid; only the notification id differs.
    ISbtNotificationUserDataIdDecoder notificationRfidUserIdDataDecoder = this.modelCodecProvider.getNotificationRfidUserIdDataDecoder();
    return (this.doReadNotificationUserIdData(SbtNotificationId.WL_DUP_RFID, notificationRfidUserIdDataDecoder));
  } // readNotificationWlDupRfid()
  
  /**
   * Reads the raw data for the given notification through the shared notification spec and decodes
   * it with the supplied decoder, so the caller chooses both the notification and how its user id
   * data is decoded.
   */
  protected final SbtNotificationUserIdData doReadNotificationUserIdData(SbtNotificationId notificationId, ISbtNotificationUserDataIdDecoder notificationUserIdDataDecoder) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(notificationId);
    ArgUtils.assertNotNull(notificationUserIdDataDecoder);
    
    // The notification id itself is the request payload sent with the command.
    SbtNotificationRawData rawData = this.cmdExecutionStrategy.execAndProcessCmd(this.readNotificationDataCmdSpec, notificationId);
    try
    {
      return (notificationUserIdDataDecoder.decode(rawData));
    } // try
    catch(CodecException ce)
    {
      // A decode failure is tagged with the notification read opcode, whichever notification id
      // was requested.
      throw(new SbtClientCmdInvalidResponseException(this.readNotificationDataCmdSpec.getOpcode(), ce));
    } // catch(CodecException)
  } // doReadNotificationUserIdData()
  
  /**
   * Returns the notification data undecoded; unlike the four typed readers, any notification id
   * can be requested here.
   */
  public final SbtNotificationRawData readNotificationDataRaw(SbtNotificationId notificationId) throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException
  {
    ArgUtils.assertNotNull(notificationId);
    return (this.cmdExecutionStrategy.execAndProcessCmd(this.readNotificationDataCmdSpec, notificationId));
  } // readNotificationDataRaw()
} // class DefaultSbtClientFl2MasterCmdHandler
