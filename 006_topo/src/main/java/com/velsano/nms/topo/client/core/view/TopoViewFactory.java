/*
 * Reads a view record by type and ID through ResourceQuery and wraps it in a TopoView with the
 * given filtering and alarm flags.
 */
package com.velsano.nms.topo.client.core.view;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.util.ResourceQuery;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

/**
 * 拓扑视图工厂
 */
public class TopoViewFactory {

	/**
	 * 生成视图，不按安全域过滤，加载告警
	 */
	public static AbstractTopoView createTopoView(String viewResType, int viewID) {
		return createTopoView(viewResType, viewID, false, true);
	}

	/**
	 * 生成视图
	 * @param viewResType 视图资源类型：TOPO_MAIN_VIEW、TOPO_CUSTOM_VIEW、TOPO_SPECIAL_VIEW
	 * @param viewID 视图ID
	 * @param isFilterSecurity 是否只显示当前用户安全域内的对象
	 * @param isLoadAlarm 是否显示告警状态
	 * @return 视图，资源模型中没有该视图时为null
	 */
	public static AbstractTopoView createTopoView(String viewResType, int viewID, boolean isFilterSecurity, boolean isLoadAlarm) {
		// The integer ID is passed in string form, so 3 becomes "3". A view that is not found is
		// logged at error level and null is returned, so callers must check the result.
		ResObject viewData = ResourceQuery.querySingleResData(viewResType, String.valueOf(viewID));
		if (viewData == null) {
			TopoTool.printLog(2, "No topology view " + viewResType + " " + viewID);
			return null;
		}
		return new TopoView(viewData, isFilterSecurity, isLoadAlarm);
	}
}
