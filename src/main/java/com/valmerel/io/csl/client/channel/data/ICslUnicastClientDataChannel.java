package com.valmerel.io.csl.client.channel.data;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

/**
 * Carries data payloads of one session: each request takes the session's next TA number.
 */
public interface ICslUnicastClientDataChannel
{
	/**
	 * @return The payload of the remote end's response.
	 * @throws CslClientIoException A {@code CslClientSessionInvalidException} (its subclass
	 *                              {@code CslClientSessionExpiredException} when the remote end no
	 *                              longer knows the session) once the session is gone.
	 */
	public UBytes sendReceive(UBytes requestPayload)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException;

	/**
	 * @return False once the session is gone; a new session and channel are needed then.
	 */
	public boolean isValid();
}
