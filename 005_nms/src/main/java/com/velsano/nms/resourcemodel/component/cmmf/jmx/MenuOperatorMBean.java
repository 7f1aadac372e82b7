package com.velsano.nms.resourcemodel.component.cmmf.jmx;

import com.velsano.nms.jmx.bean.JMXContextMBean;

/**
 * JMX view of the menu framework: whether built popup menus are written out (MenuJMXUtil).
 */
public interface MenuOperatorMBean extends JMXContextMBean {

	boolean isOutputEnabled();

	void setOutputEnabled(boolean enabled);
}
