/*
 * Turns a raw byte transfer handler into one that sends and receives ciphered frames. Each frame
 * is encoded into one raw packet, and each received packet is decoded as one frame with the given
 * codec. The returned handler keeps no state beyond the two captured arguments.
 */
package com.valmerel.io.csl.client.connector.btle.conn.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.transfer.IDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;

import java.io.IOException;

/**
 * Adapts a BTLE SLIP transfer handler to ciphered frames: one SLIP packet is one frame.
 */
public final class DefaultBtleSlipCslDataTransferHandlerAdapterProvider
{
	public final IDataTransferHandler<CslCipheredFrame> createAdapter(final IRawDataTransferHandler rawHandler,
			final ICslCipheredFrameCodec frameCodec) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(rawHandler);
		ArgUtils.assertNotNull(frameCodec);
		return new IDataTransferHandler<CslCipheredFrame>() {

			@Override
			public CslCipheredFrame receive() throws InterruptedException, IOException
			{
				final UBytes packet = rawHandler.receive();
				try {
					// A null packet is passed through as null instead of being decoded.
					return (packet == null) ? null : frameCodec.decode(packet);
				}
				catch (CodecException | RuntimeException e) {
					throw new CslClientInvalidResponseException("no frame", e);
				}
			}

			@Override
			public void send(final CslCipheredFrame frame) throws IllegalArgumentException, IOException
			{
				ArgUtils.assertNotNull(frame);
				try {
					rawHandler.send(UBytes.createUnsafe(frameCodec.encode(frame)));
				}
				catch (CodecException e) {
					// Encoding failures become IOException, the only checked failure send declares
					// besides argument errors.
					throw new IOException("failed to encode frame", e);
				}
			}

			@Override
			public void setReceiveTimeout(final int timeout) throws IllegalArgumentException
			{
				rawHandler.setReceiveTimeout(timeout);
			}
		};
	}
}
