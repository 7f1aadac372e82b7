/*
 * Describes a single menu entry: setData copies its action ID, precedence and context expression
 * from a DataObject, and the entry is then placed and filtered by the rules inherited from
 * ElementProfile.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.nms.util.DataObject;

public class MenuItemProfile extends ElementProfile {

	protected String m_ActionID = null;

	public MenuItemProfile () {
	}

	public void setData (DataObject data) {
		String actionID = data.getStringProperty ("actionID");
		setActionID (actionID);

		int precedence = data.getIntegerProperty ("precedence");
		setPrecedence (precedence);

		String context = data.getStringProperty ("context");
		setContextExpression (context);
	}

	public void setActionID (String id) {
		m_ActionID = id;
	}

	public String getActionID () {
		return m_ActionID;
	}

	public boolean isComparable () {
		return true;
	}

	/**
	 * Merging is a no-op for items.
	 */
	public void merge (ElementProfile profile) {
	}

}
