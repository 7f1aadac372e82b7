package com.velsano.nms.platform.client.ui.treetable;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * The Check Box Tree Table Model.
 * The utility class supports a tree table model which contains some checkable columns.
 * You can register all columns you want in your Node class via {@code registerColumnInfos}
 * and the user data for each node is saved as a Object Array.
 * <ul>
 * <li>The first column must be the tree, and not checkable.</li>
 * <li>To use the class, you must construct a Object Array just like the following.</li>
 * <li><code>
 * Object [][] columns=
 * {
 * //column name,  whether checkable
 * {"Text Column",   new Boolean(false)  },
 * {"Check Box Column 1", new Boolean(true) },
 * {"Check Box Column 2", new Boolean(true) },
 * ...
 * ...
 * {"Check Box Column N", new Boolean(true) }
 * };
 * </code></li>
 * <li>After construction, set the array to the tree table model, and you can use your model now.</li>
 * </ul>
 */
public class CheckBoxTreeTableModel extends AbstractTreeTableModel {

    // The nodes are javax.swing.tree nodes (DefaultMutableTreeNode with an Object[] row as user
    // object), navigated here for the swingx tree table.
    protected static Class hierarchicalColumnClass = TreeTableModel.class;

    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    public void setRoot(TreeNode node) {
        root = node;
        modelSupport.fireNewRoot();
    }

    public void nodeStructureChanged(TreeNode node) {
        if (node instanceof DefaultMutableTreeNode)
            modelSupport.fireTreeStructureChanged(new TreePath(((DefaultMutableTreeNode) node).getPath()));
        else
            modelSupport.fireNewRoot();
    }

    protected boolean m_ReadOnly = true;
    protected Vector<ColumnProperties> m_columnInfos = new Vector<ColumnProperties>();

    public CheckBoxTreeTableModel() {
        // The default model has no root and starts read-only.
        this(null, true);
    }

    public CheckBoxTreeTableModel(TreeNode node, boolean isReadOnly) {
        super(node);
        m_ReadOnly = isReadOnly;
    }

    /**
     * Each row is {String name, Boolean checkable}, and row order gives the column index. Entries
     * are appended, so a second call adds the columns again. A null Boolean fails on booleanValue.
     */
    public void registerColumnInfos(Object[][] columnInfo) {
        for (int i = 0; i < columnInfo.length; i++) {
            String name = (String) columnInfo[i][0];
            Boolean bCheckable = (Boolean) columnInfo[i][1];
            m_columnInfos.addElement(new ColumnProperties(name, bCheckable.booleanValue()));
        }
    }

    public void setReadOnly(boolean read) {
        m_ReadOnly = read;
    }

    public boolean isReadOnly() {
        return m_ReadOnly;
    }

