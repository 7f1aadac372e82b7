/*
 * Forbids deleting NEs for which a configuration log server is reported.
 */
package com.velsano.nms.component.topo.integration.delete;

import com.velsano.nms.selfm.util.SelfmChecker;
import com.velsano.nms.topo.client.component.mainview.util.delete.ILimitDelete;

import java.util.List;

/**
 * 用于判断所删除设备是否被配置日志，以实现被配置日志的设备不可被删除.
 */
public class SelfMLimitDelete implements ILimitDelete {

	public boolean isAllowDelete(String restype, List<String> resIDList) {
		boolean result = true;
		// Only type NE, matched without regard to case, is checked; anything else or an empty list
		// is allowed.
		if (restype == null || !restype.equalsIgnoreCase("NE")
				|| resIDList == null || resIDList.size() <= 0) {
			return result;
		}
		// 调用设备的配置日志实现接口，判断传入的设备集合中是否有配置日志的
		boolean isSelfmServer = SelfmChecker.isHasSelfmServer("NE",
				resIDList);
		if (isSelfmServer) {
			result = false;
		}
		return result;
	}

}
