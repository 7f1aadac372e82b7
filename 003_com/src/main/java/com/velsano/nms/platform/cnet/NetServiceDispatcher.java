/*
 * Deprecated, eagerly created singleton whose disconnect does nothing and whose connection list is
 * null, so callers must check for null.
 */
package com.velsano.nms.platform.cnet;

import java.util.Vector;

/**
 * 服务调度单例
 */
@Deprecated
public class NetServiceDispatcher {
	private static NetServiceDispatcher instance = new NetServiceDispatcher();

	public static NetServiceDispatcher getIntance() {
		return instance;
	}

	private NetServiceDispatcher() {
	}

	@Deprecated
	public void disconnectClientConnection(int SessionID) {
	};

	@Deprecated
	public Vector<NetConnectionBean> currentConnections() {
		return null;
	}
}
