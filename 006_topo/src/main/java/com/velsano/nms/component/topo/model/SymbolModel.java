/*
 * Maintains the in-memory tree of topology symbols. A synthetic super root holds one labelled tree
 * per registered SymbolModelCreator, and after building a tree initModel runs the
 * SymbolModelWalker registered under the same label over it. Callers add, move, look up and remove
 * group, node, pin and link symbols. Insertions through addGroupSymbol, addNodeSymbol with a
 * broadcast flag, addLinkSymbol, addGraph and changeNodeParent pass a privilege check for the
 * current user and land only under a parent that is found and already loaded. Most changes are
 * announced to the owning TopoModel as TopoModelEvents, and several lookups and updates also go to
 * the TopoModel2Controller singleton. Other methods query the database through SilentDBOperator to
 * fetch single rows, to load missing ancestors on demand, or to assemble a standalone tree of
 * subnet groups.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Events go to the TopoModel given to the constructor. checkNodeSecurityStatus,
 * checkLinkSecurityStatus and the two getHierarchySymbolid methods do not use this instance; they
 * reach the symbol model through TopoController.getInstance().
 */
public class SymbolModel
{
    /**
     * Label of the default tree. The constructor registers the default creator and walker under
     * this key, the tree built by that creator gets this label under the super root, and the
     * no-argument doStatistic() uses it.
     */
    public static final String TOPO_TREE = "topo";

    /**
     * Container with symbolid -1 whose subgroups are the labelled trees. getSymbolTree falls back
     * to it, so a lookup with a label that matches no tree searches every tree.
     */
    private NetworkNode m_SuperRoot = null;

    /**
     * Creators keyed by tree label. initModel, initSubnetModel and refreshNodeSymbolMode iterate
     * these keys in Hashtable order, which is unspecified.
     */
    private Hashtable<String, SymbolModelCreator> m_ModelCreators = new Hashtable<String, SymbolModelCreator>();

    /**
     * Walkers keyed by the same labels as the creators. Apart from getAllSubnetNodeFormDB, which
     * asks for TOPO_TREE directly, a walker runs only for a label that also has a creator.
     */
    private Hashtable<String, SymbolModelWalker> m_ModelWalkers = new Hashtable<String, SymbolModelWalker>();

    /**
     * Receives every TopoModelEvent fired from this class.
     */
    private TopoModel m_MainModel = null;
    
    /**
     * Container with symbolid -999. It is built once in the constructor and is not added under the
     * super root, so the tree searches here do not reach it.
     */
    public NetworkNode m_testRoot = null;

    public SymbolModel(TopoModel main)
    {
        m_MainModel = main;
        // The super root must exist before any tree is added or looked up, because addSymbolTree,
        // getSymbolTree and every search dereference it.
        m_SuperRoot = createSuperRoot();
        m_testRoot = createTestRoot();
        registerSymbolModelCreator(TOPO_TREE, new DefaultSymbolModelCreator());
        registerSymbolModelWalker(TOPO_TREE, new AdminStatusWalker());
    }

    private NetworkNode createSuperRoot()
    {
        // Row in the rcsymbol shape that NetworkNode is built from elsewhere in this class, with
        // isContainer set to 1. The display name comes from the topo resource bundle.
        ObjService data = new ObjService("rcsymbol");
        data.setValue("symbolid", "-1");
        data.setValue("fieldname", "LAN");
        data.setValue("symbolname", ResourceManager.getString("topo",
                "title.NETWORK"));
        data.setValue("isContainer", "1");
        data.setValue("objecttype", "1");
        NetworkNode superRoot = new NetworkNode(data);
        return superRoot;
    }
    
    private NetworkNode createTestRoot()
    {
        // Same row shape as the super root, but with its own symbolid and a fixed name.
        ObjService data = new ObjService("rcsymbol");
        data.setValue("symbolid", "-999");
        data.setValue("fieldname", "LAN");
        data.setValue("symbolname", "t");
        data.setValue("isContainer", "1");
        data.setValue("objecttype", "1");
        NetworkNode superRoot = new NetworkNode(data);
        return superRoot;
    }
    
    public NetworkNode getTestRootNode()
    {
        return m_testRoot;
    }
    
    public void addSymbolTree(String label, NetworkNode root)
    {
        // The tree becomes a subgroup of the super root. The label property set here is the value
        // getSymbolTree compares, ignoring case.
        m_SuperRoot.addSubGroup(root);
        root.setProperty("label", label);
    }

    /**
     * Depth-first visit order: the root first, then each direct node, then that node's pins right
     * after it, then every subgroup recursively, and last the root's links. A container node is
     * handed to a recursive walk, which visits it as that call's root, so its pins come after its
     * whole subtree. Example: a root with node A that holds pin P, plus subgroup G, gives root, A,
     * P, then G and its contents, then the root's links.
     */
    public void walkSymbolTree(NetworkNode root, SymbolModelWalker walker)
    {
        walker.visit(root);
        int nodecount = root.getNodeCount();
        for (int i = 0; i < nodecount; i++)
        {
            NetworkNode node = root.getNodeAt(i);
            // A container is not visited in this branch because the recursive call visits it first
            // as its own root; visiting it here as well would visit it twice.
            if (node.isContainer())
            {
                walkSymbolTree(node, walker);
            }
            else
            {
                walker.visit(node);
            }
            int pinCount = node.getPinCount();
            for (int j = 0; j < pinCount; j++)
            {
                NetworkNode pin = node.getPinAt(j);
                walker.visit(pin);
            }
        }
        int groupcount = root.getSubGroupCount();
        for (int i = 0; i < groupcount; i++)
        {
            NetworkNode group = root.getSubGroupAt(i);
            walkSymbolTree(group, walker);
        }
        int linkcount = root.getLinkCount();
        for (int i = 0; i < linkcount; i++)
        {
            NetworkLink link = root.getLinkAt(i);
            walker.visit(link);
        }
    }

    /**
     * Returns the first tree whose label equals the argument, ignoring case. When no tree matches
     * it returns the super root, so callers then search all trees. Unless some tree is itself
     * labelled with the empty string, the "" passed by the one-argument lookups matches nothing
     * and leads to the super root.
     */
    public NetworkNode getSymbolTree(String label)
    {
        int count = m_SuperRoot.getSubGroupCount();
        for (int i = 0; i < count; i++)
        {
            NetworkNode root = m_SuperRoot.getSubGroupAt(i);
            String treelabel = root.getProperty("label");
            if (treelabel.equalsIgnoreCase(label))
            {
                return root;
            }
        }
        return m_SuperRoot;
    }

    public void registerSymbolModelCreator(String label,
            SymbolModelCreator creator)
    {
        // Registering a label again replaces the earlier creator, and the same holds for walkers.
        m_ModelCreators.put(label, creator);
    }

    public void registerSymbolModelWalker(String label, 
            SymbolModelWalker walker)
    {
        m_ModelWalkers.put(label, walker);
    }

    public SymbolModelWalker getSymbolModelWalker(String label)
    {
        return m_ModelWalkers.get(label);
    }

