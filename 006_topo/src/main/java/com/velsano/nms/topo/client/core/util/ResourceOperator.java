/*
 * Sends a modification to the resource model and, only when it succeeds, updates the topology
 * resource cache.
 */
package com.velsano.nms.topo.client.core.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;

/**
 * 通过资源模型修改拓扑数据，并使拓扑资源缓存保持一致
 */
public class ResourceOperator {

	/**
	 * 修改资源对象
	 * @param resObject 资源对象
	 * @return 操作结果
	 */
	public static ResOperationResult modifyResObject(ResObject resObject) {
		ResOperationResult result = ResOperatorFactoryFrontend.getInstance().createResOperator()
				.modifyResObject(resObject);
		if (result != null && result.getResult()) {
			TopoResBufferController controller = TopoResBufferController.getInstance();
			// Only objects already cached are replaced; an uncached object is not added and will
			// be loaded by a later read. A null result is returned unchanged.
			if (controller.isResObjectCached(resObject.getResType(), resObject.getResID())) {
				controller.modifyResObject(resObject);
			}
		}
		return result;
	}
}
