/*
 * Builds a two-level menu covering every category in the component model: one submenu per
 * category, named and iconed after it, with one item for each component. Each item gets this
 * object as action listener, and m_Maps records which component label it stands for. On a click,
 * actionPerformed resolves that label through the model and passes the component to
 * ComponentManager.processComponentAction.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.ComponentCategory;
import com.velsano.nms.platform.client.ComponentInfo;
import com.velsano.nms.platform.client.ComponentManager;
import com.velsano.nms.platform.client.ComponentModel;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ComponentsMenu extends MenuStub implements ActionListener {
    /**
     * Maps the items created in onLoaded to component labels; a source that is not in the map is
     * ignored by actionPerformed.
     */
    protected Hashtable<JMenuItem, String>	m_Maps	= new Hashtable<JMenuItem, String>();

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source instanceof JMenuItem) {
	    String label = m_Maps.get(source);
	    if (label != null) {
		ComponentManager manager = ComponentManager.getInstance();
		ComponentModel model = manager.getModel();
		ComponentInfo component = model.getComponentInfo(label);
		if (component != null) {
		    manager.processComponentAction(component);
		}
	    }
	}
    }

    public void onLoaded() {
	JMenu menu = super.getRootMenu();
	ComponentManager manager = ComponentManager.getInstance();
	ComponentModel model = manager.getModel();
	int count = model.getCategoryCount();
	for (int i = 0; i < count; i++) {
	    ComponentCategory cs = model.getCategoryAt(i);

	    // Unlike ComponentMenu, no category is filtered by label, so every category in the model
	    // gets a submenu.
	    JMenu submenu = new JMenu(cs.getName());
	    Icon icon = cs.getIcon();
	    if (icon != null) {
		submenu.setIcon(icon);
	    }

	    int size = cs.getComponentCount();
	    for (int j = 0; j < size; j++) {
		ComponentInfo c = cs.getComponentAt(j);
		JExtendMenuItem item = new JExtendMenuItem(c.getName());
		// The icon variable is reused here. It first holds the category icon and then each
		// component's icon, and a null component icon leaves the item without one.
		icon = c.getIcon();
		if (icon != null) {
		    item.setIcon(icon);
		}
		item.setOperationID(c.getOperationID());
		item.setOperationType(c.getOperationType());
		item.addActionListener(this);
		submenu.add(item);
		m_Maps.put(item, c.getLabel());
	    }
	    // The submenu is added even when the category has no components, which leaves an empty
	    // entry in the menu.
	    menu.add(submenu);
	}

    }

    public void onDispose() {

    }

    public void onRefresh() {

    }
}
