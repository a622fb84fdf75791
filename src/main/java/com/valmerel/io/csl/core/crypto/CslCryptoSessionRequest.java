package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * represents a crypto session start request.
 */
public final class CslCryptoSessionRequest extends AbstractSimplePojo {

	/**
	 * The crypto system to start, plus optional extra data for the start request.
	 */
	private final CslCryptoSystemID cryptoSystemID;
	private final UBytes addRequestData;

	/**
	 * creates a crypto session start request.
	 *
	 * @param id
	 *            crypto system ID
	 */
	public CslCryptoSessionRequest(CslCryptoSystemID id) throws IllegalArgumentException {
		// Supplies empty extra data, so hasAddRequestData returns false for this constructor.
		this(id, UBytes.EMPTY);
	}

	/**
	 * creates a crypto session start request.
	 * 
	 * @param cryptoSystemID
	 * @param addRequestData
	 * @throws IllegalArgumentException
	 */
	public CslCryptoSessionRequest(CslCryptoSystemID cryptoSystemID, UBytes addRequestData)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(cryptoSystemID);
		ArgUtils.assertNotNull(addRequestData);

		this.cryptoSystemID = cryptoSystemID;
		this.addRequestData = addRequestData;
	}

	/**
	 * returns the crypto system ID.
	 *
	 * @return crypto system ID
	 */
	public final CslCryptoSystemID getCryptoSystemID() {
		return cryptoSystemID;
	}

	/**
	 * returns {@code true} if this request has additional request data, or returns {@code false}.
	 * 
	 * @return
	 */
	public final boolean hasAddRequestData() {
		// Empty data counts as absent; the field itself is never null.
		return addRequestData.length() != 0;
	}

	/**
	 * returns additional request data.
	 * 
	 * @return
	 */
	public final UBytes getAddRequestData() {
		return addRequestData;
	}
}
