/*
 * Builds a tree from configuration rows and keeps track of which row each node came from. build
 * fetches every row of one TREE_ID in a single query. addChildren then places the rows recursively
 * by PARENT_NODE_ID, starting from "-1", and runs one query per list row. Three structures are
 * filled along the way: configs (node to row), leafConfigs and nodesById. addNode, updateNode and
 * deleteNode later use them to change nodes through the model so the JTree repaints. The renderer
 * reads configs to choose each node's label and icons.
 */
package com.velsano.nms.resourcemodel.component.ressplitpane.panel;

import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The operation tree of a ResSplitPane, built from the RES_SPLITPANE_TREE_CFG rows of one TREE_ID
 * (linked by PARENT_NODE_ID = NODE_ID, in ORDER_NUMBER order). A row with IS_LEAF 0 is a node of its
 * own (labelled NODE_NAME); a row with IS_LEAF 1 stands for the objects of its RES_TYPE_NAME that
 * match its SQL_WHERE, one node each under the row's parent (labelled by the type's name
 * property). Each node's user object is its ResObject (the configuration row itself for a node of
 * its own); configOf gives the row of any node.
 */
public class LeftOperationTreePanel extends AbstractLeftOperationTreePanel {

	private static final long serialVersionUID = 1L;

	public static final String TREE_CFG_RES_TYPE = "RES_SPLITPANE_TREE_CFG";

	/**
	 * Hidden root; the top-level configuration nodes are its children.
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	private DefaultTreeModel model = new DefaultTreeModel(root);

	private JTree tree = new JTree(model);

	/** Configuration row of each node. */
	private Map<DefaultMutableTreeNode, ResObject> configs = new HashMap<DefaultMutableTreeNode, ResObject>();

	/** The IS_LEAF 1 rows. */
	private java.util.List<ResObject> leafConfigs = new java.util.ArrayList<ResObject>();

	/** Node of each IS_LEAF 0 row, by NODE_ID. */
	private Map<String, DefaultMutableTreeNode> nodesById = new HashMap<String, DefaultMutableTreeNode>();

