/*
 * Two-level icon picker. The upper selector lists top-level node categories from CategoryManager,
 * and clicking one reloads the lower selector with that category's child node categories. Both
 * levels go through the same type filter, which loadIcons sets. The constructor adds no icons, so
 * loadIcons must be called to fill the upper row. Outside code listens to the lower selector and
 * reads the chosen category name from its selected button. setSelectedIcon walks the same path
 * from a child name: it selects the parent, reloads its children, then selects the child.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class NetNodeIconSelector extends JPanel
    implements ActionListener
{
    /**
     * These values are compared with Category.getType(), except SELECT_ALL (-1), which turns the
     * filter off.
     */
    public static final int SELECT_ALL = -1;
    public static final int SELECT_CONTAINER_NODE = 1;
    public static final int SELECT_DEVICE_NODE = 0;
    public static final int SELECT_SYMBOL_NODE = 2;
    public static final int SELECT_CHASSIS_NODE = 5;
    public static final int SELECT_CARD_NODE = 6;
    public static final int SELECT_CUSTOMER_NODE = 4;
    public static final int SELECT_INTERFACE_NODE = 7;

    protected IconSelector m_FieldSelector = new IconSelector();
    protected IconSelector m_IconSelector = new IconSelector();

    /**
     * Type filter kept from the last loadIcons call and reused by every later child load; it stays
     * -1 (all types) until loadIcons is called with another value.
     */
    protected int m_LoadType = -1;

    public NetNodeIconSelector()
    {
        super(new GridBagLayout());
        initView();

        // Only upper-row clicks reach this panel's actionPerformed, which refills the lower row;
        // lower-row clicks go to listeners added through addActionListener.
        m_FieldSelector.addActionListener(this);

        m_FieldSelector.setScrollUnit(200);
        m_IconSelector.setScrollUnit(200);
    }

    /**
     * Sets the editable status.
     *
     * @param editable
     */
    public void setEditable(boolean editable)
    {
        m_FieldSelector.setEditable(editable);
        m_IconSelector.setEditable(editable);
    }

    /**
     * Adds a action listener.
     *
     * @param listener
     */
    public void addActionListener(ActionListener listener)
    {
        // Outside listeners hear only clicks in the lower (child) selector, never the upper
        // category row.
        m_IconSelector.addActionListener(listener);
    }

    /**
     * Sets an icon to be selected.
     *
     * @param fieldName
     */
    public void setSelectedIcon(String fieldName)
    {
        CategoryManager manager = CategoryManager.getInstance();
        // An unknown category name does nothing, so both selectors keep their current contents.
        Category nc = manager.getCategory(fieldName);
        if (nc != null)
        {
            String parent = nc.getParent();

            m_FieldSelector.setSelectIcon(parent);
            // Children must be loaded before the child is selected, because loadChildIcons empties
            // the lower selector first.
            loadChildIcons(parent);

            m_IconSelector.setSelectIcon(fieldName);
        }
    }

    /**
     * Returns the selected icon.
     *
     * @return
     */
    public IconButton getSelectedIcon()
    {
        return m_IconSelector.getSelectedIcon();
    }

    /**
     * Returns the selected category name.
     *
     * @return
     */
    public String getSelectedCategoryName()
    {
        // Returns null while nothing is selected in the lower selector.
        IconButton icon = m_IconSelector.getSelectedIcon();
        if (icon != null)
        {
            return icon.getCategoryName();
        }
        return null;
    }

    protected void initView()
    {
        // The upper selector sits in grid row 0 and the lower in row 1; equal weights of 1.0 split
        // any extra space evenly between them.
        add(m_FieldSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9,
            12, 0, 13), 274, 40));
        add(m_IconSelector, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8,
            12, 7, 13), 274, 41));
    }

    /**
     * Loads the icons.
     */
    public void loadIcons()
    {
        // Passes -1 (SELECT_ALL), so categories of every type are listed.
        loadIcons(-1);
    }

    /**
     * Loads the icons.
     * @param selectionType the select type define by 'NetNodeIconSelector',
     * value is NetNodeIconSelector.SELECT_ALL, will select the types all;In
     * addition will select the specified type.
     */
    public void loadIcons(int selectionType)
    {
        // Stored so that later loadChildIcons calls apply the same filter.
        m_LoadType = selectionType;

        CategoryManager manager = CategoryManager.getInstance();
        // Only the direct children of the node category root are offered in the upper row, and
        // they are appended to what it already holds.
        Vector parents = manager.getNodeCategories().getChildren();

        for (int i = 0; i < parents.size(); i++)
        {
            Category field = (Category) parents.elementAt(i);
            if (field.isNodeCategory())
            {
                // Both checks must pass: with a filter of 0 (SELECT_DEVICE_NODE), a type-5
                // category is skipped.
                if (m_LoadType == -1 || m_LoadType == field.getType())
                {
                    String name = field.getName();
                    String displayname = field.getDisplayName();
                    String icon = field.getIcon();

                    IconButton button = new IconButton(displayname, name, icon);

                    m_FieldSelector.addIcon(button);
                }
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Events from sources that are not IconButton are ignored.
        Object source = e.getSource();
        if (source instanceof IconButton)
        {
            String fieldname = ((IconButton) source).getCategoryName();
            if (fieldname != null)
            {
                loadChildIcons(fieldname);
            }
        }
    }

    protected void loadChildIcons(String parentName)
    {
        // The lower row is cleared even when parentName is unknown, so an unknown parent leaves it
        // empty.
        m_IconSelector.removeAllIcons();

        CategoryManager manager = CategoryManager.getInstance();
        Category parent = manager.getCategory(parentName);
        if (parent != null)
        {
            int count = parent.getChildrenCount();
            for (int i = 0; i < count; i++)
            {
                Category field = parent.getChildAt(i);
                if (field.isNodeCategory())
                {
                    String name = field.getName();
                    String displayname = field.getDisplayName();
                    String icon = field.getIcon();

                    // The filter is checked for each child as well, so a parent that passes may
                    // still list only some of its children, or none.
                    if (m_LoadType == -1 || m_LoadType == field.getType())
                    {
                        IconButton button = new IconButton(displayname, name, icon);
                        m_IconSelector.addIcon(button);
                    }
                }
            }
        }
    }
}
