package com.valmerel.io.csl.client.channel.session;

import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;

/**
 * Sends the frames that open and close a session and returns the remote end's answers.
 */
public interface ICslUnicastClientSessionDataChannel
{
	/**
	 * Sends the session request (session ID BROADCAST_DATA, TA 0).
	 *
	 * @return Step 1, carrying the session ID the remote end chose.
	 */
	public CslCryptoSessionHandshakeStep sendReceiveHandshakeRequest(CslCryptoSessionRequest request)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException;

	/**
	 * @return The next step (TA = step index).
	 */
	public CslCryptoSessionHandshakeStep sendReceiveHandshake(CslCryptoSessionHandshakeStep step)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException;

	/**
	 * Sends a session end and waits for its echo.
	 */
	public void sendReceiveFin(CslSessionID sessionId, CslTaNumber taNumber)
		throws InterruptedException, CslClientNotConnectedException, CslClientIoException;
}
