/*
 * Builds a Swing tree of resource objects from one configuration row that initView reads.
 * refreshData queries the roots and every object that matches the node filter, groups the objects
 * by their parent value, and recursively hangs children under each root. The config row, the
 * hidden root node and the set of checked nodes are shared by the mouse listener, the renderer and
 * the getters. initView must run before refreshData, since with no config refreshData adds
 * nothing. In check-box mode a click on a row's box toggles its whole subtree, and
 * getCheckedResObjects reads the set back in tree order.
 */
package com.velsano.nms.resourcemodel.component.unitree;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of resource objects laid out by tree configuration N (the RES_TREE_CFG row with TREE_ID
 * N): the objects of RES_TYPE_NAME that match NODE_FILTER, linked child to parent by
 * PARENT_PROPERTY = ID_PROPERTY, labelled by NAME_PROPERTY; the roots are those matching the
 * where-clause given. With IS_CHECKED 1 every node has a check box; checking a node checks its
 * subtree.
 */
public class UniResTree extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String TREE_CFG_RES_TYPE = "RES_TREE_CFG";

	private int treeID;

	private String rootFilter;

	private ResObject cfg;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	private DefaultTreeModel model = new DefaultTreeModel(root);

	private JTree tree = new JTree(model);

	/**
	 * Holds node instances rather than objects, so it is cleared whenever refreshData or dispose
	 * replaces the nodes.
	 */
	private Set<DefaultMutableTreeNode> checked = new HashSet<DefaultMutableTreeNode>();

	public UniResTree(int treeID, String rootFilter) {
		super(new BorderLayout());
		this.treeID = treeID;
		// A null filter becomes "", which the and helper drops, so the roots are then every object
		// that matches NODE_FILTER.
		this.rootFilter = rootFilter == null ? "" : rootFilter;
	}

	public void initView() {
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject cfgs = operator.getMultiResObject(TREE_CFG_RES_TYPE, "TREE_ID = " + treeID);
		// Only the first row for this TREE_ID is used; a null result leaves cfg null, and then the
		// tree stays empty and check boxes are off.
		cfg = cfgs == null ? null : cfgs.getResObject(0);
		if (cfg == null) {
			LogFactory.getLogger("client").error("no tree configuration " + treeID);
		}
		// The root is a placeholder with no ResObject; hiding it and showing root handles makes
		// the configured roots look like top-level nodes.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new NodeRenderer());
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!isChecked()) {
					return;
				}
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null) {
					return;
				}
				java.awt.Rectangle bounds = tree.getPathBounds(path);
				// Toggles only when the click falls within one check box width of the row's left
				// edge, where the renderer puts its box, so clicks on the label do not toggle.
				if (bounds != null && e.getX() < bounds.x + new JCheckBox().getPreferredSize().width) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					// The new state is the opposite of the clicked node's own state and is applied
					// to its whole subtree, so checking a parent whose child is already checked
					// leaves both checked.
					setChecked(node, !checked.contains(node));
					tree.repaint();
				}
			}
		});
		removeAll();
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	private boolean isChecked() {
		return cfg != null && "1".equals(cfg.getProperty("IS_CHECKED"));
	}

	private String cfgValue(String name) {
		return cfg == null ? "" : cfg.getProperty(name);
	}

	/** Reads the objects again and rebuilds the tree (checks are cleared). */
	public void refreshData() {
		// Old checks must go because new nodes are built below and old node references would never
		// match again.
		root.removeAllChildren();
		checked.clear();
		if (cfg != null) {
			String type = cfgValue("RES_TYPE_NAME");
			String idProp = cfgValue("ID_PROPERTY");
			String parentProp = cfgValue("PARENT_PROPERTY");
			String nodeFilter = cfgValue("NODE_FILTER");
			ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
			// Roots must match both the root filter and the node filter, while all holds every
			// node-filter match, including the roots themselves.
			VectorResObject roots = operator.getMultiResObject(type, and(rootFilter, nodeFilter));
			VectorResObject all = operator.getMultiResObject(type, nodeFilter);
			Map<String, List<ResObject>> children = new HashMap<String, List<ResObject>>();
			// Groups by parent value; for example A(id 1, parent 0), B(id 2, parent 1) and C(id 3,
			// parent 1) give {0: [A], 1: [B, C]}, so building from root A attaches B and C.
			for (int i = 0; i < all.getSize(); i++) {
				ResObject obj = all.getResObject(i);
				String parent = obj.getProperty(parentProp);
				if (!children.containsKey(parent)) {
					children.put(parent, new ArrayList<ResObject>());
				}
				children.get(parent).add(obj);
			}
			// Shared across all roots, so each id is expanded once; a cycle, or an object
			// reachable from two roots, gets children only where it first appears and is a leaf
			// elsewhere.
			Set<String> seen = new HashSet<String>();
			for (int i = 0; i < roots.getSize(); i++) {
				root.add(build(roots.getResObject(i), idProp, children, seen));
			}
		}
		model.reload();
		// getRowCount grows as rows open, so this loop also reaches the new descendant rows and
		// expands the whole tree.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/**
	 * A side that is blank after trimming is dropped: "A=1" and "" give "A=1", and two filters
	 * give "(A=1) AND (B=2)". The parentheses keep an OR inside either filter from binding across
	 * the AND.
	 */
	private static String and(String a, String b) {
		if (a.trim().length() == 0) {
			return b;
		}
		if (b.trim().length() == 0) {
			return a;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	private DefaultMutableTreeNode build(ResObject obj, String idProp, Map<String, List<ResObject>> children,
			Set<String> seen) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
		String id = obj.getProperty(idProp);
		// seen.add returns false for an id that was already expanded, which stops the recursion
		// there.
		if (seen.add(id) && children.containsKey(id)) {
			for (ResObject child : children.get(id)) {
				node.add(build(child, idProp, children, seen));
			}
		}
		return node;
	}

	private void setChecked(DefaultMutableTreeNode node, boolean on) {
		// The enumeration includes the node itself, so the clicked node changes along with its
		// descendants.
		Enumeration<?> e = node.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (on) {
				checked.add(n);
			} else {
				checked.remove(n);
			}
		}
	}

	/** The objects of the checked nodes, in tree order. */
	public VectorResObject getCheckedResObjects() {
		VectorResObject objs = new VectorResObject();
		// Preorder gives tree order; the root is skipped because it carries no ResObject.
		Enumeration<?> e = root.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n != root && checked.contains(n)) {
				objs.addResObject((ResObject) n.getUserObject());
			}
		}
		return objs;
	}

	/** Checks (in a check box tree) or selects the nodes of these objects, matched by ID_PROPERTY. */
	public void setSelectionTreeNodes(VectorResObject resObjects) {
		// Nodes match by ID_PROPERTY value, so objects from another query still find their nodes.
		// In check mode only the matching nodes are added, not their subtrees, and existing checks
		// stay; otherwise the selection is replaced.
		String idProp = cfgValue("ID_PROPERTY");
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < resObjects.getSize(); i++) {
			ids.add(resObjects.getResObject(i).getProperty(idProp));
		}
		List<TreePath> paths = new ArrayList<TreePath>();
		Enumeration<?> e = root.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n != root && ids.contains(((ResObject) n.getUserObject()).getProperty(idProp))) {
				if (isChecked()) {
					checked.add(n);
				} else {
					paths.add(new TreePath(n.getPath()));
				}
			}
		}
		if (!isChecked()) {
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
		}
		tree.repaint();
	}

	public ResObject getSelectedResObject() {
		TreePath path = tree.getSelectionPath();
		// Returns null when nothing or only the hidden root is selected; with several selected,
		// the first selected path is used.
		if (path == null || path.getLastPathComponent() == root) {
			return null;
		}
		return (ResObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Empties the tree and the checks but keeps the config and the listeners, so refreshData can
	 * rebuild it later.
	 */
	public void dispose() {
		root.removeAllChildren();
		checked.clear();
		model.reload();
	}

	private class NodeRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		private JCheckBox box = new JCheckBox();

		private JPanel panel = new JPanel(new BorderLayout());

		NodeRenderer() {
			box.setOpaque(false);
			panel.setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object user = node.getUserObject();
			// The label is the NAME_PROPERTY value; the root, which has no ResObject, gets "".
			String text = user instanceof ResObject ? ((ResObject) user).getProperty(cfgValue("NAME_PROPERTY")) : "";
			super.getTreeCellRendererComponent(t, text, sel, expanded, leaf, row, hasFocus);
			// When NODE_ICON resolves, every node gets that icon; otherwise the renderer's default
			// icon stays.
			URL icon = ResToolUtil.getURL(cfgValue("NODE_ICON"));
			if (icon != null) {
				setIcon(new ImageIcon(icon));
			}
			if (!isChecked()) {
				return this;
			}
			box.setSelected(checked.contains(node));
			// The same panel, box and label are reused for every row, so the panel is emptied
			// before the two are put back.
			panel.removeAll();
			panel.add(box, BorderLayout.WEST);
			panel.add(this, BorderLayout.CENTER);
			return panel;
		}
	}
}
