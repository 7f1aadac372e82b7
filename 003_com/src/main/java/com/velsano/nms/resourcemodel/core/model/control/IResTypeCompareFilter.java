package com.velsano.nms.resourcemodel.core.model.control;

import com.velsano.nms.resourcemodel.core.model.ResTypeObject;

/**
 * Chooses resource types: true keeps the type.
 */
public interface IResTypeCompareFilter {

	boolean compareTo(ResTypeObject resTypeObject);
}
