/*
 * Describes a context menu read from a DataObject: the contexts it applies to, the selection it
 * needs, the kind of object it targets, and its entries sorted by precedence. setData stores the
 * three criteria and builds child menus, items and separators; validate later checks a Context and
 * Selection against those criteria; merge adds another popup's entries through the same sorted
 * insertion.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.util.ContextRuleCalculator;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.util.DataObject;

import java.util.ResourceBundle;
import java.util.Vector;

public class PopupMenuProfile extends ElementProfile {

	protected Vector<ElementProfile> m_MenuObjects = new Vector<ElementProfile> ();
	/**
	 * Hides the inherited m_Context: setContext and getContext use this field, while
	 * getContextExpression and the inherited validateContext read the base field, which setData
	 * leaves as the empty string. Precedence is never read either, so it stays at 100.
	 */
	protected String m_Context;
	protected String m_Selection;
	protected String m_Target;

	public PopupMenuProfile () {
	}

	public void setContext (String context) {
		m_Context = context;
	}

	public String getContext () {
		return m_Context;
	}

	public void setSelection (String selection) {
		m_Selection = selection;
	}

	public String getSelection () {
		return m_Selection;
	}

	public void setTarget (String target) {
		m_Target = target;
	}

	public String getTarget () {
		return m_Target;
	}

	public void setData (DataObject data, ResourceBundle bundle) {
		String context = data.getStringProperty ("context");
		String selection = data.getStringProperty ("selection");
		String target = data.getStringProperty ("target");

		setContext (context);
		setSelection (selection);
		setTarget (target);

		int count = data.getContainedObjectCount ();
		for (int i = 0; i < count; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt (i);
			if (record.getName ().equalsIgnoreCase ("menu")) {
				MenuProfile submenuProfile = new MenuProfile ();
				// Nested menus receive the bundle passed in here, so their names are translated
				// when a bundle is given.
				submenuProfile.setupSubmenus (submenuProfile, record, bundle);
				addMenuObject (submenuProfile);
			} else if (record.getName ().equalsIgnoreCase ("menuitem")) {
				MenuItemProfile itemProfile = new MenuItemProfile ();
				itemProfile.setData (record);
				addMenuObject (itemProfile);
			} else if (record.getName ().equalsIgnoreCase ("seperator")) {
				SeperatorProfile seperatorProfile = new SeperatorProfile ();
				seperatorProfile.setData (record);
				addMenuObject (seperatorProfile);
			}
		}
	}

	public void addMenuObject (ElementProfile p) {
		if ((!(p instanceof MenuItemProfile)) && (!(p instanceof MenuProfile))
				&& (!(p instanceof SeperatorProfile)))
			return;

		int count = getMenuObjectCount ();
		for (int i = 0; i < count; i++) {
			ElementProfile profile = getMenuObjectAt (i);
			int	order = p.compare (profile);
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
		return false;
	}

	/**
	 * Unlike ElementProfile.getContextMode, an empty context here rejects the menu rather than
	 * accepting every context.
	 */
	public boolean validate (Context context, Selection selection) {
		// Check context
		String contextExpr = getContext ();
		boolean contextcheck = false;
		if (contextExpr.equals ("")) {
			contextcheck = false;
		} else if (contextExpr.equalsIgnoreCase ("allcontext")) {
			contextcheck = true;
		} else {
			ContextRuleCalculator bec = new ContextRuleCalculator ();
			bec.setVariableList (context);
			try {
				contextcheck = bec.calculate (contextExpr);
			} catch (Exception e) {
				e.printStackTrace ();
				return false;
			}
		}

		// The selection must then match: "none" needs selection mode 0; "single" needs exactly one
		// object whose type is 1 for target "node" or 2 for target "link"; "multiple" needs mode
		// MULTIPLE_SELECTIONS; any other selection value fails. For example, selection "single"
		// with target "link" passes only when one object of type 2 is selected.
		if (contextcheck) {
			String target = getTarget ();
			String selectionType = getSelection ();
			if (selectionType.equalsIgnoreCase ("none")) {
				if (selection.getSelectionMode () == 0) {
					return true;
				}
			} else if (selectionType.equalsIgnoreCase ("single")) {
				if (selection.getObjectCount () == 1) {
					if (target.equalsIgnoreCase ("node")
							&& selection.getSelectedObjectType () == 1) {
						return true;
					} else if (target.equalsIgnoreCase ("link")
							&& selection.getSelectedObjectType () == 2) {
						return true;
					}
				}
			} else if(selectionType.equalsIgnoreCase("multiple")){
				if(selection.getSelectionMode() == Selection.MULTIPLE_SELECTIONS)
				   return true;
			}
		}

		return false;
	}

	public void merge (ElementProfile profile) {
		if (profile instanceof PopupMenuProfile) {
			PopupMenuProfile popup = (PopupMenuProfile) profile;
			int count = popup.getMenuObjectCount ();
			for (int i = 0; i < count; i++) {
				ElementProfile element = popup.getMenuObjectAt (i);
				addMenuObject (element);
			}
		}
	}

}
