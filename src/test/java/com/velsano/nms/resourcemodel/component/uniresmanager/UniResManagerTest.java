/*
 * Drives a UniResManager over SEC_USER rows with the pgui_t prefix, which the test inserts,
 * covering paging buttons, selection events, the checked-row column and a context-menu command,
 * then deletion of stored and of virtual rows. WHERE both narrows the rows to those users and
 * sorts them by name, so pages are predictable: pgui_t1 and pgui_t2 on the first page of two,
 * pgui_t3 on the second. LockCmd stores the objects and component it receives in static fields
 * that the test reads after clicking the menu item. stopRows clears the test's users and PGUI_U
 * menu rows both before inserting and after all tests.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.UniResManagerPanel;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A table of SEC_USER rows: paging, selection events, checked rows and the context menu's command. */
class UniResManagerTest {

	static final String WHERE = "USER_NAME LIKE 'pgui_t%' ORDER BY USER_NAME";

	static VectorResObject commandObjects;

	static Object commandComponent;

	public static class LockCmd implements ICmmfCommand {
		public ResOperationResult execute(IOperator<Object> operator, ResOperationResult preResult) {
			commandObjects = operator.getInternalCurrentResObj();
			commandComponent = operator.getInternalOperator();
			return preResult;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		ComponentBackend.start();
		// Leftover rows from an aborted run are removed first, so exactly three users match WHERE
		// after the inserts.
		stopRows();
		for (String name : new String[] { "pgui_t1", "pgui_t2", "pgui_t3" }) {
			ComponentBackend.sql("INSERT INTO SEC_USER (USER_NAME, FULL_NAME) VALUES (?, ?)", name, "User " + name);
		}
		// One menu row for module PGUI_U; the first test adds that module to the manager, so its
		// context menu shows this item at index 0.
		ComponentBackend.sql("INSERT INTO RES_MENU_CFG (MODULE_ID, ACTION_ID, LABEL, COMMAND_CLASS, ORDER_NUMBER) "
				+ "VALUES ('PGUI_U', 'lock', 'Lock', ?, 1)", LockCmd.class.getName());
	}

	static void stopRows() throws Exception {
		ComponentBackend.sql("DELETE FROM SEC_USER WHERE USER_NAME LIKE 'pgui_t%'");
		ComponentBackend.sql("DELETE FROM RES_MENU_CFG WHERE MODULE_ID = 'PGUI_U'");
	}

	@AfterAll
	static void stop() throws Exception {
		stopRows();
		ComponentBackend.stop();
	}

	/**
	 * Depth-first search in component order for a JButton with exactly this text, descending into
	 * every nested container; returns null when none matches.
	 */
	static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	@Test
	void listsThePagesOfSecUserRowsWithSelectionChecksAndAContextMenu() {
		UniResManager manager = new UniResManager("SEC_USER", WHERE, "administrator");
		// Page size 2 splits the three users into a page of two and a page of one; the checked-row
		// setting adds the check column that column 0 refers to below.
		manager.getProfileManager().getTablePanelProfile().setPageSize(2);
		manager.getProfileManager().getTablePanelProfile().setCheckedRow(true);
		manager.getProfileManager().addModuleID("PGUI_U");
		manager.setOnlyDisplayResTable(false);
		manager.initView();
		final List<ResContextEvent> events = new ArrayList<ResContextEvent>();
		manager.addResContextListener(e -> events.add(e));
		manager.refreshData();

		VectorResObject page = manager.getAllResObjects();
		assertEquals(2, page.getSize());
		assertEquals("pgui_t1", page.getResObject(0).getProperty("USER_NAME"));
		// ">" shows the second page, which holds only pgui_t3; "|<" returns to the first page
		// before selection is tested.
		button(manager, ">").doClick();
		assertEquals("pgui_t3", manager.getAllResObjects().getResObject(0).getProperty("USER_NAME"));
		assertEquals(1, manager.getAllResObjects().getSize());
		button(manager, "|<").doClick();

		UniResManagerPanel panel = manager.getUniResManagerPanel();
		// Events fired while loading and paging are dropped, so the last one left comes from
		// selecting row 1.
		events.clear();
		panel.getTable().setRowSelectionInterval(1, 1);
		assertEquals("pgui_t2", manager.getSelectedResObject().getProperty("USER_NAME"));
		ResContextEvent event = events.get(events.size() - 1);
		assertSame(manager, event.getSource());
		assertEquals("pgui_t2", event.getParam().getResObject(0).getProperty("USER_NAME"));

		// Ticking row 0 checks pgui_t1 while the selection stays on pgui_t2, so checked and
		// selected objects differ.
		panel.getTable().setValueAt(Boolean.TRUE, 0, 0);
		assertEquals("pgui_t1", manager.getCheckedResObjects().getResObject(0).getProperty("USER_NAME"));
		assertEquals(1, manager.getCheckedResObjects().getSize());

		// The Lock item's command must receive the selected pgui_t2, not the checked pgui_t1, with
		// the panel as its component.
		JPopupMenu menu = panel.createPopupMenu();
		((JMenuItem) menu.getComponent(0)).doClick();
		assertEquals("pgui_t2", commandObjects.getResObject(0).getProperty("USER_NAME"));
		assertSame(panel, commandComponent);
		assertSame(manager, panel.getParent());
	}

	@Test
	void virtualRowsStayInTheTableAndStoredRowsAreDeletedFromTheDatabase() throws Exception {
		UniResManager manager = new UniResManager("SEC_USER", WHERE);
		manager.initView();
		manager.refreshData();
		VectorResObject first = new VectorResObject();
		// The first stored user is kept aside to be inserted into the virtual manager later.
		first.addResObject(manager.getAllResObjects().getResObject(0));
		// The fourth user goes straight into the database; after refreshAllData it sorts last, so
		// index 3 is pgui_t9.
		ComponentBackend.sql("INSERT INTO SEC_USER (USER_NAME) VALUES ('pgui_t9')");
		manager.refreshAllData();
		VectorResObject last = new VectorResObject();
		last.addResObject(manager.getAllResObjects().getResObject(3));

		// Deleting a stored row removes it from the table and from SEC_USER, so a fresh refresh
		// still finds three rows.
		manager.deleteBatchResObject(last);
		assertEquals(3, manager.getAllResObjects().getSize());
		manager.refreshData();
		assertEquals(3, manager.getAllResObjects().getSize());

		// "1!=1" matches no rows, so the virtual manager starts empty; with virtual data, insert
		// and delete only change its table.
		UniResManager virtual = new UniResManager("SEC_USER", "1!=1");
		virtual.getProfileManager().getTablePanelProfile().setVirtualData(true);
		virtual.initView();
		virtual.insertResObject(first.getResObject(0));
		virtual.deleteBatchResObject(first);
		assertEquals(0, virtual.getAllResObjects().getSize());
		manager.refreshData();
		// pgui_t1 is still loaded first after the virtual delete, so that delete never reached the
		// database.
		assertEquals("pgui_t1", manager.getAllResObjects().getResObject(0).getProperty("USER_NAME"));
		// With its only row gone, the virtual manager has no selected object.
		assertNull(virtual.getSelectedResObject());
	}
}
