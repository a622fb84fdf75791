/*
 * Setup failure raised when local authentication fails during the handshake; it keeps the step
 * index.
 */
package com.valmerel.io.csl.client.session.exception;

@SuppressWarnings("serial")
public final class CslClientSessionInitLocalAuthException extends CslClientSessionInitException {

	public CslClientSessionInitLocalAuthException(
			String message, 
			Throwable cause,
			int stepIndex) {
		super(message, cause, stepIndex);
	}
}
