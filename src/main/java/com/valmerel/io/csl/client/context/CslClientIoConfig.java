package com.valmerel.io.csl.client.context;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * CSL client I/O configuration.
 */
public final class CslClientIoConfig extends AbstractSimplePojo
{
	// ---------------------------------------------------------------------------------------------
	// :: Members
	// ---------------------------------------------------------------------------------------------

	/**
	 * Size of the frame buffer used during frame processing.
	 */
	protected final int frameBufferSize;


	// ---------------------------------------------------------------------------------------------
	// :: Ctor
	// ---------------------------------------------------------------------------------------------

	/**
	 * Constructing a new I/O context configuration using the given build.
	 *
	 * @param frameBufferSize Size of frame buffer used during frame processing.
	 */
	protected CslClientIoConfig(final int frameBufferSize)
		throws IllegalArgumentException
	{
		// The size is stored as given, with no range check, so any int, including zero or a
		// negative value, is accepted here.
		this.frameBufferSize = frameBufferSize;
	}


	// ---------------------------------------------------------------------------------------------
	// :: Public functionality
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return Size of frame buffer used during frame processing.
	 */
	public final int getFrameBufferSize()
	{
		return frameBufferSize;
	}


	// ---------------------------------------------------------------------------------------------
	// :: Inner type - Builder
	// ---------------------------------------------------------------------------------------------

	/**
	 * Builder for {@link CslClientIoConfig}.
	 */
	public static final class Builder
	{
		/**
		 * 0x0001_FFFE is 131070 bytes, two bytes short of 128 KiB (131072). The builder has no
		 * setter, so every config built from it carries this size.
		 */
		private int frameBufferSize = 0x0001_FFFE; // (128 kiB - 2).

		public final CslClientIoConfig build()
		{
			// Each call returns a new instance holding the current builder value.
			return new CslClientIoConfig(frameBufferSize);
		}
	}
}
