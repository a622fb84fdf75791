/*
 * Contract for a clock that reports the current time in milliseconds.
 */
package com.valmerel.iclc.utils.time;

public interface ITimestampProvider {

	long getMs();
}
