/*
 * Unchecked base exception for pojo failures, carrying a message and a cause.
 */
package com.valmerel.iclc.model.core.pojo.exception;

public class PojoException extends RuntimeException {

	public PojoException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
