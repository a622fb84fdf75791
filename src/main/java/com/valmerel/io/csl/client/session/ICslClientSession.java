/*
 * Client-side view of an established session. It exposes the session ID, the crypto session, the
 * data frame codec, the client context and the payload limit. Each of these accessors is declared
 * to throw CslClientSessionInvalidException once the session can no longer be used. The interface
 * also creates request frames and can invalidate the session.
 */
package com.valmerel.io.csl.client.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

public interface ICslClientSession {

	public abstract CslSessionID getSessionId() throws CslClientSessionInvalidException;
	
	/**
	 * the CSL crypto session
	 * @return the crypto session
	 */
	public abstract ICslCryptoSession getCryptoSession() throws CslClientSessionInvalidException;
	
	public abstract ICslFrameCodec getDataFrameCodec() throws CslClientSessionInvalidException;

	public abstract ICslClientContext getClientContext() throws CslClientSessionInvalidException;

	/**
	 * Largest payload, in bytes, that a single frame created through this session can carry.
	 */
	public abstract int getMaxFramePayloadSize() throws CslClientSessionInvalidException;

	/**
	 * Wraps the payload bytes in a request data frame bound to this session. The checked
	 * exceptions separate bad input, failures while building the frame, and an unusable session.
	 */
	public abstract CslFrame createRequestDataFrame(UBytes payloadData)
			throws IllegalArgumentException, CslFrameCreationException,
			CslClientSessionInvalidException;
	
	/**
	 * Unlike the accessors, this does not throw, so it can be polled before use.
	 */
	public abstract boolean isValid();
	
	public abstract void invalidate();
	
}
