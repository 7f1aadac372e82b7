package com.velsano.nms.component.topo.actionx;

import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoView;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The ActionProxy class is designed to manage all the actions used in the
 * system. It acts as an intermediate object between the view and the
 * action objects.
 * 
 */

public class ActionProxy implements ContextListener {
	/**
	 * Registration order is kept. Lookups and every validation pass walk the actions in this
	 * order.
	 */
	protected Vector<DefaultAction> m_Actions = new Vector<DefaultAction>();

	public ActionProxy() {
	}

	/**
	 * Register the specified action.
	 * 
	 * @param action
	 *            DefaultAction to registered.
	 */
	public void registerAction(DefaultAction action) {
		// Duplicates are not rejected, so the same ID can be registered more than once.
		m_Actions.addElement(action);
	}

	public int getActionCount() {
		return m_Actions.size();
	}

	public DefaultAction getActionAt(int index) {
		return m_Actions.elementAt(index);
	}

	/**
	 * Retrieve the specified DefaultAction having the given ID.
	 * 
	 * @param id
	 *            String ID specified for the action
	 * @return Specified DefaultAction having the given ID
	 */
	public DefaultAction getAction(String id) {
		// A null or empty ID returns null without scanning. Matching ignores case, so "Open" finds
		// "open".
		if (id == null || id.equals("")) {
			return null;
		}
		int cnt = getActionCount();
		for (int i = 0; i < cnt; i++) {
			DefaultAction action = getActionAt(i);
			if (action.getActionID().equalsIgnoreCase(id)) {
				return action;
			}
		}
		return null;
	}

	public void clearAllActions() {
		m_Actions.removeAllElements();
	}

	/**
	 * Reset The ActionProxy.
	 */
	public void resetStatus() {
		// Sets both status flags back to true and enables each action directly, without running
		// validateEnabledStatus.
		int cnt = getActionCount();
		for (int i = 0; i < cnt; i++) {
			DefaultAction action = getActionAt(i);
			action.resetStatus();
			action.setEnabled(true);
		}
	}

	/**
	 * Reset the status of all registered actions, which indicate thats the user
	 * is authorized to perform any actions.
	 * 
	 */
	public void resetSecurityStatus() {
		int cnt = getActionCount();
		for (int i = 0; i < cnt; i++) {
			DefaultAction action = getActionAt(i);
			action.setSecurityEnabled(true);
		}
	}

	/**
	 * Revalidate the actions against the view's current selection for event
	 * types 4 and 1, and reset their status for event type 2.
	 * 
	 */
	public void onContextChanged(ContextEvent ev) {
		// Types 4 and 1 defer revalidation with invokeLater, so it runs on the event dispatch
		// thread and reads the selection as it is then. Type 2 resets at once on the calling
		// thread. Other types change nothing.
		final AbstractTopoView view = (AbstractTopoView) ev.getSource();
		int eventType = ev.getType();
		if (eventType == 4) {
			Runnable r = new Runnable() {
				public void run() {
					Selection sel = view.getSelection();
					validateBySelection(view, sel);
				}
			};
			SwingUtilities.invokeLater(r);
		} else if (eventType == 1) {
			Runnable r = new Runnable() {
				public void run() {
					Selection sel = view.getSelection();
					validateBySelection(view, sel);
				}
			};
			SwingUtilities.invokeLater(r);
		} else if (eventType == 2) {
			resetStatus();
		}

	}

	/**
	 * The main entry for the Action status control. Note: This method should be
	 * called by the EventDispatcher thread
	 * 
	 * @param view
	 *            Context view who fires the selection update event.
	 * @param s
	 *            Selection serves the helper information to validate the action
	 *            status.
	 */
	public void validateBySelection(TopoView view, Selection s) {
		// Order matters. Security runs first because selection validation skips actions whose
		// security flag is off. The enabled state is applied last from both flags.
		validateSecurityStatus(view, s);
		validateSelectionStatus(view, s);
		validateEnableStatus();
	}

	protected void validateEnableStatus() {
		int cnt = getActionCount();
		for (int i = 0; i < cnt; i++) {
			DefaultAction action = getActionAt(i);
			action.validateEnabledStatus();
		}
	}

	/**
	 * Validate the status of all the actions by the current selection.
	 */
	protected void validateSelectionStatus(TopoView view, Selection s) {
		int cnt = getActionCount();
		for (int i = 0; i < cnt; i++) {
			DefaultAction action = getActionAt(i);
			if (action.isSecurityEnabled()) {
				// if not security enabled, there is no need to validate.
				action.validateBySelection(s);
			}
		}
	}

	/**
	 * Validate the status of all the actions by the current view, whether it's
	 * authorized to perform the specified action.
	 * 
	 */
	protected void validateSecurityStatus(TopoView view, Selection s) {
		// Only view types 20, 10 and 30 touch the security flags. For any other view the flags
		// keep their earlier values.
		int viewType = view.getViewType();
		if (viewType == 20 || viewType == 10 || viewType == 30) {
			boolean bTop = false;
			// With an empty selection only a TopoBrowser's own symbol can set bTop. Any other view
			// with an empty selection leaves it false.
			if (s.isEmpty()) {
				if (view instanceof TopoBrowser) {
					TopoBrowser browser = (TopoBrowser) view;
					NetworkNode topData = browser.getSymbolData();
					if (topData != null) {
						bTop = browser.getSymbolData().getSecurityStatus();
					}
				}
			} else {
				bTop = isAllAdministrable(s);
			}

			// only check if the user is authorized to perform the given action
			// with the current view, the every selected object can be
			// determined by it's parent node if all is not avaiable selection.
			if (!bTop) {
				int cnt = getActionCount();
				for (int i = 0; i < cnt; i++) {
					DefaultAction action = getActionAt(i);
					ActionProfile ap = action.getProfile();
					// Selection-sensitive actions are switched off unless their permission type is
					// 200. All other actions are validated from their profile alone.
					if (ap.isSelectionSensitive()) {
						// ignoring the check for the independent action
						// control.
						if (ap.getPermissionType() != 200) {
							action.setSecurityEnabled(false);
						}
					} else {
						action.validateSecurityStatus();
					}
				}
			} else {
				// enable the default status.
				int cnt = getActionCount();
				for (int i = 0; i < cnt; i++) {
					DefaultAction action = getActionAt(i);
					action.validateSecurityStatus();
				}
			}
		}
	}

	/**
	 * An empty selection counts as administrable. Otherwise every selected node and link must
	 * report true.
	 */
	protected boolean isAllAdministrable(Selection s) {
		if (s.isEmpty()) {
			return true;
		}
		int nodecount = s.getNodeCount();
		for (int i = 0; i < nodecount; i++) {
			NetworkNode node = s.getNodeAt(i);
			if (!node.getSecurityStatus()) {
				return false;
			}
		}
		int linkcount = s.getLinkCount();
		for (int i = 0; i < linkcount; i++) {
			NetworkLink link = s.getLinkAt(i);
			if (!link.getSecurityStatus()) {
				return false;
			}
		}
		return true;
	}
}
