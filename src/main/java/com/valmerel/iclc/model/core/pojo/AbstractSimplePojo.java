/*
 * Implements equals, hashCode and toString by reflection over the non-static fields that
 * PojoUtils.getFields returns for the runtime class, in that list's order. Each method reads the
 * fields one by one and hands each value to a protected hook (propertyEquals, propertyHashCode,
 * propertyToString) that subclasses may override. A failure to read a field surfaces as
 * PojoPropertyReadException carrying the field name, and other runtime errors become
 * IllegalStateException.
 */
package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.model.core.pojo.exception.PojoPropertyReadException;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;

import java.lang.reflect.Field;

public abstract class AbstractSimplePojo {

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The classes must match exactly, so a subclass instance never equals a superclass
		// instance even when all shared fields are equal.
		if (!getClass().equals(obj.getClass())) {
			return false;
		}
		try {
			for (final Field field : PojoUtils.getFields(getClass())) {
				final Object prop, otherProp;
				try {
					prop = field.get(this);
					otherProp = field.get(obj);
					final boolean sameProp;
					// A field that points back to its own owner on both sides counts as equal,
					// which stops equals from recursing into itself.
					if (prop == this && otherProp == obj) {
						sameProp = true;
					} else {
						sameProp = propertyEquals(prop, otherProp);
					}
					if (!sameProp) {
						return false;
					}
				} catch (Exception e) {
					throw new PojoPropertyReadException(field.getName(), e);
				}
			}
		} catch (PojoPropertyReadException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new IllegalStateException("internal error in equals()", e);
		}
		return true;
	}

	protected boolean propertyEquals(Object property, Object otherProperty) {
		return EqualsUtils.areEqual(property, otherProperty);
	}

	@Override
	public int hashCode() {
		try {
			// Seeded with 1, then each field folds in as 31*result+hash; e.g. fields null and "a"
			// give 31*1+0=31, then 31*31+97=1058.
			int result = 1;
			for (final Field field : PojoUtils.getFields(getClass())) {
				try {
					final Object prop = field.get(this);
					result = propertyHashCode(result, prop);
				} catch (Exception e) {
					throw new PojoPropertyReadException(field.getName(), e);
				}
			}
			return result;
		} catch (PojoPropertyReadException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new IllegalStateException("internal error in hashCode()", e);
		}
	}

	protected int propertyHashCode(int valueBefore, Object property) {
		return HashCodeUtils.addHashCode(valueBefore, property);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// The output looks like [class=Name,a=1,b=null].
		sb.append("[").append("class").append("=").append(getClass().getSimpleName());
		try {
			for (final Field field : PojoUtils.getFields(getClass())) {
				try {
					final Object prop = field.get(this);
					sb.append(",").append(field.getName()).append("=");
					propertyToString(sb, prop);
				} catch (Exception e) {
					throw new PojoPropertyReadException(field.getName(), e);
				}
			}
			sb.append("]");
		} catch (PojoPropertyReadException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new IllegalStateException("internal error in toString()", e);
		}
		return sb.toString();
	}

	protected void propertyToString(StringBuilder sb, Object property) {
		sb.append(property);
	}
}
