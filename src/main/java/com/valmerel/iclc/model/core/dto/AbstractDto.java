/*
 * Base for self-typed data objects: clone() creates a new instance through the public no-argument
 * constructor, then calls doApply on that instance with the original, so implementations copy
 * state from the argument into this.
 */
package com.valmerel.iclc.model.core.dto;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;

public abstract class AbstractDto<M extends AbstractDto<M>> extends AbstractComplexPojo
	implements IDto<M>, Cloneable {

	@SuppressWarnings("unchecked")
	@Override
	public final M clone() {
		try {
			M instance = (M)getClass().newInstance();
			instance.doApply((M)this);
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException("clone failed", e);
		}
	}

	@SuppressWarnings("unchecked")
	protected abstract void doApply(M clone);
}
