package com.velsano.nms.resourcemodel.core.data.operator.backend;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * Work the server does after a write of a resource type, named by class in RES_AFTER_ADAPTER
 * (type, operation add|modify|delete, class). The target is the
 * object written (for a delete, the row as it was); ext holds the rest of its batch.
 */
public interface ICommonResOperationAfterAdapter {

	ResOperationResult operation(ResObject targetResObject, VectorResObject extVectorResObject,
			CommonResOperator commonResOperator);
}
