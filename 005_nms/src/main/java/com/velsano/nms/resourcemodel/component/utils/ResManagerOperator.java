package com.velsano.nms.resourcemodel.component.utils;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

/**
 * The resource operations of the components, through the client's resource operators.
 */
public class ResManagerOperator {

	public static final int OPERATION_ADD = 0;
	public static final int OPERATION_MODIFY = 1;

	/**
	 * The objects of a type matching a where-clause (it may end in ORDER BY). pageSize 0 means all
	 * rows; otherwise page pageIndex (from 0) of pageSize rows.
	 */
	public static VectorResObject doQuery(String resType, String sqlWhere, int pageIndex, int pageSize) {
		String where = sqlWhere == null ? "" : sqlWhere.trim();
		if (pageSize > 0) {
			where = (where.length() == 0 ? "1=1" : where) + " LIMIT " + pageSize + " OFFSET " + (pageIndex * pageSize);
		}
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		return operator.getMultiResObject(resType, where);
	}

	/** Count of the objects of a type matching a where-clause. */
	public static int doQuerySize(String resType, String sqlWhere) {
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		return operator.getMultiResObjectSize(resType, sqlWhere);
	}

	/**
	 * Adds (0), modifies (1) or deletes (2) objects in one batch. The adapters name client-side
	 * adapter classes; the batch runs without them when they are empty.
	 */
	public static ResOperationResult doOperator(int operation, VectorResObject resObjects, String beforeAdapter,
			String afterAdapter) {
		BatchResOperator operator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
		switch (operation) {
		case OPERATION_ADD:
			return operator.addResObject(resObjects);
		case OPERATION_MODIFY:
			return operator.modifyResObject(resObjects);
		default:
			return operator.deleteResObject(resObjects);
		}
	}

	/** Deletes the objects of a type matching a where-clause. */
	public static ResOperationResult batchDeleteResObject(String resType, String sqlWhere) {
		return ResOperatorFactoryFrontend.getInstance().createBatchResOperator().deleteResObject(resType, sqlWhere);
	}
}
