/*
 * Drives the security screens of a client in this JVM, against a server reached through
 * StandInClient and a message broker. BeforeAll connects, initialises the resource model,
 * registers the broker connection and inserts a user sdtest, a group sdgroup, a user sdmember and
 * an operator set sdset, and AfterAll deletes them through clean. The tree tests open the security
 * tree in a new JFrame with open, then move through it with select, tab and pick, checking both
 * the widgets and the rows StandInClient.query reads. The strategy tests save through their
 * dialogs, ask the security server through SecurityServerTest.request and restore the settings in
 * finally blocks. Tests share the database rows and the static ids group and member.
 */
package com.velsano.nms.securitymgt.client;

import static com.velsano.nms.securitymgt.client.ClientTestSupport.all;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.answer;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.button;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.click;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.component.topo.integration.list.adapter.TopoListSecAdapter;
import com.velsano.nms.resourcemodel.component.ressplitpane.ResSplitPane;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.LeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.component.unitree.UniResTree;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.strategy.loginmode.SysLoginModeDialog;
import com.velsano.nms.securitymgt.client.strategy.logstrategy.LogStrategyDialog;
import com.velsano.nms.securitymgt.client.strategy.securitystrategy.SecurityStrategyDialog;
import com.velsano.nms.securitymgt.client.user.panel.UserACLPanel;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.message.SecurityServerTest;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the security screens against the server stand-in (scripts/services/30-server.sh),
 * driven as a user drives them, their message boxes answered: from the nodes of the security tree
 * (split pane tree 1) a group's members, domain and operation rights and an operator set's
 * functions are saved, and each node selected after another in one frame shows and saves its own
 * data; each strategy saved from its dialog changes what the security server
 * decides at the next login or password change, the log strategy what it logs.
 */
class SecurityScreensTest {

	/**
	 * Derived from the database port: with the default 3307 it is 30000 + 7 × 10 = 30070. The
	 * broker listens at BASE and the resource model server at BASE + 3, here 30073, and each step
	 * of the port moves both by 10.
	 */
	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	/**
	 * Static because BeforeAll writes the broker properties file into it.
	 */
	@TempDir
	static Path dir;

	/**
	 * Ids returned by exec for the inserted sdgroup and sdmember rows; the tests compare them with
	 * SEC_USERGROUP_ID and SEC_USER_ID values.
	 */
	static String group, member;

