package com.valmerel.io.simplybt.client.cmd.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientTimeoutException;
import com.valmerel.io.simplybt.client.cmd.ISbtClientCmdExecutionStrategy;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidResponseException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.cmd.ISbtCmdSpec;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;

/**
 * Runs each command as one exchange of the CSL session's data channel: the SBT request is the
 * payload of a data frame, the reply the payload of the response. Silence gives a timeout; a frame
 * the lock refuses, an invalid request; a reply frame that doesn't fit, an invalid response; a link
 * or session that is gone (or an I/O failure of the link), SbtClientNotConnectedException.
 */
public final class DefaultSbtClientCmdExecutionStrategy implements ISbtClientCmdExecutionStrategy {

    private final ICslUnicastClientDataChannel dataChannel;

    public DefaultSbtClientCmdExecutionStrategy(final ICslUnicastClientDataChannel dataChannel) throws IllegalArgumentException {
        ArgUtils.assertNotNull(dataChannel);
        this.dataChannel = dataChannel;
    }

    @Override
    public final <Q, R> R execAndProcessCmd(final ISbtCmdSpec<Q, R> spec, final Q request)
            throws IllegalArgumentException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        // Encoding runs before the validity check, so a request that does not encode fails even
        // when the session is closed.
        final UBytes requestData = SbtMessageCodec.encodeRequest(spec, request);
        // A closed session fails at once instead of waiting out a timeout.
        if (!dataChannel.isValid()) {
            throw new SbtClientNotConnectedException("session closed");
        }
        final UBytes reply;
        try {
            // Blocks until a reply or a timeout; InterruptedException passes through unchanged.
            reply = dataChannel.sendReceive(requestData);
        } catch (final CslClientTimeoutException e) {
            throw SbtClientCmdException.timeout(spec.getOpcode(), e);
        } catch (final CslClientInvalidResponseException e) {
            throw new SbtClientCmdInvalidResponseException(spec.getOpcode(), e);
        } catch (final CslClientInvalidRequestException | CslClientRemoteErrorException e) {
            throw new SbtClientCmdInvalidRequestException(spec.getOpcode(), e);
        } catch (final CslClientNotConnectedException | CslClientIoException e) {
            throw new SbtClientNotConnectedException("link or session down", e);
        }
        // Outside the try, so decoding failures are not remapped here.
        return SbtMessageCodec.decodeReply(spec, reply);
    }
}
