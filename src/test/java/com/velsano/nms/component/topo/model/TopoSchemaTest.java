/*
 * Checks against a live MySQL database that the topology tables hold the seed rows the model's
 * loading queries expect. connect opens a fresh JDBC connection for each test. column runs one
 * query and collects one named column from every row in result order, so each assertion compares
 * an ordered list of strings.
 */
package com.velsano.nms.component.topo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The shipped topology schema answers the queries the old model loads itself with
 * (DefaultSymbolModelCreator, EntityModel): the root map, its subnets, its devices with their NE
 * types, and the links of a map.
 */
class TopoSchemaTest
{
	private static Connection connect() throws Exception
	{
		// Loads the MySQL driver class so DriverManager can find it. The port comes from system
		// property nms.db.port and defaults to 3307, so -Dnms.db.port=3310 connects to port 3310.
		Class.forName("com.mysql.jdbc.Driver");
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
			+ "/nnm5?useSSL=false", "nms", "nms");
	}

	private static List<String> column(Statement st, String sql, String column) throws Exception
	{
		List<String> values = new ArrayList<String>();
		try (ResultSet rs = st.executeQuery(sql))
		{
			while (rs.next())
			{
				// Reads by column label, so an SQL NULL arrives as a null entry in the list.
				values.add(rs.getString(column));
			}
		}
		return values;
	}

	@Test
	void theModelQueriesFindTheMapsDevicesAndLinks() throws Exception
	{
		try (Connection c = connect(); Statement st = c.createStatement())
		{
			// The root symbol (symbolid 0) must join exactly one nodetype row, and its objecttype
			// must be 1. A second matching row would lengthen the list and fail the assertion.
			assertEquals(List.of("1"), column(st, "select rcsymbol.*,nodetype.objecttype from rcsymbol,nodetype where"
				+ " rcsymbol.symbolid=0 and rcsymbol.fieldname=nodetype.fieldname", "objecttype"));
			assertEquals(List.of("Lab"), column(st, "select rc.*,node.objecttype from rcsymbol rc,nodetype node"
				+ " where rc.symbolid>0 and node.objecttype=1 and rc.fieldname=node.fieldname and rc.parentid = 0",
				"symbolname"));
			List<String> devices = column(st, "select rcnetnode.IRCNETNODEID, rcnetype.NETYPE_DISPLAY_NAME"
				+ " from rcnetnode, rcnetype, rcsymbol, nodetype where rcnetnode.iRCNETypeID=rcnetype.iRCNETypeID and "
				+ "rcnetnode.iRCNetNodeID=rcsymbol.iRCNetNodeID and nodetype.fieldname = rcsymbol.fieldname and "
				+ "nodetype.objecttype = 0 and rcsymbol.parentid = 0", "NETYPE_DISPLAY_NAME");
			// Exactly two devices directly under the root, both typed Router-A, are expected. A
			// third root device or another type fails.
			assertEquals(List.of("Router-A", "Router-A"), devices);
			// Only a lower bound is checked: at least two links with parent 0.
			assertTrue(column(st, "select * from rclink where parentid = 0", "LINKID").size() >= 2);
		}
	}
}
