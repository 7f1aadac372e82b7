package com.velsano.nms.resourcemodel.core.data.operator;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * Operations on several resources at once, object by object; the first failure stops the batch
 * and is the result.
 */
public interface BatchResOperator {

	ResOperationResult addResObject(VectorResObject resObjects);

	ResOperationResult modifyResObject(VectorResObject resObjects);

	/**
	 * Writes the properties set on the template to every row of its type that satisfies the where
	 * clause.
	 */
	ResOperationResult modifyResObject(ResObject templateResObject, String sqlWhere);

	ResOperationResult deleteResObject(VectorResObject resObjects);

	ResOperationResult deleteResObject(String resType, String sqlWhere);
}
