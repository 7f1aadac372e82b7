/*
 * Holds two category trees, one for nodes and one for links, each under a root built from an empty
 * record, and fills them from the nodetype and linktype tables. init loads nodes and then links.
 * For each, the rows whose parentname is 'root' are added under the root first, and then the
 * remaining rows are attached by searching the tree for their parent name, so this two-phase order
 * is required. Lookups search the node tree before the link tree, depth-first and
 * case-insensitive, and one lazily created instance is shared by all callers.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class CategoryManager {
    protected NodeCategory m_NodeRoot = new NodeCategory(new ObjService(""));
    protected LinkCategory m_LinkRoot = new LinkCategory(new ObjService(""));
    /**
     * Shared instance, created by getInstance on its first call.
     */
    protected static CategoryManager m_This = null;

    protected CategoryManager() {
    }

    public static CategoryManager getInstance() {
        if (m_This == null) {
            m_This = new CategoryManager();
        }
        return m_This;
    }

    /**
     * Short-circuits: if node loading fails, links are not loaded and the result is false.
     */
    public boolean init() {
        return (loadNodeCategories() && loadLinkCategories());
    }

    public NodeCategory getNodeCategories() {
        return m_NodeRoot;
    }

    public LinkCategory getLinkCategories() {
        return m_LinkRoot;
    }

    /**
     * The node tree is searched first, so a name present in both trees resolves to the node
     * category; returns null when neither tree has it.
     */
    public Category getCategory(String name) {
        NodeCategory nc = getNodeCategory(name);
        if (nc == null) {
            return getLinkCategory(name);
        }
        return nc;
    }

    public NodeCategory getNodeCategory(String name) {
        // The literal "root" is answered with the root object itself rather than by matching the
        // root's own name, which comes from an empty record.
        if (name.equals("root")) {
            return m_NodeRoot;
        }
        return (NodeCategory) searchCategory(m_NodeRoot, name);
    }

    public LinkCategory getLinkCategory(String name) {
        if (name.equals("root")) {
            return m_LinkRoot;
        }
        return (LinkCategory) searchCategory(m_LinkRoot, name);
    }

    /**
     * Returns the parent's live child vector, or a new empty vector when the parent is not found,
     * so callers get a vector either way.
     */
    public Vector getNodeCategories(String parentname) {
        NodeCategory parent = getNodeCategory(parentname);
        if (parent != null) {
            return parent.getChildren();
        }
        return new Vector();
    }

    public Vector getLinkCategories(String parentname) {
        LinkCategory parent = getLinkCategory(parentname);
        if (parent != null) {
            return parent.getChildren();
        }
        return new Vector();
    }

    /**
     * A category counts as level 1 when its parent name is exactly "root" and as level 2
     * otherwise; an unknown name gives false from both checks.
     */
    public boolean isL1Category(String name) {
        Category c = getCategory(name);
        if (c != null) {
            return c.getParent().equals("root");
        } else {
            return false;
        }
    }

    public boolean isL2Category(String name) {
        Category c = getCategory(name);
        if (c != null) {
            return !c.getParent().equals("root");
        } else {
            return false;
        }
    }

    /**
     * Removes from the parent found by the category's stored parent name; only the first
     * case-insensitive match under that parent is removed.
     */
    public boolean removeNodeCategory(String name) {
        Category nc = getNodeCategory(name);
        if (nc != null) {
            String parentName = nc.getParent();
            Category parent = getNodeCategory(parentName);
            return parent.removeChild(name);
        }
        return false;
    }

    public boolean removeLinkCategory(String name) {
        Category nc = getLinkCategory(name);
        if (nc != null) {
            String parentName = nc.getParent();
            Category parent = getLinkCategory(parentName);
            return parent.removeChild(name);
        }
        return false;
    }

    /**
     * The tree is chosen by getType: any type other than LINK_SYMBOL goes to the node tree.
     * Returns false and adds nothing when the parent is not yet in that tree.
     */
    public boolean addCategory(Category nc) {
        String parentName = nc.getParent();
        Category parent = null;
        if (nc.isNodeCategory()) {
            parent = getNodeCategory(parentName);
        } else {
            parent = getLinkCategory(parentName);
        }
        if (parent != null) {
            parent.addChild(nc);
            return true;
        }
        return false;
    }

    /**
     * Clears two levels: each level-1 category's child list, then the root's list; anything below
     * level 2 stays attached to the detached level-2 objects. Always returns true.
     */
    public boolean dispose() {
        int count = m_NodeRoot.getChildrenCount();
        for (int i = 0; i < count; i++) {
            Category child = m_NodeRoot.getChildAt(i);
            child.removeChildren();
        }
        m_NodeRoot.removeChildren();

        count = m_LinkRoot.getChildrenCount();
        for (int i = 0; i < count; i++) {
            Category child = m_LinkRoot.getChildAt(i);
            child.removeChildren();
        }
        m_LinkRoot.removeChildren();

        return true;
    }

    /**
     * Children are built only after parents load, because buildChildren relies on addCategory
     * finding each parent already in the tree.
     */
    public boolean loadNodeCategories() {
        if (buildParents(true)) {
            return buildChildren(true);
        }
        return false;
    }

    public boolean loadLinkCategories() {
        if (buildParents(false)) {
            return buildChildren(false);
        }
        return false;
    }

    /**
     * 查询nodetype[linktype]表中parentname='root'的记录，
     * 并建立Level1类别树
     */
    protected boolean buildParents(boolean isNode) {
        LogFactory.getLogger("Topo").info("Initializing level1 node categories...");
        // 加载level1类别数据（表名nodetype或linktype）
        String tablename = isNode ? "nodetype" : "linktype";

        // 构造查询结构
        ObjService condition = new ObjService(tablename);
        // The query is described as an ObjService: a contained Tables object names the table and a
        // Condition string holds the where clause.
        ObjService tables = new ObjService("Tables");
        tables.setValue(tablename, "");
        condition.addContainedObject(tables);
        condition.setValue("Condition", "parentname='root'");

        // 执行查询
        ObjService result = SilentDBOperator.query(condition);

        // A null result means the query failed and yields false; a non-null result with zero rows
        // still yields true with nothing added.
        if (result != null) {
            int size = result.getIntValue("ResultSize");
            if (size > 0) { // 如果查询到了结果
                for (int i = 0; i < size; i++) {
                    // Each row i is fetched with objectAt(0, i), for i up to the count given in
                    // ResultSize.
                    ObjService data = result.objectAt(0, i);
                    if (isNode) {
                        // 如果是节点类别
                        NodeCategory cate = new NodeCategory(data);
                        m_NodeRoot.addChild(cate);
                        LogFactory.getLogger("Topo").info("Add parent node category " + cate.getName());
                    } else {
                        // 如果是链路类别
                        LinkCategory cate = new LinkCategory(data);
                        m_LinkRoot.addChild(cate);
                        LogFactory.getLogger("Topo").info("Add parent link category " + cate.getName());
                    }
                }
            }
            return true;
        }
        LogFactory.getLogger("Topo").info("No level1 node categories found!");
        return false;
    }

    /**
     * 查询nodetype[linktype]表中parentname不为'root'的记录，
     * 并挂到对应的父类别下
     *
     * @see #buildParents
     */
    protected boolean buildChildren(boolean isNode) {
        LogFactory.getLogger("Topo").info("Initializing level2 node categories...");
        // 加载level2类别数据（表名nodetype或linktype）
        String tablename = isNode ? "nodetype" : "linktype";

        // 构造查询结构
        ObjService condition = new ObjService(tablename);
        ObjService tables = new ObjService("Tables");
        tables.setValue(tablename, "");
        condition.addContainedObject(tables);
        // Rows arrive sorted by display name, so siblings are added under each parent in that
        // order; a row whose parent is another non-root category is placed only if that parent was
        // added earlier in the same pass.
        condition.setValue("Condition", "parentname<>'root' order by displayname asc");

        // 执行查询
        ObjService result = SilentDBOperator.query(condition);

        if (result != null) {
            int size = result.getIntValue("ResultSize");
            if (size > 0) { // 如果查询到了结果
                for (int i = 0; i < size; i++) {
                    ObjService data = result.objectAt(0, i);
                    if (isNode) {
                        // 如果是节点类别
                        NodeCategory child = new NodeCategory(data);
                        // The boolean from addCategory is ignored, so a row with no matching
                        // parent is dropped but still logged as added.
                        addCategory(child);
                        LogFactory.getLogger("Topo").info("Add child category " + child.getName());
                    } else {
                        // 如果是链路类别
                        LinkCategory child = new LinkCategory(data);
                        addCategory(child);
                        LogFactory.getLogger("Topo").info("Add child category " + child.getName());
                    }
                }
            }
            return true;
        }
        LogFactory.getLogger("Topo").info("No level2 categories found!");
        return false;
    }

    /**
     * Pre-order depth-first search: checks the category itself, then each child subtree in order,
     * returning the first case-insensitive match or null.
     */
    protected Category searchCategory(Category parent, String name) {
        if (parent.getName().equalsIgnoreCase(name)) {
            return parent;
        }
        int size = parent.getChildrenCount();
        for (int i = 0; i < size; i++) {
            Category child = parent.getChildAt(i);
            Category result = searchCategory(child, name);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

}