	public LeftOperationTreePanel() {
		super();
		setLayout(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new NodeRenderer());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Builds the tree of a TREE_ID; rows whose FUN_ID the filter refuses are left out with their
	 * subtrees.
	 */
	public void build(String treeID, NodeFilter filter) {
		root.removeAllChildren();
		configs.clear();
		leafConfigs.clear();
		nodesById.clear();
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// Each single quote is doubled so the ID stays one SQL string literal; for example a'b
		// becomes 'a''b'. The ORDER BY gives sibling order, because addChildren keeps row order.
		VectorResObject rows = operator.getMultiResObject(TREE_CFG_RES_TYPE,
				"TREE_ID = '" + treeID.replace("'", "''") + "' ORDER BY ORDER_NUMBER, NODE_ID");
		// "-1" is the parent ID of top-level rows.
		addChildren(root, "-1", rows, filter, operator);
		// reload is needed because nodes were added directly to the nodes, not through the model,
		// so the JTree was not told of them.
		model.reload();
		// getRowCount is read again on every pass. Expanding a row adds the rows below it, so the
		// loop ends with the whole tree expanded.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	private void addChildren(DefaultMutableTreeNode parent, String parentID, VectorResObject rows, NodeFilter filter,
			ResOperator operator) {
		// Each level scans the full row list and keeps only the rows of its parent.
		for (int i = 0; i < rows.getSize(); i++) {
			ResObject row = rows.getResObject(i);
			String p = row.getProperty("PARENT_NODE_ID");
			// An empty PARENT_NODE_ID counts as "-1", which places the row at the top level.
			if (!parentID.equals(p.length() == 0 ? "-1" : p)) {
				continue;
			}
			// A refused row is skipped before the recursion, so none of its descendants are added
			// either.
			if (filter != null && !filter.accept(row)) {
				continue;
			}
			// Only the exact text "1" makes a list row; any other value, including empty, gives a
			// node of its own.
			if ("1".equals(row.getProperty("IS_LEAF"))) {
				leafConfigs.add(row);
				// The objects are read once, here. Later changes appear only through addNode,
				// updateNode and deleteNode.
				VectorResObject objs = operator.getMultiResObject(row.getProperty("RES_TYPE_NAME"),
						row.getProperty("SQL_WHERE"));
				for (int j = 0; j < objs.getSize(); j++) {
					// Object nodes go straight under the row's parent. The list row itself gets no
					// node, and configs is the only link back to it.
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(objs.getResObject(j));
					configs.put(node, row);
					parent.add(node);
				}
			} else {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(row);
				configs.put(node, row);
				// If two rows share a NODE_ID, the later one wins in nodesById.
				nodesById.put(row.getProperty("NODE_ID"), node);
				parent.add(node);
				addChildren(node, row.getProperty("NODE_ID"), rows, filter, operator);
			}
		}
	}

	/** Decides which configuration rows the user sees. */
	public interface NodeFilter {
		boolean accept(ResObject configRow);
	}

	public ResObject configOf(DefaultMutableTreeNode node) {
		return configs.get(node);
	}

	public DefaultMutableTreeNode getSelectedTreeNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public ResObject getSelectionNode() {
		DefaultMutableTreeNode node = getSelectedTreeNode();
		// Returns the configuration row for a node of its own, and the listed object for an object
		// node.
		return node == null || node == root ? null : (ResObject) node.getUserObject();
	}

	/** Selects the node of a configuration row (NODE_ID); false when there is none. */
	public boolean selectConfigNode(String nodeID) {
		// Only IS_LEAF 0 rows are reachable by ID. Object nodes are not in nodesById.
		DefaultMutableTreeNode node = nodesById.get(nodeID);
		if (node == null) {
			return false;
		}
		select(node);
		return true;
	}

	private void select(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		// scrollPathToVisible also expands the node's ancestors, so a collapsed branch opens.
		tree.scrollPathToVisible(path);
	}

	/**
	 * Walks the tree in preorder and returns the first node, other than the root, whose user
	 * object equals the given object.
	 */
	private DefaultMutableTreeNode find(ResObject resObject) {
		Enumeration<?> e = root.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n != root && resObject.equals(n.getUserObject())) {
				return n;
			}
		}
		return null;
	}

	public void addNode(ResObject resObject) {
		// Uses the first list row whose RES_TYPE_NAME matches the object's type, ignoring case,
		// and whose parent node exists. The object is not tested against that row's SQL_WHERE. If
		// no row matches, nothing is added.
		for (ResObject row : leafConfigs) {
			String p = row.getProperty("PARENT_NODE_ID");
			DefaultMutableTreeNode parent = p.length() == 0 || "-1".equals(p) ? root : nodesById.get(p);
			if (parent != null && row.getProperty("RES_TYPE_NAME").equalsIgnoreCase(resObject.getResType())) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(resObject);
				configs.put(node, row);
				// Appended as the last child through the model, so the tree updates without a
				// reload.
				model.insertNodeInto(node, parent, parent.getChildCount());
				select(node);
				return;
			}
		}
	}

	public void updateNode(ResObject resObject) {
		DefaultMutableTreeNode node = find(resObject);
		if (node != null) {
			// The node keeps its place; its label comes from the new object.
			node.setUserObject(resObject);
			model.nodeChanged(node);
		}
	}

	public void deleteNode(ResObject resObject) {
		DefaultMutableTreeNode node = find(resObject);
		if (node != null) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
			// Read before removal, because after removal the node no longer matches the selection.
			boolean wasSelected = node == getSelectedTreeNode();
			configs.remove(node);
			model.removeNodeFromParent(node);
			// Selection moves to the parent, unless the parent is the hidden root.
			if (wasSelected && parent != root) {
				select(parent);
			}
		}
	}

	private class NodeRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			ResObject cfg = configs.get(node);
			Object user = node.getUserObject();
			String text = "";
			// Identity separates a node of its own, whose user object is its row, from an object
			// node, whose row is a separate list row.
			if (cfg != null && user == cfg) {
				text = cfg.getProperty("NODE_NAME");
			} else if (user instanceof ResObject) {
				text = ((ResObject) user).getName();
			}
			super.getTreeCellRendererComponent(t, text, sel, expanded, leaf, row, hasFocus);
			if (cfg != null) {
				// Object nodes use the icons of their list row. If there is no URL, the renderer's
				// default icon stays.
				URL url = ResToolUtil.getURL(cfg.getProperty(expanded ? "NODE_EXPANDED_ICON" : "NODE_COLLAPSED_ICON"));
				if (url != null) {
					setIcon(new ImageIcon(url));
				}
			}
			return this;
		}
	}
}
