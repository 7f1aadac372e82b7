/*
 * Shows every TOPO_SUBNET resource as a tree in a modal dialog and keeps the one the user
 * confirms. init loads the resources once and builds the tree, and the renderer reads
 * m_bShowReadOnlyTag each time it paints. OK stores the selected resource in m_Selected. getData
 * and getSelectedSubnetResObject read it after the modal dialog returns.
 */
package com.velsano.nms.component.common;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Chooses a subnet of the main view: the tree of the TOPO_SUBNET resources (by MAP_PARENT_ID); OK
 * keeps the one selected (getData as a symbol record, getSelectedSubnetResObject as the resource).
 */
@SuppressWarnings("serial")
public class SubnetSelector extends JDialog implements ActionListener {

	private int m_iContainsPon;

	private boolean m_bShowReadOnlyTag = false;

	private JTree m_Tree;

	private ResObject m_Selected;

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public SubnetSelector(Dialog owner, int containsPon) {
		// Modal, so setVisible(true) blocks until OK or Cancel disposes the dialog, and the
		// getters can be read after that.
		super(owner, true);
		init(containsPon);
	}

	public SubnetSelector(Frame owner, int containsPon) {
		super(owner, true);
		init(containsPon);
	}

	private void init(int containsPon) {
		m_iContainsPon = containsPon;
		setTitle("Select subnet");
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject subnets = operator.getMultiResObject("TOPO_SUBNET", "");
		Hashtable<String, DefaultMutableTreeNode> nodes = new Hashtable<String, DefaultMutableTreeNode>();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Subnets");
		// The first pass indexes every node by SYMBOL_ID, so the second pass can attach a child
		// even when it comes before its parent in the list; a null result leaves only the root.
		for (int i = 0; subnets != null && i < subnets.getSize(); i++) {
			ResObject subnet = subnets.getResObject(i);
			nodes.put(subnet.getProperty("SYMBOL_ID"), new DefaultMutableTreeNode(subnet));
		}
		for (int i = 0; subnets != null && i < subnets.getSize(); i++) {
			ResObject subnet = subnets.getResObject(i);
			// A MAP_PARENT_ID that matches no loaded subnet puts the node directly under the root,
			// so top-level subnets and orphans both appear there.
			DefaultMutableTreeNode parent = nodes.get(subnet.getProperty("MAP_PARENT_ID"));
			(parent == null ? root : parent).add(nodes.get(subnet.getProperty("SYMBOL_ID")));
		}
		m_Tree = new JTree(root);
		// getRowCount is read again on each pass and grows as rows expand, so the loop opens every
		// level, not just the first.
		for (int i = 0; i < m_Tree.getRowCount(); i++)
			m_Tree.expandRow(i);
		m_Tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// The root holds the plain string "Subnets" and keeps the default text.
				Object object = ((DefaultMutableTreeNode) value).getUserObject();
				if (object instanceof ResObject) {
					ResObject subnet = (ResObject) object;
					// For example, a subnet named Core with ACCREDIT_STATUS "0" shows as "Core
					// (read only)" only after showReadOnlyTag(true), and as "Core" otherwise.
					value = subnet.getProperty("SYMBOL_NAME1")
							+ (m_bShowReadOnlyTag && "0".equals(subnet.getProperty("ACCREDIT_STATUS")) ? " (read only)" : "");
				}
				return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(new JLabel(" Subnet:"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(m_Tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(320, 400);
		setLocationRelativeTo(getOwner());
	}

	/** Marks the subnets the user may only read. */
	public void showReadOnlyTag(boolean show) {
		// The renderer reads this flag when it paints, so setting it before the dialog is shown is
		// enough.
		m_bShowReadOnlyTag = show;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK) {
			TreePath path = m_Tree.getSelectionPath();
			// No selection, or the root selected, leaves m_Selected as it was (null on a fresh
			// dialog), so OK then acts like Cancel.
			Object object = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			if (object instanceof ResObject)
				m_Selected = (ResObject) object;
		}
		dispose();
	}

	/** The subnet chosen as a symbol record, or null. */
	public ObjService getData() {
		if (m_Selected == null)
			return null;
		// Each call builds a new rcsymbol record from the stored resource.
		return subnetResobj2Objservice(m_Selected, new ObjService("rcsymbol"));
	}

	public ResObject getSelectedSubnetResObject() {
		return m_Selected;
	}

	/** Copies the subnet resource into the symbol record (symbolid, symbolname, hierarchy, parentid). */
	public static ObjService subnetResobj2Objservice(ResObject subnet, ObjService symbol) {
		// If either argument is null, nothing is copied and symbol is returned as given, which may
		// be null.
		if (subnet == null || symbol == null)
			return symbol;
		symbol.setValue("symbolid", subnet.getProperty("SYMBOL_ID"));
		symbol.setValue("symbolname", subnet.getProperty("SYMBOL_NAME1"));
		symbol.setValue("hierarchy", subnet.getProperty("MAP_HIERARCHY"));
		symbol.setValue("parentid", subnet.getProperty("MAP_PARENT_ID"));
		return symbol;
	}
}
