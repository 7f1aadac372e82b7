package com.velsano.nms.resourcemodel.core.data.operator;

import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;

/**
 * The operator factory of this side: the frontend once the client has reached the server's
 * backend, else the backend on the database (the server side).
 */
public class DefaultResOperatorFactory {

	public static IResOperatorFactory get() {
		if (ResRemoteConnection.getRemote() != null) {
			return ResOperatorFactoryFrontend.getInstance();
		}
		return ResOperatorFactoryBackend.getInstance();
	}
}
