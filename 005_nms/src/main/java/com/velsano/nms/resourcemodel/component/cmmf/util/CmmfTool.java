package com.velsano.nms.resourcemodel.component.cmmf.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * Helpers of the menu framework.
 */
public class CmmfTool {

	/**
	 * True for a symbol that stands for no managed resource: its REAL_RES_TYPE_NAME is empty or a
	 * topology symbol type itself.
	 */
	public static boolean isSymbolResObject(ResObject resObject) {
		if (resObject == null) {
			return false;
		}
		String realType = resObject.getProperty("REAL_RES_TYPE_NAME");
		if (realType == null || realType.trim().length() == 0) {
			return true;
		}
		return realType.equalsIgnoreCase("TOPO_MAINVIEW_SYMBOL") || realType.equalsIgnoreCase("TOPO_SUBNET")
				|| realType.equalsIgnoreCase("TOPO_MAINVIEW_LINK_SYMBOL");
	}
}
