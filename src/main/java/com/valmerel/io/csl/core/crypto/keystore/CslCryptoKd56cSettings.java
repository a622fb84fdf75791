/*
 * Holds two non-null byte sequences, label data and context data, in final fields. Instances are
 * made directly or through the nested Builder, whose setters chain by returning the builder and
 * reject null just as the constructor does.
 */
package com.valmerel.io.csl.core.crypto.keystore;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public final class CslCryptoKd56cSettings extends AbstractSimplePojo
{
	protected final UBytes kdf108LabelData;
	protected final UBytes kdf108ContextData;


	/**
	 * @throws IllegalArgumentException
	 */
	public CslCryptoKd56cSettings(final UBytes kdf108LabelData, final UBytes kdf108ContextData) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(kdf108LabelData);
		ArgUtils.assertNotNull(kdf108ContextData);
		this.kdf108LabelData = kdf108LabelData;
		this.kdf108ContextData = kdf108ContextData;
	}


	public final UBytes getKdf108LabelData()
	{
		return kdf108LabelData;
	}


	public final UBytes getKdf108ContextData()
	{
		return kdf108ContextData;
	}


	public static final class Builder
	{
		/**
		 * Both fields start as UBytes.EMPTY, so build() works even if no setter is called and
		 * never hands null to the constructor's checks.
		 */
		private UBytes kdf108LabelData = UBytes.EMPTY;
		private UBytes kdf108ContextData = UBytes.EMPTY;


		public final Builder setKdf108LabelData(final UBytes kdf108LabelData) throws IllegalArgumentException
		{
			ArgUtils.assertNotNull(kdf108LabelData);
			this.kdf108LabelData = kdf108LabelData;
			return this;
		}


		public final Builder setKdf108ContextData(final UBytes kdf108ContextData) throws IllegalArgumentException
		{
			ArgUtils.assertNotNull(kdf108ContextData);
			this.kdf108ContextData = kdf108ContextData;
			return this;
		}


		/**
		 * Each call makes a new settings object from the current values, so the builder can be
		 * changed and reused afterwards.
		 */
		public final CslCryptoKd56cSettings build()
		{
			return new CslCryptoKd56cSettings(kdf108LabelData, kdf108ContextData);
		}
	}
}
