/*
 * Builds the children of a tree node from its NetworkNode: subnets, then devices, then chassis
 * with their slotted cards, then any remaining cards, with each kind sorted first. Subnets recurse
 * through this same builder and get an extra test node, while container devices are handed to the
 * builder SubTreeBuilderFactory picks for them. acceptTreeNode rebuilds a node's whole subtree
 * with buildSubTree, and dropTreeNode removes nodes by symbol ID.
 */
package com.velsano.nms.component.topo.util.treebuilder;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.view.TopoTreeNode;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * 默认拓扑树构建器
 * 
 */
public class DefaultSubTreeBuilder implements SubTreeBuilder {
    public DefaultSubTreeBuilder() {
    }

    /**
     * build sub tree for the specified tree node
     * 
     * @return boolean
     */
    public boolean buildSubTree(DefaultTreeModel model, TopoTreeNode parent) {
        NetworkNode parentSymbol = (NetworkNode) parent.getNetworkElement();

        Vector<NetworkNode> subnets = parentSymbol.getSubnetNodes();
        Vector<NetworkNode> devices = parentSymbol.getDeviceNodes();
        Vector<NetworkNode> shelfs = parentSymbol.getChassisNodes();
        Vector<NetworkNode> cards = parentSymbol.getCardNodes();

        // The four lists are sorted in place by NetworkNode's natural order, so the tree lists
        // each kind in that order.
        Collections.sort(subnets);
        Collections.sort(devices);
        Collections.sort(shelfs);
        Collections.sort(cards);
        
        // The shared test root node is fetched once from the controller's symbol model and reused
        // for every subnet below.
        TopoController ctrl=TopoController.getInstance();
        TopoModel topomodel=ctrl.getModel();
        SymbolModel symbolModel=topomodel.getSymbolModel();
        
        //该节点为工具测试目录节点
        NetworkNode testNode=symbolModel.getTestRootNode();
        
        // Subnets are not filtered by visibility, shortcut or group membership, unlike the other
        // kinds.
        for (int i = 0; i < subnets.size(); i++) {
		    NetworkNode subnet = subnets.elementAt(i);
		    TopoTreeNode child = new TopoTreeNode(model, subnet);
		    
		    //只有载入的子网才递归创建子节点
		    if(subnet.isNodeLoaded()){
		        // Only loaded subnets recurse, and the recursion fills the child before it is
		        // attached to the parent. An unloaded subnet shows up with just the test node.
		        buildSubTree(model, child);
		    }
		    
		    model.insertNodeInto(child, parent, parent.getChildCount());
		    	
		    //在每一个子网节点下添加测试节点
		    model.insertNodeInto(new TopoTreeNode(model,testNode),child,child.getChildCount());
		    
		}

		
        for (int i = 0; i < devices.size(); i++) {
            NetworkNode device = devices.elementAt(i);
            // Invisible nodes, shortcuts and group members are left out of the tree.
            if (!device.isVisible() || device.isShortcut() || device.isGroupMember()) {
                continue;
            }
            TopoTreeNode child = new TopoTreeNode(model, device);
            model.insertNodeInto(child, parent, parent.getChildCount());
            if (!device.isShortcut() && device.isContainer()) {
                SubTreeBuilder builder = SubTreeBuilderFactory.getInstance().getSubTreeBuilder(child);
                builder.buildSubTree(model, child);
            }
        }

        int chassisCount = shelfs.size();
        for (int i = 0; i < chassisCount; i++) {
            NetworkNode chassis = shelfs.elementAt(i);
            if (!chassis.isVisible() || chassis.isShortcut() || chassis.isGroupMember()) {
                continue;
            }
            TopoTreeNode chassisnode = new TopoTreeNode(model, chassis);
            model.insertNodeInto(chassisnode, parent, parent.getChildCount());

            int cardCount = cards.size();
            // Cards are scanned backward and each match is inserted at index 0, which keeps the
            // sorted order. For matching A, B, C the chassis gets C, then B, C, then A, B, C. A
            // card matches when the part of its ID before "/slot=" equals the chassis ID ignoring
            // case. It is then removed from the list, so it goes under only one chassis.
            for (int j = cardCount - 1; j >= 0; j--) {
                NetworkNode card = cards.elementAt(j);
                if (!card.isVisible() || card.isShortcut() || card.isGroupMember()) {
                    continue;
                }
                String cardurl = card.getEntityID();
                int index = cardurl.indexOf("/slot=");
                if (index != -1) {
                    String chassisurl = cardurl.substring(0, index);
                    if (chassisurl.equalsIgnoreCase(chassis.getEntityID())) {
                        TopoTreeNode cardnode = new TopoTreeNode(model, card);
                        model.insertNodeInto(cardnode, chassisnode, 0);
                        cards.removeElementAt(j);
                    }
                }
            }
        }

        // Cards not matched to any chassis are appended straight under the parent.
        int cardCount = cards.size();
        for (int i = 0; i < cardCount; i++) {
            NetworkNode card = cards.elementAt(i);
            if (!card.isVisible() || card.isShortcut() || card.isGroupMember()) {
                continue;
            }
            TopoTreeNode cardnode = new TopoTreeNode(model, card);
            model.insertNodeInto(cardnode, parent, parent.getChildCount());
        }

        return true;
    }

    /**
     * 基于树结构的对象接收
     * 
     * @param parent TopoTreeNode
     * @param child TopoTreeNode
     */
    public void acceptTreeNode(TopoTreeNode parent, TopoTreeNode child) {
        DefaultTreeModel model = parent.getTreeModel();

        // The subtree is rebuilt from the parent's NetworkNode rather than by inserting the child
        // node. Calling reload after clearing and again after rebuilding tells tree views that the
        // structure changed.
        parent.disposeAllChildren();
        model.reload(parent);

        buildSubTree(model, parent);

        model.reload(parent);
    }

    /**
     * 基于树结构删除对象
     * 
     * @param parent TopoTreeNode
     * @param symbolid String
     */
    public void dropTreeNode(TopoTreeNode parent, String symbolid) {
        DefaultTreeModel model = parent.getTreeModel();

        int count = parent.getChildCount();
        // Searches depth-first. A direct child with the ID is removed and the call returns, but a
        // match deeper down does not stop this loop, so later siblings are still searched.
        // symbolid must not be null.
        for (int i = 0; i < count; i++) {
            TopoTreeNode node = (TopoTreeNode) parent.getChildAt(i);

            String id = node.getSymbolID();
            if (symbolid.equals(id)) {
                model.removeNodeFromParent(node);
                return;
            }

            if (node.getChildCount() > 0) {
                dropTreeNode(node, symbolid);
            }
        }
    }
}
