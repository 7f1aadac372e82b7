/*
 * Puts together a two-part management screen, wiring a LeftOperationTreePanel to a right-hand area
 * that shows one AbstractCustomizePanel at a time. initView builds the tree through a security
 * filter. It then hooks tree selection to showSelected and mouse presses to popup. showSelected
 * looks up the selected node's configuration row and reuses or creates that row's panel. It swaps
 * the panel into view and reloads it with the node's object. The security adapter must be set
 * before initView, because the tree filter reads it while the tree is built.
 */
package com.velsano.nms.resourcemodel.component.ressplitpane;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuFrameFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.LeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A management screen: on the left the operation tree of configuration TREE_ID
 * (RES_SPLITPANE_TREE_CFG, see LeftOperationTreePanel), on the right the panel its selected node's
 * row names (PANEL_CLASS, an AbstractCustomizePanel made with no arguments or with the user name,
 * one per row, built on first use, then cleared and loaded with each node). A node's MENU_MODULE_ID gives its context menu (RES_MENU_CFG, commands get this pane
 * as IResourcePanelOperator); a row's FUN_ID is checked with the security adapter.
 */
public class ResSplitPane extends JPanel implements IResourcePanelOperator {

	private static final long serialVersionUID = 1L;

	private String treeID;

	private String userName;

	/**
	 * Divider position in pixels. It is used when initView creates the split pane, and it is
	 * applied at once if the pane already exists.
	 */
	private int leftTreePanelWidth = 200;

	/**
	 * Kept as a String because LeftOperationTreePanel indexes its nodes by the NODE_ID property
	 * text.
	 */
	private String defaultNodeID;

	private ResOperationSecurityAdapter securityAdapter;

	private LeftOperationTreePanel leftPanel = new LeftOperationTreePanel();

	private JPanel rightPanel = new JPanel(new BorderLayout());

	private JSplitPane splitPane;

	/**
	 * One panel per configuration row. All object nodes listed by the same IS_LEAF 1 row have that
	 * row as their config, so they share one panel instance.
	 */
	private Map<ResObject, AbstractCustomizePanel> panels = new HashMap<ResObject, AbstractCustomizePanel>();

	private AbstractCustomizePanel currentPanel;

	/**
	 * Set only at the end of initView. Before that, the tree has no nodes to select.
	 */
	private boolean built = false;

