/*
 * Builds and refreshes the in-memory topology tree of NetworkNode and NetworkLink objects from the
 * rcsymbol, nodetype and rclink tables, read through SilentDBOperator. createSymbolTree loads the
 * root record and its direct children, while addSubnetSymbolTree and updateSymbolData later reload
 * the children of one node. Each load runs three queries (containers, devices and links). The
 * collect or update methods then scan those vectors, attach each record whose parentid equals the
 * parent's symbol id, and remove it from the vector. Before a reload, the remove methods empty the
 * node, close open topo windows of loaded children and fire model events through TopoController;
 * after it, the symbol model is walked and a change event is fired.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * 默认的从cnet服务中获取符号模型的创建器
 */
public class DefaultSymbolModelCreator implements SymbolModelCreator {

    /**
     * Shared by every instance because it is static: each constructor call may overwrite it from
     * the runtime property, and queryLinkSymbols uses it as the rows-per-page size. It must stay
     * positive, since zero makes the page-count division throw ArithmeticException.
     */
    protected static int PAGE_SIZE = 200;

    /**
     * If topo_cathe.pagesize is absent the current value is kept. If it is not an integer, the
     * NumberFormatException is caught, only the second message is logged and PAGE_SIZE stays
     * unchanged.
     */
    public DefaultSymbolModelCreator() {
        try {
            String value = SystemRuntime.getInstance().getProperty("topo_cathe.pagesize");

            if (value != null) {
                PAGE_SIZE = Integer.parseInt(value);
            }

            LogFactory.getLogger("topo").info("reading page size =" + PAGE_SIZE + ".............");
        }
        catch (Exception e) {
            LogFactory.getLogger("topo").info("reading page size properties is not Integer...........");
        }
    }

    /**
     * Returns null when no root record (symbolid 0) passes the domain filter. Otherwise the three
     * lists hold only records whose parentid is 0, so buildSymbolTree attaches the root's direct
     * children; a record lands under a deeper node only if its parentid matches that node's id.
     */
    public NetworkNode createSymbolTree() {
        ObjService root = getRootNode();

        if (root != null) {
            Vector<ObjService> groupList = queryContainerSymbols("0");
            Vector<ObjService> nodeList = queryDeviceSymbols("0");
            Vector<ObjService> linkList = queryLinkSymbols("0");

            NetworkNode rootNode = new NetworkNode(root);
            buildSymbolTree(rootNode, groupList, nodeList, linkList);
            return rootNode;
        }
        else {
            return null;
        }
    }

    /**
     * The SQL-string result wraps the record set as object (0,0). ResultSize is checked before
     * taking element 0 of its first vector, so an empty result yields null rather than an index
     * error. Only the first row is used when several match.
     */
    protected ObjService getRootNode() {
        String symbolsSQL = "select rcsymbol.*,nodetype.objecttype from rcsymbol,nodetype where"
                + " rcsymbol.symbolid=0 and rcsymbol.fieldname=nodetype.fieldname";
        SecurityCenter securtiyCenter = SecurityCenter.getInstance();
        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        ObjService result = SilentDBOperator.query(symbolsSQL);
        if (result != null) {
            ObjService recordSet = result.objectAt(0, 0);
            int size = recordSet.getIntValue("ResultSize");
            if (size > 0) {
                Vector<ObjService> list = recordSet.getVectorAt(0);
                ObjService root = list.elementAt(0);
                return root;
            }
        }
        return null;
    }

    /**
     * Order matters because the three vectors are shared across the whole recursion and every
     * matched record is removed from them. The parent's nodes are placed first and the containers
     * among them recursed into, then subgroups are placed and each recursed into, and finally the
     * parent's links are placed. A record therefore ends up under at most one parent, and each
     * scan sees only what earlier steps left.
     */
    protected void buildSymbolTree(NetworkNode parent, Vector<ObjService> groupList, Vector<ObjService> nodeList,
            Vector<ObjService> linkList) {

        if (nodeList.size() != 0) {
            collectNodes(parent, nodeList);

            int nodeCount = parent.getNodeCount();

            for (int i = 0; i < nodeCount; i++) {
                NetworkNode node = parent.getNodeAt(i);

                // Only container nodes are recursed into; other nodes receive no children here.
                if (node.isContainer()) {
                    buildSymbolTree(node, groupList, nodeList, linkList);
                }
            }
        }

        if (groupList.size() != 0) {
            collectSubgroups(parent, groupList);

            int subGroupCount = parent.getSubGroupCount();

            for (int i = 0; i < subGroupCount; i++) {
                NetworkNode group = parent.getSubGroupAt(i);
                buildSymbolTree(group, groupList, nodeList, linkList);
            }
        }

        if (linkList.size() != 0) {
            collectLinks(parent, linkList);
        }
    }

