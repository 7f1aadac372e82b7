package com.velsano.nms.framework.db;

import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.util.DBConnectionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test support: writes the pool XML of the test database (port nms.db.port) onto the test class path
 * and initialises the default pool "Pool" from it, the way the platform does.
 */
public class TestPool {
	public static final String XML = "p003-dbpool.xml";

	public static synchronized void init() throws Exception {
		TestJmx.boot();
		Path dir = Paths.get(TestPool.class.getResource("/").toURI());
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DBPool>\n"
				+ "  <ConnectionPool Name=\"Pool\" driver=\"com.mysql.jdbc.Driver\" URL=\"jdbc:mysql://127.0.0.1:"
				+ Integer.getInteger("nms.db.port", 3307) + "/nnm5?useSSL=false\" User=\"nms\" Passwd=\"nms\""
				+ " checkStatement=\"select 1\" maxSize=\"10\"/>\n</DBPool>\n";
		Files.write(dir.resolve(XML), xml.getBytes(StandardCharsets.UTF_8));
		DBConnectionManager.getInstance().init(XML);
	}
}
