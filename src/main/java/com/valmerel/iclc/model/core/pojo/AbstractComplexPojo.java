/*
 * Replaces the reflective equals, hashCode and toString hooks of AbstractSimplePojo with variants
 * that compare and hash arrays by content, including nested arrays; the overrides are final so
 * subclasses keep this behaviour.
 */
package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;
import com.valmerel.iclc.utils.lang.string.StringUtils;

public abstract class AbstractComplexPojo extends AbstractSimplePojo {

	@Override
	protected final boolean propertyEquals(Object property, Object otherProperty) {
		return EqualsUtils.areEqualDeep(property, otherProperty);
	}

	@Override
	protected final int propertyHashCode(int valueBefore, Object property) {
		return HashCodeUtils.addDeepHashCode(valueBefore, property);
	}

	@Override
	protected final void propertyToString(StringBuilder sb, Object property) {
		StringUtils.sbAppend(sb, property);
	}
}
