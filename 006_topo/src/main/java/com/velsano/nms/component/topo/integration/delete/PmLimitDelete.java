/*
 * Forbids deleting resources that performance management reports as monitored.
 */
package com.velsano.nms.component.topo.integration.delete;

import com.velsano.nms.perfm.util.PMChecker;
import com.velsano.nms.topo.client.component.mainview.util.delete.ILimitDelete;

import java.util.List;

/**
 * 用于判断所删除设备是否在监控，以实现监控的设备不可被删除.
 */
public class PmLimitDelete implements ILimitDelete {

	public boolean isAllowDelete(String restype, List<String> resIDList) {
		// A null or empty type or ID list allows the deletion without a check.
		boolean result = true;
		if (restype == null || restype.equalsIgnoreCase("")
				|| resIDList == null || resIDList.size() <= 0) {
			return result;
		}
		// 调用性能管理的实现接口，判断设备是否是监控对象
		boolean isMonitoring = PMChecker.getInstance().isMonitoring(restype,
				resIDList);
		if (isMonitoring) {
			result = false;
		}
		return result;
	}

}
