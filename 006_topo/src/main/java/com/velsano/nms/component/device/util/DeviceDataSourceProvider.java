package com.velsano.nms.component.device.util;

import com.velsano.nms.component.topo.util.DataSourceProvider;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.component.topo.util.TopoUtilities;

/**
 * The data source of the actions of device views: the properties of the device's symbols (the
 * device, its chassis and cards) as the topology model holds them.
 */
public class DeviceDataSourceProvider implements DataSourceProvider {
	private static DeviceDataSourceProvider instance = new DeviceDataSourceProvider();

	private DeviceDataSourceProvider() {
	}

	public static DeviceDataSourceProvider getInstance() {
		return instance;
	}

	public PropertySet getNodeProperties(String nodeid) {
		return TopoUtilities.getNodeProperties(nodeid);
	}

	public PropertySet getLinkProperties(String linkid) {
		return TopoUtilities.getLinkProperties(linkid);
	}
}
