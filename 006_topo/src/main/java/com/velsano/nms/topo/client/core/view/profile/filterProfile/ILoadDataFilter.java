package com.velsano.nms.topo.client.core.view.profile.filterProfile;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 加载数据过滤器：拓扑视图加载节点、子网、连线前，由它改写查询条件
 */
public interface ILoadDataFilter {

	/**
	 * @param viewData 视图资源对象
	 * @param nodeFilter 当前的节点条件
	 * @return 新的节点条件
	 */
	String getNodeFilter(ResObject viewData, String nodeFilter);

	String getSubnetFilter(ResObject viewData, String subNetFilter);

	String getLinkFilter(ResObject viewData, String linkFilter);
}
