/*
 * Seeds rows for NE type 9001: one managed node, one unmanaged node, two alarm definitions and a
 * decoder row. It copies RCAlarmCache.xml into the working directory and initializes the RCTrapMap
 * singleton once, and every test reads those shared caches. update takes a pooled connection and
 * hands it back through free in a finally block. clean runs both before the seeding and after the
 * class, so leftover rows are removed first.
 */
package com.velsano.nms.server.TrapProbe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L12: the trap-probe caches loaded from the database: managed nodes and decoders (RCTrapMap) and the
 * alarm definitions per NE type (RCAlarmCollection, through config/cache/RCAlarmCache.xml).
 */
class TrapProbeCachesTest {

	/**
	 * Values bind by position, starting at 1. Because getConnection sits outside the try, free
	 * runs whether prepare or execute fails.
	 */
	static void update(String sql, Object... values) throws Exception {
		Connection c = DBConnectionManager.getConnection();
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		} finally {
			DBConnectionManager.getInstance().free(c, null, null);
		}
	}

	@BeforeAll
	static void rows() throws Exception {
		// The pool has to be up before clean or update can get a connection.
		TestPool.init();
		clean();
		update("insert into rcnetnode (iRCNetNodeID, iRCNETypeID, ipaddress, hostname, MANAGED_MODE) values (?,?,?,?,?)",
				900001, 9001, "127.0.0.71", "p003-trap-managed", 1);
		update("insert into rcnetnode (iRCNetNodeID, iRCNETypeID, ipaddress, hostname, MANAGED_MODE) values (?,?,?,?,?)",
				900002, 9001, "127.0.0.72", "p003-trap-unmanaged", 0);
		update("insert into rcalarm (iRCNETypeID, iRCAlarmID, strMibOid) values (?,?,?)", 9001, 11, ".1.3.6.1.6.3.1.1.5.3");
		update("insert into rcalarm (iRCNETypeID, iRCAlarmID, strMibOid) values (?,?,?)", 9001, 12, ".1.3.6.1.6.3.1.1.5.4");
		// The handler class is null, so the row gives type 9001 only a decoder.
		update("insert into trapdecoders (iRCNeTypeID, decoderClass, handlerClass) values (?,?,?)", 9001,
				DefaultTrapDecoder.class.getName(), null);
		// RCAlarmCollection reads its SQL layout from the working directory's config/cache
		Path xml = Paths.get("config/cache/RCAlarmCache.xml");
		Files.createDirectories(xml.getParent());
		// The resource copy replaces any existing file, so the cache layout always matches the
		// test resources.
		try (InputStream in = TrapProbeCachesTest.class.getResourceAsStream("/config/cache/RCAlarmCache.xml")) {
			Files.copy(in, xml, StandardCopyOption.REPLACE_EXISTING);
		}
		// init must come after the inserts and the XML copy, because it loads what they set up.
		RCTrapMap.getInstance().init();
	}

	@AfterAll
	static void clean() throws Exception {
		RCTrapMap.getInstance().stopTimer();
		update("delete from rcnetnode where iRCNetNodeID in (900001, 900002)");
		update("delete from rcalarm where iRCNETypeID = 9001");
		update("delete from trapdecoders where iRCNeTypeID = 9001");
	}

	@Test
	void managedNodesAreCachedByAddress() {
		RCTrapMap map = RCTrapMap.getInstance();
		assertEquals("9001", map.getNodeType("127.0.0.71"));
		assertFalse(map.isFiltered("127.0.0.71"));
		// An unmanaged node gives a single space as its type, not null, and it is filtered.
		assertEquals(" ", map.getNodeType("127.0.0.72"));
		assertTrue(map.isFiltered("127.0.0.72"));
	}

	@Test
	void aNodeIsFilteredAfterAHundredTraps() {
		RCTrapMap map = RCTrapMap.getInstance();
		// A hundred counts leave the node unfiltered and the 101st filters it, so a node is
		// filtered only once its count is above 100.
		for (int i = 0; i < 100; i++)
			map.creaseFaultNum("127.0.0.71");
		assertFalse(map.isFiltered("127.0.0.71"));
		map.creaseFaultNum("127.0.0.71");
		assertTrue(map.isFiltered("127.0.0.71"));
	}

	@Test
	void alarmDefinitionsByIdAndByOid() {
		RCAlarmCollection alarms = RCAlarmCollection.getInstance();
		// getAlarm takes the alarm ID first and then the NE type, both as strings.
		assertEquals(".1.3.6.1.6.3.1.1.5.4", alarms.getAlarm("12", "9001").getStringValue("strMibOid"));
		assertEquals("11", alarms.getAlarmMetaData(".1.3.6.1.6.3.1.1.5.3", "9001").getStringValue("iRCAlarmID"));
		// An OID with no row for the type gives null, not an exception.
		assertNull(alarms.getAlarmMetaData(".1.3.6.1.6.3.1.1.5.5", "9001"));
	}

	@Test
	void theTypesDecoderTurnsATrapIntoItsAlarm() {
		ObjService trap = new ObjService("trap");
		trap.setValue("strIPAddress", "127.0.0.71");
		trap.setValue("strMibOid", ".1.3.6.1.6.3.1.1.5.4");
		// The decoder for type 9001 maps the trap's OID to alarm 12 and copies the source address.
		// execute returns an Object, hence the cast.
		ObjService alarm = (ObjService) RCTrapMap.getInstance().getDecodersByType("9001").execute(trap, null);
		assertEquals("alarm", alarm.getClsName());
		assertEquals("12", alarm.getStringValue("iRCAlarmID"));
		assertEquals("127.0.0.71", alarm.getStringValue("strIPAddress"));
		// A type with no decoder row falls back to a DefaultTrapDecoder.
		assertTrue(RCTrapMap.getInstance().getDecodersByType("424242") instanceof DefaultTrapDecoder);
	}
}
