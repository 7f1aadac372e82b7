/*
 * Tests the resource model end to end through frontend operators. It defines three RMT_ test types
 * straight in SQL and in the RES_TYPE, RES_PROPERTY and RES_AFTER_ADAPTER metadata. It also
 * registers two nested classes: a delete after-adapter, and a server module callable by name. One
 * single-object operator and one batch operator are shared by all tests. Every test starts with
 * empty group and member tables and checks its results by reading back through the same operators,
 * a cache operator or raw SQL. The last test checks the metadata of every loaded type against the
 * driver's column list.
 */
package com.velsano.nms.resourcemodel.core.data.operator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.backend.CommonResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ICommonResOperationAfterAdapter;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultCacheOperator;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemCache;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemFactory;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The resource model as a client uses it: operators of ResOperatorFactoryFrontend reaching the
 * backend over RMI, on MariaDB. The types are test tables described in RES_TYPE/RES_PROPERTY.
 */
class ResOperatorTest {

	/**
	 * Run in order. The tables are rebuilt and old RMT_ metadata is deleted before it is inserted
	 * again, so a rerun leaves no duplicates. RMT_MEMBER gets a two-column key. LEVEL_ID of
	 * RMT_GROUP is an enum over RMT_LEVEL, shown through LEVEL_NAME. The delete after-adapter is
	 * registered by the nested class's binary name.
	 */
	static final String SETUP[] = {
			"DROP TABLE IF EXISTS RMT_GROUP, RMT_MEMBER, RMT_LEVEL",
			"CREATE TABLE RMT_GROUP (GROUP_ID int AUTO_INCREMENT PRIMARY KEY, GROUP_NAME varchar(64), "
					+ "LEVEL_ID int, NOTE varchar(64), CREATED datetime)",
			"CREATE TABLE RMT_MEMBER (GROUP_ID int, USER_NAME varchar(64), PRIMARY KEY (GROUP_ID, USER_NAME))",
			"CREATE TABLE RMT_LEVEL (LEVEL_ID int PRIMARY KEY, LEVEL_NAME varchar(64))",
			"INSERT INTO RMT_LEVEL VALUES (1, 'minor'), (2, 'major')",
			"DELETE FROM RES_TYPE WHERE RES_TYPE_NAME LIKE 'RMT_%'",
			"DELETE FROM RES_PROPERTY WHERE RES_TYPE_NAME LIKE 'RMT_%'",
			"DELETE FROM RES_AFTER_ADAPTER WHERE RES_TYPE_NAME LIKE 'RMT_%'",
			"INSERT INTO RES_TYPE (RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, PK_PROPERTY, NAME_PROPERTY) "
					+ "VALUES ('RMT_GROUP', 'Group', 'RMT_GROUP', 'GROUP_ID', 'GROUP_NAME')",
			"INSERT INTO RES_AFTER_ADAPTER (RES_TYPE_NAME, OPERATION_TYPE, ADAPTER_CLASS) VALUES ('RMT_GROUP', "
					+ "'delete', '" + ResOperatorTest.DeleteMembersAdapter.class.getName() + "')",
			"INSERT INTO RES_TYPE (RES_TYPE_NAME, TABLE_NAMES, PK_PROPERTY) VALUES "
					+ "('RMT_MEMBER', 'RMT_MEMBER', 'GROUP_ID,USER_NAME'), ('RMT_LEVEL', 'RMT_LEVEL', 'LEVEL_ID')",
			"INSERT INTO RES_PROPERTY (RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, ODERBY_NUMBER, ENUM_RES_TYPE, "
					+ "ENUM_DISPLAY_PROPERTY) VALUES ('RMT_GROUP', 'GROUP_ID', 'GROUP_ID', 1, NULL, NULL), "
					+ "('RMT_GROUP', 'GROUP_NAME', 'GROUP_NAME', 2, NULL, NULL), "
					+ "('RMT_GROUP', 'LEVEL_ID', 'LEVEL_ID', 3, 'RMT_LEVEL', 'LEVEL_NAME'), "
					+ "('RMT_GROUP', 'NOTE', 'NOTE', 4, NULL, NULL), "
					+ "('RMT_GROUP', 'CREATED', 'CREATED', 5, NULL, NULL)" };

