/*
 * Exercises the generic database command class that a client reaches with claimFunction and
 * DB_CMD_CLASS: insert, paged and plain select, update, delete and batch delete. Requests are
 * ObjService trees in which an unnamed container holds one object per row; each row object is
 * named after its table and its values are the columns. Every row the tests create has a key
 * starting with p003-, so a like condition can remove them afterwards. The pool and the shared
 * channel are opened once before all tests. db turns any ErrCode other than 0 into a failure that
 * shows ErrDesc.
 */
package com.velsano.nms.util.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L10: the DB pool from a pool XML, and the generic DB access a client reaches with
 * claimFunction(DbAccess, Insert|Select|Update|Delete, ...) against MariaDB.
 */
class DbAccessTest {
	/**
	 * Shared by every test and opened in the BeforeAll setup.
	 */
	static WFChannel channel;

	@BeforeAll
	static void pool() throws Exception {
		TestPool.init();
		channel = WFChannel.getChannel("p003-dbaccess", false, false);
	}

	@AfterAll
	static void clean() throws Exception {
		// Batch-deletes every rcnetnode row whose hostname matches p003-db-%, including rows left
		// by a failed test.
		ObjService content = new ObjService("");
		ObjService node = new ObjService("rcnetnode");
		node.setValue("Condition", "hostname like 'p003-db-%'");
		content.addContainedObject(node);
		db("BatchDel", content);
	}

	/**
	 * Sends one command as user tester, asserts ErrCode 0 with ErrDesc as the message, and returns
	 * the whole answer for the caller to unpack.
	 */
	static ObjService db(String command, ObjService content) {
		ObjService result = channel.claimFunction(CommunicationConstants.DB_CMD_CLASS, command, "tester", content);
		assertEquals("0", result.getStringValue("ErrCode"), result.getStringValue("ErrDesc"));
		return result;
	}

	/**
	 * The Tables object lists table names as keys with empty values. An order by hostname is
	 * appended so row positions are stable, and PageSize and PageIndex are sent only when a page
	 * size is given. The first nested object of the answer holds ResultSize, ResultPage and the
	 * RowObj rows.
	 */
	static ObjService select(String condition, String pageSize, String pageIndex) {
		ObjService query = new ObjService("");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcnetnode", "");
		query.addContainedObject(tables);
		query.setValue("Condition", condition + " order by hostname");
		if (pageSize != null) {
			query.setValue("PageSize", pageSize);
			query.setValue("PageIndex", pageIndex);
		}
		return db("Select", query).objectAt(0, 0);
	}

	@Test
	void poolServesMySqlConnections() throws Exception {
		// The connection goes back to the pool in finally, even when the assertion fails.
		Connection c = DBConnectionManager.getConnection();
		assertNotNull(c);
		try {
			assertEquals("MySQL", c.getMetaData().getDatabaseProductName());
		} finally {
			DBConnectionManager.getInstance().free(c, null, null);
		}
	}

	@Test
	void insertSelectPagedUpdateAndDelete() {
		ObjService rows = new ObjService("");
		for (String name : new String[] { "p003-db-a", "p003-db-b", "p003-db-c" }) {
			ObjService node = new ObjService("rcnetnode");
			node.setValue("hostname", name);
			node.setValue("ipaddress", "127.0.0.1");
			node.setValue("iRCNETypeID", "5");
			rows.addContainedObject(node);
		}
		// The answer's first nested object holds the three rows in request order, each now
		// carrying its iRCNetNodeID.
		ObjService inserted = db("Insert", rows).objectAt(0, 0);
		// new primary keys come from prcGetSequence
		String idOfB = inserted.objectAt(0, 1).getStringValue("iRCNetNodeID");
		// The keys of b and c must be consecutive.
		assertEquals(Integer.parseInt(idOfB) + 1, inserted.objectAt(0, 2).getIntValue("iRCNetNodeID"));

		// Two rows per page, page 2: ResultSize still counts all 3 matches, and the page holds
		// only the third row by hostname, p003-db-c.
		ObjService page2 = select("hostname like 'p003-db-%'", "2", "2");
		assertEquals("3", page2.getStringValue("ResultSize"));
		assertEquals("2", page2.getStringValue("ResultPage"));
		assertEquals(1, page2.objectSize("RowObj"));
		assertEquals("p003-db-c", page2.objectAt("RowObj", 0).getStringValue("hostname"));

		ObjService update = new ObjService("");
		ObjService b = new ObjService("rcnetnode");
		// The row is named by its primary key, and only hostname changes.
		b.setValue("iRCNetNodeID", idOfB);
		b.setValue("hostname", "p003-db-b2");
		update.addContainedObject(b);
		db("Update", update);

		ObjService delete = new ObjService("");
		ObjService a = new ObjService("rcnetnode");
		// This delete matches by hostname rather than by key.
		a.setValue("hostname", "p003-db-a");
		delete.addContainedObject(a);
		db("Delete", delete);

		// After the update and the delete, a is gone and b2 sorts before c.
		ObjService all = select("hostname like 'p003-db-%'", null, null);
		assertEquals("2", all.getStringValue("ResultSize"));
		assertEquals("p003-db-b2", all.objectAt("RowObj", 0).getStringValue("hostname"));
		assertEquals("p003-db-c", all.objectAt("RowObj", 1).getStringValue("hostname"));
	}

	@Test
	void updateFindsARowByATextKeyHoldingAQuote() {
		ObjService rows = new ObjService("");
		ObjService mark = new ObjService("RS_IDENTIFIER");
		mark.setValue("RS_ID", "p003-o'neil");
		mark.setValue("RS_NAME", "before");
		rows.addContainedObject(mark);
		db("Insert", rows);
		try {
			ObjService update = new ObjService("");
			ObjService changed = new ObjService("RS_IDENTIFIER");
			changed.setValue("RS_ID", "p003-o'neil");
			changed.setValue("RS_NAME", "after");
			update.addContainedObject(changed);
			db("Update", update);

			ObjService query = new ObjService("");
			ObjService tables = new ObjService("Tables");
			tables.setValue("RS_IDENTIFIER", "");
			query.addContainedObject(tables);
			// In SQL text the quote is doubled. The insert and the update pass it as is in the
			// ObjService values.
			query.setValue("Condition", "RS_ID = 'p003-o''neil'");
			ObjService found = db("Select", query).objectAt(0, 0);
			assertEquals("after", found.objectAt("RowObj", 0).getStringValue("RS_NAME"));
		} finally {
			// Runs even when an assertion above fails, removing every RS_IDENTIFIER row whose id
			// starts with p003-.
			ObjService content = new ObjService("");
			ObjService all = new ObjService("RS_IDENTIFIER");
			all.setValue("Condition", "RS_ID like 'p003-%'");
			content.addContainedObject(all);
			db("BatchDel", content);
		}
	}

	@Test
	void anUnknownCommandAnswersAnError() {
		// Called directly rather than through db, because db would fail on the ErrCode 1 this test
		// expects.
		ObjService result = channel.claimFunction(CommunicationConstants.DB_CMD_CLASS, "Drop", "tester", new ObjService());
		assertEquals("1", result.getStringValue("ErrCode"));
	}
}
