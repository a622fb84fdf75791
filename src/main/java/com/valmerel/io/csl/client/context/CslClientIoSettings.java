package com.valmerel.io.csl.client.context;

import com.valmerel.iclc.model.core.dto.AbstractDto;

/**
 * CSL client I/O settings.
 * <p>
 * Containing settings for I/O used by newly created contexts.
 * </p>
 */
public final class CslClientIoSettings extends AbstractDto
{
	/**
	 * Base timeout used for certain I/O operations.
	 */
	private int baseIoTimeout = 1;
	/**
	 * No javadoc; it defaults to 1 like the others, and only the setter below changes it.
	 */
	private int sessionIoTimeout = 1;

	/**
	 * The time period to read / write broadcasts.
	 */
	private int broadcastPeriod = 1;

	/**
	 * The number of retries to receive data.
	 */
	private int recvRetryCount = 3;

	// ---------------------------------------------------------------------------------------------
	// :: AbstractDto overrides
	// ---------------------------------------------------------------------------------------------

	@Override
	protected final void doApply(final AbstractDto other)
	{
		// The cast fails with ClassCastException if other is not a CslClientIoSettings.
		CslClientIoSettings otherSettings = (CslClientIoSettings) other;

		// All four fields are copied, so after apply this object matches other field for field.
		baseIoTimeout =  otherSettings.baseIoTimeout;
		broadcastPeriod = otherSettings.broadcastPeriod;
		sessionIoTimeout = otherSettings.sessionIoTimeout;
		recvRetryCount = otherSettings.recvRetryCount;
	}

	// ---------------------------------------------------------------------------------------------
	// :: Public functionality
	// ---------------------------------------------------------------------------------------------

	public final int getRecvRetryCount() {
		return recvRetryCount;
	}

	/**
	 * @return Base I/O timeout value.
	 */
	public final int getBaseIoTimeout()
	{
		return baseIoTimeout;
	}

	/**
	 * @return Session I/O timeout value.
	 */
	public final int getSessionIoTimeout() {
		return sessionIoTimeout;
	}

	/**
	 * Sets the session I/O timeout to a fixed value of 2000.
	 */
	public final void setSessionIoTimeout() throws IllegalArgumentException
	{
		// The value is fixed at 2000 and there is no parameter, so the method cannot set any other
		// value.
		this.sessionIoTimeout = 2000;
	}
}