    /**
     * Unlike buildSymbolTree, this places subgroups before the parent's own nodes and does not
     * recurse into those nodes. It fills one level of a subnet plus the full subtree of each
     * subgroup. Once all records are placed, the parent is marked loaded, the symbol model walks
     * it, and an event with code 51 carrying the parent is fired.
     */
    protected void buildSubnetSymbolTree(NetworkNode parent, Vector<ObjService> grouplist, Vector<ObjService> nodeList,
            Vector<ObjService> linkList) {

        if (grouplist.size() != 0) {
            collectSubgroups(parent, grouplist);

            int subGroupCount = parent.getSubGroupCount();

            for (int i = 0; i < subGroupCount; i++) {
                NetworkNode group = parent.getSubGroupAt(i);
                buildSymbolTree(group, grouplist, nodeList, linkList);
            }
        }

        if (nodeList.size() != 0) {
            String parentID = parent.getSymbolID();
            int count = nodeList.size();
            Vector<NetworkNode> pins = new Vector<NetworkNode>();

            // Scanning backwards lets removeElementAt(i) drop a matched record without shifting
            // records not yet visited.
            for (int i = count - 1; i >= 0; i--) {
                ObjService record = nodeList.elementAt(i);
                String id = record.getStringValue("parentid");

                if (parentID.equals(id)) {
                    NetworkNode node = new NetworkNode(record);

                    if (node.isGroupMember()) {
                        pins.addElement(node);
                    }
                    else {
                        parent.addNode(node);
                    }
                    nodeList.removeElementAt(i);
                }
            }

            // Pins are attached only after all of the parent's non-pin nodes exist, so a pin's
            // group node is found even if it came later in the scan. A pin whose group node is not
            // among the parent's nodes is logged and left out of the tree.
            int pinCount = pins.size();

            for (int i = 0; i < pinCount; i++) {
                NetworkNode pin = pins.elementAt(i);
                String groupid = pin.getGroupID();
                NetworkNode groupNode = parent.getNode(groupid);

                if (groupNode == null) {
                    LogFactory.getLogger("Topo").error(
                            "The group node of the pin isn't exist. The pin data: /n" + pin.getProperties());
                }
                else {
                    groupNode.addPin(pin);
                }
            }
        }

        if (linkList.size() != 0) {
            collectLinks(parent, linkList);
        }

        parent.setNodeLoadState(true);

        TopoController.getInstance().getModel().getSymbolModel().walkSubnetModel(parent);
        TopoModelEvent e = new TopoModelEvent(51);
        e.setParameter(parent);
        TopoController.getInstance().getModel().fireModelChangedEvent(e);
    }

    /**
     * Each record whose parentid equals the parent's symbol id becomes a subgroup and is taken out
     * of the shared vector. Example: records for parents 5, 7 and 5 sit at indexes 0 to 2, and the
     * parent is 5. Index 2 and then index 0 are moved, leaving only the parent-7 record.
     */
    protected void collectSubgroups(NetworkNode parent, Vector<ObjService> groups) {
        String parentID = parent.getSymbolID();
        int count = groups.size();

        for (int i = count - 1; i >= 0; i--) {
            ObjService record = groups.elementAt(i);
            String id = record.getStringValue("parentid");

            if (parentID.equals(id)) {
                NetworkNode group = new NetworkNode(record);
                parent.addSubGroup(group);
                groups.removeElementAt(i);
            }
        }
    }

    /**
     * The device query sorts by symbolname descending and this loop runs from the end, so records
     * are visited in ascending name order. Group members are held back and attached after the
     * loop, once every group node of this parent has been added.
     */
    protected void collectNodes(NetworkNode parent, Vector<ObjService> nodes) {
        String parentID = parent.getSymbolID();
        int count = nodes.size();
        Vector<NetworkNode> pins = new Vector<NetworkNode>();

        for (int i = count - 1; i >= 0; i--) {
            ObjService record = nodes.elementAt(i);
            String id = record.getStringValue("parentid");

            if (parentID.equals(id)) {
                NetworkNode node = new NetworkNode(record);

                if (node.isGroupMember()) {
                    pins.addElement(node);
                }
                else {
                    parent.addNode(node);
                }
                nodes.removeElementAt(i);
            }
        }

        int pinCount = pins.size();

        for (int i = 0; i < pinCount; i++) {
            NetworkNode pin = pins.elementAt(i);
            String groupid = pin.getGroupID();
            NetworkNode groupNode = parent.getNode(groupid);

            if (groupNode == null) {
                LogFactory.getLogger("Topo").error(
                        "The group node of the pin isn't exist. The pin data:/n" + pin.getProperties());
            }
            else {
                groupNode.addPin(pin);
            }
        }
    }