    public void removeAllRows() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
    }

    /**
     * Returns the number of columns in the model.
     */
    public int getColumnCount() {
        return m_columnInfos.size();
    }

    /**
     * Returns the type for the column.
     *
     * @param column the column being queried
     * @return the type
     */
    public Class getColumnClass(int column) {
        // The column type is taken from the root's value. If the root's entry in that column is
        // null, the type is null.
        if (column == 0) {
            return hierarchicalColumnClass;
        }

        Object value = getValueAt(root, column);
        if (value == null) {
            return null;
        }

        return value.getClass();
    }

    /**
     * Returns the name for the column.
     *
     * @param column the column being queried
     * @return a string containing the default name of <code>column</code>
     */
    public String getColumnName(int column) {
        if (column >= m_columnInfos.size()) {
            return null;
        }

        ColumnProperties columnProp = m_columnInfos.elementAt(column);
        return columnProp.getColumnName();
    }

    /**
     * Returns an attribute value for the cell at <code>column</code>
     * and <code>node</code>.
     *
     * @param node   the <code>TreeNode</code>
     * @param column the column being queried
     * @return the value Object at the specified cell
     */
    public Object getValueAt(Object node, int column) {
        // A non-null user object must be an Object[] with more than column entries. A node without
        // a user object yields null in every column.
        Object value = ((DefaultMutableTreeNode) node).getUserObject();
        if (value != null) {
            return ((Object[]) value)[column];
        }
        return null;
    }

    /**
     * Returns <code>true</code> if the cell at <code>column</code>
     * and <code>node</code> is editable.
     *
     * @param node   the <code>TreeNode</code>
     * @param column the column being queried
     * @return boolean whether the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(Object node, int column) {

        // Read-only takes precedence. After that, null cells and non-checkable columns are not
        // editable.
        if (m_ReadOnly) {
            return false;
        }

        if (getValueAt(node, column) == null) {
            return false;
        }

        ColumnProperties columnProp = m_columnInfos.elementAt(column);

        if (columnProp.isCheckable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For checkable columns the value must be a Boolean. The node is set first, then its ancestors
     * and descendants are updated, and finally one structure-change event is fired for this node.
     */
    public void setValueAt(Object value, Object node, int column) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
        ColumnProperties columnProp = m_columnInfos.elementAt(column);

        if (columnProp.isCheckable()) {
            boolean flag = ((Boolean) value).booleanValue();
            if (treeNode.getUserObject() != null) {
                ((Object[]) treeNode.getUserObject())[column] = new Boolean(flag);
            }

            if (treeNode.getParent() != null) {
                setParentValue(flag, treeNode, column);
            }

            if (!treeNode.isLeaf()) {
                setChildrenValue(flag, treeNode, column);
            }
        } else {
            if (treeNode.getUserObject() != null) {
                ((Object[]) treeNode.getUserObject())[column] = value;
            }
        }

        nodeStructureChanged(treeNode);
    }

    /**
     * Recursion continues into the children of nodes whose user object is null, even though those
     * nodes themselves are skipped.
     */
    private void setChildrenValue(boolean value, DefaultMutableTreeNode treeNode, int column) {
        int childCount = treeNode.getChildCount();
        DefaultMutableTreeNode childNode;

        for (int i = 0; i < childCount; i++) {
            childNode = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            if (childNode.getUserObject() != null) {
                ((Object[]) childNode.getUserObject())[column] = new Boolean(value);
            }

            if (!childNode.isLeaf()) {
                setChildrenValue(value, childNode, column);
            }
        }
    }

    /**
     * A true value sets every ancestor true. A false value clears the parent unless some child is
     * still true. Recursion stops after the root has been updated, and it passes on the original
     * value, so an ancestor that still has a true child stays true. Every child examined here must
     * hold a non-null Boolean.
     */
    private void setParentValue(boolean value, DefaultMutableTreeNode treeNode, int column) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNode.getParent();
        if (parentNode.getUserObject() != null) {
            ((Object[]) parentNode.getUserObject())[column] = new Boolean(value);

            // when the value is false, the parent stays true if any of its children is true
            if (!value) {
                int childCount = parentNode.getChildCount();
                DefaultMutableTreeNode childNode;
                for (int i = 0; i < childCount; i++) {
                    childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
                    Boolean childValue = (Boolean) ((Object[]) childNode.getUserObject())[column];
                    if (childValue.booleanValue()) {
                        ((Object[]) parentNode.getUserObject())[column] = new Boolean(childValue
                                .booleanValue());
                        break;
                    }
                }
            }
        }

        if (!parentNode.isRoot()) {
            setParentValue(value, parentNode, column);
        }
    }

    /**
     * This changes only this node, and only in checkable columns; nothing is propagated and no
     * event is fired.
     */
    public void setNodeValue(boolean value, DefaultMutableTreeNode treeNode, int column) {
        ColumnProperties columnProp = m_columnInfos.elementAt(column);
        if (columnProp.isCheckable()) {
            ((Object[]) treeNode.getUserObject())[column] = new Boolean(value);
        }
    }

    /**
     * The parent takes the value when all siblings match it, and true otherwise. Only one level is
     * updated, the node must have a parent, and no event is fired.
     */
    public void setLeafValue(boolean value, DefaultMutableTreeNode treeNode, int column) {
        DefaultMutableTreeNode parent;

        setNodeValue(value, treeNode, column);

        parent = (DefaultMutableTreeNode) (treeNode.getParent());

        if (isChildrenValueSame(value, treeNode, column)) {
            ((Object[]) parent.getUserObject())[column] = new Boolean(value);
        } else {
            ((Object[]) parent.getUserObject())[column] = new Boolean(true);
        }
    }

    /**
     * The comparison uses Boolean.equals, so every sibling must hold a non-null entry in the
     * column.
     */
    protected boolean isChildrenValueSame(boolean flag, DefaultMutableTreeNode child, int column) {
        Boolean bValue = new Boolean(flag);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) (child.getParent());

        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parent.getChildAt(i);
            Object data = ((Object[]) (childNode.getUserObject()))[column];

            if (!data.equals(bValue)) {
                return false;
            }

        }

        return true;
    }

    protected class ColumnProperties {
        protected String m_ColumnName = null;
        protected boolean m_Checkable = false;

        public ColumnProperties(String name) {
            this(name, false);
        }

        public ColumnProperties(String name, boolean checkable) {
            m_ColumnName = name;
            m_Checkable = checkable;
        }

        public String getColumnName() {
            return m_ColumnName;
        }

        public boolean isCheckable() {
            return m_Checkable;
        }
    }

}