	/** Deletes the members of a deleted group, as the security adapters do. */
	public static class DeleteMembersAdapter implements ICommonResOperationAfterAdapter {
		public ResOperationResult operation(ResObject target, VectorResObject ext,
				CommonResOperator op) {
			// The group id goes into the where clause unquoted, which matches the int column. The
			// member delete's result becomes the adapter's result.
			return op.deleteResObject("RMT_MEMBER", "GROUP_ID = " + target.getProperty("GROUP_ID"));
		}
	}

	/** A server method called by name (a server module named in "nms.rmi.modules"). */
	public static class ServerModule {
		/**
		 * Renames a clone, leaving the argument unchanged, and returns the clone as the first
		 * result object.
		 */
		public static ResOperationResult rename(ResObject obj, String name) {
			ResOperationResult result = new ResOperationResult(true);
			ResObject renamed = obj.clone();
			renamed.setProperty("GROUP_NAME", name);
			result.addResultResObject(renamed);
			return result;
		}
	}

	/**
	 * Both operators are created once, after the backend has started, and are shared by every
	 * test.
	 */
	static ResOperator op;

	static BatchResOperator batch;

	@BeforeAll
	static void startBackend() throws Exception {
		// The tables and metadata are written and nms.rmi.modules is set before the model
		// controller is reset and the backend is started.
		sql(SETUP);
		System.setProperty("nms.rmi.modules", ServerModule.class.getName());
		ResModelController.reset();
		ComponentBackend.start();
		op = ResOperatorFactoryFrontend.getInstance().createResOperator();
		batch = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
	}

	@AfterAll
	static void stopBackend() throws Exception {
		// Undoes startBackend in reverse: the backend stops, the module property is cleared, and
		// the tables and RMT_ metadata rows are removed.
		ResInitializationBackend.stop();
		System.clearProperty("nms.rmi.modules");
		sql("DROP TABLE IF EXISTS RMT_GROUP, RMT_MEMBER, RMT_LEVEL",
				"DELETE FROM RES_TYPE WHERE RES_TYPE_NAME LIKE 'RMT_%'",
				"DELETE FROM RES_PROPERTY WHERE RES_TYPE_NAME LIKE 'RMT_%'",
				"DELETE FROM RES_AFTER_ADAPTER WHERE RES_TYPE_NAME LIKE 'RMT_%'");
	}

	@BeforeEach
	void clearRows() throws Exception {
		// RMT_LEVEL is kept because tests only read it. Deleting rows does not reset
		// AUTO_INCREMENT, so group ids keep growing across tests. For that reason, tests use the
		// ids that adds return.
		sql("DELETE FROM RMT_GROUP", "DELETE FROM RMT_MEMBER");
	}

