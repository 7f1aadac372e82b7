/*
 * Runs ResSplitPane and LeftOperationTreePanel against the resource backend: trees built from
 * RES_SPLITPANE_TREE_CFG rows, the panel shown for the selected node, and adding, renaming and
 * deleting object nodes in the left tree. The labels helper flattens the visible rows into
 * depth-prefixed names so that one string comparison checks both nesting and order. Tests that
 * write rows delete them in finally blocks, so a failed assertion still leaves the database as it
 * found it.
 */
package com.velsano.nms.resourcemodel.component.ressplitpane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.LeftOperationTreePanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The security tree (1) and the log tree (2): nodes from RES_SPLITPANE_TREE_CFG, panels by class, a log's
 * list titled by its RES_PROPERTY labels.
 */
class ResSplitPaneTest {

	@BeforeAll
	static void start() throws Exception {
		ComponentBackend.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ComponentBackend.stop();
	}

	/**
	 * Walks only visible rows, so collapsed children are left out; config nodes contribute
	 * NODE_NAME and object nodes their name.
	 */
	static String labels(JTree tree) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tree.getRowCount(); i++) {
			TreePath path = tree.getPathForRow(i);
			ResObject obj = (ResObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			String name = obj.getResType().equals("RES_SPLITPANE_TREE_CFG") ? obj.getProperty("NODE_NAME") : obj.getName();
			// The prefix is the path length minus two, so a row one level below the tree root
			// prints 0; e.g. administrator under Users under Security management has a path of
			// four nodes and prints "2administrator".
			sb.append(path.getPathCount() - 2).append(name).append(';');
		}
		return sb.toString();
	}

	@Test
	void userManagementTreeOpensWithItsListPanel() {
		ResSplitPane pane = new ResSplitPane("1", "administrator");
		// The node is chosen before initView, so the panel built for the right side is the one for
		// node 1.
		pane.setDefaultSelectionTCNode(1);
		pane.initView();
		LeftOperationTreePanel left = (LeftOperationTreePanel) pane.getAbstractLeftOperationTreePanel();
		assertTrue(labels(left.getTree()).startsWith("0Security management;1Users;2administrator;1User groups;"
				+ "2Administrators;2Security;1Operator sets;"), labels(left.getTree()));

		DefaultCustomizePanel root = (DefaultCustomizePanel) pane.getCurrentPanel();
		assertEquals(4, root.getUniResManager().getAllResObjects().getSize());
		assertEquals("Online users", root.getUniResManager().getAllResObjects().getResObject(3).getProperty("MGT_NAME"));

		ResObject user = new ResObject("SEC_USER");
		user.setProperty("SEC_USER_ID", "990");
		user.setProperty("USER_NAME", "pgui_new");
		// addNode puts the user under its config node and selects it, which is why the next line
		// reads the new name from the selection.
		left.addNode(user);
		assertEquals("pgui_new", left.getSelectionNode().getName());
		user.setProperty("USER_NAME", "pgui_renamed");
		// The same object, renamed, is passed to updateNode, and the tree must then show the new
		// name at depth 2.
		left.updateNode(user);
		assertTrue(labels(left.getTree()).contains("2pgui_renamed;"));
		// After deleteNode the selection moves back to the "Users" config node and no row with the
		// pgui_ prefix is left.
		left.deleteNode(user);
		assertEquals("Users", left.getSelectionNode().getProperty("NODE_NAME"));
		assertTrue(!labels(left.getTree()).contains("pgui_"));
	}

	@Test
	void logTreeShowsTheLogOfTheSelectedNode() throws Exception {
		// The login row is inserted before the pane opens so that the list loaded for node 104
		// contains it; the finally block removes it by user name.
		ComponentBackend.sql("INSERT INTO SEC_LOGIN_LOG (USER_NAME, IP_ADDRESS) VALUES ('pgui_log', '127.0.0.1')");
		try {
			ResSplitPane pane = new ResSplitPane("2", "administrator");
			pane.setDefaultSelectionTCNode(104);
			pane.initView();
			DefaultCustomizePanel panel = (DefaultCustomizePanel) pane.getCurrentPanel();
			assertEquals("SEC_LOGIN_LOG", panel.getUniResManager().getResType());
			assertTrue(panel.getUniResManager().getAllResObjects().toString().contains("pgui_log"));
			// The titles come from the RES_PROPERTY labels of SEC_LOGIN_LOG and must appear in
			// exactly this column order.
			JTable table = panel.getUniResManager().getUniResManagerPanel().getTable();
			List<String> titles = new ArrayList<String>();
			for (int column = 0; column < table.getColumnCount(); column++) {
				titles.add(table.getColumnName(column));
			}
			assertEquals(List.of("Log ID", "User ID", "User name", "Succeeded", "Login time", "Logout time",
					"Last heartbeat", "Host name", "IP address", "Details"), titles);

			// Selection by node id still works after initView: the first call moves the tree
			// selection, the second swaps the right panel to the LOG_MGT list.
			pane.setDefaultSelectionTCNode(1234);
			assertEquals("Login log", pane.getAbstractLeftOperationTreePanel().getSelectionNode().getProperty("NODE_NAME"));
			pane.setDefaultSelectionTCNode(100);
			assertEquals("LOG_MGT", ((DefaultCustomizePanel) pane.getCurrentPanel()).getUniResManager().getResType());
			assertNull(pane.createPopupMenu());
		} finally {
			ComponentBackend.sql("DELETE FROM SEC_LOGIN_LOG WHERE USER_NAME = 'pgui_log'");
		}
	}

	@Test
	void anObjectOfATopLevelLeafRowIsAdded() throws Exception {
		// The row's PARENT_NODE_ID -1 and IS_LEAF 1 make node 1 of tree "pgui" a top-level leaf
		// holding SEC_USER objects.
		ComponentBackend.sql("INSERT INTO RES_SPLITPANE_TREE_CFG (TREE_ID, NODE_ID, PARENT_NODE_ID, NODE_NAME, RES_TYPE_NAME,"
				+ " SQL_WHERE, IS_LEAF) VALUES ('pgui', 1, -1, 'User', 'SEC_USER', 'SEC_USER_ID = -1', 1)");
		try {
			LeftOperationTreePanel left = new LeftOperationTreePanel();
			left.build("pgui", null);
			ResObject user = new ResObject("SEC_USER");
			user.setProperty("SEC_USER_ID", "991");
			user.setProperty("USER_NAME", "pgui_top");
			left.addNode(user);
			// An object added under a top-level leaf node is inserted and selected just like one
			// under a nested node.
			assertEquals("pgui_top", left.getSelectionNode().getName());
		} finally {
			ComponentBackend.sql("DELETE FROM RES_SPLITPANE_TREE_CFG WHERE TREE_ID = 'pgui'");
		}
	}
}
