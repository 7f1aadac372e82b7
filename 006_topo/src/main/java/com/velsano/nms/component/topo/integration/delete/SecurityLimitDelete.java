/*
 * Allows deleting subnets only when security management validates every subnet in the list.
 */
package com.velsano.nms.component.topo.integration.delete;

import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.component.mainview.util.delete.ILimitDelete;

import java.util.List;

/**
 * 权限控制
 */
public class SecurityLimitDelete implements ILimitDelete {

	public boolean isAllowDelete(String restype, List<String> resIDList) {
		boolean result = true;
		// Only TOPO_SUBNET, matched without regard to case, is checked; other types and empty
		// lists are allowed.
		if (restype == null || !restype.equalsIgnoreCase("TOPO_SUBNET")
				|| resIDList == null || resIDList.size() <= 0) {
			return result;
		}
		// 调用框架安全管理的接口，判断子网下的所有设备都拥有权限
		for (int i = 0; i < resIDList.size(); i++) {
			boolean isSecurity = SecurityManagerCenter.getInstance()
					.validateSubnetLinealManaged(resIDList.get(i));
			if (!isSecurity) {
				result = false;
				// The first subnet that fails validation refuses the deletion, and the rest are
				// not checked.
				break;
			}
		}
		return result;
	}
}
