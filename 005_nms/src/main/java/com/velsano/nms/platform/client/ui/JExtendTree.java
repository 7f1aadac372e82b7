/*
 * A JTree that turns mouse events into callbacks on a ClickAdapter and a PopupMenuAdapter, both
 * found from the current selection. processMouseEvent selects the path under the pointer on each
 * press, so by the time mouseReleased and mouseClicked run, getSelectedTreeNode gives the node
 * that was hit, for right clicks as well. A popup menu built by the adapter goes through
 * SecurityCenter.validate before it is shown. m_RowHeight keeps the chosen row height, and
 * propertyChange puts it back after a look-and-feel change. The tree also finds nodes by the text
 * of their user object and can expand or collapse every row.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>
 * Title: JExtendTree
 * </p>
 * 
 * <p>
 * Description: 扩展JTree。
 * </p>
 */
public class JExtendTree extends JTree implements MouseListener,
        PropertyChangeListener {
    /**
     * 响应单击的适配器对象。
     */
    protected ClickAdapter m_ClickAdapter = null;

    /**
     * 生成弹出菜单的适配器对象。
     */
    protected PopupMenuAdapter m_PopupMenuAdapter = null;

    /**
     * 当前树的行高。系统会在适当的时候重置改行高为默认值，但是可以该参数进行恢复。
     */
    protected int m_RowHeight = 20;

    /**
     * 构造器。
     */
    public JExtendTree() {
        // Each constructor lets JTree build the model first, then calls initTree, so the listeners
        // are attached to the finished component.
        initTree();
    }

    /**
     * 构造器。
     * @param root
     *                TreeNode
     */
    public JExtendTree(TreeNode root) {
        super(root);
        initTree();
    }

    /**
     * 构造器。
     * @param root
     *                TreeNode
     * @param asksAllowsChildren
     *                boolean
     */
    public JExtendTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        initTree();
    }

    /**
     * 构造器。
     * @param newModel
     *                TreeModel
     */
    public JExtendTree(TreeModel newModel) {
        super(newModel);
        initTree();
    }

    /**
     * 初始化树的监听器。
     */
    protected void initTree() {
        // Trees start in single selection, and one click opens or closes a node instead of the
        // usual two.
        setMiltipleSelection(false);
        setToggleClickCount(1); // 设置点击1下展开树
        // The tree registers itself, so its own mouseClicked, mouseReleased and propertyChange
        // methods receive its events.
        addMouseListener(this);
        addPropertyChangeListener(this);
    }

    /**
     * 当树的显示样式改变时，会出现树的行高被重置为系统默认值的情况，因此在属性改变时进行适当的处理。
     * @param e
     *                PropertyChangeEvent
     */
    public void propertyChange(final PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // A "UI" change comes from installing a new look and feel, which can reset the row height
        // to that look and feel's default, so the stored height is applied again.
        if (name.equals("UI")) {
            int height = super.getRowHeight();
            if (height != m_RowHeight) {
                super.setRowHeight(m_RowHeight);
            }
        }
    }

    /**
     * 设置该树的行高。
     * @param height
     *                行高
     */
    public void setRealRowHeight(final int height) {
        // The new height is compared with the height in effect, not with m_RowHeight. Example:
        // m_RowHeight is 20 and a UI change left 16 in effect; setRealRowHeight(16) then stores
        // nothing, and the next UI change goes back to 20.
        int current = getRowHeight();
        if (current != height) {
            m_RowHeight = height;
            super.setRowHeight(m_RowHeight);
        }
    }

    /**
     * 设置该树的选择模式。
     * @param mode
     *                树的选择模式
     */
    public void setSelectionMode(final int mode) {
        // The mode is read from and written to the TreeSelectionModel directly;
        // setMiltipleSelection chooses between two of its modes.
        super.getSelectionModel().setSelectionMode(mode);
    }

    /**
     * 获取选择模式。
     * @return int
     */
    public int getSelectionMode() {
        return super.getSelectionModel().getSelectionMode();
    }

    /**
     * 根据DefaultMutableTreeNode定位相应的节点。
     * @param mutableNode
     *                DefaultMutableTreeNode
     */
    public void setSelectedTreeNode(final DefaultMutableTreeNode mutableNode) {
        // getPath runs from the model root down to the node, so the node must belong to this
        // tree's model for the path to match. scrollPathToVisible also expands the node's
        // ancestors.
        TreeNode[] nodes = mutableNode.getPath();
        TreePath path = new TreePath(nodes);
        super.setSelectionPath(path);
        super.scrollPathToVisible(path);
    }

    /**
     * In single selection only nodes[0] is used, and it is scrolled into view; an empty array
     * throws ArrayIndexOutOfBoundsException there. In other modes every node's root path is
     * selected without scrolling, and an empty array selects nothing.
     */
    public void setSelectedTreeNodes(final DefaultMutableTreeNode[] nodes) {
        int selectionMode = getSelectionMode();
        if (selectionMode == TreeSelectionModel.SINGLE_TREE_SELECTION) {
            setSelectedTreeNode(nodes[0]);
        } else {
            int count = nodes.length;
            TreePath paths[] = new TreePath[count];
            for (int ii = 0; ii < nodes.length; ii++) {
                TreeNode[] nodesOnPath = nodes[ii].getPath();
                TreePath path = new TreePath(nodesOnPath);
                paths[ii] = path;
            }
            super.setSelectionPaths(paths);
        }
    }

    /**
     * 设置单击的监听器。
     * @param adapter
     *                ClickAdapter
     */
    public void setClickAdapter(final ClickAdapter adapter) {
        m_ClickAdapter = adapter;
    }

    /**
     * 设置弹出菜单构造的监听器。
     * @param adapter
     *                PopupMenuAdapter
     */
    public void setPopupMenuAdapter(final PopupMenuAdapter adapter) {
        m_PopupMenuAdapter = adapter;
    }

    /**
     * 删除单击的监听器。
     */
    public void removeClickAdapter() {
        m_ClickAdapter = null;
    }

    /**
     * 删除弹出菜单构造的监听器。
     */
    public void removePopupMenuAdapter() {
        m_PopupMenuAdapter = null;
    }

    /**
     * 鼠标单击。
     * @param e
     *                MouseEvent
     */
    public void mouseClicked(final MouseEvent e) {
        Object target = e.getSource();

        // 处理单击事件的监听器
        if ((target instanceof JTree) && (m_ClickAdapter != null)) {
            // The event carries the selected node, not the node under the click; processMouseEvent
            // already selected the hit path on the press.
            TreeNode node = getSelectedTreeNode();
            if (node != null) {
                int count = e.getClickCount();
                // Only click counts 1 and 2 raise an event; a triple click is ignored.
                if (count == 1) {
                    ClickEvent clickEvent = new ClickEvent(this,
                            ClickEvent.SINGLE_CLICK, node);
                    m_ClickAdapter.onClicked(clickEvent);
                } else if (count == 2) {
                    ClickEvent clickEvent = new ClickEvent(this,
                            ClickEvent.DOUBLE_CLICK, node);
                    m_ClickAdapter.onClicked(clickEvent);
                }
            }
        }
    }

    /**
     * 鼠标进入。
     * @param e
     *                MouseEvent
     */
    public void mouseEntered(final MouseEvent e) {
    }

    /**
     * 鼠标离开。
     * @param e
     *                MouseEvent
     */
    public void mouseExited(final MouseEvent e) {
    }

    /**
     * 鼠标按下。
     * @param e
     *                MouseEvent
     */
    public void mousePressed(final MouseEvent e) {
    }

    /**
     * 鼠标放开。
     * @param e
     *                MouseEvent
     */
    public void mouseReleased(final MouseEvent e) {
        // Only a release of the right button (BUTTON3) builds a popup. Pressing on empty space
        // clears the selection in processMouseEvent, so the event then becomes POPUP_AT_BLANK with
        // a null node.
        Object target = e.getSource();

        // 处理鼠标右击事件的监听器
        if ((target instanceof JTree) && (e.getButton() == MouseEvent.BUTTON3)
                && (m_PopupMenuAdapter != null)) {
            // 生成弹出菜单
            TreeNode node = getSelectedTreeNode();
            PopupEvent event = null;
            if (node == null) {
                event = new PopupEvent(this, PopupEvent.POPUP_AT_BLANK,
                        null);
            } else {
                event = new PopupEvent(this, PopupEvent.SINGLE_SELECTION,
                        node);
            }
            // The adapter may return null to show no menu at all.
            JPopupMenu menu = m_PopupMenuAdapter.setupPopupMenu(event);
            if (menu != null) {
                // 增加安全管理的鉴权
                SecurityCenter center = SecurityCenter.getInstance();
                // The menu passes through SecurityCenter before show, so any change validate makes
                // to its items is in place when it appears.
                center.validate((Container) menu);

                // 弹出菜单
                menu.show((JTree) target, e.getX(), e.getY());
            }
        }
    }

    /**
     * 设置树的选择模式，false表示用户不能选择多个，true表示用户可选择多个。
     * @param flag
     *                布尔
     */
    public void setMiltipleSelection(final boolean flag) {
        TreeSelectionModel selModel = getSelectionModel();
        if (flag) {
            selModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        } else {
            selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
    }

    /**
     * 获取被选择的树节点。
     * @return TreeNode
     */
    public TreeNode getSelectedTreeNode() {
        // getSelectionPath gives only the first selected path, so with several nodes selected just
        // one is returned.
        TreePath path = getSelectionPath();
        if (path != null) {
            return (TreeNode) path.getLastPathComponent();
        }
        return null;
    }

    /**
     * 获取所有被选择的树节点。
     * @return Vector
     */
    public Vector getSelectedTreeNodes() {
        // The Vector is empty, never null, when nothing is selected.
        Vector result = new Vector();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (int ii = 0; ii < paths.length; ii++) {
                TreeNode node = (TreeNode) paths[ii].getLastPathComponent();
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 通过树的节点的名字来查找结点。
     * @param nodeName
     *                节点名称
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getNodeByName(final String nodeName) {
        // 获取根结点
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        // The model must be a DefaultTreeModel with a DefaultMutableTreeNode root; any other type
        // throws ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getRoot();
        return this.getNode(nodeName, node);
    }

    /**
     * 通过树的节点的名字来查找结点。
     * @param nodeName
     *                节点名称
     * @param currentNode
     *                树结点
     * @return DefaultMutableTreeNode
     */
    protected DefaultMutableTreeNode getNode(final String nodeName,
            final DefaultMutableTreeNode currentNode) {
        // The search is depth first in pre-order, and the first match wins. A node whose user
        // object is null throws NullPointerException here.
        String curNodeName = currentNode.getUserObject().toString();
        if (curNodeName.equals(nodeName)) {
            return currentNode;
        }

        for (int ii = 0; ii < currentNode.getChildCount(); ii++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) currentNode.getChildAt(ii);
            DefaultMutableTreeNode resultNode = getNode(nodeName, node);
            if (resultNode != null) {
                return resultNode;
            }
        }
        return null;
    }

    /**
     * 展开整个树。
     */
    public void expendAll() {
        // Expanding a row inserts its children directly below it, so the rising row index also
        // reaches and expands them. The loop stops once getPathForRow returns null past the last
        // visible row.
        int row = 0;
        while (getPathForRow(row) != null) { // 返回当前行上对象路径
            if (isCollapsed(row)) { // 返回true如果指定行被折叠
                expandRow(row); // 扩展树和给定的行
            }
            row++;
        }
    }

    /**
     * 收缩整个树。
     */
    public void contractAll() {
        // Rows are walked from the bottom up because collapsing a row removes only rows below it,
        // which have already been visited, so no index still to be visited shifts.
        int row = getRowCount() - 1;
        while (row >= 0) {
            if (isExpanded(row)) {
                collapseRow(row);
            }
            row--;
        }
    }

    /**
     * 本函数中可处理所有的鼠标事件，以此来进行自定义的事件。
     */
    protected void processMouseEvent(final MouseEvent e) {
        // JTree and its listeners handle the press first; the selection change below takes effect
        // before the later release and click events.
        super.processMouseEvent(e);

        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            // 按下鼠标时实现全面支持右键
            Point point = e.getPoint();
            // A press on empty space gives a null path; isPathSelected(null) is false, so
            // setSelectionPath(null) clears the selection.
            TreePath path = getPathForLocation(point.x, point.y);
            boolean isPathSelected = isPathSelected(path);
            // A press on a path that is already selected keeps a multiple selection for a right
            // click. Shift and Ctrl presses are left to the tree UI to extend the selection.
            if (!isPathSelected && !e.isShiftDown() && !e.isControlDown()) {
                setSelectionPath(path);
            }
        }
    }
}
