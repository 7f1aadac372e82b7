package com.velsano.nms.resourcemodel.core.data.operator.frontend;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * Client work around a write: beforeOperation may stop it by a failed result, afterOperation
 * follows it.
 */
public interface IResOperationAdapter {

	ResOperationResult beforeOperation(ResObject targetResObject, VectorResObject extVectorResObject);

	ResOperationResult afterOperation(ResObject targetResObject, VectorResObject extVectorResObject);
}
