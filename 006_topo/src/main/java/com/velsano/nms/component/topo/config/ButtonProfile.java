/*
 * Describes a button read from a DataObject in one of two shapes fixed at construction: a plain
 * button carrying an action ID, or a popup button carrying a tooltip, icon and nested
 * PopupMenuProfile. Both shapes also read precedence and context, which drive the inherited
 * ordering and context checks.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.DataObject;

import java.util.ResourceBundle;

public class ButtonProfile extends ElementProfile {
	protected boolean m_IsPopup = false;
	protected PopupMenuProfile m_PopupMenu = null;
	protected String m_ActionID = null;
	protected String m_Tooltip = null;
	protected String m_IconFile = null;

	public ButtonProfile () {
		this (false);
	}

	/**
	 * Choose the shape before setData, since setData reads different properties for each; the
	 * no-argument constructor gives a plain button.
	 */
	public ButtonProfile (boolean popup) {
		m_IsPopup = popup;
	}

	public void setData (DataObject data, ResourceBundle bundle) {
		int precedence = data.getIntegerProperty ("precedence");
		setPrecedence (precedence);

		String context = data.getStringProperty ("context");
		setContextExpression (context);

		if (isPopupEnabled ()) {
			String tooltip = data.getStringProperty ("tooltip");
			if (bundle != null) {
				tooltip = ResourceManager.getString (bundle, tooltip);
			}
			setTooltip (tooltip);

			String icon = data.getStringProperty ("icon");
			setIconFile (icon);

			// Only the first contained record becomes the popup menu, and it is parsed with a null
			// bundle, so its nested menu names are not looked up in the bundle used for the
			// tooltip.
			DataObject popupmenu = (DataObject) data.getContainedObjectAt (0);
			if (popupmenu != null) {
				m_PopupMenu = new PopupMenuProfile ();
				m_PopupMenu.setData (popupmenu, null);
			}
		} else {
			String actionID = data.getStringProperty ("actionID");
			setActionID (actionID);
		}
	}

	public void setActionID (String id) {
		m_ActionID = id;
	}

	public String getActionID () {
		return m_ActionID;
	}

	public void setTooltip (String tip) {
		m_Tooltip = tip;
	}

	public String getTooltip () {
		return m_Tooltip;
	}

	public void setIconFile (String file) {
		m_IconFile = file;
	}

	public String getIconFile () {
		return m_IconFile;
	}

	public boolean isPopupEnabled () {
		return m_IsPopup;
	}

	public PopupMenuProfile getPopupMenu () {
		return m_PopupMenu;
	}

	public void merge (ElementProfile profile) {
	}

	public boolean isComparable () {
		return true;
	}

}
