/*
 * Holds three independent lists of nodes, links and pins, with indexed access, removal and queries
 * about which kinds are present. getNodes, getLinks and getPins return the live Vectors, so
 * changes made through them alter the set directly. Adding is not checked for duplicates, so the
 * same node added twice is counted twice.
 */
package com.velsano.nms.component.topo.graphic;

import java.util.Vector;

/**
 * A logical set of elements.
 *
 */
public class ElementSet {
    
    public void addNode(Node node) {
        m_Nodes.addElement(node);
    }
    
    public void addLink(Link link) {
        m_Links.addElement(link);
    }
    
    public void addPin(Pin pin) {
        m_Pins.addElement(pin);
    }
    
    public int getNodeCount() {
        return m_Nodes.size();
    }
    
    public Node getNodeAt(int i) {
        return (Node)m_Nodes.elementAt(i);
    }
    
    /**
     * Later nodes shift down one index, so removing while counting upward skips the element that
     * follows each removed one.
     */
    public void removeNodeAt(int i) {
        m_Nodes.removeElementAt(i);
    }
    
    public Vector getNodes() {
        return m_Nodes;
    }
    
    public Vector getLinks() {
        return m_Links;
    }
    
    public Vector getPins() {
        return m_Pins;
    }
    
    public int getLinkCount() {
        return m_Links.size();
    }
    
    public Link getLinkAt(int i) {
        return (Link)m_Links.elementAt(i);
    }
    
    public void removeLinkAt(int i) {
        m_Links.removeElementAt(i);
    }
    
    public int getPinCount() {
        return m_Pins.size();
    }
    
    public Pin getPinAt(int i) {
        return (Pin)m_Pins.elementAt(i);
    }
    
    public void removePinAt(int i) {
        m_Pins.removeElementAt(i);
    }
    
    public boolean hasNodes() {
        return getNodeCount() != 0;
    }
    
    public boolean hasLinks() {
        return getLinkCount() != 0;
    }
    
    public boolean hasPins() {
        return getPinCount() != 0;
    }
    
    /**
     * True only when at least one node exists and there are no links and no pins; an empty set
     * returns false here.
     */
    public boolean hasNodesOnly() {
        return hasNodes() && !hasLinks() && !hasPins();
    }
    
    public boolean hasLinksOnly() {
        return !hasNodes() &&  hasLinks() && !hasPins();
    }
    
    public boolean hasPinsOnly() {
        return hasPins() && !hasNodes() && !hasLinks();
    }
    
    public boolean isEmpty() {
        return !hasNodes() && !hasLinks() && !hasPins();
    }
    
    /**
     * Counts every entry across all three lists; for example, 2 nodes, 1 link and 0 pins give 3.
     */
    public int getObjectCount() {
        return getLinkCount() + getNodeCount() + getPinCount();
    }
    
    Vector m_Nodes = new Vector();
    Vector m_Links = new Vector();
    Vector m_Pins = new Vector();
}
