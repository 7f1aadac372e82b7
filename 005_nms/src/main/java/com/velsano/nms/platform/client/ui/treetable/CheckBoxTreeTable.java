/*
 * Wraps a CheckBoxTreeTableModel in a tree table, and the model-related methods cast
 * getTreeTableModel() to that type and forward to it, so the table must keep that model. Cells
 * whose value is null are shown and edited as one shared blank label. searchTableTree walks the
 * tree in preorder from the current selection, wrapping at the root. It selects and scrolls to the
 * first node whose first column contains the keyword, ignoring case.
 */
package com.velsano.nms.platform.client.ui.treetable;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTreeTable;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The checkbox tree table.
 */
public class CheckBoxTreeTable extends JExtendTreeTable {

    /**
     * One label serves every null-valued cell, for rendering and editing alike; nothing here sets
     * its text, so those cells appear empty.
     */
    private static final JLabel LABEL_CELL = new JLabel();

    public CheckBoxTreeTable() {
        this(new CheckBoxTreeTableModel());
    }

    public CheckBoxTreeTable(CheckBoxTreeTableModel model) {
        super(model);
    }

    public void registerColumnInfos(Object[][] columnInfo) {
        CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
        model.registerColumnInfos(columnInfo);
    }

    public void setReadOnly(boolean read) {
        CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
        model.setReadOnly(read);
    }

    public boolean isReadOnly() {
        CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
        return model.isReadOnly();
    }

    public void clear() {
        CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        if (root == null) {
            return;
        }
        // Firing nodeStructureChanged on the root after removing its children lets the view drop
        // the removed rows.
        root.removeAllChildren();
        model.nodeStructureChanged(root);
    }

    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        // A null value means no editor component is built, so such cells cannot be edited through
        // the delegate editor.
        if (getValueAt(row, column) == null) {
            return LABEL_CELL;
        }
        Component comp = super.prepareEditor(editor, row, column);
        return comp;
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (getValueAt(row, column) == null) {
            return LABEL_CELL;
        }
        Component comp = super.prepareRenderer(renderer, row, column);
        return comp;
    }

    /**
     * Find the node in the given key word.
     *
     * @param keyword the key word.
     */
    public void searchTableTree(String keyword) {
        CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
        // The search starts just after the selected node, or just after the root when nothing is
        // selected.
        TreePath path = getTreeSelectionModel().getSelectionPath();
        DefaultMutableTreeNode selectedNode;

        if (path == null) {
            selectedNode = (DefaultMutableTreeNode) model.getRoot();
        } else {
            selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        }
        DefaultMutableTreeNode nextNode = selectedNode;

        // get the value from the node and compare
        String strNodeName = "";
        // Matching is a case-insensitive substring test on column 0 of each node's Object[] row,
        // so an empty keyword matches the first node visited.
        keyword = keyword.toLowerCase();

        do {
            // When getNextNode reaches the end of the preorder walk it returns null, and the walk
            // wraps to the root. The starting node is therefore tested last; for example, with
            // root, A and B and A selected, the order is B, root, A.
            nextNode = nextNode.getNextNode();
            if (nextNode == null) {
                nextNode = (DefaultMutableTreeNode) model.getRoot();
            }

            Object[] userobject = (Object[]) nextNode.getUserObject();
            strNodeName = userobject[0].toString().toLowerCase();

            if (strNodeName.indexOf(keyword) != -1) {
                if (nextNode != null) {
                    TreeNode[] nodes = nextNode.getPath();
                    TreePath resultPath = new TreePath(nodes);
                    getRowForPath(resultPath);//expand the path in tree table
                    getTreeSelectionModel().setSelectionPath(resultPath);//set the selection path in tree table
                    // The row to scroll to is taken from the selection just set, using the cell in
                    // column 0.
                    Rectangle rect = getCellRect(getSelectedRow(), 0, true);
                    scrollRectToVisible(rect);
                }
                return;
            }
        } while (!nextNode.equals(selectedNode));

        // This point is reached only after a full cycle back to the starting node has found no
        // match.
        Poster.info(ResourceManager.getString("common", "msg.NO_MATCH"));
    }

}
