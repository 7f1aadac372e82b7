package com.velsano.nms.component.topo.util.treebuilder;

import com.velsano.nms.component.topo.view.TopoTreeNode;

import javax.swing.tree.DefaultTreeModel;

/**
 * The factory keeps one instance per device type and returns it for every matching node, so
 * implementations are shared and should hold no per-node state.
 */
public interface SubTreeBuilder {

    /**
     * build sub tree for the specified tree node
     * 
     * @return boolean
     */
    public boolean buildSubTree(DefaultTreeModel model, TopoTreeNode parent);

    /**
     * Accept the specified tree sub tree into the parent treenode
     * 
     * @param parent TopoTreeNode the parent of the specified sub tree
     * @param child TopoTreeNode the root of sub tree to add
     */
    public void acceptTreeNode(TopoTreeNode parent, TopoTreeNode child);

    /**
     * Drop the specified tree sub tree
     * 
     * @param parent TopoTreeNode the parent of the specified sub tree
     * @param symbolid String the ID of the node to drop
     */
    public void dropTreeNode(TopoTreeNode parent, String symbolid);

}
