package com.velsano.nms.resourcemodel.core.model;

/**
 * Chooses properties: true keeps the property.
 */
public interface IResPropertyCompareFilter {

	boolean compareTo(ResPropertyObject resPropertyObject);
}