    /**
     * Links are not recursed into. Each link record whose parentid matches is wrapped in a
     * NetworkLink, added to the parent and removed from the vector.
     */
    protected void collectLinks(NetworkNode parent, Vector<ObjService> links) {
        String parentID = parent.getSymbolID();
        int count = links.size();

        for (int i = count - 1; i >= 0; i--) {
            ObjService record = links.elementAt(i);
            String id = record.getStringValue("parentid");

            if (parentID.equals(id)) {
                NetworkLink link = new NetworkLink(record);
                parent.addLink(link);
                links.removeElementAt(i);
            }
        }
    }

    /**
     * Builds a structured query rather than SQL text: Columns and Tables objects are nested in the
     * condition, and the Condition value holds the where clause. This result has ResultSize and
     * the record vector at the top level, unlike the SQL-string queries that first unwrap object
     * (0,0). Returns the first matching record, or null when nothing matches or the query returns
     * null.
     */
    protected ObjService querySymbolDataBySymbolid(String Symbolid) {
        ObjService condition = new ObjService("rcsymbol");

        ObjService tables = new ObjService("Tables");
        tables.setValue("rcsymbol", "");
        ObjService columns = new ObjService("Columns");
        columns.setValue("rcsymbol.*", "");
        condition.addContainedObject(columns);
        condition.addContainedObject(tables);

        String strCondition = "rcsymbol.symbolid = " + Symbolid;
        condition.setValue("Condition", strCondition);
        ObjService result = SilentDBOperator.query(condition);

        if (result != null) {
            int size = result.getIntValue("ResultSize");
            if (size > 0) {
                Vector<ObjService> records = result.getVectorAt(0);
                if (records.size() != 0) {
                    ObjService resultRecords = records.elementAt(0);
                    return resultRecords;
                }
            }
        }
        return null;
    }

    /**
     * Ignores its argument; the queries in this class apply domain filtering through
     * SecurityCenter's method of the same name instead.
     */
    public String getSymbolbyDomainSql(String getSymbolSql) {
        return "";
    }

    /**
     * Returns container symbols (objecttype 1) directly under parentid, excluding the root. The
     * domain filter is applied before ORDER BY is appended, so whatever it adds stays ahead of the
     * sort clause. The result is a new vector that is empty, never null, when the query returns
     * null or finds nothing; callers call size() on it directly.
     */
    protected Vector<ObjService> queryContainerSymbols(String parentid) {
        Vector<ObjService> result = new Vector<ObjService>();

        String symbolsSQL = "select rc.*,node.objecttype" + " from rcsymbol rc,nodetype node where rc.symbolid>0" + //排除了 ROOT
                " and node.objecttype=1 and rc.fieldname=node.fieldname" + " and rc.parentid = " + parentid;
        SecurityCenter securtiyCenter = SecurityCenter.getInstance();
        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        symbolsSQL += " ORDER BY symbolname DESC";
        ObjService recordSet = SilentDBOperator.query(symbolsSQL);

        if (recordSet != null) {
            recordSet = recordSet.objectAt(0, 0);

            int size = recordSet.getIntValue("ResultSize");

            if (size > 0) {
                Vector<ObjService> records = recordSet.getVectorAt(0);

                for (int j = 0; j < records.size(); j++) {
                    ObjService record = records.elementAt(j);
                    result.addElement(record);
                }
            }
        }
        return result;
    }

