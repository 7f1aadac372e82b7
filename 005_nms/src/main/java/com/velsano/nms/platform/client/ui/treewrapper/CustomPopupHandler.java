/*
 * Supplies the popup menu to show for a given node in a given JTree.
 */
package com.velsano.nms.platform.client.ui.treewrapper;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public interface CustomPopupHandler
{
    JPopupMenu getMenuAt(JTree parent, TreeNode own);
}
