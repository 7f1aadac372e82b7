/*
 * Chooses each row's tree icon from its manage mode in column 7. Mode 1 gets the root image, mode
 * 2 the child image, and any other value gets the superclass icon. Each node's user object must be
 * an Object array of at least eight values, as IPInfoTreeTable builds.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.treetable.TreeTableCellRenderer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class IPInfoTreeTableCellRender extends TreeTableCellRenderer {
	private static final long serialVersionUID = 1L;
	public IPInfoTreeTableCellRender(){}
	
	@Override
	public Icon getNodeIcon(JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
		Object[] useObject = (Object[])treeNode.getUserObject();
		// String.valueOf lets an Integer from getIntValue and a String "1" match alike.
		if("1".equals(String.valueOf(useObject[7]))){
			return new ImageIcon(ResourceManager.getImage("topo", "modifyIP.image.root"));
		}
		if("2".equals(String.valueOf(useObject[7]))){
			return new ImageIcon(ResourceManager.getImage("topo", "modifyIP.image.child"));
		}
		return super.getNodeIcon(tree, node, selected, expanded, leaf, row, hasFocus);
		}
}
