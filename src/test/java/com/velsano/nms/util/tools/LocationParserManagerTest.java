/*
 * Checks that a location parser takes its identifier letters from RS_IDENTIFIER. Rows s and f are
 * written straight through the pool, then 3s1f must parse into index 3 for s and 1 for f. update
 * binds each value as a string and returns the connection to the pool in finally.
 */
package com.velsano.nms.util.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.LocationParser;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

/**
 * J15: the location parsers' identifiers come from RS_IDENTIFIER.
 */
class LocationParserManagerTest {

	static void update(String sql, String... values) throws Exception {
		Connection c = DBConnectionManager.getConnection();
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
		} finally {
			DBConnectionManager.getInstance().free(c, null, null);
		}
	}

	@Test
	void identifiersOfTheTableParseALocation() throws Exception {
		TestPool.init();
		// Deleting first lets the inserts succeed even if an earlier run left these rows behind.
		update("delete from RS_IDENTIFIER where RS_ID in ('s', 'f')");
		update("insert into RS_IDENTIFIER (RS_ID, RS_NAME) values (?, ?)", "s", "shelf");
		update("insert into RS_IDENTIFIER (RS_ID, RS_NAME) values (?, ?)", "f", "frame");
		try {
			// The parser is fetched only after both rows exist.
			LocationParser parser = LocationParserManager.getInstance().getLocationParser("any");
			assertTrue(parser.parseLocation("3s1f"));
			assertEquals("3", parser.getIndex('s'));
			assertEquals("1", parser.getIndex('f'));
		} finally {
			// Runs even when the parse assertions fail, so the rows s and f do not outlive the
			// test.
			update("delete from RS_IDENTIFIER where RS_ID in ('s', 'f')");
		}
	}
}