    /**
     * Collects device symbols (objecttype 0) plus the union branch described below. The unwrapping
     * and empty-vector behaviour match queryContainerSymbols.
     */
    protected Vector<ObjService> queryDeviceSymbols(String parentid) {
        Vector<ObjService> result = new Vector<ObjService>();
        String symbolsSQL = "select rc.*,node.objecttype,node.displayname"
                + " from rcsymbol rc,nodetype node where rc.symbolid>0" + " and node.objecttype=0"
                + " and rc.fieldname=node.fieldname" + " and rc.parentid = " + parentid;

        SecurityCenter securtiyCenter = SecurityCenter.getInstance();
        // The domain filter is applied to each select. ORDER BY is appended after the union branch,
        // so it stays at the end of the statement.
        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        // The second branch adds symbols whose type is neither 0 nor 1, and also any shortcut
        // whatever its type or id. UNION drops rows that both branches return. The domain filter
        // gives it the same IS_SELECTED column as the first select.
        symbolsSQL += " union (" + securtiyCenter.getSymbolbyDomainSql("select rc.*,node.objecttype,node.displayname from rcsymbol rc,nodetype node where"
                + " ((rc.symbolid>0 and node.objecttype<>0 and node.objecttype<>1) or rc.isShortcut=1)"
                + " and rc.fieldname=node.fieldname" + " and rc.parentid = " + parentid) + ")";
        symbolsSQL += " ORDER BY symbolname DESC";
        ObjService recordSet = SilentDBOperator.query(symbolsSQL);

        if (recordSet != null) {
            recordSet = recordSet.objectAt(0, 0);

            int size = recordSet.getIntValue("ResultSize");

            if (size > 0) {
                Vector<ObjService> records = recordSet.getVectorAt(0);

                for (int j = 0; j < records.size(); j++) {
                    ObjService record = records.elementAt(j);
                    result.addElement(record);
                }
            }
        }
        return result;
    }

