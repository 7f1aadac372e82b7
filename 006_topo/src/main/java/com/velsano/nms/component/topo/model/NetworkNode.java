/*
 * Models a topology node as a property-backed element that is also a container. It holds child
 * nodes, subgroups, links and pins in separate vectors and answers lookups, removals and link
 * queries over them by property ids such as "symbolid", "linkid", "src" and "dest". The node kind
 * is read from "objecttype", and device, chassis, grid and card kinds resolve a bound entity
 * lazily through the controller's entity model. doStatistic reads the children's cached counters,
 * so a tree must be counted bottom-up. compareTo orders siblings by entity indexes, card layers or
 * symbol names.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.property.PropertyOwner;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class NetworkNode extends NetworkElement implements PropertyOwner, Comparable {
    /**
     * Child containers, looked up by "symbolid" and added in full to doStatistic totals.
     * getSubnetNodes returns this live vector.
     */
    protected Vector<NetworkNode> m_SubGroups = new Vector<NetworkNode>();
    /**
     * Direct child nodes, kept unique by "symbolid" through addNode. getNodes hands out this live
     * vector.
     */
    protected Vector<NetworkNode> m_Nodes = new Vector<NetworkNode>();
    /**
     * Links inside this node, matched by "linkid" or by their "src" and "dest" endpoint ids.
     */
    protected Vector<NetworkLink> m_Links = new Vector<NetworkLink>();
    /**
     * Pin nodes, matched by symbol id. addPin does not check for duplicates.
     */
    protected Vector<NetworkNode> m_Pins = new Vector<NetworkNode>();
    protected NetworkNode m_Parent = null;
    /**
     * Cached bound entity, filled lazily by getEntityObject or set directly by setEntityObject.
     */
    protected EntityObject m_Entity = null;
    /**
     * Rolled-up counters recomputed by doStatistic; resetAlarmStatus also zeroes the fault count.
     * The getters return these cached values.
     */
    protected int m_CardCount = 0;
    protected int m_ChassisCount = 0;
    protected int m_DevicesCount = 0;
    protected int m_FaultCount = 0;

    protected boolean m_bNodeLoaded = false;//判断节点是否已加载入节点内容

    public NetworkNode(ObjService data) {
        super(data);
    }

    /**
     * Kind codes used by the checks below: 0 device, 1 subnet, 2 symbol, 5 chassis, 6 card and 8
     * grid.
     */
    public int getObjectType() {
        return super.getIntProperty("objecttype");
    }

    @Deprecated
    public boolean isPreNode() {
        // Looks for the marker text "isPre:true" anywhere in "extproperties". An empty value means
        // false.
        Object isPre = getProperty("extproperties");
        if (isPre == null || isPre.equals(""))
            return false;
        return String.valueOf(isPre).contains("isPre:true");
    }

    @Deprecated
    public boolean canPreNode() {
        Object canPre = getProperty("IS_PRE_CFG");
        if (canPre == null || canPre.equals(""))
            return false;
        return String.valueOf(canPre).contains("IS_PRE_CFG:true");
    }

    @Deprecated
    public void setPreNode(boolean isPreConfig) {
        // Rewrites the marker by plain text replacement. If the opposite marker is absent, the
        // text is stored back unchanged, and an empty value is left alone.
        Object isPre = getProperty("extproperties");
        if (isPre == null || isPre.equals(""))
            return;
        if (isPreConfig) {
            isPre = String.valueOf(isPre).replace("isPre:false", "isPre:true");
        } else {
            isPre = String.valueOf(isPre).replace("isPre:true", "isPre:false");
        }
        setProperty("extproperties", isPre.toString());
    }

    public boolean isContainer() {
        return getIntProperty("isContainer") == 1;
    }

    public void setContainer(boolean isContainer) {
        if (isContainer) {
            setProperty("isContainer", "1");
        } else {
            setProperty("isContainer", "0");
        }
    }

    public boolean isShortcut() {
        // Any non-zero value counts as a shortcut, while isContainer needs exactly 1.
        return getIntProperty("isShortcut") != 0;
    }

    public boolean isSubnetNode() {
        return (getObjectType() == 1);
    }

    public boolean isDeviceNode() {
        return (getObjectType() == 0);
    }

    public boolean isChassisNode() {
        return (getObjectType() == 5);
    }

    public boolean isCardNode() {
        return (getObjectType() == 6);
    }

    public boolean isSymbolNode() {
        return (getObjectType() == 2);
    }

    public boolean isGridNode() {
        return (getObjectType() == 8);
    }

    /**
     * Any non-zero "iStatus" marks a fault. doStatistic counts faults through this check.
     */
    public boolean isFault() {
        return (getStatus() != 0);
    }

    public boolean isEntityBinding() {
        // Device, chassis, grid and card kinds bind to an entity. Customer kind 4 has an entity
        // type in getEntityType but is not bound here, so getEntityObject returns null for it.
        int objecttype = getObjectType();
        if (objecttype == 0
                || objecttype == 5
                || objecttype == 8
                || objecttype == 6) {
            return true;
        }

        return false;
    }

    public int getEntityType() {
        int objecttype = getObjectType();
        switch (objecttype) {
            case 0:
                return EntityObject.DEVICE_ENTITY;
            case 5:
                return EntityObject.CHASSIS_ENTITY;
            // Grid nodes resolve to chassis entities, the same as kind 5.
            case 8:
                return EntityObject.CHASSIS_ENTITY;
            case 6:
                return EntityObject.CARD_ENTITY;
            case 4:
                return EntityObject.CUSTOMER_ENTITY;
        }

        return EntityObject.UNKNOWN_ENTITY;
    }

    public EntityObject getEntityObject() {
        // Resolves once and caches the result. When the entity id is empty, nothing is cached and
        // the lookup is retried on the next call.
        if (isEntityBinding()) {
            if (m_Entity == null) {
                EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
                int entityType = getEntityType();
                String entityID = getEntityID();
                if (!"".equals(entityID)) {
                    m_Entity = entities.getEntity(entityType, entityID);
                }
            }

            return m_Entity;
        }

        return null;
    }

    public void setEntityObject(EntityObject entity) {
        m_Entity = entity;
    }

    public String getEntityID() {
        // Devices are keyed by "iRCNetNodeID". Every other entity type, including unknown, uses
        // "RS_URL".
        if (getEntityType() == EntityObject.DEVICE_ENTITY) {
            return getProperty("iRCNetNodeID");
        } else {
            return getProperty("RS_URL");
        }
    }

    public String getSymbolID() {
        return getProperty("symbolid");
    }

    public String getSymbolName() {
        return getProperty("symbolname");
    }

    public int getStatus() {
        return getIntProperty("iStatus");
    }

    public void setStatus(int status) {
        setProperty("iStatus", String.valueOf(status));
    }

    /**
     * Clears only this node's status and cached fault count. Device, chassis and card counts and
     * the children's statuses stay as they were.
     */
    public void resetAlarmStatus() {
        setStatus(0);
        m_FaultCount = 0;
    }

    public String getParentID() {
        return getProperty("parentid");
    }

    public String getHierarchy() {
        return getProperty("hierarchy");
    }

    public String getCategoryName() {
        return getProperty("fieldname");
    }

    public String toString() {
        return getProperty("symbolname");
    }

    public String getOwnerName() {
        return getSymbolName();
    }

    public String getParentOwner() {
        return getCategoryName();
    }

    public String getPropertyString() {
        return getProperty("extproperties");
    }

    /**
     * Recomputes the counters from scratch. Direct children count only when security status is
     * enabled and the child is visible. A device, chassis or card child adds one to its kind, plus
     * one fault if its status is non-zero, and a container child adds its own cached totals.
     * Example: two visible devices, one of them faulty, plus a visible container holding 3 devices
     * and 1 fault give 5 devices and 2 faults.
     */
    public synchronized void doStatistic() {
        m_CardCount = 0;
        m_DevicesCount = 0;
        m_ChassisCount = 0;
        m_FaultCount = 0;
        if (getSecurityStatus()) {
            int nodecount = getNodeCount();
            for (int i = 0; i < nodecount; i++) {
                NetworkNode node = getNodeAt(i);
                if (node.isVisible()) {
                    if (node.isDeviceNode()) {
                        m_DevicesCount++;
                        if (node.isFault())
                            m_FaultCount++;
                    } else if (node.isChassisNode()) {
                        m_ChassisCount++;
                        if (node.isFault())
                            m_FaultCount++;
                    } else if (node.isCardNode()) {
                        m_CardCount++;
                        if (node.isFault())
                            m_FaultCount++;
                    }
                    if (node.isContainer()) {
                        m_DevicesCount += node.getDeviceCount();
                        m_ChassisCount += node.getChassisCount();
                        m_CardCount += node.getCardCount();
                        m_FaultCount += node.getFaultCount();
                    }
                }

            }

        }
        // Subgroups are added whatever the security status, using their cached counters, so each
        // subgroup must be counted before its parent.
        int groupcount = getSubGroupCount();
        for (int i = 0; i < groupcount; i++) {
            NetworkNode group = getSubGroupAt(i);
            m_DevicesCount += group.getDeviceCount();
            m_ChassisCount += group.getChassisCount();
            m_CardCount += group.getCardCount();
            m_FaultCount += group.getFaultCount();
        }

    }

    public Vector<NetworkNode> getCardNodes() {
        Vector<NetworkNode> result = new Vector<NetworkNode>();
        int nodeCount = getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            NetworkNode node = getNodeAt(i);
            if (node.isCardNode()) {
                result.addElement(node);
            }
        }

        return result;
    }

    private boolean isNetworkNodeExited(NetworkNode node) {
        int nodeCount = getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            NetworkNode old_Node = getNodeAt(i);
            if (old_Node.getSymbolID().equalsIgnoreCase(node.getSymbolID()))
                return true;
        }
        return false;
    }

    public Vector<NetworkNode> getChassisNodes() {
        Vector<NetworkNode> result = new Vector<NetworkNode>();
        int nodeCount = getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            NetworkNode node = getNodeAt(i);
            if (node.isChassisNode()) {
                result.addElement(node);
            }
        }

        return result;
    }

    public Vector<NetworkNode> getDeviceNodes() {
        Vector<NetworkNode> result = new Vector<NetworkNode>();
        int nodeCount = getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            NetworkNode node = getNodeAt(i);
            if (node.isDeviceNode()) {
                result.addElement(node);
            }
        }
        return result;
    }

    public Vector<NetworkNode> getSymbolNodes() {
        Vector<NetworkNode> result = new Vector<NetworkNode>();

        int nodeCount = getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            NetworkNode node = getNodeAt(i);
            // Everything that is not a device, chassis or card lands here, so subnet, symbol and
            // grid nodes are included.
            if (!node.isDeviceNode() && !node.isChassisNode() && !node.isCardNode()) {
                result.addElement(node);
            }
        }

        return result;
    }

    public int getFaultCount() {
        return m_FaultCount;
    }

    public int getDeviceCount() {
        return m_DevicesCount;
    }

    public int getChassisCount() {
        return m_ChassisCount;
    }

    public int getCardCount() {
        return m_CardCount;
    }

    /**
     * Hidden child nodes do not count, but any subgroup, visible or not, makes the node non-empty.
     */
    public boolean isEmpty() {
        return ((getVisibleNodeCount() == 0) && (getSubGroupCount() == 0));
    }

    public String getBackground() {
        return getProperty("background");
    }

    public int getLayout() {
        String layout = getProperty("layout");
        // An empty layout yields -1. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (layout == null || layout.equals(""))
            return -1;
        return Integer.parseInt(layout);
    }


    /**
     * Keeps child nodes unique by "symbolid". A node already present keeps its position and takes
     * the newcomer's properties, and the passed instance is not stored. Example: adding a second
     * node with symbol id "7" updates the stored "7" in place.
     */
    public void addNode(NetworkNode node) {
        String nodeID = node.getSymbolID();
        for (int i = 0; i < m_Nodes.size(); i++) {
            NetworkNode node1 = m_Nodes.elementAt(i);
            String id = node1.getProperty("symbolid");
            if (nodeID.equals(id)) {
                node1.updateData(node.getProperties());
                return;
            }
        }
        m_Nodes.addElement(node);
    }

    /**
     * Unlike addNode, subgroups, links and pins are appended without a duplicate check.
     */
    public void addSubGroup(NetworkNode group) {
        m_SubGroups.addElement(group);
    }

    public void addLink(NetworkLink link) {
        m_Links.addElement(link);
    }

    public void addPin(NetworkNode pin) {
        m_Pins.add(pin);
    }

    public Vector<NetworkNode> getNodes() {
        return m_Nodes;
    }

    public Vector<NetworkLink> getLinks() {
        // Builds a new vector holding the same link objects, so callers can change the list
        // without touching m_Links. getNodes, getSubnetNodes and getPinNodes hand out their live
        // vectors instead.
        Vector<NetworkLink> result = new Vector<NetworkLink>();
        for (int i = 0; i < m_Links.size(); i++) {
            result.addElement(m_Links.elementAt(i));
        }
        return result;
    }

    public Vector<NetworkNode> getSubnetNodes() {
        return m_SubGroups;
    }

    public Vector<NetworkNode> getPinNodes() {
        return m_Pins;
    }

    public int getNodeCount() {
        return m_Nodes.size();
    }

    public int getVisibleNodeCount() {
        int count = 0;
        for (int i = 0; i < getNodeCount(); i++) {
            NetworkNode node = getNodeAt(i);
            if (node.isVisible()) {
                count++;
            }
        }
        return count;
    }

    public int getSubGroupCount() {
        return m_SubGroups.size();
    }

    public int getLinkCount() {
        return m_Links.size();
    }

    public int getPinCount() {
        return m_Pins.size();
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to count - 1.
     * The other indexed accessors and removals behave the same way.
     */
    public NetworkNode getNodeAt(int index) {
        return m_Nodes.elementAt(index);
    }

    public NetworkNode getSubGroupAt(int index) {
        return m_SubGroups.elementAt(index);
    }

    public NetworkLink getLinkAt(int index) {
        return m_Links.elementAt(index);
    }

    public NetworkNode getPinAt(int index) {
        return m_Pins.elementAt(index);
    }

    public void removeNodeAt(int index) {
        m_Nodes.removeElementAt(index);
    }

    public void removeSubGroupeAt(int index) {
        m_SubGroups.removeElementAt(index);
    }

    public void removeLinkAt(int index) {
        m_Links.removeElementAt(index);
    }

    public void removePinAt(int index) {
        m_Pins.removeElementAt(index);
    }

    /**
     * Removes only the first child whose "symbolid" equals the id exactly. The other id-based
     * removals below work the same way on their own collection and key.
     */
    public void removeNode(String nodeID) {
        for (int i = 0; i < m_Nodes.size(); i++) {
            NetworkNode node = m_Nodes.elementAt(i);
            String id = node.getProperty("symbolid");
            if (nodeID.equals(id)) {
                m_Nodes.removeElementAt(i);
                return;
            }
        }
    }

    public void removeSubGroup(String groupID) {
        for (int i = 0; i < m_SubGroups.size(); i++) {
            NetworkNode group = m_SubGroups.elementAt(i);
            String id = group.getProperty("symbolid");
            if (groupID.equals(id)) {
                m_SubGroups.removeElementAt(i);
                return;
            }
        }
    }

    public void removeLink(String linkID) {
        for (int i = 0; i < m_Links.size(); i++) {
            NetworkLink link = m_Links.elementAt(i);
            String id = link.getProperty("linkid");
            if (linkID.equals(id)) {
                m_Links.removeElementAt(i);
                return;
            }
        }
    }

    public void removePin(String pinID) {
        int size = m_Pins.size();
        for (int i = 0; i < size; i++) {
            NetworkNode pin = m_Pins.elementAt(i);
            String id = pin.getSymbolID();
            if (id.equals(pinID)) {
                m_Pins.removeElementAt(i);
                return;
            }
        }
    }

    public void removeAllSubGroups() {
        m_SubGroups.removeAllElements();
    }

    public void removeAllNodes() {
        m_Nodes.removeAllElements();
    }

    public void removeAllLinks() {
        m_Links.removeAllElements();
    }

    public void removeAllPins() {
        m_Pins.removeAllElements();
    }

    /**
     * Empties all four collections and drops the parent reference. The children themselves are not
     * disposed.
     */
    public void dispose() {
        removeAllLinks();
        removeAllNodes();
        removeAllSubGroups();
        removeAllPins();
        m_Parent = null;
    }

    /**
     * Returns null when no child node has that symbol id, and the sibling lookups do the same.
     */
    public NetworkNode getNode(String nodeID) {
        for (int i = 0; i < m_Nodes.size(); i++) {
            NetworkNode node = m_Nodes.elementAt(i);
            String id = node.getProperty("symbolid");
            if (nodeID.equals(id)) {
                return node;
            }
        }
        return null;
    }

    public NetworkNode getSubGroup(String groupID) {
        for (int i = 0; i < m_SubGroups.size(); i++) {
            NetworkNode group = m_SubGroups.elementAt(i);
            String id = group.getProperty("symbolid");
            if (groupID.equals(id)) {
                return group;
            }
        }
        return null;
    }

    public NetworkLink getLink(String linkID) {
        for (int i = 0; i < m_Links.size(); i++) {
            NetworkLink link = m_Links.elementAt(i);
            String id = link.getProperty("linkid");
            if (linkID.equals(id))
                return link;
        }
        return null;
    }

    public NetworkNode getPin(String pinID) {
        int size = m_Pins.size();
        for (int i = 0; i < size; i++) {
            NetworkNode pin = m_Pins.elementAt(i);
            String id = pin.getSymbolID();
            if (id.equals(pinID)) {
                return pin;
            }
        }
        return null;
    }

    /**
     * Direction does not matter: a link from A to B also matches the query (B, A). The first match
     * in insertion order wins.
     */
    public NetworkLink getLinkBetween(String nodeAid, String nodeBid) {
        for (int i = 0; i < m_Links.size(); i++) {
            NetworkLink link = m_Links.elementAt(i);
            String aID = link.getProperty("src");
            String bID = link.getProperty("dest");
            if ((nodeAid.equals(aID) && nodeBid.equals(bID))
                    || (nodeAid.equals(bID) && nodeBid.equals(aID))) {
                return link;
            }
        }

        return null;
    }

    public boolean isLinkBetween(String nodeAid, String nodeBid) {
        return (getLinkBetween(nodeAid, nodeBid) != null);
    }

    public boolean isLinkConnected(String nodeid) {
        return (getLinksCount(nodeid) > 0);
    }

    public int getLinksCount(String nodeid) {
        return getLinksConnectedWith(nodeid).size();
    }

    public Vector<NetworkLink> getLinksConnectedWith(String nodeid) {
        Vector<NetworkLink> result = new Vector<NetworkLink>();
        for (int i = 0; i < m_Links.size(); i++) {
            NetworkLink link = m_Links.elementAt(i);
            String src = link.getProperty("src");
            String dest = link.getProperty("dest");
            if (nodeid.equals(src) || nodeid.equals(dest)) {
                result.addElement(link);
            }
        }
        return result;
    }

    public void removeLinksConnectedWith(String nodeid) {
        int count = m_Links.size();
        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited. Every matching link is removed, not just the first.
        for (int i = count - 1; i >= 0; i--) {
            NetworkLink link = m_Links.elementAt(i);
            String src = link.getProperty("src");
            String dest = link.getProperty("dest");
            if (nodeid.equals(src) || nodeid.equals(dest)) {
                m_Links.removeElementAt(i);
            }
        }
    }


    /**
     * Two entity-bound nodes of the same entity type, with both entities resolved, compare by
     * entity data. Devices and chassis compare by MIB index or entity id. Cards compare by layer,
     * then parent layer index, then layer index. When either node is not entity-bound, a "Spliter"
     * or "PON-Interface" category sorts first. Remaining cases fall back to symbol name order,
     * including unresolved entities, differing entity types and a receiving grid node. A non-node
     * argument compares as 0.
     */
    public int compareTo(Object o) {
        if (o instanceof NetworkNode) {
            NetworkNode node = (NetworkNode) o;
            if (isEntityBinding() && node.isEntityBinding()) {
                if (getEntityType() == node.getEntityType()) {
                    if (isChassisNode() || isDeviceNode()) {
                        EntityObject e1 = getEntityObject();
                        EntityObject e2 = node.getEntityObject();
                        if (e1 != null && e2 != null) {
                            String type1 = e1.getProperty("NE_CATEGORY_ID");
                            String fieldName1 = getProperty("fieldname");
                            String type2 = e2.getProperty("NE_CATEGORY_ID");
                            String fieldName2 = node.getProperty("fieldname");
                            // Index ordering applies when each side is either category "3" or in
                            // the "EoCSeries" field. Any other pair compares entity ids as
                            // strings.
                            if (type1.equalsIgnoreCase("3") && type2.equalsIgnoreCase("3") ||
                                    (type1.equalsIgnoreCase("3") && fieldName2.equalsIgnoreCase("EoCSeries")) ||
                                    (fieldName1.equalsIgnoreCase("EoCSeries") && type2.equalsIgnoreCase("3")) ||
                                    (fieldName1.equalsIgnoreCase("EoCSeries") && fieldName2.equalsIgnoreCase("EoCSeries"))
                                    ) {
                                int index1;
                                int index2;
                                try {
                                    index1 = Integer.parseInt(e1.getProperty("INDEX_IN_MIB"));
                                    index2 = Integer.parseInt(e2.getProperty("INDEX_IN_MIB"));
                                    // normalize indexes of non-category-3 entities before comparing
                                    if (!type1.equals("3")) {
                                        // Example: 1203045 becomes 1200000 + 3045 / 1000 =
                                        // 1200003, so the last three digits of the low five are
                                        // dropped.
                                        index1 = index1 / 100000 * 100000 + index1 % 100000 / 1000;
                                    }
                                    if (!type2.equals("3")) {
                                        index2 = index2 / 100000 * 100000 + index2 % 100000 / 1000;
                                    }
                                } catch (Exception e) {
                                    // A missing or non-numeric index makes the two nodes compare
                                    // as equal.
                                    return 0;
                                }
                                return index1 - index2;
                            } else {
                                String id1 = e1.getEntityID();
                                String id2 = e2.getEntityID();
                                return id1.compareTo(id2);
                            }
                        }
                    } else if (isCardNode()) {
                        CardEntity c1 = (CardEntity) getEntityObject();
                        CardEntity c2 = (CardEntity) node.getEntityObject();
                        if (c1 != null && c2 != null) {
                            int layer1 = c1.getIntProperty("LAYER");
                            int layer2 = c2.getIntProperty("LAYER");
                            // Example: layers 1 and 2 order by layer alone. On the same layer, the
                            // parent layer index decides before the node's own layer index.
                            if (layer1 == layer2) {
                                int index1 = c1.getIntProperty("PARENT_LAYERINDEX");
                                int index2 = c2.getIntProperty("PARENT_LAYERINDEX");
                                if (index1 != index2) {
                                    return index1 > index2 ? 1 : -1;
                                }
                                index1 = c1.getIntProperty("LAYERINDEX");
                                index2 = c2.getIntProperty("LAYERINDEX");
                                return index1 > index2 ? 1 : (index1 < index2 ? -1 : 0);
                            } else {
                                return layer1 > layer2 ? 1 : -1;
                            }
                        }
                    }
                }
            } else {
                // Reached when either node is not entity-bound. This node's category is tested
                // before the other's.
                if (getProperty("fieldname").equalsIgnoreCase("Spliter") ||
                        getProperty("fieldname").equalsIgnoreCase("PON-Interface")) {
                    return -1;
                } else if (node.getProperty("fieldname").equalsIgnoreCase("Spliter") ||
                        node.getProperty("fieldname").equalsIgnoreCase("PON-Interface")) {
                    return 1;
                }
            }

            String label1 = getSymbolName();
            String label2 = node.getSymbolName();
            return label1.compareTo(label2);
        }

        return 0;
    }

    public boolean isCollapsed() {
        String value = getProperty("isCollapsed");
        // Only "1" counts as collapsed, and any other value reads as expanded.
        if (value.equals("1")) {
            return true;
        }

        return false;
    }

    public boolean setCollapsed(boolean bCollapsed) {
        String value = bCollapsed ? "1" : "0";
        return setProperty("isCollapsed", value);
    }

    public boolean isNodeLoaded() {
        return m_bNodeLoaded;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setNodeLoadState(Boolean state) {
        m_bNodeLoaded = state;
    }

    /**
     * Returns false only when the node is not pre-configured, its "IRCNETNODEID" is numeric, the
     * query succeeds with ErrCode 0 and returns exactly one row, and that row's INIT_STATUS is not
     * 1. Every other outcome returns true, including a failed query or zero or several rows.
     */
    public boolean checkCanLoadEms() {
        if (getProperty("PRE_CFG_STATUS").equals("1")) {
            return true;
        } else {
            String nodeID = getProperty("IRCNETNODEID");
            // only a numeric node id may be put into the query
            if (nodeID == null || !nodeID.matches("-?\\d+")) {
                return true;
            }
            ObjService res = SilentDBOperator.query("select INIT_STATUS from rcnetnode where IRCNETNODEID = " + nodeID);
            if (res != null && res.getIntValue("ErrCode") == 0) {
                ObjService info = res.objectAt("", 0);
                int size = info.objectSize("RowObj");
                if (size == 1) {
                    int init_status = info.objectAt("RowObj", 0).getIntValue("INIT_STATUS");
                    if (init_status != 1) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public String getGroupID() {
        return getProperty("GROUP_ID");
    }

    public boolean isGroupMember() {
        String groupID = getGroupID();
        // Both "-1" and an empty group id mean the node belongs to no group.
        return !(groupID.equals("-1") || groupID.equals(""));
    }

    public String getTreeLayoutRoot() {
        return getProperty("TREE_LAYOUT_ROOT");
    }

}
