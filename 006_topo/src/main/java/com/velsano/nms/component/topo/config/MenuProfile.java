/*
 * Builds a tree of menu profiles from nested DataObject records, with each menu keeping its
 * children sorted by precedence. setData delegates to the recursive setupSubmenus, which fills a
 * menu's own fields and then creates a child MenuProfile, MenuItemProfile or SeperatorProfile for
 * each recognised record; merge folds another menu's children into this one through the same
 * sorted insertion.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.DataObject;

import java.util.ResourceBundle;
import java.util.Vector;

public class MenuProfile extends ElementProfile {

	protected Vector<ElementProfile> m_MenuObjects = new Vector<ElementProfile> ();
	protected String m_Name = null;
	protected String m_IconFile = null;
	protected String m_Adapter = null;

	public MenuProfile () {
	}

	public void setData (DataObject data, ResourceBundle resource) {
		setupSubmenus (this, data, resource);
	}

	/**
	 * Fills parent rather than this, so it can be called on any instance to set up another. Only
	 * the name goes through the resource bundle; the label is stored as read. Records whose name
	 * is not menu, menuitem or seperator (ignoring case) are skipped.
	 */
	public void setupSubmenus (MenuProfile parent, DataObject data,
			ResourceBundle resource) {
		String label = data.getStringProperty ("label");
		parent.setLabel (label);

		String name = data.getStringProperty ("name");
		if (resource != null) {
			name = ResourceManager.getString (resource, name);
		}
		parent.setName (name);

		String icon = data.getStringProperty ("icon");
		parent.setIconFile (icon);

		int precedence = data.getIntegerProperty ("precedence");
		parent.setPrecedence (precedence);

		String context = data.getStringProperty ("context");
		parent.setContextExpression (context);

		int count = data.getContainedObjectCount ();

		for (int i = 0; i < count; i++) {
			DataObject object = (DataObject) data.getContainedObjectAt (i);
			String type = object.getName ();
			if (type.equalsIgnoreCase ("menu")) {
				MenuProfile submenuProfile = new MenuProfile ();
				setupSubmenus (submenuProfile, object, resource);
				parent.addMenuObject (submenuProfile);
			} else if (type.equalsIgnoreCase ("menuitem")) {
				MenuItemProfile itemProfile = new MenuItemProfile ();
				itemProfile.setData (object);
				parent.addMenuObject (itemProfile);
			} else if (type.equalsIgnoreCase ("seperator")) {
				SeperatorProfile seperatorProfile = new SeperatorProfile ();
				seperatorProfile.setData (object);
				parent.addMenuObject (seperatorProfile);
			}
		}
	}

	public void setName (String name) {
		m_Name = name;
	}

	public String getName () {
		return m_Name;
	}

	public void setIconFile (String file) {
		m_IconFile = file;
	}

	public String getIconFile () {
		return m_IconFile;
	}

	public void setAdapterClass (String adapter) {
		m_Adapter = adapter;
	}

	public String getAdapterClass () {
		return m_Adapter;
	}

	public void addMenuObject (ElementProfile p) {
		if ((!(p instanceof MenuItemProfile)) && (!(p instanceof MenuProfile))
				&& (!(p instanceof SeperatorProfile)))
			return;

		// Keeps descending precedence: p goes before the first entry whose precedence is less than
		// or equal to its own. For [300, 200], adding 250 skips 300 (compare gives -1) and lands
		// at index 1; adding another 300 lands at index 0, ahead of the equal entry.
		int count = getMenuObjectCount ();
		for (int i = 0; i < count; i++) {
			ElementProfile profile = getMenuObjectAt (i);
			int order = p.compare (profile);
			if (order >= 0) {
				m_MenuObjects.insertElementAt (p, i);
				return;
			}
		}
		m_MenuObjects.addElement (p);
	}

	public int getMenuObjectCount () {
		return m_MenuObjects.size ();
	}

	public ElementProfile getMenuObjectAt (int index) {
		return m_MenuObjects.elementAt (index);
	}

	public boolean isComparable () {
		return true;
	}

	public void merge (ElementProfile profile) {
		if (profile instanceof MenuProfile) {
			MenuProfile menu = (MenuProfile) profile;
			int count = menu.getMenuObjectCount ();
			for (int i = 0; i < count; i++) {
				ElementProfile element = menu.getMenuObjectAt (i);
				addMenuObject (element);
			}
		}
	}

}
