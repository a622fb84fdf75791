package com.valmerel.droid.argo.sdk.api;

/**
 * The SDK manager could not be created.
 */
public class ArgoSdkInitException extends Exception {

	/**
	 * Fixed value; changing it breaks reading instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	public ArgoSdkInitException(String message) {
		super(message);
	}

	public ArgoSdkInitException(String message, Throwable cause) {
		super(message, cause);
	}
}