	/**
	 * Uses one connection and statement for all statements, runs them in the given order, and
	 * closes both. The first failing statement throws, and the rest do not run.
	 */
	static void sql(String... statements) throws Exception {
		try (Connection conn = new ResDBOperator().getConnection(); Statement st = conn.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	/**
	 * Returns the ResID of the first result object, which the add fills with the generated key.
	 */
	static String addGroup(String name, String level) {
		ResObject group = ResObjectFactory.createResObject("RMT_GROUP");
		group.setProperty("GROUP_NAME", name);
		group.setProperty("LEVEL_ID", level);
		ResOperationResult result = op.addResObject(group);
		assertTrue(result.getResult());
		return result.getFirstResultResObject().getResID();
	}

	@Test
	void addGivesTheGeneratedIdAndGetReadsTheRowBack() {
		ResObject group = ResObjectFactory.createResObject("RMT_GROUP");
		group.setProperty("GROUP_NAME", "admins");
		group.setProperty("LEVEL_ID", "2");
		group.setProperty("CREATED", "2026-01-02 03:04:05");
		// getName reads the type's NAME_PROPERTY, GROUP_NAME, even before the object is saved.
		assertEquals("admins", group.getName());
		ResOperationResult result = op.addResObject(group);

		assertTrue(result.getResult());
		assertEquals("0", result.getErrorCode());
		ResObject added = result.getFirstResultResObject();
		// The generated key comes back both as a modified property and as the ResID.
		String id = added.getModifyProperty("GROUP_ID");
		assertFalse(id.isEmpty());
		assertEquals(id, added.getResID());

		// With no other insert in between, the next id follows the one just generated. For
		// example, id "7" gives "8".
		assertEquals(String.valueOf(Integer.parseInt(id) + 1), op.getNewResID(group));
		ResObject read = op.getSingleResObject("RMT_GROUP", id);
		assertEquals("admins", read.getName());
		assertEquals(2, read.getIntProperty("LEVEL_ID"));
		// The stored 2 is shown through the RMT_LEVEL enum as "major".
		assertEquals("major", read.getDisplayProperty("LEVEL_ID"));
		assertEquals("2026-01-02 03:04:05", read.getProperty("CREATED"));
		// A NULL column reads as an empty string. A freshly read object has no modified keys.
		assertEquals("", read.getProperty("NOTE"));
		assertTrue(read.getModifyKeys().isEmpty());
		// This is string concatenation, so id "7" looks up "79", a row this test never added.
		assertNull(op.getSingleResObject("RMT_GROUP", id + "9"));
		// The extra where clause is combined with the key, so level 2 fails "LEVEL_ID = 1" and the
		// result is null.
		assertNull(op.getSingleResObject("RMT_GROUP", id, "LEVEL_ID = 1"));
	}

	@Test
	void multiAndSizeFollowTheWhereClause() {
		addGroup("a", "1");
		addGroup("b", "2");
		addGroup("c", "2");

		assertEquals(3, op.getMultiResObject("RMT_GROUP", "").getSize());
		VectorResObject major = op.getMultiResObject("RMT_GROUP", "LEVEL_ID = 2 ORDER BY GROUP_NAME");
		assertEquals(2, major.getSize());
		assertEquals("b", major.getResObject(0).getProperty("GROUP_NAME"));
		// An index past the end gives null instead of throwing.
		assertNull(major.getResObject(2));
		assertEquals(2, op.getMultiResObjectSize("RMT_GROUP", "LEVEL_ID = 2"));
		// The where text may be just ORDER BY or LIMIT. The size counts rows after LIMIT, so the
		// result is 1, not 3.
		assertEquals(1, op.getMultiResObjectSize("RMT_GROUP", "ORDER BY GROUP_ID LIMIT 1"));
	}

	@Test
	void modifyWritesOnlyTheModifiedKeys() {
		String id = addGroup("ops", "1");
		ResObject first = op.getSingleResObject("RMT_GROUP", id);
		// The clone still holds the old values. The second modify writes only NOTE, so it does not
		// put GROUP_NAME back to "ops".
		ResObject second = first.clone();

		first.setProperty("GROUP_NAME", "operators");
		second.setProperty("NOTE", "night shift");
		assertEquals("ops", first.getOriginalProperty("GROUP_NAME"));
		assertTrue(op.modifyResObject(first).getResult());
		assertTrue(op.modifyResObject(second).getResult());

		ResObject read = op.getSingleResObject("RMT_GROUP", id);
		assertEquals("operators", read.getProperty("GROUP_NAME"));
		assertEquals("night shift", read.getProperty("NOTE"));
	}

	@Test
	void modifyOfAKeyPropertyWritesTheRowThatWasRead() {
		String id = addGroup("ops", "1");
		ResObject member = ResObjectFactory.createResObject("RMT_MEMBER");
		member.setProperty("GROUP_ID", id);
		member.setProperty("USER_NAME", "ann");
		assertTrue(op.addResObject(member).getResult());

		ResObject read = op.getMultiResObject("RMT_MEMBER", "").getResObject(0);
		read.setProperty("USER_NAME", "anna");
		// USER_NAME is part of the key. The update finds the row by the key values as they were
		// read, so the row is rewritten and no second row appears.
		assertTrue(op.modifyResObject(read).getResult());
		assertEquals("anna", op.getMultiResObject("RMT_MEMBER", "").getResObject(0).getProperty("USER_NAME"));
	}

	@Test
	void deleteRunsTheAfterAdapterOfTheType() {
		String keep = addGroup("keep", "1");
		String gone = addGroup("gone", "1");
		VectorResObject members = new VectorResObject();
		for (String[] m : new String[][] { { keep, "ann" }, { gone, "bob" }, { gone, "cy" } }) {
			ResObject member = ResObjectFactory.createResObject("RMT_MEMBER");
			member.setProperty("GROUP_ID", m[0]);
			member.setProperty("USER_NAME", m[1]);
			members.addResObject(member);
		}
		assertTrue(batch.addResObject(members).getResult());
		// A composite ResID joins the key values with a comma in PK_PROPERTY order. For example,
		// group 5 gives "5,bob".
		assertEquals(gone + ",bob", op.getMultiResObject("RMT_MEMBER", "USER_NAME = 'bob'")
				.getResObject(0).getResID());

		ResObject group = ResObjectFactory.createResObject("RMT_GROUP");
		// Only the ResID is set. That is enough to find the group's two members and to delete the
		// group, and the delete runs DeleteMembersAdapter, which removes bob and cy.
		group.setResID(gone);
		assertEquals(2, op.getChildrenResObject(group, "RMT_MEMBER").getSize());
		assertTrue(op.deleteResObject(group).getResult());

		assertNull(op.getSingleResObject("RMT_GROUP", gone));
		VectorResObject left = op.getMultiResObject("RMT_MEMBER", "");
		assertEquals(1, left.getSize());
		assertEquals("ann", left.getResObject(0).getProperty("USER_NAME"));
	}

	@Test
	void batchOperationsWriteEveryObject() {
		addGroup("a", "1");
		addGroup("b", "1");
		addGroup("c", "2");

		ResObject template = ResObjectFactory.createResObject("RMT_GROUP");
		template.setProperty("NOTE", "checked");
		// Writes only the template's set property, NOTE, to every row the where clause matches:
		// two of the three groups.
		assertTrue(batch.modifyResObject(template, "LEVEL_ID = 1").getResult());
		assertEquals(2, op.getMultiResObjectSize("RMT_GROUP", "NOTE = 'checked'"));

		VectorResObject all = op.getMultiResObject("RMT_GROUP", "");
		for (int i = 0; i < all.getSize(); i++) {
			all.getResObject(i).setProperty("LEVEL_ID", "2");
		}
		assertTrue(batch.modifyResObject(all).getResult());
		assertEquals(3, op.getMultiResObjectSize("RMT_GROUP", "LEVEL_ID = 2"));

		all.removeResObject(0);
		// Removing one object leaves two to delete, so one of three groups remains. An empty where
		// clause then deletes all remaining rows.
		assertTrue(batch.deleteResObject(all).getResult());
		assertEquals(1, op.getMultiResObjectSize("RMT_GROUP", ""));
		assertTrue(batch.deleteResObject("RMT_GROUP", "").getResult());
		assertEquals(0, op.getMultiResObjectSize("RMT_GROUP", ""));
	}

	@Test
	void failedOperationCarriesErrorCodeWithItsText() {
		// An unknown type fails with code 10001. Its description comes from the ERROR_DESC enum,
		// and the extended text names the type.
		ResOperationResult result = op.addResObject(ResObjectFactory.createResObject("NO_SUCH_TYPE"));

		assertFalse(result.getResult());
		assertEquals("10001", result.getErrorCode());
		assertEquals("Operation failed.", result.getErrorDesc());
		assertTrue(result.getExtendErrorDesc().contains("NO_SUCH_TYPE"));
		assertEquals("Operation failed.", MetadataBufferController.getEnumValue("ERROR_DESC", "10001", "ERROR_DESC"));
		// A code missing from ERROR_DESC gives an empty string.
		assertEquals("", MetadataBufferController.getEnumValue("ERROR_DESC", "99999", "ERROR_DESC"));
		assertEquals("minor", MetadataBufferController.getEnumObj("RMT_LEVEL", "1").getProperty("LEVEL_NAME"));
	}

	@Test
	void remoteMethodIsFoundByItsSignatureText() {
		ResObject obj = ResObjectFactory.createResObject("RMT_GROUP");
		// The method is named as class, method and a parameter list written with simple type names
		// and parameter names. The arguments follow in parameter order.
		ResOperationResult result = (ResOperationResult) ResOperatorFactoryFrontend.getInstance()
				.invokeRmoteMethod(ServerModule.class.getName() + ".rename(ResObject obj,String name)",
						new Object[] { obj, "renamed" });
		assertEquals("renamed", result.getFirstResultResObject().getProperty("GROUP_NAME"));
	}

	@Test
	void remoteMethodOfAClassThatIsNoServerModuleIsRefused() {
		// Objects is not named in nms.rmi.modules, so the call is refused with
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ResOperatorFactoryFrontend.getInstance()
				.invokeRmoteMethod("java.util.Objects.toString(Object o)", new Object[] { "ran" }));
	}

	@Test
	void cacheOperatorReadsOnceAndModifiesTheCachedCopy() throws Exception {
		String id = addGroup("cached", "1");
		// getInstance is called only for its effect; its return value is not used.
		DefaultResMemFactory.getInstance();
		DefaultResMemCache cache = DefaultResMemFactory.getDefaultResMemCache();
		DefaultCacheOperator cacheOp = cache.creatCacheOperator();
		assertFalse(cache.isResObjectCached("RMT_GROUP", id));

		ResObject obj = cacheOp.getSingleResObject("RMT_GROUP", id);
		assertTrue(cache.isResObjectCached("RMT_GROUP", id));
		// The direct SQL change bypasses the cache, so the cached object still reads "cached".
		sql("UPDATE RMT_GROUP SET GROUP_NAME = 'changed' WHERE GROUP_ID = " + id);
		assertEquals("cached", cacheOp.getSingleResObject("RMT_GROUP", id).getProperty("GROUP_NAME"));

		ResObject copy = obj.clone();
		copy.setProperty("NOTE", "in memory");
		// The change reaches only the cached copy. The operator that reads the database still sees
		// an empty NOTE.
		cacheOp.modifyResObject(copy);
		assertEquals("in memory", cacheOp.getSingleResObject("RMT_GROUP", id).getProperty("NOTE"));
		assertEquals("", op.getSingleResObject("RMT_GROUP", id).getProperty("NOTE"));
		assertNotNull(cacheOp.getMultiResObject("RMT_GROUP", "GROUP_ID = " + id).getResObject(0));
	}

	/**
	 * A type's RES_PROPERTY rows (which give the lists their titles) keep every column of its table
	 * or view, in column order and with the driver's type where they name one, as a type without
	 * rows gets them: no reader or writer loses a property.
	 */
	@Test
	void shippedPropertiesKeepEveryColumnOfTheirTable() throws Exception {
		// For each loaded type, reads only the column metadata of the first table in TABLE_NAMES,
		// since WHERE 1=0 returns no rows. Column i is paired with property i-1 as "NAME TYPE"
		// strings, and a property without a data type takes the driver's type. For example,
		// GROUP_ID INT against a property with no data type gives "GROUP_ID INT" on both sides. A
		// missing property becomes "", and the size check catches surplus properties.
		try (Connection conn = new ResDBOperator().getConnection(); Statement st = conn.createStatement()) {
			for (ResTypeObject type : new ResDBOperator().loadResTypeObjects()) {
				List<String> columns = new ArrayList<String>();
				List<String> properties = new ArrayList<String>();
				try (ResultSet rs = st.executeQuery("SELECT * FROM " + type.getTableNames().split(",")[0].trim() + " WHERE 1=0")) {
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ResPropertyObject p = i <= type.getResPropertyObjects().size() ? type.getResPropertyObjects().get(i - 1) : null;
						columns.add(md.getColumnLabel(i).toUpperCase() + " " + md.getColumnTypeName(i));
						properties.add(p == null ? "" : p.getColumnName().toUpperCase() + " "
								+ (p.getDataType().isEmpty() ? md.getColumnTypeName(i) : p.getDataType()));
					}
				}
				assertEquals(columns, properties, type.getResTypeName());
				assertEquals(columns.size(), type.getResPropertyObjects().size(), type.getResTypeName());
			}
		}
	}
}
