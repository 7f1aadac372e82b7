/*
 * Puts three rcnetnode rows named dbt-* into the test database through a channel. It then opens a
 * ManagementView from the Node_UI profile and drives it with its own actions: moving between
 * pages, narrowing with the query panel, and running the first profile action on a selected row.
 * The dbt-* rows are deleted before the rows are added and again after all tests.
 */
package com.velsano.nms.util.dbtemplet.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.db.NoDistinctSelectOperator;
import com.velsano.nms.util.dbtemplet.panel.ExtendTableList;
import com.velsano.nms.util.dbtemplet.panel.QueryUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A ManagementView lists the rows of its profile's table from MariaDB a page at a time, its query
 * panel narrows them, and a profile action runs on the selected record.
 */
class ManagementViewTest {
	/**
	 * The channel name is shared by the database calls here and by the view's select operator.
	 */
	static final String CHANNEL = "lead-dbtemplet";
	/**
	 * Pick writes the hostname it received here; the field is static because the test holds no
	 * Pick instance.
	 */
	static String picked;

	/**
	 * The command behind the profile action; the test checks that the record it receives is the
	 * selected row.
	 */
	public static class Pick implements ExtendCommand {
		public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
			picked = records.objectAt(0, 0).getStringValue("hostname");
		}
	}

	/**
	 * Sends one database command through the shared channel as user "tester" and returns the
	 * reply, which the callers here do not check.
	 */
	static ObjService db(String command, ObjService content) {
		return WFChannel.getChannel(CHANNEL, false).claimFunction(CommunicationConstants.DB_CMD_CLASS, command, "tester",
				content);
	}

	/**
	 * Removes every rcnetnode whose hostname starts with dbt-, so each run begins from the same
	 * three rows.
	 */
	static void delete() {
		ObjService content = new ObjService("");
		ObjService node = new ObjService("rcnetnode");
		node.setValue("Condition", "hostname like 'dbt-%'");
		content.addContainedObject(node);
		db("BatchDel", content);
	}

	@BeforeAll
	static void rows() throws Exception {
		// Runs first so that the database calls below have a connection pool.
		TestPool.init();
		delete();
		ObjService rows = new ObjService("");
		for (String name : new String[] { "dbt-a", "dbt-b", "dbt-c" }) {
			ObjService node = new ObjService("rcnetnode");
			node.setValue("hostname", name);
			node.setValue("ipaddress", "127.0.0.1");
			node.setValue("iRCNETypeID", "5");
			rows.addContainedObject(node);
		}
		// All three rows go in with one Insert command.
		db("Insert", rows);
	}

	@AfterAll
	static void clean() {
		delete();
	}

	@Test
	void pagesQueryAndAction() {
		ManagementView view = new ManagementView();
		view.init("dbtemplet/Node_UI.xml", null);
		view.setDBOperator(new NoDistinctSelectOperator(CHANNEL));
		view.initView();
		ExtendTableList list = view.getListPanel().getExtendTableList();
		// Two pages for three rows means a page size of 2, so page 1 holds dbt-a and dbt-b.
		assertEquals(3, list.getTotalRecordsSize());
		assertEquals(2, list.getPagesCount());
		assertEquals("dbt-b", view.getRecordAt(1).getStringValue("hostname"));

		// The actions are fired directly with no event.
		view.getActionManager().getSystemAction("NextPage").actionPerformed(null);
		// Page indexes start at 1.
		assertEquals(2, list.getCurrentPageIndex());
		assertEquals(1, view.getTable().getRowCount());
		assertEquals("dbt-c", view.getRecordAt(0).getStringValue("hostname"));
		view.getActionManager().getSystemAction("FirstPage").actionPerformed(null);
		assertEquals("dbt-a", view.getRecordAt(0).getStringValue("hostname"));

		QueryUnit host = view.getQueryPanel().getUnitPanels().get(0);
		// Only dbt-b contains "-b", and the new count shows only after RefreshPage.
		host.setComponentValue("-b");
		view.getActionManager().getSystemAction("RefreshPage").actionPerformed(null);
		assertEquals(1, list.getTotalRecordsSize());

		// A row must be selected before the action runs, because the action works on the selected
		// record.
		view.getTable().setRowSelectionInterval(0, 0);
		// Index 0 is the first profile action, which is expected to be the one that runs Pick.
		view.getActionManager().getActions().get(0).actionPerformed(null);
		assertEquals("dbt-b", picked);
	}
}
