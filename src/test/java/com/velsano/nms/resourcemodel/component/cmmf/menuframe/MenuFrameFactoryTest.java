/*
 * Writes menu rows for module PGUI_T into RES_MENU_CFG, builds a popup menu from them with
 * MenuFrameFactory and a stub operator, and checks its structure, which items are enabled and
 * where a click goes. Every row runs RunCmd, which stores the operator it receives in the static
 * ran, so a click can be checked to reach the command with the same operator. Enablement depends
 * on two things: the factory's security check, which refuses only FUN_ID "9999", and
 * OpenOnlyValidator, which reads the STATE the stub's current object carries. The rows are deleted
 * before they are inserted and again after all tests, so reruns never double them.
 */
package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A popup menu built from its RES_MENU_CFG rows: sub-menus, validators, security, commands. */
class MenuFrameFactoryTest {

	/**
	 * Nine placeholders in column order; each row below supplies eight values and the insert puts
	 * MODULE_ID in front.
	 */
	static final String INSERT = "INSERT INTO RES_MENU_CFG (MODULE_ID, ACTION_ID, PARENT_ACTION_ID, LABEL, COMMAND_CLASS, "
			+ "VALIDATOR_CLASS, FUN_ID, IS_SEPARATOR, ORDER_NUMBER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Set on each click by RunCmd and kept until the next one; static so the test can read it
	 * after doClick returns.
	 */
	static IOperator<Object> ran;

	public static class RunCmd implements ICmmfCommand {
		public ResOperationResult execute(IOperator<Object> operator, ResOperationResult preResult) {
			ran = operator;
			return preResult;
		}
	}

	/** Enabled only for the object named "open". */
	public static class OpenOnlyValidator extends DefaultValidator<Object> {
		public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
			// Reads the first object of the operator's current list; for the stub that is the
			// single object carrying the STATE passed to operator().
			return "open".equals(menuOperator.getInternalCurrentResObj().getResObject(0).getProperty("STATE"));
		}
	}

	public static class NeverValidator extends DefaultValidator<Object> {
		public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
			return false;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		ComponentBackend.start();
		ComponentBackend.sql("DELETE FROM RES_MENU_CFG WHERE MODULE_ID = 'PGUI_T'");
		String cmd = RunCmd.class.getName();
		// Row columns: action id, parent action id, label, command class, validator class, FUN_ID,
		// separator flag, order number; "inner" names "more" as its parent, so it goes into that
		// sub-menu, and "sep" has separator flag 1.
		Object[][] rows = { { "run", "", "Run", cmd, "", "", 0, 1 },
				{ "guarded", "", "Guarded", cmd, OpenOnlyValidator.class.getName(), "", 0, 2 },
				{ "sep", "", "", "", "", "", 1, 3 },
				{ "secured", "", "Secured", cmd, "", "9999", 0, 4 },
				{ "more", "", "More", "", "", "", 0, 5 },
				{ "inner", "more", "Inner", cmd, "", "", 0, 6 } };
		for (Object[] r : rows) {
			ComponentBackend.sql(INSERT, "PGUI_T", r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7]);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		ComponentBackend.sql("DELETE FROM RES_MENU_CFG WHERE MODULE_ID = 'PGUI_T'");
		ComponentBackend.stop();
	}

	static AbstractMenuOperator<Object> operator(final String state) {
		// Each call to getCurrentResObj builds a new one-element list holding a SEC_USER object
		// whose STATE is the given value.
		AbstractMenuOperator<Object> op = new AbstractMenuOperator<Object>() {
			public VectorResObject getCurrentResObj() {
				ResObject obj = ResObjectFactory.createResObject("SEC_USER");
				obj.setProperty("STATE", state);
				VectorResObject objs = new VectorResObject();
				objs.addResObject(obj);
				return objs;
			}
		};
		// The value set here is what a command later gets back from getInternalOperator, as the
		// first test checks.
		op.setInternalOperator("the component");
		return op;
	}

	static JPopupMenu menu(AbstractMenuOperator<Object> op) {
		MenuModle modle = new MenuModle();
		modle.setInnerModuleList(Arrays.asList("PGUI_T"));
		// The lambda is the security check: it accepts every FUN_ID except "9999", including the
		// empty one most rows have, so only "secured" is refused.
		return new MenuFrameFactory((obj, funid) -> !funid.equals("9999")).createPopupMenu(op, modle);
	}

	/**
	 * Looks only at top-level items, matching each component's name against the action id; it
	 * returns null when nothing matches, so a missing item shows up as a NullPointerException in
	 * the caller.
	 */
	static JMenuItem item(JPopupMenu menu, String actionID) {
		for (Component c : menu.getComponents()) {
			if (actionID.equals(c.getName())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	@Test
	void menuIsBuiltFromItsRowsAndItsItemsRunTheirCommands() {
		AbstractMenuOperator<Object> op = operator("open");
		JPopupMenu menu = menu(op);

		// Six rows, but "inner" sits inside "more", leaving five top-level components; the
		// separator is at index 2 because its order number 3 falls between guarded (2) and secured
		// (4).
		assertEquals(6 - 1, menu.getComponentCount());
		assertTrue(menu.getComponent(2) instanceof JPopupMenu.Separator);
		assertTrue(item(menu, "run").isEnabled());
		assertTrue(item(menu, "guarded").isEnabled());
		assertFalse(item(menu, "secured").isEnabled());
		JMenu more = (JMenu) item(menu, "more");
		assertEquals("Inner", more.getItem(0).getText());

		item(menu, "run").doClick();
		assertSame(op, ran);
		assertEquals("open", ran.getInternalCurrentResObj().getResObject(0).getProperty("STATE"));
		assertEquals("the component", ran.getInternalOperator());
	}

	@Test
	void validatorsEnableAndDisableItemsAndTheOperatorsOwnValidatorsWin() {
		assertFalse(item(menu(operator("closed")), "guarded").isEnabled());

		AbstractMenuOperator<Object> op = operator("open");
		// NeverValidator is bound to "run" on this operator only; with private actions on, that
		// binding decides, so "run" is disabled although its row names no validator.
		op.setValidAdapter("run", NeverValidator.class.getName());
		op.setIsPrivateAction(true);
		JPopupMenu menu = menu(op);
		assertFalse(item(menu, "run").isEnabled());
		// private actions: the row's own validator no longer counts
		assertTrue(item(menu(privateOp("closed")), "guarded").isEnabled());
	}

	static AbstractMenuOperator<Object> privateOp(String state) {
		AbstractMenuOperator<Object> op = operator(state);
		op.setIsPrivateAction(true);
		return op;
	}
}
