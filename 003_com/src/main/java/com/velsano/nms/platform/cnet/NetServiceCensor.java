/*
 * Deprecated contract that gives a per-host upper limit for an IP address.
 */
package com.velsano.nms.platform.cnet;

@Deprecated
public interface NetServiceCensor {
	public int getUpperLimit4Host(String ipAddress);
};
