package com.velsano.nms.component.topo.integration;

import com.velsano.nms.topo.client.core.view.TopoViewFactory;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

public class TopoViewIntegrationFactory {

	/**
	 * 生成新的拓扑界面,默认不支持过滤
	 * @param viewResType 要创建的拓扑界面类型
	 * @param viewID 视图ID
	 * @return 相应类型的拓扑界面
	 * 
	 */
	public static AbstractTopoView createTopoView(String viewResType , int viewID) {
		// The short form turns security filtering off and alarm loading on.
		return createTopoView(viewResType, viewID, false,true);
	}
	
	/**
	 * 生成新的拓扑界面，并可以指定是否支持过滤
	 * @param viewResType 要创建的拓扑界面类型
	 * @param viewID 视图ID
	 * @param isFilterSecurity 是否支持过滤
	 * @return 相应类型的拓扑界面
	 */
	public static AbstractTopoView createTopoView(String viewResType , int viewID , boolean isFilterSecurity,boolean isLoadAlarm) {
		
		// Passes the arguments straight to the core factory and returns its result unchanged.
		AbstractTopoView topoView = TopoViewFactory.createTopoView(viewResType, viewID, isFilterSecurity, isLoadAlarm);
		
		return topoView; 
	}
}
