/*
 * Failure reading the named POJO property, carrying its cause.
 */
package com.valmerel.iclc.model.core.pojo.exception;

public class PojoPropertyReadException extends PojoPropertyException {

	public PojoPropertyReadException(String propName, Throwable throwable) {
		super(propName, throwable);
	}
}
