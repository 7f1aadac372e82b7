/*
 * Holds the actions of one ManagementView: five paging actions, built at construction and looked
 * up by name, and the profile's extended actions in the order added. Each paging action passes its
 * own name to view.gotoPage, so these names must match the ones gotoPage tests.
 */
package com.velsano.nms.util.dbtemplet.action;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

/**
 * The actions of a view: the system actions FirstPage, PreviousPage, NextPage, LastPage and
 * RefreshPage, and the actions its profile names.
 */
public class ActionManager {
	protected Hashtable<String, Action> m_SystemActions = new Hashtable<String, Action>();
	protected Vector<ExtendAction> m_Actions = new Vector<ExtendAction>();

	public ActionManager(final ManagementView view) {
		String[] names = { "FirstPage", "PreviousPage", "NextPage", "LastPage", "RefreshPage" };
		for (final String name : names) {
			// The label is read from the dbtemplet resources under action.<name>, for example
			// action.NextPage.
			m_SystemActions.put(name, new AbstractAction(ResourceManager.getString("dbtemplet", "action." + name)) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					view.gotoPage(name);
				}
			});
		}
	}

	public Action getSystemAction(String name) {
		return m_SystemActions.get(name);
	}

	public void addAction(ExtendAction action) {
		m_Actions.add(action);
	}

	public Vector<ExtendAction> getActions() {
		return m_Actions;
	}
}
