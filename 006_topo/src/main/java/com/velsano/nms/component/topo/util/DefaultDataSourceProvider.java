/*
 * Singleton provider that passes node and link property lookups unchanged to TopoUtilities.
 */
package com.velsano.nms.component.topo.util;

public class DefaultDataSourceProvider implements DataSourceProvider {
	/**
	 * Created at class load; the private constructor keeps it the only instance.
	 */
	private static DefaultDataSourceProvider instance = new DefaultDataSourceProvider();

	private DefaultDataSourceProvider() {

	}

	public static DefaultDataSourceProvider getInstance() {
		return instance;
	}

	public PropertySet getNodeProperties(String nodeid) {
		return TopoUtilities.getNodeProperties(nodeid);
	}

	public PropertySet getLinkProperties(String linkid) {
		return TopoUtilities.getLinkProperties(linkid);
	}
}
