package com.velsano.nms.resourcemodel.component;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The resource model as the client's components reach it: the backend in this process on a free
 * port, the frontend linked to it, on the test database.
 */
public class ComponentBackend {

	public static void start() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertTrue(ResInitializationBackend.init("Instance_Server", port));
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", port));
	}

	public static void stop() throws Exception {
		ResInitializationBackend.stop();
	}

	public static void sql(String sql, Object... params) throws Exception {
		try (Connection conn = new ResDBOperator().getConnection(); PreparedStatement st = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			st.execute();
		}
	}
}
