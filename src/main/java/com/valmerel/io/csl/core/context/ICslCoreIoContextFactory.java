/*
 * builds an I/O context around a crypto context that the caller supplies.
 */
package com.valmerel.io.csl.core.context;

import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;

public interface ICslCoreIoContextFactory {
	
	public abstract ICslCoreIoContext createCoreIoContext(ICslCoreCryptoContext context) throws IllegalArgumentException;

}
