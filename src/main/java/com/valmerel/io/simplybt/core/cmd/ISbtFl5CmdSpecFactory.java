package com.valmerel.io.simplybt.core.cmd;

import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.tlv.SbtTlv;

/**
 * Command specs added by feature level 5: gateway and proxy open, the log notification service
 * (registrations and the queue of log entries) and the notification the device pushes.
 */
public interface ISbtFl5CmdSpecFactory extends ISbtFl4CmdSpecFactory {

    ISbtCmdSpec<SbtTlv[], SbtEmpty> createTlvGwOpenCmdSpec();

    ISbtCmdSpec<SbtTlv[], SbtTlv> createTlvProxyOpenCmdSpec();

    /**
     * The reply is a u16 count.
     */
    ISbtCmdSpec<SbtTlv, Integer> createTlvLnsRegisterCmdSpec();

    ISbtCmdSpec<SbtTlv, SbtEmpty> createTlvLnsUnregisterCmdSpec();

    ISbtCmdSpec<SbtTlv, Integer> createTlvLnsCheckRegistrationCmdSpec();

    /**
     * The reply holds one LNS_REGISTRATION (counter, user id) per registration.
     */
    ISbtCmdSpec<SbtEmpty, SbtTlv[]> createTlvLnsReadRegistrationsCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createLnsClearRegistrationsCmdSpec();

    ISbtCmdSpec<SbtEmpty, SbtEmpty> createLnsClearQueueCmdSpec();

    /**
     * The reply holds the oldest queued log entries, 8 bytes each.
     */
    ISbtCmdSpec<SbtEmpty, SbtLogEntriesReadResponse> createLnsDequeueEntriesBlockCmdSpec();

    /**
     * The device's unasked message: the request is the notification id, there is no reply; the app
     * decodes it as a request (SbtMessageCodec.decodeRequest).
     */
    ISbtCmdSpec<SbtNotificationId, SbtEmpty> createNotificationPushCmdSpec();
}
