package com.valmerel.io.csl.client.session.exception;

@SuppressWarnings("serial")
public final class CslSessionInitTimeoutException extends CslClientSessionInitException {
	/**
	 * Signals that the remote end did not answer a handshake message in time.
	 */
	public CslSessionInitTimeoutException(String message, Throwable cause, int stepIndex) {
		// The index of the handshake step that timed out goes on to the shared init failure type.
		super(message, cause, stepIndex);
	}
}
