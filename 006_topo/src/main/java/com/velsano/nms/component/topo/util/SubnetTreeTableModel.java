/*
 * Builds a tree of subnets from TOPO_SUBNET resource records and tracks a selected flag on each
 * node. Each node's user object is a four-element array {name, selected Boolean, ID, hierarchy},
 * and the other methods read it by index: 1 for the flag, 2 for the ID, 3 for the hierarchy. The
 * constructor registers the column descriptions and then loads the tree. After that, check-box
 * edits, ID lookups and clearSelection change flags, and the collect methods walk the tree
 * depth-first to report selected IDs or ID-to-hierarchy pairs.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTableModel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SubnetTreeTableModel extends CheckBoxTreeTableModel {

    /**
     * Row order matches the user-object array indexes. The Boolean in each row is passed to
     * registerColumnInfos, and only the select column carries true.
     */
    protected final Object[][] m_Names =
            {
                    {ResourceManager.getString("topo", "label.SUBNET"), new Boolean(false)},

                    {ResourceManager.getString("topo", "action.SELECT"), new Boolean(true)},
                    {"ID", new Boolean(false)},
                    {"hierarchy", new Boolean(false)}
            };

    public SubnetTreeTableModel() {
        super();
        super.registerColumnInfos(m_Names);
        loadSubnetTree();
    }

    /**
     * The first record the query returns becomes the root. Its children are then built from the
     * same result list.
     */
    protected void loadSubnetTree() {
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        VectorResObject vecResObj = resOperator.getMultiResObject("TOPO_SUBNET", " SYMBOL_STYLE = 2 ");

        if (vecResObj == null)
            return;
        ResObject resObject = vecResObj.getResObject(0);
        if (resObject == null)
            return;

        String name = (resObject.getProperty("SYMBOL_NAME1"));
        String id = (resObject.getProperty("SYMBOL_ID"));
        String hierarchy = (resObject.getProperty("MAP_HIERARCHY"));
        Object[] values = {name, new Boolean(false), id, hierarchy};

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(values);
        loadSubnetTree(root, vecResObj);

        super.setRoot(root);
    }

    /**
     * For each parent, scans the whole record list and attaches, in list order, every record whose
     * MAP_PARENT_ID equals the parent's ID ignoring case. It recurses into each child before
     * moving on. Example: records A (root), B and C with parent A, and D with parent B give A, B,
     * D, then C. The parent's array needs a non-null ID at index 2.
     */
    public void loadSubnetTree(DefaultMutableTreeNode parent,
                               VectorResObject vecResObj) {
        if (vecResObj == null)
            return;
        Object[] userdata = (Object[]) parent.getUserObject();
        String parentid = (String) userdata[2];
        if (vecResObj.getSize() == 0)
            return;
        for (int i = 0; i < vecResObj.getSize(); i++) {
            String data = vecResObj.getResObject(i).getProperty("MAP_PARENT_ID");
            if (parentid.equalsIgnoreCase(data)) {
                ResObject newChildObj = vecResObj.getResObject(i).clone();
                String name = (newChildObj.getProperty("SYMBOL_NAME1"));
                String id = (newChildObj.getProperty("SYMBOL_ID"));
                String hierarchy = (newChildObj.getProperty("MAP_HIERARCHY"));
                Object[] values = {name, new Boolean(false), id, hierarchy};
                DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(values);
                parent.add(newChild);
                loadSubnetTree(newChild, vecResObj);

            }
        }
    }

    /**
     * For a check-box column, the value goes to this node and all its descendants. For other
     * columns, only this node's array entry is overwritten. In both cases nodeStructureChanged
     * then notifies listeners about the subtree.
     */
    public void setValueAt(Object aValue, Object node, int column) {
        DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode) node;
        ColumnProperties prop = m_columnInfos.elementAt(column);
        if (prop.isCheckable()) {
            boolean select = ((Boolean) aValue).booleanValue();
            setNodeValue(select, dmtNode, column);
        } else
            ((Object[]) dmtNode.getUserObject())[column] = aValue;

        super.nodeStructureChanged(dmtNode);
    }

    /**
     * Recurses depth-first through every descendant even for a non-checkable column, where only
     * the write is skipped.
     */
    public void setNodeValue(boolean select, DefaultMutableTreeNode node, int column) {
        ColumnProperties prop = m_columnInfos.elementAt(column);
        if (prop.isCheckable())
            ((Object[]) node.getUserObject())[column] = new Boolean(select);

        for (int i = 0, count = node.getChildCount(); i < count; i++) {
            DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) node.getChildAt(i);
            setNodeValue(select, node2, column);
        }

    }

    /**
     * Passing a null ID makes the helper reset the flag on every node, because the walk only stops
     * early on an ID match.
     */
    public void clearSelection() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.getRoot();
        setSubnetSelected(root, null, false);
        super.nodeStructureChanged(root);
    }

    /**
     * Sets the flag only on the first node in depth-first order whose ID matches. Its descendants
     * keep their flags, and the boolean result is ignored.
     */
    public void setSubnetSelected(String id, boolean selected) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.getRoot();
        if (setSubnetSelected(root, id, selected))
            ;
           
    }

    /**
     * Returns true and stops the walk at the first match. The comparison is case-sensitive against
     * index 2's text. With a null ID, every node is reset to false and the result is false.
     */
    protected boolean setSubnetSelected(DefaultMutableTreeNode parent, String id, boolean selected) {
        Object[] values = (Object[]) parent.getUserObject();

        if (id != null) {
            if (id.equals(values[2].toString())) {
                values[1] = new Boolean(selected);
                return true;
            }
        } else
            values[1] = new Boolean(false);

        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (setSubnetSelected(child, id, selected))
                return true;
        }
        return false;
    }

    /**
     * IDs come in pre-order, with each parent before its children.
     */
    public Vector<String> getSelectedSubnetIDs() {
        Vector<String> selected = new Vector<String>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.getRoot();
        collectSelectedIDs(selected, root, 2);
        return selected;
    }

    public Hashtable<String, String> getSelectedSubnetInfos() {
        Hashtable<String, String> selected = new Hashtable<String, String>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.getRoot();
        collectSelectedInfos(selected, root);
        return selected;
    }


    /**
     * valueIndex chooses which array entry is collected. The flag is tested through its text, so
     * any value that prints as true counts as selected.
     */
    protected void collectSelectedIDs(Vector<String> selected,
                                      DefaultMutableTreeNode parent, int valueIndex) {
        Object[] values = (Object[]) parent.getUserObject();
        if ((values[1].toString()).equals("true"))
            selected.add(values[valueIndex].toString());
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            collectSelectedIDs(selected, child, valueIndex);
        }
    }

    /**
     * Maps subnet ID to hierarchy. If an ID repeats, the last node visited wins.
     */
    protected void collectSelectedInfos(Hashtable<String, String> selected, DefaultMutableTreeNode parent) {
        Object[] values = (Object[]) parent.getUserObject();

        if ((values[1].toString()).equals("true"))
            selected.put(values[2].toString(), values[3].toString());

        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            collectSelectedInfos(selected, child);
        }
    }
}
