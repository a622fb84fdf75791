/*
 * Unchecked pojo exception that records the offending property name and builds its message from
 * it.
 */
package com.valmerel.iclc.model.core.pojo.exception;

public class PojoPropertyException extends PojoException {

	private final String propName;

	public PojoPropertyException(String propName, Throwable throwable) {
		super(buildMessage(propName, throwable), throwable);
		this.propName = propName;
	}

	/**
	 * A null name gives a null message; e.g. name "id" with an IOException("x") cause gives
	 * "property: 'id' - cause: java.io.IOException: x".
	 */
	private static String buildMessage(String propName, Throwable throwable) {
		String propMsg = null;
		if (propName != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("property: '").append(propName).append("'");
			if (throwable != null) {
				sb.append(" - cause: ").append(throwable.toString());
			}
			propMsg = sb.toString();
		}
		return propMsg;
	}
}
