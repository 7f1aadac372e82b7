/*
 * Adds a mouse listener to a tree that, on a popup trigger over a node, selects that node and
 * shows the menu the handler returns for it at the click point.
 */
package com.velsano.nms.platform.client.ui.treewrapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Wraps a tree: a popup trigger on a node selects it and shows the menu the CustomPopupHandler
 * gives for it.
 */
public class TreeWrapper
{
	protected JTree m_Tree;

	public TreeWrapper(JTree tree, final CustomPopupHandler handler)
	{
		m_Tree = tree;
		tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}

			private void popup(MouseEvent e)
			{
				// Checked on both press and release because platforms differ in which of the two
				// carries the popup trigger.
				if (!e.isPopupTrigger())
					return;
				TreePath path = m_Tree.getPathForLocation(e.getX(), e.getY());
				if (path == null || !(path.getLastPathComponent() instanceof TreeNode))
					return;
				// Selecting first means the handler and the menu actions see the clicked node as
				// the selection.
				m_Tree.setSelectionPath(path);
				JPopupMenu menu = handler.getMenuAt(m_Tree, (TreeNode) path.getLastPathComponent());
				// A null menu shows nothing.
				if (menu != null)
					menu.show(m_Tree, e.getX(), e.getY());
			}
		});
	}
}
