/*
 * Marker type for data objects, parameterized by the concrete type; declares no methods.
 */
package com.valmerel.iclc.model.core.dto;

public interface IDto<M> extends Cloneable {
}
