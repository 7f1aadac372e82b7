package com.velsano.nms.resourcemodel.core.data.operator;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * Reads and writes the resources of one type at a time. A where clause is SQL over the type's
 * columns; "" selects every row.
 */
public interface ResOperator {

	/**
	 * The resource with that ID, or null when there is none.
	 */
	ResObject getSingleResObject(String resType, String resID);

	/**
	 * The resource with that ID that also satisfies the where clause, or null.
	 */
	ResObject getSingleResObject(String resType, String resID, String sqlWhere);

	VectorResObject getMultiResObject(String resType, String sqlWhere);

	int getMultiResObjectSize(String resType, String sqlWhere);

	/**
	 * The resources of childResType whose parent is the given object: those whose columns named by
	 * the parent's key hold the parent's key values.
	 */
	VectorResObject getChildrenResObject(ResObject parentResObject, String childResType);

	/**
	 * The next free ID of the object's type.
	 */
	String getNewResID(ResObject resObject);

	/**
	 * Inserts the object; the result holds the object as written, with its generated ID.
	 */
	ResOperationResult addResObject(ResObject resObject);

	/**
	 * Updates the modified keys of the object, found by its ID.
	 */
	ResOperationResult modifyResObject(ResObject resObject);

	ResOperationResult deleteResObject(ResObject resObject);
}
