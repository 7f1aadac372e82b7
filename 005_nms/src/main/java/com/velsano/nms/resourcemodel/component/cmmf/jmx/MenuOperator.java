package com.velsano.nms.resourcemodel.component.cmmf.jmx;

import com.velsano.nms.resourcemodel.component.cmmf.util.MenuJMXUtil;

/**
 * The menu MBean the client registers ("PopuMenu:name=menu"): switches the output of built
 * popup menus on and off.
 */
public class MenuOperator implements MenuOperatorMBean {

	public boolean isOutputEnabled() {
		return MenuJMXUtil.getInstance().isOutputEnabled();
	}

	public void setOutputEnabled(boolean enabled) {
		MenuJMXUtil.getInstance().setOutputEnabled(enabled);
	}
}
