package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import java.util.ArrayList;
import java.util.List;

/**
 * Which menu modules (MODULE_ID of RES_MENU_CFG) a menu is built from.
 */
public class MenuModle {

	private List<String> innerModuleList = new ArrayList<String>();

	public List<String> getInnerModuleList() {
		return innerModuleList;
	}

	public void setInnerModuleList(List<String> innerModuleList) {
		this.innerModuleList = innerModuleList;
	}
}
