package com.valmerel.io.csl.client.session.exception;

@SuppressWarnings("serial")
public final class CslClientSessionInitRemoteAuthException extends CslClientSessionInitException {
	/**
	 * Signals that the remote end refused our authentication during the handshake.
	 */
	public CslClientSessionInitRemoteAuthException(String message, Throwable cause, int stepIndex) {
		// The index of the handshake step that failed goes on to the shared init failure type.
		super(message, cause, stepIndex);
	}
}
