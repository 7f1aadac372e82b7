/*
 * Collects the network nodes and links behind a set of selected topology view elements and
 * classifies the selection by content and size. Node, link and pin view elements are each
 * unwrapped into their data object, and pin data is stored among the nodes. The node and link
 * counts then drive the has predicates, which feed getSelectedObjectType and getSelectionMode.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.graphic.ElementSet;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoLink;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.TopoPin;
import com.velsano.nms.component.topo.view.TopoView;

import java.util.Vector;

public class Selection {


    /**
     * Values 0 to 3 are returned by getSelectedObjectType. NONE_SELECTION is also what
     * getSelectionMode returns for an empty selection.
     */
    public static final int NONE_SELECTION = 0;

    public static final int NODE_SELECTION_ONLY = 1;

    public static final int LINK_SELECTION_ONLY = 2;

    public static final int MIXED_SELECTION = 3;


    /**
     * Returned by getSelectionMode along with SINGLE_SELECTION. The values 11 and 12 do not
     * overlap the type codes 0 to 3.
     */
    public static final int MULTIPLE_SELECTIONS = 12;

    public static final int SINGLE_SELECTION = 11;

    /**
     * View the selection came from, set only by the constructors.
     */
    protected TopoView m_Source = null;

    /**
     * Kept in insertion order with no duplicate check, so a node added twice counts twice.
     */
    Vector<NetworkNode> m_Nodes = new Vector<NetworkNode>();

    Vector<NetworkLink> m_Links = new Vector<NetworkLink>();

    public Selection(TopoView source) {
        m_Source = source;
    }

    public Selection(TopoView source, ElementSet elements) {
        m_Source = source;
        convert(elements);
    }

    /**
     * Appends and does not replace, so earlier entries stay. Nodes are added first, then links,
     * then pin data after the nodes. The casts expect TopoNode, TopoLink and TopoPin elements and
     * throw ClassCastException otherwise.
     */
    protected void convert(ElementSet elements) {
        if (!elements.isEmpty()) {
            int nodecount = elements.getNodeCount();
            for (int i = 0; i < nodecount; i++) {
                TopoNode node = (TopoNode) elements.getNodeAt(i);
                addNode(node.getData());
            }
            int linkcount = elements.getLinkCount();
            for (int i = 0; i < linkcount; i++) {
                TopoLink link = (TopoLink) elements.getLinkAt(i);
                addLink(link.getData());
            }
            int pincount = elements.getPinCount();
            for (int i = 0; i < pincount; i++) {
                TopoPin pin = (TopoPin) elements.getPinAt(i);
                addNode(pin.getData());
            }
        }
    }

    public TopoView getSource() {
        return m_Source;
    }

    /**
     * Adds to the current contents without clearing them first.
     */
    public void setSelectedElements(ElementSet elements) {
        convert(elements);
    }

    public void addNode(NetworkNode node) {
        m_Nodes.addElement(node);
    }

    public void addLink(NetworkLink link) {
        m_Links.addElement(link);
    }

    public int getNodeCount() {
        return m_Nodes.size();
    }

    public NetworkNode getNodeAt(int i) {
        return m_Nodes.elementAt(i);
    }

    public void removeNodeAt(int i) {
        m_Nodes.removeElementAt(i);
    }

    /**
     * Returns the backing vector itself, so changes made through it alter this selection.
     */
    public Vector getNodes() {
        return m_Nodes;
    }

    public Vector getLinks() {
        return m_Links;
    }

    public int getLinkCount() {
        return m_Links.size();
    }

    public NetworkLink getLinkAt(int i) {
        return m_Links.elementAt(i);
    }

    public void removeLinkAt(int i) {
        m_Links.removeElementAt(i);
    }

    public boolean hasNodes() {
        return getNodeCount() != 0;
    }

    public boolean hasLinks() {
        return getLinkCount() != 0;
    }

    public boolean hasNodesOnly() {
        return hasNodes() && !hasLinks();
    }

    public boolean hasLinksOnly() {
        return !hasNodes() && hasLinks();
    }

    public boolean isEmpty() {
        return !hasNodes() && !hasLinks();
    }

    public int getObjectCount() {
        return getLinkCount() + getNodeCount();
    }

    /**
     * Example: two nodes and no links give NODE_SELECTION_ONLY, while one node and one link give
     * MIXED_SELECTION.
     */
    public int getSelectedObjectType() {
        if (isEmpty())
            return NONE_SELECTION;
        if (hasNodesOnly())
            return NODE_SELECTION_ONLY;
        if (hasLinksOnly())
            return LINK_SELECTION_ONLY;
        return MIXED_SELECTION;
    }

    /**
     * Nodes and links are counted together. One node alone or one link alone gives
     * SINGLE_SELECTION, but one node plus one link gives MULTIPLE_SELECTIONS.
     */
    public int getSelectionMode() {
        if (isEmpty())
            return NONE_SELECTION;

        int nodeCount = getNodeCount();
        int linkCount = getLinkCount();
        int count = nodeCount + linkCount;

        if (count == 1)
            return SINGLE_SELECTION;

        return MULTIPLE_SELECTIONS;
    }
}
