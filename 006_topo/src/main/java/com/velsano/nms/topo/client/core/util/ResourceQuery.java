/*
 * Static wrappers that read resource objects through a newly created front-end ResOperator;
 * TopoModel, TopoViewFactory and TopoComponentInitializer query through them.
 */
package com.velsano.nms.topo.client.core.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

/**
 * 通过资源模型查询拓扑数据
 */
public class ResourceQuery {

	/**
	 * 查询某类资源中满足条件的对象
	 * @param resType 资源类型
	 * @param sqlWhere 条件，空串表示全部
	 * @return 资源对象集合，不会为null
	 */
	public static VectorResObject queryResData(String resType, String sqlWhere) {
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// A null condition becomes an empty string and a null answer becomes an empty vector, so
		// callers can loop without null checks.
		VectorResObject result = resOperator.getMultiResObject(resType, sqlWhere == null ? "" : sqlWhere);
		return result == null ? new VectorResObject() : result;
	}

	/**
	 * 查询单个资源对象
	 */
	public static ResObject querySingleResData(String resType, String resID) {
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// The operator's answer is passed through unchanged; TopoViewFactory treats null as a
		// missing view.
		return resOperator.getSingleResObject(resType, resID);
	}
}