    /**
     * For each creator, builds its tree, marks the tree loaded, attaches it under the super root
     * labelled with the creator's key, and then runs the walker registered under that key over it.
     * A null tree is neither attached nor walked. Always returns true.
     */
    public  boolean initModel()
    {
        Enumeration<String> keys = m_ModelCreators.keys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            SymbolModelCreator creator = m_ModelCreators
                    .get(key);
            if (creator != null)
            {
                LogFactory.getLogger("topo").info("Creating " + key
                        + " tree by " + creator.getClass() + " "
                        + ClientUtilities.getCompleteCurrentTime());
                NetworkNode root = creator.createSymbolTree();
                if (root != null)
                {
                    // Marking the root loaded is what lets the add methods accept symbols whose
                    // parent is this root, because they skip parents that are not loaded.
                    root.setNodeLoadState(true);
                    addSymbolTree(key, root);
                    SymbolModelWalker walker = getSymbolModelWalker(key);
                    if (walker != null)
                    {
                        LogFactory.getLogger("topo").info(
                                "Walking " + key + " tree by "
                                        + walker.getClass() + " "
                                        + ClientUtilities
                                                .getCompleteCurrentTime());
                        walkSymbolTree(root, walker);
                    }
                }
            }
        }
        return true;
    }
    

    /**
     * Re-runs the walkers over only the given subtree. Because it iterates creator keys, a walker
     * registered under a label that has no creator is skipped. Always returns true.
     */
    public boolean walkSubnetModel(NetworkNode node)
    {

        Enumeration<String> keys = m_ModelCreators.keys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            SymbolModelWalker walker = getSymbolModelWalker(key);
            if (walker != null)
            {
                LogFactory.getLogger("topo").info(
                        "Walking " + key + " tree by " + walker.getClass()
                                + " " + ClientUtilities.getCompleteCurrentTime());
                walkSymbolTree(node, walker);
            }
        }
        return true;
    }
    
    /**
     * First fires code 52 for the node through removeTestSymbolNode, then lets every creator add
     * the subtree below the node for parentid. The two getHierarchySymbolid methods pass the
     * node's own symbolid as parentid. Always returns true.
     */
    public boolean initSubnetModel(NetworkNode node, String parentid)
    {
        removeTestSymbolNode(node);
        
        Enumeration<String> keys = m_ModelCreators.keys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            SymbolModelCreator creator = m_ModelCreators
                    .get(key);
            if (creator != null)
            {
                LogFactory.getLogger("topo").info(
                        "Creating " + key + " tree by " + creator.getClass()
                                + " "
                                + ClientUtilities.getCompleteCurrentTime());
                // Creators only add the children here; nothing in this method walks them.
                // walkSubnetModel does the walking separately.
                creator.addSubnetSymbolTree(node,parentid);
            }
        }
        return true;
    }
    
    /**
     * Same sequence as initSubnetModel, except that each creator refreshes the node through
     * updateSymbolData instead of adding children. The log line keeps the "Creating" wording.
     * Always returns true.
     */
    public boolean refreshNodeSymbolMode(NetworkNode node)
    {
        removeTestSymbolNode(node);
        
        Enumeration<String> keys = m_ModelCreators.keys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            SymbolModelCreator creator = m_ModelCreators
                    .get(key);
            if (creator != null)
            {
                LogFactory.getLogger("topo").info(
                        "Creating " + key + " tree by " + creator.getClass()
                                + " "
                                + ClientUtilities.getCompleteCurrentTime());
                creator.updateSymbolData(node);
            }
        }
        return true;
    }

    /**
     * Empties every labelled tree of groups, nodes and links, then detaches all trees from the
     * super root. Registered creators and walkers stay in place. Always returns true.
     */
    public boolean dispose()
    {
        int count = m_SuperRoot.getSubGroupCount();
        for (int i = 0; i < count; i++)
        {
            NetworkNode root = m_SuperRoot.getSubGroupAt(i);
            root.removeAllSubGroups();
            root.removeAllNodes();
            root.removeAllLinks();
        }
        m_SuperRoot.removeAllSubGroups();
        return true;
    }

    /**
     * Inserts the group only when its parent group is found in the trees and is loaded; otherwise
     * nothing changes and no event fires. A failed privilege check also drops the group without an
     * event. After insertion the group itself is marked loaded, so later symbols whose parent is
     * this group are accepted, and code 20 is fired with the group.
     */
    public void addGroupSymbol(NetworkNode group)
    {
        String parentid = group.getParentID();
        NetworkNode parent = getGroupSymbol(parentid);
        if (parent != null && parent.isNodeLoaded())
        {
            if (!checkNodeSecurityStatus(group))
            {
                return;
            }
            parent.addSubGroup(group);
            group.setNodeLoadState(true);
            TopoModelEvent e = new TopoModelEvent(20);
            e.setParameter(group);
            m_MainModel.fireModelChangedEvent(e);
        }
    }
    /**
     * Hands the node to the TopoModel2Controller singleton instead of inserting it into these
     * trees, and fires code 20 every time, with no parent or privilege check.
     */
    public void addNodeSymbol(NetworkNode node)
    {

    	TopoModel2Controller.getInstance().addSymbolNodeForOld(node);
        TopoModelEvent e = new TopoModelEvent(20);
        e.setParameter(node);
        m_MainModel.fireModelChangedEvent(e);
    }

    /**
     * Inserts into the in-memory tree. A group member (pin) goes onto the node whose id is its
     * group id, found among the parent's direct nodes; any other node goes directly under the
     * parent. Requires a parent that is found and loaded and a passing privilege check. A missing
     * group node logs an error and drops the pin. Code 20 fires only when broadcast is true.
     */
    public void addNodeSymbol(NetworkNode node, boolean broadcast)
    {

        String parentid = node.getParentID();
        NetworkNode parent = getGroupSymbol(parentid);
        if (parent != null && parent.isNodeLoaded())
        {
            if (!checkNodeSecurityStatus(node))
            {
                return;
            }
            if (node.isGroupMember())
            {
                String groupid = node.getGroupID();
                // Only the parent's direct nodes are searched, so the group node must sit under
                // the same parent as the pin.
                NetworkNode groupNode = parent.getNode(groupid);
                if (groupNode == null)
                {
                    LogFactory
                            .getLogger("Topo")
                            .error(
                                    "The group node of the pin isn't exist. The pin data: /n"
                                            + node.getProperties());
                    return;
                }
                groupNode.addPin(node);
            }
            else
            {
                parent.addNode(node);

            }
            if (broadcast)
            {
                TopoModelEvent e = new TopoModelEvent(20);
                e.setParameter(node);
                m_MainModel.fireModelChangedEvent(e);
            }
        }

    }
    public void addLinkSymbol(NetworkLink link)
    {
        // This overload always broadcasts.
        addLinkSymbol(link, true);
    }

    /**
     * Follows the same parent rules as addNodeSymbol. The link's privilege check needs both end
     * symbols to be found, so a link whose endpoints cannot be looked up is dropped. Code 30 fires
     * only when broadcast is true.
     */
    public void addLinkSymbol(NetworkLink link, boolean broadcast)
    {
        String parentid = link.getParentID();
        NetworkNode parent = getGroupSymbol(parentid);
        if (parent != null && parent.isNodeLoaded())
        {
            if (!checkLinkSecurityStatus(link))
            {
                return;
            }
            parent.addLink(link);
            if (broadcast)
            {
                TopoModelEvent e = new TopoModelEvent(30);
                e.setParameter(link);
                m_MainModel.fireModelChangedEvent(e);
            }
        }
    }

    /**
     * Bulk insert under one parent. Nodes that fail the privilege check are skipped, pins wait
     * until all plain nodes are in, and links come last, after the nodes their endpoint lookup may
     * need. One event covers the whole batch: code 40 with the parent on success, or code 53 when
     * the parent is missing or not loaded, and in that case the parameter can be null.
     */
    public void addGraph(String parentid, Vector<NetworkNode> nodes,
            Vector<NetworkLink> links)
    {
        NetworkNode parent = getGroupSymbol(parentid);
        if (parent == null)
        {
            // Lets the parent also be a node symbol, including one found only through the
            // TopoModel2Controller fallback of getNodeSymbol.
            parent = getNodeSymbol(parentid);
        }
        if (parent != null && parent.isNodeLoaded())
        {
            int nodeCount = nodes.size();
            Vector<NetworkNode> pins = new Vector<NetworkNode>();
            for (int i = 0; i < nodeCount; i++)
            {
                NetworkNode node = nodes.elementAt(i);
                if (!checkNodeSecurityStatus(node))
                {
                    continue;
                }
                if (node.isGroupMember())
                {
                    pins.addElement(node);
                }
                else
                {
                    parent.addNode(node);
                }
            }
            // Pins are attached after all nodes so their group node already exists
            int pinCount = pins.size();
            for (int i = 0; i < pinCount; i++)
            {
                NetworkNode pin = pins.elementAt(i);
                String groupid = pin.getGroupID();
                NetworkNode groupNode = parent.getNode(groupid);
                if (groupNode == null)
                {
                    LogFactory.getLogger("Topo").error(
                            "The group node of the pin isn't exist. "
                                    + "The pin data:/n" + pin.getProperties());
                }
                else
                {
                    groupNode.addPin(pin);
                }
            }
            // Links that fail the check are skipped without logging; the batch event still fires.
            int linkCount = links.size();
            for (int i = 0; i < linkCount; i++)
            {
                NetworkLink link = links.elementAt(i);
                if (!checkLinkSecurityStatus(link))
                {
                    continue;
                }
                parent.addLink(link);
            }
            TopoModelEvent e = new TopoModelEvent(40);
            e.setParameter(parent);
            m_MainModel.fireModelChangedEvent(e);
        }
        else
        {
            TopoModelEvent e = new TopoModelEvent(53);
            e.setParameter(parent);
            m_MainModel.fireModelChangedEvent(e);
        }
    }

    /**
     * When both the node and its parent group are found, removes the node and every link touching
     * it from that parent. After that it always tells TopoModel2Controller to drop the id and
     * fires code 21 with the node, which is null when the id was found nowhere. Always returns
     * true.
     */
    public boolean removeNodeSymbol(String nodeid)
    {
        	
        NetworkNode node = getNodeSymbol(nodeid);
        // The parent group is looked up only for a node that was found; a node known only to
        // TopoModel2Controller may have no parent in these trees.
        NetworkNode parent = node == null ? null : getGroupSymbol(node.getParentID());
        if (parent != null)
        {
            parent.removeNode(nodeid);
            parent.removeLinksConnectedWith(nodeid);
        }

        TopoModel2Controller.getInstance().removeSymbolNodeForOld(nodeid);
        TopoModelEvent e = new TopoModelEvent(21);
        e.setParameter(node);
        m_MainModel.fireModelChangedEvent(e);
        return true;
    }

    /**
     * Returns false without firing an event when the link is not found, when its parent group is
     * not found, or when that parent is not loaded. Otherwise it removes the link, fires code 31
     * with it and returns true.
     */
    public boolean removeLinkSymbol(String linkid)
    {
        NetworkLink link = getLinkSymbol(linkid);
        if (link == null)
        {
            return false;
        }
        String parentid = link.getParentID();
        NetworkNode parent = getGroupSymbol(parentid);
        if (parent == null)
        {
            return false;
        }
        if (!parent.isNodeLoaded())
        {
            return false;
        }
        parent.removeLink(linkid);
        TopoModelEvent e = new TopoModelEvent(31);
        e.setParameter(link);
        m_MainModel.fireModelChangedEvent(e);
        return true;
    }

    /**
     * The empty label normally resolves to the super root, so every tree is searched; see
     * getSymbolTree.
     */
    public NetworkNode getGroupSymbol(String symbolid)
    {
        return getGroupSymbol(symbolid, "");
    }

    public NetworkNode getGroupSymbol(String symbolid, String rootLabel) 
    {
        NetworkNode root = getSymbolTree(rootLabel);
        if (root != null)
        {
            return searchGroupSymbol(symbolid, root);
        }
        return null;
    }

    /**
     * Depth-first search for a container, in this order: the parent itself, then each subgroup's
     * whole subtree, then the subtree of each container node. The start is always a tree, a
     * subgroup or a container, so plain nodes and pins are never returned and their ids give null.
     * The first match wins. Called with the empty label, the id -1 returns the super root itself.
     */
    private NetworkNode searchGroupSymbol(String symbolid, NetworkNode parent)
    {
        if (parent.getSymbolID().equals(symbolid))
        {
            return parent;
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            NetworkNode target = searchGroupSymbol(symbolid, group);
            if (target != null)
            {
                return target;
            }
        }
        int nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            if (node.isContainer())
            {
                NetworkNode target = searchGroupSymbol(symbolid, node);
                if (target != null)
                {
                    return target;
                }
            }
        }
        return null;
    }

    public NetworkNode getNodeSymbol(String symbolid)
    {        	
        return getNodeSymbol(symbolid, "");
    }

    /**
     * Searches the chosen tree, or all trees for the empty label. If that fails it asks the
     * TopoModel2Controller singleton, so the result can be a symbol that is not in these trees.
     */
    public NetworkNode getNodeSymbol(String symbolid, String rootLabel)
    {
        NetworkNode node = searchNodeSymbol(symbolid, getSymbolTree(rootLabel));
        return node != null ? node : TopoModel2Controller.getInstance().getSymbolNode(symbolid);
    }

    /**
     * Search order: the parent itself, a direct child node with that id, each subgroup
     * recursively, and then, for each direct node, its pin with that id and, for container nodes,
     * a recursive search. Groups, nodes and pins can all be returned. Example: for pin P on node A
     * inside subgroup G of tree T, the search checks T and T's direct nodes, recurses into G,
     * misses G's direct node lookup, and finds P in the pin loop on A.
     */
    private NetworkNode searchNodeSymbol(String symbolid, NetworkNode parent)
    {
        String id = parent.getSymbolID();
        if (id.equals(symbolid))
        {
            return parent;
        }
        // Direct children are checked before any recursion, so a node directly under this parent
        // is found without descending.
        NetworkNode target = parent.getNode(symbolid);
        if (target != null)
        {
            return target;
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            target = searchNodeSymbol(symbolid, group);
            if (target != null)
            {
                return target;
            }
        }
        int nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            // A pin can only be reached through the node that holds it.
            target = node.getPin(symbolid);
            if (target != null)
            {
                return target;
            }
            if (node.isContainer())
            {
                target = searchNodeSymbol(symbolid, node);
                if (target != null)
                {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Starting from the super root, removes every node and pin bound to the entity, together with
     * the links touching them in the group that holds them. Returns the property sets of the
     * removed nodes only; removed pins are not added. No event is fired.
     */
    public Vector removeNodeSymbolOfEntity(String entityID)
    {
        Vector symbols = new Vector();
        removeNodeSymbolOfEntity(entityID, m_SuperRoot, symbols);
        return symbols;
    }

    private void removeNodeSymbolOfEntity(String entityID,
            NetworkNode parent, Vector symbols)
    {
        int nodeCount = parent.getNodeCount();
        // Iterates backwards so that removeNodeAt(i) only shifts entries that were already
        // checked.
        for (int i = nodeCount - 1; i >= 0; i--)
        {
            NetworkNode node = parent.getNodeAt(i);
            String symbolid = node.getSymbolID();
            String netnodeid = node.getEntityID();
            if (netnodeid.equals(entityID))
            {
                symbols.add(node.getProperties());
                parent.removeNodeAt(i);
                parent.removeLinksConnectedWith(symbolid);
            }
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            removeNodeSymbolOfEntity(entityID, group, symbols);
        }
        // The count is read again because the first loop may have removed nodes.
        nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            int pinCount = node.getPinCount();
            // Backwards for the same reason as the node loop. The pin's links are removed from
            // parent, the group that holds the pin's node.
            for (int j = pinCount - 1; j >= 0; j--)
            {
                NetworkNode pin = node.getPinAt(j);
                String pinEntityID = pin.getEntityID();
                if (pinEntityID.equals(entityID))
                {
                    node.removePinAt(j);
                    parent.removeLinksConnectedWith(pin.getSymbolID());
                }
            }
            if (node.isContainer())
            {
                removeNodeSymbolOfEntity(entityID, node, symbols);
            }
        }
    }

    /**
     * Collects every node and pin bound to the entity, shortcuts included. The search starts at
     * the super root, so every tree is covered.
     */
    public Vector getNodeSymbolsOfEntity(String entityID)
    {
        Vector<NetworkNode> result = new Vector<NetworkNode>();
        searchNodeSymbolsOfEntity(entityID, m_SuperRoot, result);
        return result;
    }

    public Vector getNodeSymbolsOfEntity(String entityID, String rootLabel)
    {
        Vector<NetworkNode> result = new Vector<NetworkNode>();
        NetworkNode root = getSymbolTree(rootLabel);
        if (root != null)
        {
            searchNodeSymbolsOfEntity(entityID, root, result);
        }
        return result;
    }

    public NetworkNode getSourceNodeOfEntity(String entityID)
    {    	
    	return TopoModel2Controller.getInstance().getSymbolNodeOfEntity(entityID);
    }

    /**
     * rootLabel is not used; this makes the same controller call as the one-argument form.
     */
    public NetworkNode getSourceNodeOfEntity(String entityID, String rootLabel)
    {       
    	return TopoModel2Controller.getInstance().getSymbolNodeOfEntity(entityID);
    	
    }

    /**
     * Results come in this order: matching direct nodes, then everything found under each
     * subgroup, then, for each direct node, its matching pins followed by the matches inside
     * container nodes.
     */
    private void searchNodeSymbolsOfEntity(String entityID,
            NetworkNode parent, Vector<NetworkNode> result)
    {
        int nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            String netnodeid = node.getEntityID();
            if (netnodeid.equals(entityID))
            {
                result.addElement(node);
            }
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            searchNodeSymbolsOfEntity(entityID, group, result);
        }
        // nodeCount from the first loop is still valid because nothing is removed in this method.
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            int pinCount = node.getPinCount();
            for (int j = 0; j < pinCount; j++)
            {
                NetworkNode pin = node.getPinAt(j);
                String pinEntityID = pin.getEntityID();
                if (pinEntityID.equals(entityID))
                {
                    result.addElement(pin);
                }
            }
            if (node.isContainer())
            {
                searchNodeSymbolsOfEntity(entityID, node, result);
            }
        }
    }

    private NetworkNode searchSourceNodeOfEntity(String entityID,
            NetworkNode parent)
    {
        int nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);       
            String netnodeid = node.getEntityID();
            if (netnodeid.equals(entityID) && !node.isShortcut())
            {
                return node;
            }
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            NetworkNode target = searchSourceNodeOfEntity(entityID, group);
            if (target != null)
            {
                return target;
            }
        }
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            int pinCount = node.getPinCount();
            for (int j = 0; j < pinCount; j++)
            {
                NetworkNode pin = node.getPinAt(j);
                
                String pinEntityID = pin.getEntityID();
                if (pinEntityID.equals(entityID) && !pin.isShortcut())
                {
                    return pin;
                }
            }
            if (node.isContainer())
            {
                NetworkNode target = searchSourceNodeOfEntity(entityID, node);
                if (target != null)
                {
                    return target;
                }
            }
        }
        return null;
    }

    public NetworkLink getLinkSymbol(String symbolid)
    {
        return getLinkSymbol(symbolid, "");
    }

    public NetworkLink getLinkSymbol(String symbolid, String rootLabel)
    {
        NetworkNode root = getSymbolTree(rootLabel);
        if (root != null)
        {
            return searchLinkSymbol(symbolid, root);
        }
        return null;
    }

    /**
     * Checks the parent's own links first, then each subgroup depth-first, then container nodes.
     * Returns the first link with that id, or null.
     */
    private NetworkLink searchLinkSymbol(String symbolid, NetworkNode parent)
    {
        NetworkLink link = parent.getLink(symbolid);
        if (link != null)
        {
            return link;
        }
        int groupCount = parent.getSubGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            NetworkLink target = searchLinkSymbol(symbolid, group);
            if (target != null)
            {
                return target;
            }
        }
        int nodeCount = parent.getNodeCount();
        for (int i = 0; i < nodeCount; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            if (node.isContainer())
            {
                NetworkLink target = searchLinkSymbol(symbolid, node);
                if (target != null)
                {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * True when childid is found by searchNodeSymbol anywhere under the container parentid, pins
     * included. Because that search first compares the container's own id, isFiliation(x, x) is
     * true for any container x. A parent that is not found or is not a container always gives
     * false.
     */
    public boolean isFiliation(String parentid, String childid)
    {
        NetworkNode node = getNodeSymbol(parentid);
        if (node != null && node.isContainer())
        {
            return searchNodeSymbol(childid, node) != null;
        }
        return false;
    }

    public boolean isLinkConnected(String nodeID)
{
        return isLinkConnected(nodeID, "");
    }

    public boolean isLinkConnected(String nodeID, String rootLabel)
{
        return getLinksCount(nodeID, rootLabel) != 0;
    }

    public NetworkLink getLinkBetween(String nodeAID, String nodeBID)
    {
        return getLinkBetween(nodeAID, nodeBID, "");
    }

    /**
     * Looks for the link only in the group that is node A's parent. Returns null when node A or
     * that group cannot be found in the chosen tree.
     */
    public NetworkLink getLinkBetween(String nodeAID, String nodeBID,
            String rootLabel)
    {
        NetworkNode node = getNodeSymbol(nodeAID, rootLabel);
        if (node != null)
        {
            String parentid = node.getParentID();
            NetworkNode parent = getGroupSymbol(parentid, rootLabel);
            if (parent != null)
            {
                return parent.getLinkBetween(nodeAID, nodeBID);
            }
        }
        return null;
    }

    public boolean isLinkBetween(String nodeAID, String nodeBID)
    {
    		return isLinkBetween(nodeAID, nodeBID, "");
    }

    public boolean isLinkBetween(String nodeAID, String nodeBID,
            String rootLabel)
    {
        return getLinkBetween(nodeAID, nodeBID, rootLabel) != null;
    }

    public int getLinksCount(String nodeID)
    {
        return getLinksCount(nodeID, "");
    }

    /**
     * A null list, which means the node or its parent group was not found, counts as zero, so
     * isLinkConnected is false for unknown ids.
     */
    public int getLinksCount(String nodeID, String rootLabel)
    {
        Vector links = getLinksConnectedWith(nodeID, rootLabel);
        if (links != null)
        {
            return links.size();
        }
        return 0;
    }

    public Vector getLinksConnectedWith(String nodeID)
    {
        return getLinksConnectedWith(nodeID, "");
    }

    /**
     * Returns null rather than an empty Vector when the node or its parent group cannot be found.
     * Links are taken only from that parent group.
     */
    public Vector getLinksConnectedWith(String nodeID, String rootLabel)
    {
        NetworkNode node = getNodeSymbol(nodeID, rootLabel);
        if (node != null)
        {
            String parentid = node.getParentID();
            NetworkNode parent = getGroupSymbol(parentid, rootLabel);
            if (parent != null)
            {
                return parent.getLinksConnectedWith(nodeID);
            }
        }
        return null;
    }

    /**
     * Data whose linkid is not found in any tree is ignored without notice.
     */
    public void modifyLink(ObjService data)
    {
        String linkid = data.getStringValue("linkid");
        NetworkLink link = getLinkSymbol(linkid);
        if (link != null)
        {
            link.updateData(data);
        }
    }

    /**
     * Searches the trees from the super root directly, without the controller fallback of
     * getNodeSymbol. It then forwards the data to TopoModel2Controller whether or not a tree
     * symbol was updated.
     */
    public void modifyNode(ObjService data)
    {
        String symbolid = data.getStringValue("symbolid");
        NetworkNode node = searchNodeSymbol(symbolid, m_SuperRoot);
        if (node != null)
        {
            node.updateData(data);
        }
        TopoModel2Controller.getInstance().updateSymbolNode(data, symbolid);
    }

    /**
     * Sets the fieldname property on every node and pin bound to the entity. No event is fired and
     * TopoModel2Controller is not told.
     */
    public void updateNodeCategory(String entityID, String category)
    {
        Vector symbols = getNodeSymbolsOfEntity(entityID);
        int count = symbols.size();
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                NetworkNode symbol = (NetworkNode)symbols.elementAt(i);
                if (symbol == null)
                {
                    continue;
                }
                symbol.setProperty("fieldname", category);
            }
        }
    }

    /**
     * Moves a node or subnet group in three phases. First it detaches the node, its links and its
     * pins' links from the old parent, then rewrites parentid and the hierarchy. Next it attaches
     * the node under the new parent if that parent is loaded, reading the node from the database
     * when it was not in memory. Last it fires code 24 with the old and new parent ids. The event
     * fires even when the new parent is not loaded, as long as a node object exists.
     */
    public void changeNodeParent(String nodeID, String newParentID,
            String newhierarchy)
    {
        NetworkNode node = getNodeSymbol(nodeID);
        String oldParentID = "";
        if (node != null)
        {
            oldParentID = node.getParentID();
            NetworkNode oldParent = getGroupSymbol(oldParentID);
            if (oldParent != null)
            {
                // Subnet nodes live in the subgroup list and other nodes in the node list, so
                // removal and insertion must use the matching list.
                if (node.isSubnetNode())
                {
                    oldParent.removeSubGroup(nodeID);
                }
                else
                {
                    oldParent.removeNode(nodeID);
                }
                oldParent.removeLinksConnectedWith(nodeID);

                // The pins leave with their node, but their links are stored in the old parent and
                // have to be removed by pin id.
                int delete_pinCount = node.getPinCount();
                for (int i = 0; i < delete_pinCount; i++)
                {
                    NetworkNode pin = node.getPinAt(i);
                    String pinID = pin.getSymbolID();
                    oldParent.removeLinksConnectedWith(pinID);
                }
            }

            node.setProperty("parentid", newParentID);

            updateGroupNodeHierarchy(node, newhierarchy);
        }
        // The new parent is looked up even when the node was not in memory, so a node moved under
        // a loaded group can still appear there.
        NetworkNode newParent = getGroupSymbol(newParentID);
        if (newParent != null && newParent.isNodeLoaded())
        {
            if (node == null)
            {
                // A node read here from the database keeps the hierarchy stored in its row,
                // because the rewrite above ran only for a node found in memory.
                node = queryNodeFromDB(nodeID);
                if (node == null)
                {
                    return;
                }
            }
            // On a failed check the method returns here. A node taken from memory stays detached
            // from its old parent, and no event fires.
            if (!checkNodeSecurityStatus(node))
            {
                return;
            }
            if (node.isSubnetNode())
            {
                newParent.addSubGroup(node);
            }
            else
            {
                newParent.addNode(node);
            }

        }
        if (node != null)
        {
            // oldParentID is still empty for a node read from the database.
            TopoModelEvent e = new TopoModelEvent(24);
            e.setOldValue(oldParentID);
            e.setNewValue(newParentID);
            e.setParameter(node);
            m_MainModel.fireModelChangedEvent(e);
        }
    }

    private void updateGroupNodeHierarchy(NetworkNode node, String newHierarchy)
    {
        // Swap the hierarchy prefix up to and including the last '-'
        String hierarchy = node.getHierarchy();
        // Prefix up to and including the last '-': for "1-4-9" it is "1-4-". With no '-',
        // lastIndexOf gives -1 and the prefix is empty.
        String from = hierarchy.substring(0, hierarchy.lastIndexOf('-') + 1);
        String to = newHierarchy
                .substring(0, newHierarchy.lastIndexOf('-') + 1);
        replaceHierarchyString(node, from, to);
    }

    /**
     * Rewrites the node's hierarchy with String.replaceFirst, which treats from as a regular
     * expression, then does the same recursively for the child nodes and subgroups of containers.
     * Example: moving "1-4-9" under "1-7-3" gives from "1-4-" and to "1-7-", so a descendant
     * "1-4-9-20" becomes "1-7-9-20". An empty from puts to in front of the old value.
     */
    private void replaceHierarchyString(NetworkNode node, String from,
            String to)
    {
        String oldhierarchy = node.getHierarchy();
        String newhierarchy = oldhierarchy.replaceFirst(from, to);
        node.setProperty("hierarchy", newhierarchy);

        int pinCount = node.getPinCount();
        for (int i = 0; i < pinCount; i++)
        {
            NetworkNode pin = node.getPinAt(i);
            // Pins take their node's new hierarchy as is; their own value is not rewritten.
            pin.setProperty("hierarchy", newhierarchy);
        }

        if (node.isContainer())
        {
            int nodecount = node.getNodeCount();
            for (int i = 0; i < nodecount; i++)
            {
                NetworkNode subnode = node.getNodeAt(i);
                replaceHierarchyString(subnode, from, to);
            }
            int groupcount = node.getSubGroupCount();
            for (int i = 0; i < groupcount; i++)
            {
                NetworkNode subgroup = node.getSubGroupAt(i);
                replaceHierarchyString(subgroup, from, to);
            }
        }

    }

    public void resetAllAlarmStatus()
    {
    	// The reset is done entirely by the TopoModel2Controller singleton.
    	TopoModel2Controller.getInstance().resetAllSymbolAlarmStatus();
    }

    private void resetAllAlarmStatus(NetworkNode parent)
    {
        parent.resetAlarmStatus();
        int count = parent.getSubGroupCount();
        for (int i = 0; i < count; i++)
        {
            NetworkNode group = parent.getSubGroupAt(i);
            resetAllAlarmStatus(group);
        }
        count = parent.getNodeCount();
        for (int i = 0; i < count; i++)
        {
            NetworkNode node = parent.getNodeAt(i);
            int pinCount = node.getPinCount();
            for (int j = 0; j < pinCount; j++)
            {
                NetworkNode pin = node.getPinAt(j);
                pin.resetAlarmStatus();
            }
            if (node.isContainer())
            {
                resetAllAlarmStatus(node);
            }
            else
            {
                node.resetAlarmStatus();
            }
        }
        count = parent.getLinkCount();
        for (int i = 0; i < count; i++)
        {
            NetworkLink link = parent.getLinkAt(i);
            link.resetAlarmStatus();
        }
    }

    /**
     * Both doStatistic overloads and removeTestSymbolNode are synchronized on this instance, so
     * they never run at the same time for it; the other methods do not take this lock.
     */
    public synchronized void doStatistic()
    {
        doStatistic(TOPO_TREE);
    }

    /**
     * Runs the statistic on the labelled tree, or on the super root when the label matches no
     * tree, then fires code 35 with no parameter.
     */
    public synchronized void doStatistic(String rootLabel)
    {
        NetworkNode root = getSymbolTree(rootLabel);
        if (root != null)
        {
            doStatistic(root);
            TopoModelEvent e = new TopoModelEvent(35);
            m_MainModel.fireModelChangedEvent(e);
        }
    }

    /**
     * Leaves the trees unchanged. It only fires code 52 with the node, and does nothing for null.
     */
    public synchronized void removeTestSymbolNode(NetworkNode node)
    {
         if (node != null)
         {
             TopoModelEvent e = new TopoModelEvent(52);
             e.setParameter(node);
             m_MainModel.fireModelChangedEvent(e);
         }
    }
    
    private void doStatistic(NetworkNode parent)
    {
        parent.doStatistic();
    }

    /**
     * Looks up the first non-shortcut symbol of the entity whose node type has objecttype 0, makes
     * sure its ancestors are in memory, then loads its own subtree. Nothing is returned; the work
     * is done on the symbol and entity models obtained through TopoController.
     */
    public void getHierarchySymbolidByEntity(String entityId)
    {
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symbols = model.getSymbolModel();
        String conditionSql = "";
        // The entity id is placed inline with its single quotes doubled, the same escaping
        // quoteValue applies.
        conditionSql = "rcnetnode.iRCNetNodeID=rcsymbol.iRCNetNodeID and nodetype.fieldname = rcsymbol.fieldname and nodetype.objecttype = 0 and rcnetnode.iRCNetNodeID = '"
                + String.valueOf(entityId).replace("'", "''") + "' " + "and rcsymbol.isShortcut = 0";
        ObjService condition = new ObjService("rcsymbol");
        ObjService tables = new ObjService("Tables");

        tables.setValue("rcsymbol", "");
        tables.setValue("nodetype", "");
        tables.setValue("rcnetnode", "");
        ObjService columns = new ObjService("Columns");
        columns.setValue("rcsymbol.*", "");
        columns.setValue("nodetype.objecttype", "");

        condition.addContainedObject(columns);
        condition.addContainedObject(tables);
        condition.setValue("Condition", conditionSql);
        ObjService result = SilentDBOperator.query(condition);
        if (result != null)
        {
            int size = result.getIntValue("ResultSize");
            if (size > 0)
            {
                Vector list = result.getVectorAt(0);
                ObjService root = (ObjService) list.elementAt(0);
                String symbolid = root.getStringValue("symbolid");
                String parentid = root.getStringValue("parentid");
                NetworkNode node2 = symbols.getNodeSymbol(symbolid);
                // When the symbol is not in memory, the walk up from its parent expands the
                // parent, so that the second lookup can find the symbol.
                if(node2 == null)
                	getHierarchySymbolidByURL(parentid, false);
                NetworkNode node = symbols.getNodeSymbol(symbolid);
                // Only a symbol that is not loaded yet is expanded, and only when the entity model
                // reports success for it.
                if (node != null && !node.isNodeLoaded())
                	if(model.getEntityModel().initModel(symbolid))
                		symbols.initSubnetModel(node, symbolid);
            }
        }
    }

    /**
     * Finds one symbol by rs_url when isURL is true, or by symbolid otherwise, and makes sure it
     * is loaded. The recursion climbs through parentid until it reaches a symbol already in
     * memory; on the way back each level expands the symbol it looked up. Example: S2's parent S1
     * is missing but the grandparent G0 is in memory. The call for S2 recurses for S1, which
     * recurses for G0. G0 is expanded so that S1 can be found and expanded, and then S2.
     */
    public void getHierarchySymbolidByURL(String url, boolean isURL)
    {
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symbols = model.getSymbolModel();
        String conditionSql = "";
        if (isURL)
        {
            conditionSql = "rcsymbol.fieldname=nodetype.fieldname and rcsymbol.rs_url = '"
                    + String.valueOf(url).replace("'", "''") + "'";
        }
        else
        {
            conditionSql = "rcsymbol.fieldname=nodetype.fieldname and rcsymbol.symbolid = " + quoteValue(url);
        }
        ObjService condition = new ObjService("rcsymbol");
        ObjService tables = new ObjService("Tables");

        tables.setValue("rcsymbol", "");
        tables.setValue("nodetype", "");
        ObjService columns = new ObjService("Columns");
        columns.setValue("rcsymbol.*", "");
        columns.setValue("nodetype.objecttype", "");

        condition.addContainedObject(columns);
        condition.addContainedObject(tables);
        condition.setValue("Condition", conditionSql);
        ObjService result = SilentDBOperator.query(condition);
        if (result != null)
        {
            int size = result.getIntValue("ResultSize");
            if (size > 0)
            {
                Vector list = result.getVectorAt(0);
                ObjService root = (ObjService) list.elementAt(0);

                String symbolid = root.getStringValue("symbolid");
                String parentid = root.getStringValue("parentid");
                // A missing symbol starts the walk up through its parent before the symbol is
                // looked up again.
                NetworkNode node2 = symbols.getNodeSymbol(symbolid);
                if (node2 == null)
                	getHierarchySymbolidByURL(parentid, false);
                NetworkNode node = symbols.getNodeSymbol(symbolid);
                if(node != null && !node.isNodeLoaded())
                	if(model.getEntityModel().initModel(symbolid))
                		symbols.initSubnetModel(node,symbolid);
            }
        }
    }
    
    

    /**
     * Builds a NetworkLink from the first rclink row with that id, or returns null when the query
     * fails or finds nothing. The link is not added to any tree.
     */
    public NetworkLink queryLinkFromDB(String linkid)
    {
        String strCondition = "rclink.linkid = " + quoteValue(linkid);

        ObjService condition = new ObjService("rclink");
        ObjService tables = new ObjService("Tables");

        tables.setValue("rclink", "");
        condition.addContainedObject(tables);
        ObjService columns = new ObjService("Columns");
        columns.setValue("rclink.*", "");
        condition.addContainedObject(columns);
        condition.setValue("Condition", strCondition);
         ObjService recordSet = SilentDBOperator.query(condition);

        if (recordSet != null)
        {
            int recordCount = recordSet.getIntValue("ResultSize");
            if (recordCount > 0)
            {
                ObjService record = recordSet.objectAt("RowObj", 0);
                NetworkLink link = new NetworkLink(record);
                return link;
            }
        }
        return null;
    }

    /**
     * Joins nodetype to add objecttype to the row, as the other symbol queries here do. Returns a
     * NetworkNode for the first match that is not attached to any tree, or null.
     */
    public NetworkNode queryNodeFromDB(String symbolid)
    {

        ObjService condition = new ObjService("rcsymbol");
        ObjService tables = new ObjService("Tables");

        tables.setValue("rcsymbol", "");
        tables.setValue("nodetype", "");
        condition.addContainedObject(tables);
        ObjService columns = new ObjService("Columns");
        columns.setValue("rcsymbol.*", "");
        columns.setValue("nodetype.objecttype", "");
        condition.addContainedObject(columns);
        String strCondition = "rcsymbol.fieldname=nodetype.fieldname and rcsymbol.symbolid = "
                + quoteValue(symbolid);
        condition.setValue("Condition", strCondition);
        ObjService recordSet = SilentDBOperator.query(condition);

        if (recordSet != null)
        {
            int recordCount = recordSet.getIntValue("ResultSize");
            if (recordCount > 0)
            {
                ObjService record = recordSet.objectAt("RowObj", 0);
                NetworkNode workNode = new NetworkNode(record);
                return workNode;
            }
        }
        return null;
    }

    /**
     * Counts the rcsymbol rows whose parentid is the given id, without loading them.
     */
    public int queryChildrenSizeFormDB(String symbolid)
    {
        String conditionSql = "rcsymbol.parentid = " + quoteValue(symbolid);
        int recordSize = ClientUtilities.getDBRecordSize("rcsymbol",
                conditionSql);
        return recordSize;
    }

    /**
     * Wraps the value in single quotes and doubles any embedded single quote, so a'b becomes
     * 'a''b'. String.valueOf turns null into the text null, giving 'null'.
     */
    private static String quoteValue(String value)
    {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds a standalone tree, separate from the trees under the super root. Its inputs are the
     * root symbol (symbolid 0), the selected group symbols and the selected container device
     * symbols, and the TOPO_TREE walker is run over the result. A record whose parent is never
     * reached during the build is left out.
     */
    public NetworkNode getAllSubnetNodeFormDB()
    {
        ObjService root = getRootNode();

        NetworkNode allSunetNode = new NetworkNode(root);
        Vector<ObjService> groupList = queryAllSunbelSymbols();
        Vector<ObjService> OLTList = queryAllOLTDeviceSymbols();
        buildAllSubnetNetworkNode(allSunetNode, groupList, OLTList);

        SymbolModelWalker walker = getSymbolModelWalker(TOPO_TREE);
        if (walker != null)
        {
            LogFactory.getLogger("topo").info(
                    "Walking " + TOPO_TREE + " tree by " + walker.getClass()
                            + " " + ClientUtilities.getCompleteCurrentTime());
            walkSymbolTree(allSunetNode, walker);
        }

        return allSunetNode;
    }

    /**
     * Like getAllSubnetNodeFormDB, but it takes every group symbol, selected or not, and no device
     * symbols, so the result holds only groups.
     */
    public NetworkNode getAllPureSubnetNodeFormDB()
    {
        ObjService root = getRootNode();

        NetworkNode allSunetNode = new NetworkNode(root);
        Vector<ObjService> groupList = queryAllSunbelSymbols(false);
        Vector<ObjService> OLTList = new Vector<ObjService>();
        buildAllSubnetNetworkNode(allSunetNode, groupList, OLTList);

        SymbolModelWalker walker = getSymbolModelWalker(TOPO_TREE);
        if (walker != null)
        {
            LogFactory.getLogger("topo").info(
                    "Walking " + TOPO_TREE + " tree by " + walker.getClass()
                            + " " + ClientUtilities.getCompleteCurrentTime());
            walkSymbolTree(allSunetNode, walker);
        }

        return allSunetNode;

    }

    /**
     * Reads the symbol with id 0 after SecurityCenter has rewritten the SQL for the user's
     * domains, and returns its first row or null. Raw SQL results here are read one level deeper,
     * through objectAt(0, 0), than the condition-object queries.
     */
    private ObjService getRootNode()
    {
        String symbolsSQL = "select rcsymbol.*,nodetype.objecttype from rcsymbol,nodetype where rcsymbol.symbolid=0 and rcsymbol.fieldname=nodetype.fieldname";

        SecurityCenter securtiyCenter = SecurityCenter.getInstance();

        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        ObjService result = SilentDBOperator.query(symbolsSQL);
        if (result != null)
        {
            ObjService recordSet = result.objectAt(0, 0);
            int size = recordSet.getIntValue("ResultSize");
            if (size > 0)
            {
                Vector list = recordSet.getVectorAt(0);
                ObjService root = (ObjService) list.elementAt(0);
                return root;
            }
        }
        return null;
    }

    /**
     * Recursive build. First it attaches the device records whose parentid is this symbol and
     * recurses into those that are containers, then it attaches the matching group records and
     * recurses into each subgroup. Both lists are shared across the whole recursion and shrink as
     * records are attached, so each record is used at most once.
     */
    private void buildAllSubnetNetworkNode(NetworkNode parent,
            Vector<ObjService> groupList, Vector<ObjService> nodeList)
    {
        // Device records are looked at only while the list is non-empty;
        // getAllPureSubnetNodeFormDB passes an empty list.
        if (nodeList.size() != 0)
        {
            collectNodes(parent, nodeList);
            int nodeCount = parent.getNodeCount();
            for (int i = 0; i < nodeCount; i++)
            {
                NetworkNode node = parent.getNodeAt(i);

                if (node.isContainer())
                {
                    buildAllSubnetNetworkNode(node, groupList, nodeList);
                }
            }
        }

        if (groupList.size() != 0)
        {
            collectSubgroups(parent, groupList);
            int subGroupCount = parent.getSubGroupCount();
            for (int i = 0; i < subGroupCount; i++)
            {
                NetworkNode group = parent.getSubGroupAt(i);
                buildAllSubnetNetworkNode(group, groupList, nodeList);
            }
        }
    }

    /**
     * Moves every record whose parentid equals this symbol's id out of the list and into a new
     * child node. It iterates from the end so removeElementAt does not shift records not yet
     * checked. Since the queries sort by symbolname descending, matching records are reached in
     * ascending symbolname order.
     */
    private void collectNodes(NetworkNode parent, Vector<ObjService> nodes)
    {
        String parentID = parent.getSymbolID();
        int count = nodes.size();
        for (int i = count - 1; i >= 0; i--)
        {
            ObjService record = nodes.elementAt(i);
            String id = record.getStringValue("parentid");
            if (parentID.equals(id))
            {
                NetworkNode node = new NetworkNode(record);
                parent.addNode(node);
                nodes.removeElementAt(i);
            }
        }
    }

    /**
     * Same backward scan-and-remove as collectNodes, but the records become subgroups instead of
     * nodes.
     */
    private void collectSubgroups(NetworkNode parent,
            Vector<ObjService> groups)
    {
        String parentID = parent.getSymbolID();
        int count = groups.size();
        for (int i = count - 1; i >= 0; i--)
        {
            ObjService record = groups.elementAt(i);
            String id = record.getStringValue("parentid");
            if (parentID.equals(id))
            {
                NetworkNode group = new NetworkNode(record);
                parent.addSubGroup(group);
                groups.removeElementAt(i);
            }
        }
    }

    private Vector<ObjService> queryAllSunbelSymbols()
    {
        return queryAllSunbelSymbols(true);
    }

    /**
     * Fetches symbols with an id above 0 whose node type has objecttype 1, after SecurityCenter
     * restricts the SQL to the user's domains. The ORDER BY is appended after that rewrite, so it
     * comes at the end of the statement. With filtered true, only rows whose IS_SELECTED value is
     * 1 are kept.
     */
    private Vector<ObjService> queryAllSunbelSymbols(boolean filtered)
    {
        Vector<ObjService> result = new Vector<ObjService>();
        String symbolsSQL = "select rcs.*,node.objecttype from rcsymbol rcs,nodetype node where rcs.symbolid>0 and node.objecttype=1 and rcs.fieldname=node.fieldname";
        SecurityCenter securtiyCenter = SecurityCenter.getInstance();
        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        symbolsSQL = symbolsSQL + " ORDER BY symbolname DESC";
        ObjService recordSet = SilentDBOperator.query(symbolsSQL);
        if (recordSet != null)
        {
            recordSet = recordSet.objectAt(0, 0);
            int size = recordSet.getIntValue("ResultSize");
            if (size > 0)
            {
                Vector records = recordSet.getVectorAt(0);

                for (int j = 0; j < records.size(); j++)
                {
                    ObjService record = (ObjService)records.elementAt(j);
                    if(!filtered || record.getIntValue("IS_SELECTED") == 1)
                        result.addElement(record);
                }
            }
        }
        return result;
    }

    /**
     * Fetches container symbols of objecttype 0 whose network element type has ne_category_id 1.
     * It is domain-restricted and sorted like the group query, and only rows whose IS_SELECTED
     * value is 1 are kept.
     */
    private Vector<ObjService> queryAllOLTDeviceSymbols()
    {
        Vector<ObjService> result = new Vector<ObjService>();
        String symbolsSQL = "select rcs.* from rcnetnode netnode, rcnetype netype, rcsymbol rcs, nodetype nt where rcs.fieldname = nt.fieldname and netnode.ircnetnodeid = rcs.ircnetnodeid and netnode.ircnetypeid = netype.ircnetypeid and nt.objecttype = 0 and rcs.isContainer = 1 and rcs.isContainer = 1 and netype.ne_category_id = 1";
        SecurityCenter securtiyCenter = SecurityCenter.getInstance();
        symbolsSQL = securtiyCenter.getSymbolbyDomainSql(symbolsSQL);
        symbolsSQL = symbolsSQL + " ORDER BY symbolname DESC";
        ObjService recordSet = SilentDBOperator.query(symbolsSQL);
        if (recordSet != null)
        {
            recordSet = recordSet.objectAt(0, 0);
            int size = recordSet.getIntValue("ResultSize");
            if (size > 0)
            {
                Vector records = recordSet.getVectorAt(0);

                for (int j = 0; j < records.size(); j++)
                {
                    ObjService record = (ObjService)records.elementAt(j);
                    if (record.getIntValue("IS_SELECTED") == 1)
                        result.addElement(record);
                }
            }
        }
        return result;
    }

    /**
     * Sets the node's security status and returns whether the node may be added at all. Admin and
     * public groups pass everything. Non-shortcut containers and device nodes use the symbol
     * privilege. Other nodes with no bound entity copy their parent's status and fail when the
     * parent cannot be found. All remaining nodes use the privilege of the network element named
     * in IRCNETNODEID. Privilege -1 rejects, 0 accepts but marks the node false, 1 marks it true,
     * and any other value accepts and leaves the status unchanged.
     */
    private boolean checkNodeSecurityStatus(NetworkNode node)
    {
        if (UserManager.getInstance().isCurrentAdminGroup()
                || UserManager.getInstance().isCurrentPublicGroup())
        {
            node.setSecurityStatus(true);
            return true;
        }

        SecurityCenter securityCenter = SecurityCenter.getInstance();
        int privilege = -1;
        if ((node.isContainer() || node.isDeviceNode())
                && !node.isShortcut())
        {
            privilege = securityCenter.getSymbolPrivilege(node.getSymbolID());
        }
        else
        {
            // Nodes without a bound entity inherit the parent's status
            if (!node.isEntityBinding())
            {
            	String parentID = node.getParentID();
            	SymbolModel model = TopoController.getInstance().getModel()
            	.getSymbolModel();
            	// The parent is looked up through the model held by TopoController, so the
            	// TopoModel2Controller fallback of getNodeSymbol applies.
            	NetworkNode parent = model.getNodeSymbol(parentID);
            	if(parent != null)
            	{
            		node.setSecurityStatus(parent.getSecurityStatus());
            		return true;
            	}
            	else
            	{
            		return false;
            	}
            }

        	String NEID = node.getProperty("IRCNETNODEID");
            privilege = securityCenter.getNePrivilege(NEID);
        }

        switch (privilege)
        {
            case -1:
                return false;
            case 0:
                node.setSecurityStatus(false);
                break;
            case 1:
                node.setSecurityStatus(true);
                break;
        	default:
        			break;
        }
        
        // For a loaded non-shortcut container, the check is pushed down to its subgroups, nodes
        // and pins so that their statuses follow the current user. The children's results are
        // ignored, so no child is removed here.
        if(node.isContainer() && !node.isShortcut())
        {
        	 if(node.isNodeLoaded())
        	 {
                 int groupCount = node.getSubGroupCount();
                 for (int i = 0; i < groupCount; i++)
                 {
                     NetworkNode group = node.getSubGroupAt(i);
                     checkNodeSecurityStatus(group);
                 }
                 int nodeCount = node.getNodeCount();
                 for (int i = 0; i < nodeCount; i++)
                 {
                     NetworkNode childnode = node.getNodeAt(i);
                     checkNodeSecurityStatus(childnode);
                 }
                 int pinCount = node.getPinCount();
                 for (int i = 0; i < pinCount; i++)
                 {
                     NetworkNode pin = node.getPinAt(i);
                     checkNodeSecurityStatus(pin);
                 }
        	 }
        }
        
        return true;
    }
    
    /**
     * Admin and public groups skip the check. Otherwise the link is accepted only when both its
     * src and dest symbols can be found, and it is marked true only if both endpoints are marked
     * true.
     */
    private boolean checkLinkSecurityStatus(NetworkLink link)
    {
        if (UserManager.getInstance().isCurrentAdminGroup()
                || UserManager.getInstance().isCurrentPublicGroup())
        {
            link.setSecurityStatus(true);
            return true;
        }
        
        SymbolModel model = TopoController.getInstance().getModel()
        .getSymbolModel();
        
        String srcID = link.getProperty("src");
        String destID = link.getProperty("dest");
        
        NetworkNode srcNode = model.getNodeSymbol(srcID);
        NetworkNode destNode = model.getNodeSymbol(destID);
        
        if(srcNode != null && destNode != null)
        {
        	// A false status on either end marks the link false, but the link is still accepted.
        	if(srcNode.getSecurityStatus() && destNode.getSecurityStatus())
        	{
                link.setSecurityStatus(true);
        	}
        	else
        	{
                link.setSecurityStatus(false);
        	}
        	return true;
        }
        return false;
    }
    
}
