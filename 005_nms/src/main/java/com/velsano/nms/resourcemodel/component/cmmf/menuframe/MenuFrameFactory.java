/*
 * Turns menu configuration rows into a Swing popup menu in three steps: loadActions queries the
 * rows, createPopupMenu groups them by parent action ID, and addItems walks that map recursively
 * from the top level. Enabled states are computed once, while the menu is built, from the security
 * centre and the validators; commands are only looked up and created when an item is clicked. The
 * security centre is the only state the factory keeps. Nothing is cached, so each createPopupMenu
 * call queries the configuration again.
 */
package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.action.IUIActionCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds popup menus from the menu configuration: the rows of resource type RES_MENU_CFG whose
 * MODULE_ID is one of the menu model's modules, in ORDER_NUMBER order. A row with children
 * (PARENT_ACTION_ID naming it) becomes a sub-menu, IS_SEPARATOR rows separators. An item is enabled
 * when the security centre grants its FUN_ID for the operator's objects and its validator (the
 * operator's, or the row's VALIDATOR_CLASS unless the operator's actions are private) says so.
 * Choosing an item runs its COMMAND_CLASS with the operator: an ICommand, or an IUIActionCommand
 * on the resource table that is the operator's component.
 */
public class MenuFrameFactory {

	public static final String MENU_CFG_RES_TYPE = "RES_MENU_CFG";

	private static Logger logger = LogFactory.getLogger("client");

	private ISecurityCenter securityCenter;

	/**
	 * A null security centre makes isAuthorized allow every item.
	 */
	public MenuFrameFactory(ISecurityCenter securityCenter) {
		this.securityCenter = securityCenter;
	}

	public <T> JPopupMenu createPopupMenu(AbstractMenuOperator<T> operator, MenuModle module) {
		JPopupMenu popupMenu = new JPopupMenu();
		List<ActionProfile> actions = loadActions(module);
		// Maps each parent action ID to its child rows, kept in the order the query returned them.
		Map<String, List<ActionProfile>> children = new HashMap<String, List<ActionProfile>>();
		for (ActionProfile action : actions) {
			String parent = action.getParentActionID();
			if (!children.containsKey(parent)) {
				children.put(parent, new ArrayList<ActionProfile>());
			}
			children.get(parent).add(action);
		}
		// Top-level rows have the parent ID "" because ActionProfile reads a missing
		// PARENT_ACTION_ID as "" and trims the value.
		addItems(popupMenu, "", children, operator);
		return popupMenu;
	}

	/** The actions of the menu model's modules, in order. */
	public static List<ActionProfile> loadActions(MenuModle module) {
		List<ActionProfile> actions = new ArrayList<ActionProfile>();
		List<String> modules = module.getInnerModuleList();
		// With no modules the query is skipped and the popup stays empty.
		if (modules == null || modules.isEmpty()) {
			return actions;
		}
		// Quotes are doubled inside each ID: modules A and B'C give MODULE_ID IN ('A','B''C')
		// ORDER BY MODULE_ID, ORDER_NUMBER. Rows are therefore sorted by module ID first, not by
		// the order of the module list.
		StringBuilder where = new StringBuilder("MODULE_ID IN (");
		for (int i = 0; i < modules.size(); i++) {
			where.append(i == 0 ? "'" : ",'").append(modules.get(i).replace("'", "''")).append("'");
		}
		where.append(") ORDER BY MODULE_ID, ORDER_NUMBER");
		VectorResObject rows = ResOperatorFactoryFrontend.getInstance().createResOperator()
				.getMultiResObject(MENU_CFG_RES_TYPE, where.toString());
		for (int i = 0; i < rows.getSize(); i++) {
			actions.add(new ActionProfile(rows.getResObject(i)));
		}
		return actions;
	}

