/*
 * Builds Swing tree models of the topology from the symbol model held by the TopoController
 * singleton. Each public build method picks a root NetworkNode, wraps it in a TopoTreeNode, fills
 * the tree recursively through insertNodeInto, and only then attaches the root with setRoot. The
 * subnet builders copy groups and nodes to full depth. The topo builders add devices and subnets,
 * and under each of these they place a child wrapping the model's test root node. Container
 * devices are expanded by a SubTreeBuilder chosen by SubTreeBuilderFactory.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.treebuilder.SubTreeBuilder;
import com.velsano.nms.component.topo.util.treebuilder.SubTreeBuilderFactory;
import com.velsano.nms.component.topo.view.TopoTreeNode;
import com.velsano.nms.platform.client.ui.DefaultTopoTreeModel;
import com.velsano.nms.platform.client.ui.SortableTreeModel;
import com.velsano.nms.util.URLUtilities;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class TopoTreeBuilder {

    /**
     * Reads the two switches from the "tree.showdevice" and "tree.sortable" settings, then builds
     * the full topo tree from them.
     */
    public DefaultTreeModel buildTopoTree() {
        TopoSettings tempSetting = TopoController.getInstance().getSettings();
        return buildTopoTree(tempSetting.getBooleanValue("tree.showdevice"), tempSetting.getBooleanValue("tree.sortable"));
    }

    /**
     * Roots the tree at the node from getAllPureSubnetNodeFormDB and returns null when there is
     * none. A true sortable gives a SortableTreeModel, otherwise a plain DefaultTreeModel.
     */
    public DefaultTreeModel buildPureTopoSubnetTree(boolean showDevice, boolean sortable) {
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        NetworkNode rootSymbol = tempSymbolModel.getAllPureSubnetNodeFormDB();
        DefaultTreeModel tempTree = null;
        if (rootSymbol != null) {
            if (sortable) {
                tempTree = new SortableTreeModel(null);
            }
            else {
                tempTree = new DefaultTreeModel(null);
            }
            TopoTreeNode myRoot = new TopoTreeNode(tempTree, rootSymbol);
            // The tree is filled while the model's root is still null. The root is attached only
            // afterwards, so setRoot reports the whole tree as a single structure change.
            buildSubnetTopoTree(tempTree, myRoot, rootSymbol,showDevice);
            tempTree.setRoot(myRoot);
            return tempTree;

        }
        else {
            return null;
        }
    }

    /**
     * Same steps as the pure-subnet builder, but rooted at the node from getAllSubnetNodeFormDB.
     */
    public DefaultTreeModel buildTopoSubnetTree(boolean showDevice, boolean sortable) {
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        NetworkNode rootSymbol = tempSymbolModel.getAllSubnetNodeFormDB();
        DefaultTreeModel tempTree = null;
        if (rootSymbol != null) {
            if (sortable) {
                tempTree = new SortableTreeModel(null);
            }
            else {
                tempTree = new DefaultTreeModel(null);
            }
            TopoTreeNode myRoot = new TopoTreeNode(tempTree, rootSymbol);
            buildSubnetTopoTree(tempTree, myRoot, rootSymbol,showDevice);
            tempTree.setRoot(myRoot);
            return tempTree;

        }
        else {
            return null;
        }
    }

    /**
     * Roots the tree at getAllPureSubnetNodeFormDB and returns null when that is absent, with the
     * same model choice as the other subnet builders.
     */
    public DefaultTreeModel buildTopoPureSubnetTree(boolean showDevice, boolean sortable) {
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        NetworkNode rootSymbol = tempSymbolModel.getAllPureSubnetNodeFormDB();
        DefaultTreeModel tempTree = null;
        if (rootSymbol != null) {
            if (sortable) {
                tempTree = new SortableTreeModel(null);
            }
            else {
                tempTree = new DefaultTreeModel(null);
            }
            TopoTreeNode myRoot = new TopoTreeNode(tempTree, rootSymbol);
            buildSubnetTopoTree(tempTree, myRoot, rootSymbol,showDevice);
            tempTree.setRoot(myRoot);
            return tempTree;
        }
        else {
            return null;
        }
    }

    /**
     * Copies the symbol hierarchy under parentSymbol to full depth, with sub-groups first and then
     * non-shortcut nodes, and recurses into each. Every child is appended at the end after looping
     * from the last index down, so the order is reversed: sub-groups A, B, C become children C, B,
     * A.
     */
    public void buildSubnetTopoTree(DefaultTreeModel treeModel, TopoTreeNode parent, NetworkNode parentSymbol,boolean showDevice) {
        int subnetCount = parentSymbol.getSubGroupCount();

        {
            for (int i = subnetCount - 1; i >= 0; i--) {
                NetworkNode group = parentSymbol.getSubGroupAt(i);
                TopoTreeNode child = new TopoTreeNode(treeModel, group);
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
                buildSubnetTopoTree(treeModel, child, group,showDevice);
            }
        }

        {
            int OLTcount = parentSymbol.getNodeCount();
            if (OLTcount > 0)

            {
                for (int i = OLTcount - 1; i >= 0; i--) {
                    NetworkNode oltNode = parentSymbol.getNodeAt(i);
                    // Shortcut nodes are skipped along with everything beneath them.
                    if (!oltNode.isShortcut()) { //not shortcut
                        TopoTreeNode child = new TopoTreeNode(treeModel, oltNode);
                        treeModel.insertNodeInto(child, parent, parent.getChildCount());
                        buildSubnetTopoTree(treeModel, child, oltNode,showDevice);
                    }
                }
            }
        }

    }

    /**
     * Roots the tree at the "topo" symbol tree and returns null if that is missing. The unsorted
     * case uses DefaultTopoTreeModel rather than a plain DefaultTreeModel.
     */
    public DefaultTreeModel buildTopoTree(boolean showDevice, boolean sortable) {
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        NetworkNode rootSymbol = tempSymbolModel.getSymbolTree("topo");
        DefaultTreeModel tempTree = null;
        if (rootSymbol != null) {
            if (sortable) {
                tempTree = new SortableTreeModel(null);
            }
            else {
                tempTree = new DefaultTopoTreeModel(null);
            }
            TopoTreeNode myRoot = new TopoTreeNode(tempTree, rootSymbol);
            buildTopoTree(tempTree, myRoot, rootSymbol,showDevice);
            tempTree.setRoot(myRoot);
            return tempTree;
        }
        else {
            return null;
        }
    }

 

    /**
     * Adds one symbol's children to parent in two passes: first the qualifying devices, appended
     * in order, then the sub-groups, each placed at index 0. The method recurses into every
     * sub-group. Devices are therefore already present when sub-groups try to attach under them.
     */
    public void buildTopoTree(DefaultTreeModel treeModel, TopoTreeNode parent, NetworkNode parentSymbol, boolean showDevice) {
        int nodeCount = 0;
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        // The test root node is shared and wrapped in a new TopoTreeNode under each added device
        // or subnet, so none of them is a leaf in the model.
        NetworkNode testNode = tempSymbolModel.getTestRootNode();
        if(showDevice)
        {
            nodeCount = parentSymbol.getNodeCount();
            Vector<NetworkNode> nodes = parentSymbol.getNodes();
            // Sorts the node vector by NetworkNode's natural ordering before the devices are read
            // by index.
            Collections.sort(nodes);
            for (int j = 0; j < nodeCount; j++) {
                NetworkNode node = parentSymbol.getNodeAt(j);
                // Only visible nodes that are neither shortcuts nor group members are considered.
                // Among these, only entity-bound nodes or containers are added.
                if (node.isVisible() && !node.isShortcut() && !node.isGroupMember()) {
                    if (node.isEntityBinding() || node.isContainer()) {
                        TopoTreeNode child = new TopoTreeNode(treeModel, node);
                        treeModel.insertNodeInto(child, parent, parent.getChildCount());
                        TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                        treeModel.insertNodeInto(test1, child, child.getChildCount());
                        if (node.isContainer()) {
                            // A container's own contents come from the SubTreeBuilder that matches
                            // it. No builder means it keeps only the test child.
                            buildSubgraphTree(treeModel, child,showDevice);
                        }
                    }
                }
            }
        }
        int subnetCount = parentSymbol.getSubGroupCount();
        // Walking from the last sub-group down while inserting at index 0 keeps the original order
        // ahead of the devices. For A, B, C the inserts give C, then B C, then A B C.
        for (int i = subnetCount - 1; i >= 0; i--) {
            NetworkNode group = parentSymbol.getSubGroupAt(i);
            TopoTreeNode child = new TopoTreeNode(treeModel, group);
            // A non-empty RS_URL links the subnet to a device, identified by the ID that
            // URLUtilities extracts from the URL.
            String url = group.getProperty("RS_URL");
            if(!url.equals(""))
            {
                // attach the subnet under the device it belongs to, if that device is already in the tree
                String deviceID = URLUtilities.getDeviceID(url);
                int childCount = parent.getChildCount();
                boolean flag = false;
                // Only direct children of parent are searched, and only device nodes that are not
                // shortcuts, compared by entity ID. The first match wins.
                for(int j = 0; j < childCount; j++){
                    TopoTreeNode childnode = (TopoTreeNode)parent.getChildAt(j);
                    if(childnode.isDeviceNode() && !childnode.isShortcutNode())
                    {
                        String id = ((NetworkNode)childnode.getNetworkElement()).getEntityID();
                        if(id.equals(deviceID)){
                            treeModel.insertNodeInto(child, childnode, 0);
                            TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                            treeModel.insertNodeInto(test1, child, child.getChildCount());
                            flag = true;
                            break;
                        }
                    }
                }
                // No matching device was found, so the subnet stays directly under parent at index
                // 0.
                if(!flag)
                {
                    treeModel.insertNodeInto(child, parent, 0);
                    TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                    treeModel.insertNodeInto(test1, child, child.getChildCount());
                }
            }
            else
            {
                treeModel.insertNodeInto(child, parent, 0);
                TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                treeModel.insertNodeInto(test1, child, child.getChildCount());
            }
            // Recurses into the subnet under whichever node it was attached to.
            buildTopoTree(treeModel, child, group,showDevice);
        }
        // Notifies listeners that parent's subtree was restructured. Every recursion level does
        // this for its own parent.
        treeModel.nodeStructureChanged(parent);
    }

    /**
     * Fills exactly one level under parent with no recursion. It appends visible sub-groups in
     * index order, then, if showDevice is set, the same device filter as buildTopoTree on the
     * sorted nodes. Each added child gets a test child. Unlike buildTopoTree, sub-groups come
     * before devices, and containers are not expanded.
     */
    public void buildSubTreeTopoTree(DefaultTreeModel treeModel, TopoTreeNode parent, NetworkNode parentSymbol,boolean showDevice) {
        int nodeCount = 0;
        TopoModel tempModel = TopoController.getInstance().getModel();
        SymbolModel tempSymbolModel = tempModel.getSymbolModel();
        NetworkNode testNode = tempSymbolModel.getTestRootNode();
        int groupCount = parentSymbol.getSubGroupCount();
        for (int m = 0; m < groupCount; m++) {
            NetworkNode node = parentSymbol.getSubGroupAt(m);
            if (node.isVisible()) {
                TopoTreeNode child = new TopoTreeNode(treeModel, node);
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
                //insert test node
                TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                treeModel.insertNodeInto(test1, child, child.getChildCount());

            }
        }
        if(showDevice)
        {
            nodeCount = parentSymbol.getNodeCount();
            Vector<NetworkNode> nodes = parentSymbol.getNodes();
            Collections.sort(nodes);
            for (int j = 0; j < nodeCount; j++) {
                NetworkNode node = parentSymbol.getNodeAt(j);
                if (node.isVisible() && !node.isShortcut() && !node.isGroupMember()) {
                    if (node.isEntityBinding() || node.isContainer()) {
                        TopoTreeNode child = new TopoTreeNode(treeModel, node);
                        treeModel.insertNodeInto(child, parent, parent.getChildCount());
                        //insert test node
                        TopoTreeNode test1 = new TopoTreeNode(treeModel, testNode);
                        treeModel.insertNodeInto(test1, child, child.getChildCount());
                    }
                }
            }
        }
        treeModel.nodeStructureChanged(parent);
    }

    /**
     * Repopulates parent by running the full recursive build, adding children without removing the
     * existing ones. A node whose symbol ID is "0", compared case-insensitively, is made the
     * model's root before listeners are notified.
     */
    public  DefaultTreeModel refreshSubTreeTopoTree(DefaultTreeModel treeModel, TopoTreeNode parent, NetworkNode parentSymbol,boolean showDevice) {
        refreshSubTreeTopoTreeData(treeModel, parent, parentSymbol,showDevice);
        if(parent.getSymbolID().equalsIgnoreCase("0")){
            treeModel.setRoot(parent);
        }
        treeModel.nodeStructureChanged(parent);
        return treeModel;
    }

    public void refreshSubTreeTopoTreeData(DefaultTreeModel treeModel, TopoTreeNode parent, NetworkNode parentSymbol,boolean showDevice) {
        buildTopoTree(treeModel, parent, parentSymbol,showDevice);
    }

    /**
     * Does nothing when devices are hidden. It also does nothing when the factory has no builder
     * for this node.
     */
    public void buildSubgraphTree(DefaultTreeModel treeModel, TopoTreeNode parent,boolean showDevice) {
        if(!showDevice)
            return;
        SubTreeBuilderFactory factory = SubTreeBuilderFactory.getInstance();
        SubTreeBuilder builder = factory.getSubTreeBuilder(parent);
        if (builder != null) {
            builder.buildSubTree(treeModel, parent);
        }
    }

}
