package com.valmerel.io.simplybt.core.cmd;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.simplybt.core.frame.SbtOpcode;

/**
 * One command: its opcode and the byte codecs of its request and reply payloads. Both ends use the
 * same codecs: the app encodes requests and decodes replies, the device the other way round.
 *
 * @param <Q> - the request type
 * @param <R> - the reply type ({@link SbtEmpty} for a reply without payload)
 */
public interface ISbtCmdSpec<Q, R> {

    /**
     * Identifies the command; the two codecs below cover the payload only, never this opcode.
     */
    SbtOpcode getOpcode();

    ISimpleDataCodec<Q> getRequestCodec();

    ISimpleDataCodec<R> getResponseCodec();
}
