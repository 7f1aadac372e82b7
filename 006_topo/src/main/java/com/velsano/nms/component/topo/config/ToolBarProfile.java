package com.velsano.nms.component.topo.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.DataObject;

import java.util.ResourceBundle;
import java.util.Vector;

public class ToolBarProfile extends ElementProfile {

    protected Vector<ButtonProfile> m_Buttons = new Vector<ButtonProfile>();
    protected String m_Tooltip = null;
    protected String m_Adapter = null;

    /**
     * Sets data into toolbar profile.
     * @param data The data object.
     * @param resource The resouce bundle.
     */
    public void setData(DataObject data, ResourceBundle resource) {
        String label = data.getStringProperty("label");
        setLabel(label);

        String tip = data.getStringProperty("tooltip");
        // The tooltip is treated as a resource key only when a bundle is given. Otherwise the raw
        // property value is kept.
        if ( resource != null ) {
            tip = ResourceManager.getString(resource, tip);
        }
        setTooltip(tip);

        int precedence = data.getIntegerProperty("precedence");
        setPrecedence(precedence);

        String context = data.getStringProperty("context");
        // Set even when null, so a missing context clears any earlier expression.
        setContextExpression(context);
        
        String adapter = data.getStringProperty("adapter");
        setAdapterClass(adapter);

        int count = data.getContainedObjectCount();
        for ( int i = 0; i < count; i++ ) {
            DataObject object = (DataObject) data.getContainedObjectAt(i);
            // A child named "popupbutton" in any case becomes a popup button. Any other child name
            // gives an ordinary button.
            boolean popup = object.getName().equalsIgnoreCase("popupbutton");
            ButtonProfile button = new ButtonProfile(popup);
            button.setData(object, resource);
            addButton(button);
        }
    }

    /**
     * Sets tooltip.
     * @param tip The tooltip.
     */
    public void setTooltip(String tip) {
        m_Tooltip = tip;
    }

    /**
     * Gets tooltip.
     * @return tooltip.
     */
    public String getTooltip() {
        return m_Tooltip;
    }

    /**
     * Sets adapter.
     * @param adapter The adapter.
     */
    public void setAdapterClass(String adapter) {
        m_Adapter = adapter;
    }

    /**
     * Gets adapter.
     * @return adapter.
     */
    public String getAdapterClass() {
        return m_Adapter;
    }
    
    /**
     * Adds a button profile.
     * @param profile The button profile.
     */
    public void addButton(ButtonProfile profile) {
        // Uses the same rule as insertProfile: the button goes before the first one it compares
        // greater than or equal to, so on a tie the newer button comes first.
        int count = getButtonCount();
        for ( int i = 0; i < count; i++ ) {
            ButtonProfile b = getButtonAt(i);
            if ( profile.compare(b) >= 0 ) {
                m_Buttons.insertElementAt(profile, i);
                return;
            }
        }
        m_Buttons.addElement(profile);
    }

    /**
     * Gets button count.
     * @return button count.
     */
    public int getButtonCount() {
        return m_Buttons.size();
    }

    /**
     * Gets button instance at given position.
     * @param index The position.
     * @return The button profile.
     */
    public ButtonProfile getButtonAt(int index) {
        return m_Buttons.elementAt(index);
    }

    /**
     * {@inheritDoc} 
     */
    public boolean isComparable() {
        return true;
    }

    /**
     * {@inheritDoc} 
     */
    public void merge(ElementProfile profile) {
        // Profiles that are not toolbars are ignored. Buttons are re-inserted in order without
        // removing duplicates, and the same button objects end up shared by both toolbars.
        if ( profile instanceof ToolBarProfile ) {
            ToolBarProfile toolbar = (ToolBarProfile) profile;
            int count = toolbar.getButtonCount();
            for ( int i = 0; i < count; i++ ) {
                ButtonProfile button = toolbar.getButtonAt(i);
                addButton(button);
            }
        }
    }
}
