/*
 * Measures a fixed period in milliseconds against an injected clock: the start time is taken at
 * construction and again on reset, and each isExpired call compares the time elapsed since then
 * with the period.
 */
package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;

public final class DefaultMsTimeout implements ITimeout {

	private final ITimestampProvider tsProvider;
	private final long periodMs;
	private long startMs;

	public DefaultMsTimeout(ITimestampProvider tsProvider, long periodMs) throws IllegalArgumentException {
		ArgUtils.assertNotNull(tsProvider);
		if (periodMs < 0) {
			throw new IllegalArgumentException("argument out of range (>=0)");
		}
		this.tsProvider = tsProvider;
		this.periodMs = periodMs;
		this.startMs = tsProvider.getMs();
	}

	@Override
	public final void reset() {
		startMs = tsProvider.getMs();
	}

	@Override
	public final boolean isExpired() {
		long nowMs = tsProvider.getMs();
		long elapsedMs = nowMs - startMs;
		// If the clock moved backwards, elapsed time is negative and the timeout counts as
		// expired.
		if (elapsedMs < 0) {
			return true;
		}
		return (elapsedMs > periodMs);
	}
}
