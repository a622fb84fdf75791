/*
 * Wraps a ConnectFailedException from the layer below so it surfaces as a CSL client connect
 * failure.
 */
package com.valmerel.io.csl.client.exception;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

public final class CslClientLowerLayerConnectFailedException extends CslClientConnectFailedException
{
	public CslClientLowerLayerConnectFailedException(final ConnectFailedException cause)
	{
		super(cause);
	}
}
