package com.velsano.nms.resourcemodel.core.data.operator.frontend;

import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;

/**
 * The client's link to the server's resource-model backend, set by ResInitializationFrontend.
 */
public class ResRemoteConnection {

	private static volatile IResRemoteOperator remote;

	public static IResRemoteOperator getRemote() {
		return remote;
	}

	public static void setRemote(IResRemoteOperator remoteOperator) {
		remote = remoteOperator;
	}
}
