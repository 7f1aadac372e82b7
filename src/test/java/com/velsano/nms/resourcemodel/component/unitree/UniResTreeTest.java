/*
 * Tests a UniResTree over the loggable functions, built with a where clause that picks the rows
 * whose parent is '0'. The test reads the top-level FUN_IDs from the tree model and presets one
 * check from a bare ResObject. It then clicks one row's check box twice with synthetic mouse
 * events and reads getCheckedResObjects after each click. The helpers reach each node's ResObject
 * through its DefaultMutableTreeNode user object.
 */
package com.velsano.nms.resourcemodel.component.unitree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tree 22: the loggable functions (SEC_LOG_STRATEGY) under their parents, with check boxes. */
class UniResTreeTest {

	@BeforeAll
	static void start() throws Exception {
		ComponentBackend.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ComponentBackend.stop();
	}

	/**
	 * Keeps the order of the collection, so the list assertions depend on the order in which the
	 * tree reports checked objects.
	 */
	static List<String> funIDs(VectorResObject objs) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < objs.getSize(); i++) {
			ids.add(objs.getResObject(i).getProperty("FUN_ID"));
		}
		return ids;
	}

	@Test
	void logStrategyTreeShowsTheFunctionsAndTheirChecks() {
		UniResTree tree = new UniResTree(22, "P_FUN_ID = '0'");
		tree.initView();
		tree.refreshData();
		JTree jtree = tree.getTree();
		// The tree is never shown in a window. Giving it a size makes the click points taken from
		// getRowBounds fall inside it.
		jtree.setSize(400, 800);
		assertEquals("[02, 04, 07, 11]", topLevel(jtree).toString());

		// The preset carries only FUN_ID, which is enough for setSelectionTreeNodes to check
		// function 1107.
		ResObject unlock = new ResObject("SEC_LOG_STRATEGY");
		unlock.setProperty("FUN_ID", "1107");
		VectorResObject preset = new VectorResObject();
		preset.addResObject(unlock);
		tree.setSelectionTreeNodes(preset);
		assertEquals("[1107]", funIDs(tree.getCheckedResObjects()).toString());

		// a click on the check box of "Security" checks it with its functions
		int row = rowOf(jtree, "Security");
		Rectangle r = jtree.getRowBounds(row);
		// The click lands 3 pixels in from the row's left edge, where the check box sits, and
		// halfway down the row. For example, bounds with y 40 and height 20 give a click at y 50.
		jtree.dispatchEvent(new MouseEvent(jtree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + r.height / 2, 1, false));
		// The Security row, 11, and its functions are checked. The preset 1107 appears only once.
		assertEquals("[11, 1101, 1102, 1103, 1107, 1109, 1112]", funIDs(tree.getCheckedResObjects()).toString());
		jtree.dispatchEvent(new MouseEvent(jtree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + r.height / 2, 1, false));
		// The second click unchecks the whole branch, including the preset 1107, so nothing is
		// left checked.
		assertEquals("[]", funIDs(tree.getCheckedResObjects()).toString());
	}

	/**
	 * Only the root's direct children are read, in model order, whether or not they are expanded.
	 */
	static List<String> topLevel(JTree jtree) {
		List<String> ids = new ArrayList<String>();
		Object root = jtree.getModel().getRoot();
		for (int i = 0; i < jtree.getModel().getChildCount(root); i++) {
			Object node = jtree.getModel().getChild(root, i);
			ids.add(((ResObject) ((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject()).getProperty("FUN_ID"));
		}
		return ids;
	}

	/**
	 * getRowCount and getPathForRow cover only visible rows, so the name must be on a shown row.
	 * If it is not found, an AssertionError carrying the name is thrown.
	 */
	static int rowOf(JTree jtree, String name) {
		for (int i = 0; i < jtree.getRowCount(); i++) {
			Object node = jtree.getPathForRow(i).getLastPathComponent();
			ResObject obj = (ResObject) ((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject();
			if (name.equals(obj.getProperty("FUN_NAME"))) {
				return i;
			}
		}
		throw new AssertionError(name);
	}
}