	public ResSplitPane(String treeID, String userName) {
		super(new BorderLayout());
		this.treeID = treeID;
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setLeftTreePanelWidth(int width) {
		this.leftTreePanelWidth = width;
		if (splitPane != null) {
			splitPane.setDividerLocation(width);
		}
	}

	/** The configuration node (NODE_ID) selected when the pane opens, or now when it is open. */
	public void setDefaultSelectionTCNode(int nodeID) {
		this.defaultNodeID = String.valueOf(nodeID);
		// Before initView, the ID is only stored, and initView selects it later.
		if (built) {
			leftPanel.selectConfigNode(defaultNodeID);
		}
	}

	public void setResOperationSecurityAdapter(ResOperationSecurityAdapter securityAdapter) {
		this.securityAdapter = securityAdapter;
	}

	public void initView() {
		// A row passes when no adapter is set or its FUN_ID is empty. Otherwise the adapter checks
		// the function against an empty object list. Rows it refuses drop out together with their
		// subtrees.
		leftPanel.build(treeID, new LeftOperationTreePanel.NodeFilter() {
			public boolean accept(ResObject row) {
				String funID = row.getProperty("FUN_ID");
				return securityAdapter == null || funID.length() == 0
						|| securityAdapter.validateFunction(funID, new VectorResObject());
			}
		});
		// Every selection change reaches showSelected, including changes made in code by
		// selectConfigNode and by popup.
		leftPanel.getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				showSelected();
			}
		});
		// Both press and release are checked because the platform decides which of the two reports
		// isPopupTrigger.
		leftPanel.getTree().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
		splitPane.setDividerLocation(leftTreePanelWidth);
		add(splitPane, BorderLayout.CENTER);
		built = true;
		// Runs after built is true. The selection fires the listener above, so the default node's
		// panel shows as soon as the view opens.
		if (defaultNodeID != null) {
			leftPanel.selectConfigNode(defaultNodeID);
		}
	}

	/**
	 * Shows the panel for the selected node. Nothing happens with no selection or a node that has
	 * no configuration row; the right side then keeps its current panel.
	 */
	private void showSelected() {
		DefaultMutableTreeNode node = leftPanel.getSelectedTreeNode();
		if (node == null) {
			return;
		}
		ResObject cfg = leftPanel.configOf(node);
		ResObject obj = (ResObject) node.getUserObject();
		if (cfg == null) {
			return;
		}
		AbstractCustomizePanel panel = panels.get(cfg);
		String className = cfg.getProperty("PANEL_CLASS");
		// An empty PANEL_CLASS leaves panel null, and the right side is then emptied below.
		if (panel == null && className.length() > 0) {
			try {
				Class<?> c = Class.forName(className);
				try {
					// The no-argument constructor is tried first. A class without one, such as
					// DefaultCustomizePanel, is built through its String constructor with the user
					// name.
					panel = (AbstractCustomizePanel) c.getDeclaredConstructor().newInstance();
				} catch (NoSuchMethodException e) {
					panel = (AbstractCustomizePanel) c.getDeclaredConstructor(String.class).newInstance(userName);
				}
				// buildUI runs once, with the first node shown. The panel is cached only after it
				// succeeds.
				panel.buildUI(this, obj, cfg);
				panels.put(cfg, panel);
			} catch (Exception e) {
				LogFactory.getLogger("client").error("split pane panel " + className + ": " + e);
				panel = null;
			}
		}
		// The right area is rebuilt only when the panel changes. Moving between nodes of the same
		// row keeps the same component in place.
		if (panel != currentPanel) {
			rightPanel.removeAll();
			if (panel != null) {
				rightPanel.add(panel, BorderLayout.CENTER);
			}
			currentPanel = panel;
			// revalidate and repaint are needed because the children of a displayed container were
			// changed.
			rightPanel.revalidate();
			rightPanel.repaint();
		}
		if (panel != null) {
			// Runs on every selection, including the first one right after buildUI, so the panel
			// always shows the current node's data.
			panel.clearData();
			panel.loadData(obj);
			if (panel.getLeftOperationTreeListener() != null) {
				panel.getLeftOperationTreeListener().selectionChanged(obj);
			}
		}
	}

	/** The panel shown on the right; null when none is. */
	public AbstractCustomizePanel getCurrentPanel() {
		return currentPanel;
	}

	/** The context menu of the selected node (none without a MENU_MODULE_ID). */
	public JPopupMenu createPopupMenu() {
		// Builds the context menu of the selected node. It returns null when nothing is selected,
		// the node has no config, or the row's MENU_MODULE_ID is empty.
		DefaultMutableTreeNode node = leftPanel.getSelectedTreeNode();
		ResObject cfg = node == null ? null : leftPanel.configOf(node);
		if (cfg == null || cfg.getProperty("MENU_MODULE_ID").length() == 0) {
			return null;
		}
		MenuModle modle = new MenuModle();
		List<String> modules = new ArrayList<String>();
		modules.add(cfg.getProperty("MENU_MODULE_ID"));
		modle.setInnerModuleList(modules);
		// Commands act on the selected node's object: a list of zero or one entry, read when the
		// command asks for it.
		AbstractMenuOperator<Object> operator = new AbstractMenuOperator<Object>() {
			public VectorResObject getCurrentResObj() {
				VectorResObject objs = new VectorResObject();
				if (leftPanel.getSelectionNode() != null) {
					objs.addResObject(leftPanel.getSelectionNode());
				}
				return objs;
			}
		};
		// Commands reach the tree and the parent window through this pane as their
		// IResourcePanelOperator.
		operator.setInternalOperator(this);
		ISecurityCenter center = null;
		// With no adapter, center stays null and is handed to MenuFrameFactory as it is.
		if (securityAdapter != null) {
			center = new ISecurityCenter() {
				public boolean getResAuthorizeOpertion(ResObject resObject, String funid) {
					VectorResObject objs = new VectorResObject();
					if (resObject != null) {
						objs.addResObject(resObject);
					}
					// Each menu item's function is checked against the selected object, or against
					// an empty list when there is none.
					return securityAdapter.validateFunction(funid, objs);
				}
			};
		}
		return new MenuFrameFactory(center).createPopupMenu(operator, modle);
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		// The node under the cursor is selected first, so the menu belongs to it; this also
		// switches the right panel. A click on empty space keeps the current selection.
		TreePath path = leftPanel.getTree().getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			leftPanel.getTree().setSelectionPath(path);
		}
		JPopupMenu menu = createPopupMenu();
		// A menu with no items is not shown.
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(leftPanel.getTree(), e.getX(), e.getY());
		}
	}

	public AbstractLeftOperationTreePanel getAbstractLeftOperationTreePanel() {
		return leftPanel;
	}

	public Component getComponentParent() {
		return ResToolUtil.getComponentParent(this);
	}
}
