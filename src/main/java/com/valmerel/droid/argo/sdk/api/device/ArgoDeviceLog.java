package com.valmerel.droid.argo.sdk.api.device;

import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;

import java.util.concurrent.Future;

/**
 * This interface represents an Argo log history retrieval component.<br />
 * The blocking methods have asynchronous counterparts returning a {@link Future}.
 */
public interface ArgoDeviceLog {
	
	/**
	 * This method is used to read a block of log entries from a connected device.
	 * 
	 * @param idFirst A value representing the log entry reading start point.
	 * @param cntMax A value representing the max number of expected log entries.
	 * @return a log entries block containing a list of log entries starting from the requested log entry id.
	 * @throws IllegalArgumentException if the input parameters are not valid.
	 * @throws InterruptedException if the current thread has been interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public ArgoLogEntriesBlock readEntriesBlock(int idFirst, int cntMax) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #readEntriesBlock(int idFirst, int cntMax)}.
	 * 
	 * @param idFirst A value representing the log entry reading start point.
	 * @param cntMax A value representing the max number of expected log entries.
	 * @return a Future of the log entries block.
	 * @throws IllegalArgumentException if the input parameters are not valid.
	 * @see #readEntriesBlock(int idFirst, int cntMax)
	 */
	public Future<ArgoLogEntriesBlock> readEntriesBlockAsync(int idFirst, int cntMax) throws IllegalArgumentException;

}
