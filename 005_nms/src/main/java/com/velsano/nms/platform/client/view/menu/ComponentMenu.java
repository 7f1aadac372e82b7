/*
 * Fills its root menu with one item for each component in the model category whose label equals
 * this stub's menu label, and launches the matching component when an item is chosen. onLoaded
 * builds JExtendMenuItems from the ComponentManager model, registers this object as their action
 * listener and records item-to-component-label pairs in m_Maps. actionPerformed then uses that map
 * to look the component up by label and hands it to processComponentAction. onLoaded needs
 * setRootMenu to have run first, because getRootMenu and getLabel read the root menu.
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

public class ComponentMenu extends MenuStub implements ActionListener{
    /**
     * Keys are the items created in onLoaded and values are component labels; actions from any
     * other item find no entry and are ignored.
     */
    protected Hashtable<JMenuItem, String>	m_Maps = new Hashtable<JMenuItem, String>();
    
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if(source instanceof JMenuItem){
	    String label = m_Maps.get(source);
	    if (label != null){
		ComponentManager manager = ComponentManager.getInstance();
		ComponentModel model = manager.getModel();
		// The component is looked up again at click time, so a label that is no longer in the
		// model yields null and the click does nothing.
		ComponentInfo component = model.getComponentInfo(label);
		if(component != null){
		    manager.processComponentAction(component);	    
		}
	    }
	}
    }

    public void onLoaded() {
	JMenu menu = super.getRootMenu();
	String strLabel = super.getLabel();
	ComponentManager manager = ComponentManager.getInstance();
	ComponentModel model = manager.getModel();
	int count = model.getCategoryCount();
	for (int i = 0; i < count; i++) {
	    ComponentCategory cs = model.getCategoryAt(i);
	    // Every category with a matching label adds its items, so two categories sharing a label
	    // would both be merged into this one menu.
	    if (cs.getLabel().equals(strLabel)) {
		int size = cs.getComponentCount();
		for (int j=0;j<size;j++) {
		    ComponentInfo c = cs.getComponentAt(j);
		    JExtendMenuItem item = new JExtendMenuItem(c.getName());
		    Icon icon = c.getIcon();
		    if (icon != null) {
			item.setIcon(icon);
		    }
		    item.setOperationID(c.getOperationID());
		    item.setOperationType(c.getOperationType());

		    item.addActionListener(this);
		    menu.add(item);
		    m_Maps.put(item, c.getLabel());		   
		}

	    }
	}	
    }
    
    public void onDispose() {
	
    }

    public void onRefresh() {
	
    }
}
