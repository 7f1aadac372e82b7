package com.velsano.nms.component.topo.util;

/**
 * Implemented by components that supply the factory used to build their menu bar.
 */
public interface MenuBarSupport {
	/**
	 * Returns the factory object.
	 *
	 * @return a <code>MenuBarFactory</code> object
	 */
	public MenuBarFactory getMenuBarFactory();

}
