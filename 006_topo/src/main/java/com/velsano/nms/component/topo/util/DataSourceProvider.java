/*
 * Looks up the property set of a node or link by its id.
 */
package com.velsano.nms.component.topo.util;

public interface DataSourceProvider {
	public abstract PropertySet getNodeProperties(String nodeid);

	public abstract PropertySet getLinkProperties(String linkid);
}
