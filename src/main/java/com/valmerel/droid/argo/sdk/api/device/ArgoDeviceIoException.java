/*
 * Carries the failure code of a failed device operation, returned by getFailureCode and repeated
 * at the head of the message.
 */
package com.valmerel.droid.argo.sdk.api.device;

/**
 * An operation on a device failed; getFailureCode tells why.
 */
public class ArgoDeviceIoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ArgoDeviceIoFailureCode failureCode;

	public ArgoDeviceIoException(ArgoDeviceIoFailureCode failureCode, String message) {
		this(failureCode, message, null);
	}

	public ArgoDeviceIoException(ArgoDeviceIoFailureCode failureCode, String message, Throwable cause) {
		// Code C with message "connect failed" reads "C: connect failed"; a null code is kept as
		// is and reads "null: ...".
		super(failureCode + ": " + message, cause);
		this.failureCode = failureCode;
	}

	public final ArgoDeviceIoFailureCode getFailureCode() {
		return failureCode;
	}
}