    /**
     * Links are read in pages: the row count is fetched first, then one query is run per page.
     * Page indexes start at 1, and the same condition object is reused with only PageIndex
     * changed.
     */
    protected Vector<ObjService> queryLinkSymbols(String parentid) {

        Vector<ObjService> result = new Vector<ObjService>();
        String strCondition = "rclink.parentid = " + parentid;

        int recordSize = ClientUtilities.getDBRecordSize("rclink", strCondition);

        LogFactory.getLogger("topo").info("There are " + recordSize + " link symbol records!");

        if (recordSize > 0) {
            // The page count is the ceiling of recordSize / PAGE_SIZE. Example with PAGE_SIZE 200:
            // 450 rows give a = 50 and b = 2, so 3 pages; 400 rows give a = 0 and b = 2, so 2
            // pages.
            int a = recordSize % PAGE_SIZE;
            int b = recordSize / PAGE_SIZE;
            int pageCount = (a == 0) ? b : (b + 1);

            ObjService condition = new ObjService("rclink");

            ObjService tables = new ObjService("Tables");
            tables.setValue("rclink", "");
            condition.addContainedObject(tables);

            ObjService columns = new ObjService("Columns");
            columns.setValue("rclink.*", "");
            condition.addContainedObject(columns);
            condition.setValue("Condition", strCondition);
            condition.setValue("PageSize", String.valueOf(PAGE_SIZE));

            for (int i = 1; i <= pageCount; i++) {
                condition.setValue("PageIndex", String.valueOf(i));
                ObjService recordSet = SilentDBOperator.query(condition);

                // A page whose query returns null is skipped, so the result can hold fewer rows
                // than recordSize.
                if (recordSet != null) {
                    Vector<ObjService> records = recordSet.getVectorAt(0);

                    for (int j = 0; j < records.size(); j++) {
                        ObjService record = records.elementAt(j);
                        result.addElement(record);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clears the node's direct child nodes and links while keeping its subgroups, loads the three
     * lists for parentid, and builds the level with buildSubnetSymbolTree. It always returns true;
     * a failed query only yields an empty list.
     */
    public boolean addSubnetSymbolTree(NetworkNode node, String parentid) {
        removeSubnetNodeChlidren(node);
        Vector<ObjService> groupList = queryContainerSymbols(parentid);
        Vector<ObjService> nodeList = queryDeviceSymbols(parentid);
        Vector<ObjService> linkList = queryLinkSymbols(parentid);
        buildSubnetSymbolTree(node, groupList, nodeList, linkList);
        return true;
    }

    /**
     * Direct child nodes and links are removed without firing model events, whereas deeper
     * descendants cleared through removeAllNodeChlidren do fire them. The topo window of each
     * loaded child, keyed as topo: plus its symbol id, is closed before the child is removed.
     */
    protected void removeSubnetNodeChlidren(NetworkNode node) {
        int nodecount = node.getNodeCount();
        // The backward index loop keeps removeNodeAt(i) from shifting children still to be
        // visited.
        for (int i = nodecount - 1; i >= 0; i--) {
            NetworkNode deviceChildNode = node.getNodeAt(i);
            int childNodeCount = deviceChildNode.getNodeCount();
            if (childNodeCount > 0) {
                removeAllNodeChlidren(deviceChildNode);
            }
            if (deviceChildNode.isNodeLoaded()) {
                String symbolid = deviceChildNode.getSymbolID();
                WindowManager windowManager = WindowManager.getInstance();
                windowManager.closeWindow("topo:" + symbolid);

            }
            if (deviceChildNode != null) {
                node.removeNodeAt(i);
            }

        }

        int linkcount = node.getLinkCount();
        for (int i = linkcount - 1; i >= 0; i--) {
            NetworkLink link = node.getLinkAt(i);
            if (link != null) {
                node.removeLinkAt(i);
            }
        }

    }

    /**
     * Clears depth-first: a child's own children go before the child, so descendants' events fire
     * before their ancestor's. Each code 21 event is fired while the child is still attached, and
     * the child is removed afterwards. The node's links are cleared last.
     */
    protected void removeAllNodeChlidren(NetworkNode node) {
        int nodecount = node.getNodeCount();

        for (int i = nodecount - 1; i >= 0; i--) {
            NetworkNode deviceChildNode = node.getNodeAt(i);
            int childNodeCount = deviceChildNode.getNodeCount();

            if (childNodeCount > 0) {
                removeAllNodeChlidren(deviceChildNode);
            }

            if (deviceChildNode.isNodeLoaded()) {
                String symbolid = deviceChildNode.getSymbolID();
                WindowManager windowManager = WindowManager.getInstance();
                windowManager.closeWindow("topo:" + symbolid);
            }

            if (deviceChildNode != null) {

                TopoModelEvent e = new TopoModelEvent(21);
                e.setParameter(deviceChildNode);
                TopoController.getInstance().getModel().fireModelChangedEvent(e);

                node.removeNodeAt(i);
            }

        }

        removeAllLinkChlidren(node);
    }

    /**
     * Fires an event with code 31 for each link before removing it, walking backwards over the
     * link indexes.
     */
    protected void removeAllLinkChlidren(NetworkNode node) {
        int linkcount = node.getLinkCount();
        for (int i = linkcount - 1; i >= 0; i--) {
            NetworkLink link = node.getLinkAt(i);
            if (link != null) {
                TopoModelEvent e = new TopoModelEvent(31);
                e.setParameter(link);
                TopoController.getInstance().getModel().fireModelChangedEvent(e);

                node.removeLinkAt(i);
            }
        }
    }

    /**
     * A subgroup that has any subgroups, nodes or links is emptied recursively first. Then its
     * window is closed if it was loaded, a code 21 event is fired, and it is detached with
     * removeSubGroupeAt.
     */
    protected void removeAllsubGroupChlidren(NetworkNode node) {
        int subGroupcount = node.getSubGroupCount();
        for (int i = subGroupcount - 1; i >= 0; i--) {

            NetworkNode subGroupChlidNode = node.getSubGroupAt(i);
            int childNodeCount = subGroupChlidNode.getSubGroupCount();
            if (childNodeCount > 0 || subGroupChlidNode.getNodeCount() > 0 || subGroupChlidNode.getLinkCount() > 0) {
                removeAllsubGroupChlidren(subGroupChlidNode);
                removeAllNodeChlidren(subGroupChlidNode);
                removeAllLinkChlidren(subGroupChlidNode);
            }
            if (subGroupChlidNode.isNodeLoaded()) {
                String symbolid = subGroupChlidNode.getSymbolID();
                WindowManager windowManager = WindowManager.getInstance();
                windowManager.closeWindow("topo:" + symbolid);
            }
            if (subGroupChlidNode != null) {
                TopoModelEvent e = new TopoModelEvent(21);
                e.setParameter(subGroupChlidNode);
                TopoController.getInstance().getModel().fireModelChangedEvent(e);

                node.removeSubGroupeAt(i);
            }
        }
    }

    /**
     * Removes child nodes (with their descendants and the node's links) first, then links, then
     * subgroups.
     */
    protected void removeAllChildren(NetworkNode node) {
        removeAllNodeChlidren(node);
        removeAllLinkChlidren(node);
        removeAllsubGroupChlidren(node);
    }

    /**
     * Performs a full refresh of one node. Everything under the node is removed with events, and
     * its direct children are requeried using its own symbol id as parentid. Its own record is
     * re-read so updateData gets current values. The node ends up marked loaded, and the method
     * always returns true.
     */
    public boolean updateSymbolData(NetworkNode node) {
        String parentid = node.getSymbolID();
        removeAllChildren(node);
        Vector<ObjService> groupList = queryContainerSymbols(parentid);
        Vector<ObjService> nodeList = queryDeviceSymbols(parentid);
        Vector<ObjService> linkList = queryLinkSymbols(parentid);
        udpateSymbolTree(node, groupList, nodeList, linkList);
        ObjService newSymbolData = querySymbolDataBySymbolid(parentid);
        node.updateData(newSymbolData);
        if (!node.isNodeLoaded()) {
            node.setNodeLoadState(true);
        }
        return true;

    }

    /**
     * Places subgroups, then links, then nodes for one level without recursion. It then walks the
     * subnet model and fires an event with code 42 carrying the parent.
     */
    protected void udpateSymbolTree(NetworkNode parent, Vector<ObjService> groupList, Vector<ObjService> nodeList,
            Vector<ObjService> linkList) {

        if (groupList.size() != 0) {
            updateSubgroups(parent, groupList);
        }

        if (linkList.size() != 0) {
            updateLinks(parent, linkList);
        }
        if (nodeList.size() != 0) {
            updateNodes(parent, nodeList);
        }

        TopoController.getInstance().getModel().getSymbolModel().walkSubnetModel(parent);
        TopoModelEvent e = new TopoModelEvent(42);
        e.setParameter(parent);
        TopoController.getInstance().getModel().fireModelChangedEvent(e);
    }

    protected void updateSubgroups(NetworkNode parent, Vector<ObjService> groups) {
        String parentID = parent.getSymbolID();
        int count = groups.size();

        for (int i = count - 1; i >= 0; i--) {
            ObjService record = groups.elementAt(i);
            String id = record.getStringValue("parentid");

            if (parentID.equals(id)) {
                NetworkNode newGroup = new NetworkNode(record);
                parent.addSubGroup(newGroup);
                groups.removeElementAt(i);
            }
        }
    }

    /**
     * Node records are taken only when the parent is a subnet node or a device node, and both
     * branches do the same work. For any other parent nothing is attached and the records stay in
     * the vector.
     */
    protected void updateNodes(NetworkNode parent, Vector<ObjService> nodes) {
        String parentID = parent.getSymbolID();
        int count = nodes.size();

        Vector<NetworkNode> pins = new Vector<NetworkNode>();
        if (parent.isSubnetNode()) {

            for (int i = count - 1; i >= 0; i--) {
                ObjService record = nodes.elementAt(i);
                String id = record.getStringValue("parentid");

                if (parentID.equals(id)) {
                    NetworkNode newNode = new NetworkNode(record);

                    if (newNode.isGroupMember()) {
                        pins.addElement(newNode);
                    }
                    else {
                        parent.addNode(newNode);
                    }

                    nodes.removeElementAt(i);
                }
            }
        }
        else if (parent.isDeviceNode()) {
            for (int i = count - 1; i >= 0; i--) {
                ObjService record = nodes.elementAt(i);
                String id = record.getStringValue("parentid");

                if (parentID.equals(id)) {
                    NetworkNode newNode = new NetworkNode(record);

                    if (newNode.isGroupMember()) {
                        pins.addElement(newNode);
                    }
                    else {
                        parent.addNode(newNode);
                    }

                    nodes.removeElementAt(i);
                }
            }
        }
        // Pins are attached after the scan as in collectNodes; a pin whose group node is missing
        // is logged and dropped.
        int pinCount = pins.size();

        for (int i = 0; i < pinCount; i++) {
            NetworkNode pin = pins.elementAt(i);
            String groupid = pin.getGroupID();
            NetworkNode groupNode = parent.getNode(groupid);

            if (groupNode == null) {
                LogFactory.getLogger("Topo").error(
                        "The group node of the pin isn't exist. The pin data: /n" + pin.getProperties());
            }
            else {
                groupNode.addPin(pin);
            }
        }
    }

    /**
     * Places links the same way as collectLinks. When reached from updateSymbolData, the parent's
     * old links were already removed, so these go into an empty link list.
     */
    protected void updateLinks(NetworkNode parent, Vector<ObjService> links) {
        String parentID = parent.getSymbolID();
        int count = links.size();

        for (int i = count - 1; i >= 0; i--) {
            ObjService record = links.elementAt(i);
            String id = record.getStringValue("parentid");

            if (parentID.equals(id)) {
                NetworkLink newLink = new NetworkLink(record);
                parent.addLink(newLink);
                links.removeElementAt(i);
            }
        }
    }
}
