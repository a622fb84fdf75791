package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;

/**
 * Input SLIP decoder.
 */
public interface ISlipInputDataProcessor {

	/**
	 * Set the max decoded bytes accepted.
	 * 
	 * @param maxDecodedBytes
	 *            the max decoded bytes (&gt;0)
	 * 
	 * @throws IllegalArgumentException
	 *             if an argument is invalid
	 */
	public void setMaxDecodedBytes(final int maxDecodedBytes) throws IllegalArgumentException;

	/**
	 * Reset the processor.
	 */
	public void reset();

	/**
	 * Get the decoded data.
	 * 
	 * @return the decoded data
	 */
	public UBytes getDecodedData();

	/**
	 * Process a SLIP input byte.
	 * 
	 * @param data
	 *            the byte to process
	 * 
	 * @return true to continue processing, false to end processing
	 * 
	 * @throws IOException
	 *             if an I/O error occurred
	 */
	public boolean process(final byte data) throws IOException;
}