	private <T> void addItems(JComponent menu, String parentID, Map<String, List<ActionProfile>> children,
			AbstractMenuOperator<T> operator) {
		// A parent ID with no children adds nothing.
		List<ActionProfile> list = children.get(parentID);
		if (list == null) {
			return;
		}
		for (final ActionProfile action : list) {
			// The menu is the popup at the top level and a JMenu in each recursive call.
			if (action.isSeparator()) {
				if (menu instanceof JPopupMenu) {
					((JPopupMenu) menu).addSeparator();
				} else {
					((JMenu) menu).addSeparator();
				}
				continue;
			}
			JMenuItem item;
			// A row that some other row names as its parent becomes a sub-menu; the sub-menu gets
			// no permission check, no validator and no listener.
			if (children.containsKey(action.getActionID())) {
				JMenu subMenu = new JMenu(action.getLabel());
				addItems(subMenu, action.getActionID(), children, operator);
				item = subMenu;
			} else {
				item = new JMenuItem(action.getLabel());
				// && short-circuits, so no validator is created when permission is denied.
				item.setEnabled(isAuthorized(action, operator) && isValid(action, operator));
				final AbstractMenuOperator<T> op = operator;
				// The command reads the operator's state at click time, not at build time.
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						runCommand(action, op);
					}
				});
			}
			// The action ID as component name lets callers find the item again.
			item.setName(action.getActionID());
			menu.add(item);
		}
	}

	private boolean isAuthorized(ActionProfile action, IOperator<?> operator) {
		String funID = action.getFunID();
		// A row without a FUN_ID, or a factory without a security centre, is always allowed.
		if (securityCenter == null || funID.length() == 0) {
			return true;
		}
		VectorResObject objs = operator.getInternalCurrentResObj();
		// With nothing selected, the security centre is asked once with a null object.
		if (objs == null || objs.getSize() == 0) {
			return securityCenter.getResAuthorizeOpertion(null, funID);
		}
		// Every object must be granted and the first denial stops the loop: with three objects
		// where the second is denied, two calls are made and false is returned.
		for (int i = 0; i < objs.getSize(); i++) {
			ResObject obj = objs.getResObject(i);
			if (!securityCenter.getResAuthorizeOpertion(obj, funID)) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private <T> boolean isValid(ActionProfile action, AbstractMenuOperator<T> operator) {
		// The operator's validator for this action wins. The row's VALIDATOR_CLASS is used only
		// when the operator has none and its actions are not private, so a private operator
		// without a validator enables the item.
		String className = operator.getValidAdapter(action.getActionID());
		if (className == null && !operator.isPrivateAction()) {
			className = action.getValidatorClass();
		}
		if (className == null || className.length() == 0) {
			return true;
		}
		try {
			// A new validator is created each time the menu is built. It needs a no-argument
			// constructor and must be a DefaultValidator; otherwise the exception is caught below.
			DefaultValidator<T> validator = (DefaultValidator<T>) Class.forName(className).getDeclaredConstructor()
					.newInstance();
			return validator.valid(operator, action);
		} catch (Exception e) {
			logger.error("menu validator " + className + ": " + e);
			// Any failure to load, create or run the validator disables the item.
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private <T> void runCommand(ActionProfile action, AbstractMenuOperator<T> operator) {
		String className = action.getCommandClass();
		// ActionProfile gives "" for a missing COMMAND_CLASS, so such an item does nothing when
		// clicked.
		if (className.length() == 0) {
			return;
		}
		try {
			Object command = Class.forName(className).getDeclaredConstructor().newInstance();
			// An IUIActionCommand gets the action ID and the operator's component cast to
			// IUniOperation. Anything else is cast to ICommand and runs with a successful
			// preceding result. Failed casts and loads are logged and never reach Swing.
			if (command instanceof IUIActionCommand) {
				((IUIActionCommand) command).beforeOperation(action.getActionID(),
						(IUniOperation) operator.getInternalOperator());
			} else {
				((ICommand<T>) command).execute(operator, new ResOperationResult(true));
			}
		} catch (Exception e) {
			logger.error("menu command " + className + ": " + e);
		}
	}
}
