/*
 * Creates millisecond timeouts that all read the one clock given at construction, so every timeout
 * from one factory shares that time source.
 */
package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;

public final class DefaultTimeoutFactory implements ITimeoutFactory {

	protected final ITimestampProvider timestampProvider;

	public DefaultTimeoutFactory(ITimestampProvider timestampProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(timestampProvider);
		this.timestampProvider = timestampProvider;
	}

	@Override
	public final ITimeout create(long periodMs) throws IllegalArgumentException {
		return new DefaultMsTimeout(timestampProvider, periodMs);
	}
}