	@BeforeAll
	static void start() throws Exception {
		StandInClient.connect();
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 3));
		// The broker URL and timeouts are written to a properties file whose path registry then
		// reads.
		Path broker = Files.writeString(dir.resolve("msg_mv.properties"), "BrokerURL=tcp://127.0.0.1:" + BASE
				+ "?wireFormat.maxInactivityDuration=30000\nInnerURL=vm://localhost?create=false\nCommandTimeout=30000\n");
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", broker.toString()));
		// Clearing first keeps rows left by an earlier aborted run from colliding with the inserts
		// below.
		clean();
		// The password is stored through getEncString, the same encoding login and changePassword
		// send, so the server's comparison can match.
		StandInClient.exec("INSERT INTO SEC_USER (USER_NAME, USER_PASSWORD, PW_EXPIRED_DATE, PASSWORD_MODIFY_TIME) "
				+ "VALUES ('sdtest', ?, '2038-01-08 03:00:00', '2026-01-01 00:00:00')", SecurityToolUtil.getEncString("Sd#test2026"));
		group = StandInClient.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE) VALUES ('sdgroup', 1)");
		member = StandInClient.exec("INSERT INTO SEC_USER (USER_NAME, USER_PASSWORD, PW_EXPIRED_DATE, PASSWORD_MODIFY_TIME) "
				+ "VALUES ('sdmember', ?, '2038-01-08 03:00:00', '2026-01-01 00:00:00')", SecurityToolUtil.getEncString("Sd#test2026"));
		StandInClient.exec("INSERT INTO SEC_OPERATOR_SET (SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE) VALUES ('sdset', 1)");
	}

	@AfterAll
	static void stop() throws Exception {
		clean();
		ConnectionRegister.getInstance().unRegistry();
	}

	/** Deletes the rows of the test's users, groups and operator set and its access rule. */
	static void clean() throws Exception {
		// Relation rows are deleted before the rows they refer to: IP rule links before rules,
		// memberships before users, access rows before groups.
		StandInClient.exec("DELETE FROM SEC_USER_IPLIMIT_REL WHERE LIMIT_ID IN (SELECT LIMIT_ID FROM SEC_IP_LIMIT WHERE IP_RANGE = '10.9.9.9')");
		StandInClient.exec("DELETE FROM SEC_IP_LIMIT WHERE IP_RANGE = '10.9.9.9'");
		StandInClient.exec("DELETE FROM SEC_USER_BELONGTO_USERGROUP WHERE SEC_USER_ID IN (SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME IN ('sdtest', 'sdmember'))");
		StandInClient.exec("DELETE FROM SEC_USER WHERE USER_NAME IN ('sdtest', 'sdmember')");
		// The group ids come from derived table G because MySQL refuses a subquery on the same
		// table a DELETE removes from. Wrapping it lets the last pass delete from SEC_USERGROUP
		// itself.
		for (String table : new String[] { "SEC_USERGROUP_RES_ACCESS", "SEC_USERGROUP_RES_FUN_ACCESS", "SEC_USERGROUP" }) {
			StandInClient.exec("DELETE FROM " + table + " WHERE SEC_USERGROUP_ID IN (SELECT SEC_USERGROUP_ID FROM "
					+ "(SELECT SEC_USERGROUP_ID FROM SEC_USERGROUP WHERE SEC_USERGROUP_NAME IN ('sdgroup', 'sdgroupa', 'sdgroupb', 'sdmember private')) G)");
		}
		// The set's function links go before the set row they refer to.
		StandInClient.exec("DELETE FROM SEC_OPERATOR_SET_TO_FUN WHERE SEC_OPERATOR_SET_ID IN (SELECT SEC_OPERATOR_SET_ID FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'sdset')");
		StandInClient.exec("DELETE FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'sdset'");
	}

	/**
	 * Sends a login request straight to the security server with the encoded password and returns
	 * only the error code string; the tests expect "0" where a login is accepted.
	 */
	static String login(String user, String password, String ip) {
		return SecurityServerTest.request("sec_login_verify", "USER_NAME", user, "PASSWORD", SecurityToolUtil.getEncString(password),
				"IP_ADDRESS", ip, "HOST_NAME", "testhost", "LOGIN_TYPE", "0").getErrorCode();
	}

	/** The server's answer to a password change: its error code, or the text of a refusal by the strategy. */
	static String changePassword(String user, String old, String password) {
		// The old, new and confirmation passwords are each encoded like a stored password.
		ResOperationResult r = SecurityServerTest.request("sec_modify_password", "USER_NAME", user, "OLD_PASSWORD", SecurityToolUtil.getEncString(old),
				"NEW_PASSWORD", SecurityToolUtil.getEncString(password), "AFFIRM_PASSWORD",
				SecurityToolUtil.getEncString(password), "IS_MUST_MODIFY_PASSWORD", "false");
		// A code of "-1" is turned into its extended description, such as the minimum-length
		// refusal. Any other code, such as "0", is returned as it is.
		return r.getErrorCode().equals("-1") ? r.getExtendErrorDesc() : r.getErrorCode();
	}

	/** The security tree in a frame, the node of that name selected. */
	static ResSplitPane open(String name) throws Exception {
		// The pane's view is built and shown and the node selected all in one event-thread task,
		// so the returned pane already shows the node's panel.
		ResSplitPane pane = new ResSplitPane("1", "administrator");
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("security");
			pane.setResOperationSecurityAdapter(new TopoListSecAdapter());
			pane.initView();
			frame.add(pane);
			frame.setSize(900, 600);
			frame.setVisible(true);
			select(((LeftOperationTreePanel) pane.getAbstractLeftOperationTreePanel()).getTree(), name);
		});
		return pane;
	}

	/** Selects the row of that label, the tree expanded (a tree of objects or of twaver elements). */
	static void select(JTree tree, String name) {
		// Rows are expanded first because only visible rows have a path. A node is matched on its
		// ResObject name, or on toString for any other node, and each match is selected in turn,
		// so the last one wins.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object node = tree.getPathForRow(i).getLastPathComponent();
			Object user = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
			if (name.equals(user instanceof ResObject ? ((ResObject) user).getName() : node.toString())) {
				tree.setSelectionPath(tree.getPathForRow(i));
			}
		}
	}

	/** Selects the first object's node of that name in the open frame (a user's, not its online session's). */
	static void select(ResSplitPane pane, String name) throws Exception {
		// Rows are scanned from the bottom up, so of several matching leaves the topmost is
		// selected last and stays. Rows under collapsed nodes are not seen, so this relies on open
		// having expanded the tree.
		JTree tree = ((LeftOperationTreePanel) pane.getAbstractLeftOperationTreePanel()).getTree();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = tree.getRowCount() - 1; i >= 0; i--) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
				if (node.isLeaf() && name.equals(((ResObject) node.getUserObject()).getName())) {
					tree.setSelectionRow(i);
				}
			}
		});
	}

	/** The rows of the container's first tree, expanded, each followed by "|". */
	static String rows(Container c) throws Exception {
		// Reads only the first JTree found in the container. A domain tab, for example, reads "All
		// objects|Lab|lab-switch|".
		JTree tree = all(c, JTree.class).get(0);
		StringBuilder rows = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int i = 0; i < tree.getRowCount(); i++) {
				rows.append(tree.getPathForRow(i).getLastPathComponent()).append("|");
			}
		});
		return rows.toString();
	}

	/** The tab of the node's panel, shown. */
	static Container tab(ResSplitPane pane, int index) throws Exception {
		// index is 0-based. For a group's panel, 1 is its members, 2 its domain and 3 its
		// operation rights.
		JTabbedPane tabs = all(pane.getCurrentPanel(), JTabbedPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
		return (Container) tabs.getSelectedComponent();
	}

	static void close(ResSplitPane pane) throws Exception {
		// Disposes the JFrame built by open.
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(pane)::dispose);
	}

	static void closed(Window w) throws Exception {
		// Waits at most 50 × 100 ms, 5 seconds, and returns quietly if the window still shows.
		for (int i = 0; i < 50 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void userAddedToTheGroupIsAMember() throws Exception {
		ResSplitPane pane = open("sdgroup");
		click(tab(pane, 1), "Add");
		Window add = window("AddUserDialog");
		// Ticks the check column 0 of each row whose other columns hold sdtest; the other rows are
		// left as they are.
		SwingUtilities.invokeAndWait(() -> {
			JTable table = all((Container) add, JTable.class).get(0);
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int column = 1; column < table.getColumnCount(); column++) {
					if ("sdtest".equals(table.getValueAt(row, column))) {
						table.setValueAt(true, row, 0);
					}
				}
			}
		});
		click((Container) add, "OK");
		closed(add);
		// the members' list shows the member by name
		JTable members = all(tab(pane, 1), JTable.class).get(0);
		// The column is looked up by its header and read through its model index, so a moved
		// column still gives the user name.
		assertEquals("sdtest", members.getModel().getValueAt(0, members.getColumn("User name").getModelIndex()));
		close(pane);
		// Checked after the frame is closed, against the membership row joined by user name.
		assertEquals(group, StandInClient.query("SELECT B.SEC_USERGROUP_ID FROM SEC_USER_BELONGTO_USERGROUP B, SEC_USER U "
				+ "WHERE B.SEC_USER_ID = U.SEC_USER_ID AND U.USER_NAME = 'sdtest'"));
	}

	/**
	 * From a tab of the node's panel opens the dialog by its button, selects the row of each label
	 * in the dialog's trees in turn, moves them with ">" and saves with OK.
	 */
	static void pick(String node, int tab, String button, String dialog, String... rows) throws Exception {
		ResSplitPane pane = open(node);
		pick(pane, tab, button, dialog, rows);
		close(pane);
	}

	/**
	 * The i-th label is selected in the dialog's i-th tree, so two labels select in the first and
	 * the second tree before ">" moves them.
	 */
	static void pick(ResSplitPane pane, int tab, String button, String dialog, String... rows) throws Exception {
		click(tab(pane, tab), button);
		Window w = window(dialog);
		List<JTree> trees = all((Container) w, JTree.class);
		for (int i = 0; i < rows.length; i++) {
			JTree tree = trees.get(i);
			String row = rows[i];
			SwingUtilities.invokeAndWait(() -> select(tree, row));
		}
		// ">" is clicked with invokeAndWait so the move is done before OK is pressed.
		SwingUtilities.invokeAndWait(button((Container) w, ">")::doClick);
		click((Container) w, "OK");
		closed(w);
	}

	@Test
	void subnetMovedIntoTheDomainIsAccessibleToTheGroup() throws Exception {
		ResSplitPane pane = open("sdgroup");
		pick(pane, 2, "Edit", "SelectDomainDialog", "Lab");
		// the Domain tab shows it at once
		assertEquals("All objects|Lab|lab-switch|", rows(tab(pane, 2)));
		close(pane);
		// The saved category of the Lab subnet's symbol for the group.
		assertEquals("1", StandInClient.query("SELECT CATEGORY FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = ? AND SYMBOL_ID = 1", group));
		// a member's domain: the subnet and the switch in it
		StandInClient.exec("INSERT IGNORE INTO SEC_USER_BELONGTO_USERGROUP (SEC_USER_ID, SEC_USERGROUP_ID) "
				+ "SELECT SEC_USER_ID, ? FROM SEC_USER WHERE USER_NAME = 'sdtest'", group);
		// The member's symbols joined in order; only ids from 0 up are listed.
		assertEquals("1,4", StandInClient.query("SELECT GROUP_CONCAT(S.SYMBOL_ID ORDER BY S.SYMBOL_ID) FROM SEC_USER_SYMBOL S, "
				+ "SEC_USER U WHERE S.SEC_USER_ID = U.SEC_USER_ID AND U.USER_NAME = 'sdtest' AND S.SYMBOL_ID >= 0"));
	}

	@Test
	void operatorSetGivenToTheNmsApplicationIsTheGroupsRight() throws Exception {
		// "NMS" is selected in the dialog's first tree and the set in its second.
		pick("sdgroup", 3, "Edit", "SelectOperationPrivilegeDialog", "NMS", "All NMS application operations");
		assertEquals("-1", StandInClient.query("SELECT SEC_OPERATOR_SET_ID FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = ? AND SYMBOL_ID = -7", group));
	}

	/** The group's domain (symbol:category) and operation rights (symbol:operator set) as saved. */
	static String rights(String group) throws Exception {
		// Joins the two halves with a space, each listed in SYMBOL_ID order, as in "-4:2,3:2
		// -7:-1".
		return StandInClient.query("SELECT GROUP_CONCAT(SYMBOL_ID, ':', CATEGORY ORDER BY SYMBOL_ID) FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = ?", group)
				+ " " + StandInClient.query("SELECT GROUP_CONCAT(SYMBOL_ID, ':', SEC_OPERATOR_SET_ID ORDER BY SYMBOL_ID) FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = ?", group);
	}

	/**
	 * In one frame group A's node, then B's, the Administrators', then A's again: each shows its own
	 * members, domain and rights, and B's domain and rights edited there are saved as B's dialogs show
	 * them, its member's.
	 */
	@Test
	void eachGroupSelectedInTurnShowsAndSavesItsOwnData() throws Exception {
		String a = StandInClient.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE) VALUES ('sdgroupa', 1)");
		String b = StandInClient.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE) VALUES ('sdgroupb', 1)");
		// Only group B gets sdmember as a member, so A's members table must be empty when A is
		// shown again.
		StandInClient.exec("INSERT INTO SEC_USER_BELONGTO_USERGROUP (SEC_USER_ID, SEC_USERGROUP_ID) VALUES (?, ?)", member, b);
		ResSplitPane pane = open("sdgroupa");
		pick(pane, 2, "Edit", "SelectDomainDialog", "Lab");
		pick(pane, 3, "Edit", "SelectOperationPrivilegeDialog", "NMS", "Security management");
		// Switches to B in the same frame, so the panels must drop A's data just saved.
		select(pane, "sdgroupb");
		JTable members = all(tab(pane, 1), JTable.class).get(0);
		// B at first shows sdmember, an empty domain tab and only "NMS" in its rights tab.
		assertEquals("[sdmember, , NMS|]", List.of(members.getModel().getValueAt(0, members.getColumn("User name").getModelIndex()),
				rows(tab(pane, 2)), rows(tab(pane, 3))).toString());
		pick(pane, 2, "Edit", "SelectDomainDialog", "edge-router");
		pick(pane, 3, "Edit", "SelectOperationPrivilegeDialog", "NMS", "All NMS application operations");
		assertEquals("[All objects|edge-router|, All objects|edge-router|NMS|All NMS application operations|]", List.of(rows(tab(pane, 2)), rows(tab(pane, 3))).toString());
		// B's saved rows match what its edited tabs show.
		assertEquals("-4:2,3:2 -7:-1", rights(b));
		// the Administrators group's view between them
		select(pane, "Administrators");
		// Read between B and A to check that A's view is rebuilt afterwards rather than kept from
		// the Administrators node.
		assertEquals("[All resources|, All operations|]", List.of(rows(tab(pane, 2)), rows(tab(pane, 3))).toString());
		select(pane, "sdgroupa");
		assertEquals("[0, All objects|Lab|lab-switch|, All objects|Lab|NMS|Security management|]",
				List.of(all(tab(pane, 1), JTable.class).get(0).getRowCount(), rows(tab(pane, 2)), rows(tab(pane, 3))).toString());
		// A's saved rows still match its first edits after B was edited in between.
		assertEquals("-4:2,1:1 -7:1", rights(a));
		close(pane);
		// B's member: its functions and the router
		try {
			// Makes sdmember the client's current user and reloads the security buffer, so the
			// validation below works from that user's rights.
			UserManagerCenter.getInstance().setUserInfo(ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", member));
			SecurityBuffer.getInstance().reLoad();
			assertTrue(SecurityManagerCenter.getInstance().validateFunction("0405", null));
			assertTrue(SecurityManagerCenter.getInstance().validateDomain("TOPO_MAINVIEW_SYMBOL", "3"));
		} finally {
			// Restores the current user to the SEC_USER row with id "1" and reloads again, even
			// after a failed check, so later tests are unaffected.
			UserManagerCenter.getInstance().setUserInfo(ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
			SecurityBuffer.getInstance().reLoad();
		}
	}

	/** A user's and an operator set's node selected after another one show their own data. */
	@Test
	void userAndOperatorSetSelectedAfterAnotherShowTheirOwnData() throws Exception {
		// A private group marked IS_USER_PRIVATE = 1 with sdmember as member carries the user's
		// own domain rows.
		String own = StandInClient.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE, IS_USER_PRIVATE) VALUES ('sdmember private', 0, 1)");
		StandInClient.exec("INSERT INTO SEC_USER_BELONGTO_USERGROUP (SEC_USER_ID, SEC_USERGROUP_ID) VALUES (?, ?)", member, own);
		StandInClient.exec("INSERT INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY) "
				+ "VALUES (?, -4, '0', 'TOPO_SUBNET', 2), (?, 1, '1', 'TOPO_SUBNET', 1)", own, own);
		ResSplitPane pane = open("sdmember");
		// sdmember, administrator, then sdmember again: the user's domain tab must show its subnet
		// each time and be empty for administrator in between.
		for (String user : new String[] { "sdmember", "administrator", "sdmember" }) {
			select(pane, user);
			assertEquals(user.equals("sdmember") ? "All objects|Lab|lab-switch|" : "", rows(tab(pane, 3)), user);
		}
		// A set selected after another must show the same functions as the first time it was
		// shown.
		String[] sets = { "Security management", "All NMS application operations", "Security management" };
		String[] functions = new String[3];
		for (int i = 0; i < sets.length; i++) {
			select(pane, sets[i]);
			functions[i] = rows(tab(pane, 1));
		}
		assertEquals("All NMS application operations|", functions[1]);
		assertEquals(functions[0], functions[2]);
		// its six functions under Security
		assertEquals(7, functions[2].split("\\|").length);
		close(pane);
	}

	@Test
	void functionSelectedForTheOperatorSetIsItsMember() throws Exception {
		// Selects "Find" in the set's member dialog and saves it; the set's only function row is
		// then checked.
		pick("sdset", 1, "Select...", "SelectionMemberDialog", "Find");
		assertEquals("0405", StandInClient.query("SELECT T.FUN_ID FROM SEC_OPERATOR_SET_TO_FUN T, SEC_OPERATOR_SET S "
				+ "WHERE T.SEC_OPERATOR_SET_ID = S.SEC_OPERATOR_SET_ID AND S.SEC_OPERATOR_SET_NAME = 'sdset'"));
		// reopened, the set's members tab shows the function under its parent
		ResSplitPane pane = open("sdset");
		JTree tree = all(tab(pane, 1), JTree.class).get(0);
		// Row 0 is expanded so the function under it becomes row 1.
		SwingUtilities.invokeAndWait(() -> tree.expandRow(0));
		assertEquals("[Topology, Find]", List.of(tree.getPathForRow(0).getLastPathComponent(),
				tree.getPathForRow(1).getLastPathComponent()).toString());
		close(pane);
	}

	@Test
	void longerPasswordMinimumAndLockAfterOneWrongPasswordApply() throws Exception {
		try {
			// The dialog is built with no owner, and its sheets are driven directly: the first
			// takes the password minimum length and the second the account lock count.
			SecurityStrategyDialog dialog = new SecurityStrategyDialog((Frame) null);
			List<ResSheetPanel> sheets = all(dialog.getContentPane(), ResSheetPanel.class);
			sheets.get(0).setPropertyValue("12", "USER_PWD_MINILENGTH");
			sheets.get(1).setPropertyValue("1", "ERROR_PWD_NUM_LOCK");
			click(dialog.getContentPane(), "OK");
			// The message box's text is read and answered.
			assertEquals(" saved.", answer(null));

			// With a minimum of 12, "Sd#short26" (10 characters) is refused with the strategy's
			// text, and "Sd#longer2026" (13 characters) is accepted.
			assertEquals("The password is shorter than the minimum length: 12", changePassword("sdtest", "Sd#test2026", "Sd#short26"));
			assertEquals("0", changePassword("sdtest", "Sd#test2026", "Sd#longer2026"));
			// After one wrong password, the correct new password is refused too, with another
			// code, because the lock count is now 1.
			assertEquals("40022", login("sdtest", "Sd#wrong2026", "127.0.0.1"));
			assertEquals("40011", login("sdtest", "Sd#longer2026", "127.0.0.1"));
		} finally {
			// Restores the strategies and sdtest's password and lock state, whatever failed.
			StandInClient.exec("UPDATE SEC_PWD_STRATEGY SET USER_PWD_MINILENGTH = 6 WHERE ID = 1");
			StandInClient.exec("UPDATE SEC_ACCOUNT_STRATEGY SET ERROR_PWD_NUM_LOCK = 3 WHERE ID = 1");
			StandInClient.exec("UPDATE SEC_USER SET LOCK_STATUS = 0, LOGIN_FAIL_COUNT = 0, USER_PASSWORD = ? WHERE USER_NAME = 'sdtest'",
					SecurityToolUtil.getEncString("Sd#test2026"));
		}
	}

	@Test
	void singleUserModeAdmitsOnlyTheAdministrator() throws Exception {
		try {
			// Single-user mode is set first and checked, then multi-user mode is set back before
			// the final login.
			for (String mode : new String[] { "Single-user mode: only the administrator may log in",
					"Multi-user mode: every user may log in" }) {
				SysLoginModeDialog dialog = new SysLoginModeDialog((Frame) null);
				button(dialog.getContentPane(), mode).doClick();
				if (mode.startsWith("Multi")) {
					// Multi-user mode is saved with invokeAndWait, as no message box is answered
					// for it.
					SwingUtilities.invokeAndWait(button(dialog.getContentPane(), "OK")::doClick);
				} else {
					// Single-user mode's OK asks whether to log the others out, so click is used
					// and the box is answered below.
					click(dialog.getContentPane(), "OK");
					// the other users are not logged out
					assertEquals("Single-user mode is set. Log the other users out now?", answer(JOptionPane.NO_OPTION));
					assertEquals("40008", login("sdtest", "Sd#test2026", "127.0.0.1"));
				}
			}
			// Accepted again once multi-user mode is saved.
			assertEquals("0", login("sdtest", "Sd#test2026", "127.0.0.1"));
		} finally {
			// Resets the login mode row even if the test failed while in single-user mode.
			StandInClient.exec("UPDATE RES_SYS_PROPERTIES SET VALUE = '0' WHERE PROPERTY_NAME = 'Sec_LoginMode'");
		}
	}

	@Test
	void accessRuleOfTheUserRefusesOtherAddresses() throws Exception {
		ResSplitPane pane = open("sdtest");
		try {
			// shown after the administrator's read-only tab
			select(pane, "administrator");
			// The administrator's access tab is read-only, so its Apply must be disabled before
			// sdtest's tab is used.
			assertFalse(button(all(pane.getCurrentPanel(), UserACLPanel.class).get(0), "Apply").isEnabled());
			select(pane, "sdtest");
			// the user's access control tab: the rules selected, a new rule added to the list first
			Container panel = all(pane.getCurrentPanel(), UserACLPanel.class).get(0);
			SwingUtilities.invokeAndWait(() -> button(panel, "Use the rules selected below").doClick());
			click(panel, "Configure the access control list...");
			Window list = window("AccessLimitDialog");
			click((Container) list, "Add");
			Window add = window("AccessLimitOperatorDialog");
			SwingUtilities.invokeAndWait(() -> all((Container) add, JTextField.class).get(0).setText("10.9.9.9"));
			click((Container) add, "OK");
			// Each dialog is waited on for up to 5 seconds to close before the next step.
			for (int i = 0; i < 50 && add.isShowing(); i++) {
				Thread.sleep(100);
			}
			click((Container) list, "Close");
			for (int i = 0; i < 50 && list.isShowing(); i++) {
				Thread.sleep(100);
			}
			// Ticks only rows that hold the new address and unticks every other row, so that rule
			// alone applies to sdtest.
			SwingUtilities.invokeAndWait(() -> {
				JTable table = all(panel, JTable.class).get(0);
				for (int row = 0; row < table.getRowCount(); row++) {
					boolean rule = false;
					for (int column = 1; column < table.getColumnCount(); column++) {
						rule |= "10.9.9.9".equals(table.getValueAt(row, column));
					}
					table.setValueAt(rule, row, 0);
				}
			});
			click(panel, "Apply");
			assertEquals("Access control saved.", answer(null));

			assertEquals("40016", login("sdtest", "Sd#test2026", "127.0.0.1"));
			assertEquals("0", login("sdtest", "Sd#test2026", "10.9.9.9"));
		} finally {
			SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(pane)::dispose);
			// Turns the user's access mode back; the rule rows themselves are deleted by clean.
			StandInClient.exec("UPDATE SEC_USER SET IP_LIMIT_MODE = 1 WHERE USER_NAME = 'sdtest'");
		}
	}

	@Test
	void unloggedFunctionIsNoLongerLogged() throws Exception {
		try {
			// The dialog is built on the event thread without waiting, and then found by window.
			SwingUtilities.invokeLater(() -> new LogStrategyDialog((Frame) null));
			Window dialog = window("LogStrategyDialog");
			JTree tree = all(all((Container) dialog, UniResTree.class).get(0), JTree.class).get(0);
			// a click on the check box of "Find"
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (tree.getPathForRow(i).getLastPathComponent().toString().contains("Find")) {
						Rectangle r = tree.getRowBounds(i);
						tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
								r.x + 3, r.y + r.height / 2, 1, false));
					}
				}
			});
			click((Container) dialog, "OK");
			for (int i = 0; i < 50 && dialog.isShowing(); i++) {
				Thread.sleep(100);
			}
			// The function's log flag must be 0 once the dialog has saved.
			assertEquals("0", StandInClient.query("SELECT USER_NEED_LOG FROM SEC_FUN WHERE FUN_ID = '0405'"));

			// Logs one operation of the unlogged function and one of another, so only the second
			// may reach the operation log.
			NMSLoggerFactoryFrotend.getInstance().createNMSLogger().logSystemOperation("0405", (ResObject) null, "sdtest find", true);
			NMSLoggerFactoryFrotend.getInstance().createNMSLogger().logSystemOperation("0420", (ResObject) null, "sdtest locate", true);
			assertNull(StandInClient.query("SELECT LOG_ID FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC = 'sdtest find'"));
			assertEquals("0420", StandInClient.query("SELECT FUN_ID FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC = 'sdtest locate'"));
		} finally {
			// Sets every function's log flag back to 1 and deletes the test's log rows, found by
			// their "sdtest " descriptions.
			StandInClient.exec("UPDATE SEC_FUN SET USER_NEED_LOG = 1");
			StandInClient.exec("DELETE FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC LIKE 'sdtest %'");
		}
	}
}
