/*
 * Session setup failure that keeps the handshake step index reached. The message becomes "msg -
 * SHS: 3" for step 3, or just "SHS: 3" when the message is null.
 */
package com.valmerel.io.csl.client.session.exception;

@SuppressWarnings("serial")
public class CslClientSessionInitException extends CslClientSessionException {

	private final int stepIndex;
	
	public CslClientSessionInitException(String message, Throwable cause, int stepIndex) {
		super((message != null ? message + " - " : "") + "SHS: " + stepIndex, cause);
		this.stepIndex = stepIndex;
	}
}
