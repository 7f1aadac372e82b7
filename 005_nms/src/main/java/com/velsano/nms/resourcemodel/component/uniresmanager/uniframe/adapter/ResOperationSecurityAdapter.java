package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * Decides whether the operation funID ("a||b") may run on the given objects.
 */
public interface ResOperationSecurityAdapter {

	boolean validateFunction(String funID, VectorResObject resObjects);
}
