package com.valmerel.io.csl.core.frame;

/**
 * Factory of CSL packets (a ciphered frame with its end point addresses and a timestamp) that a
 * client context holds. Frames travel bare over a connection's transfer handler: nothing asks it
 * for a packet, so it has no methods.
 */
public interface ICslPacketFactory
{
}
