/*
 * Supplies wall-clock time as milliseconds since the Unix epoch.
 */
package com.valmerel.iclc.utils.time;

public final class DefaultUnixTimestampProvider implements ITimestampProvider {

	@Override
	public final long getMs() {
		return System.currentTimeMillis();
	}
}
