/*
 * A SwingX tree table with grid lines and a custom tree renderer that turns mouse events into
 * ClickAdapter and PopupMenuAdapter callbacks carrying selected view row indices.
 * processMouseEvent selects the row under a press before the listeners run, so they see the hit
 * row as selected. A right-button release builds a PopupEvent whose kind depends on how many rows
 * are selected, and the resulting menu goes through SecurityCenter.validate before it is shown.
 * The JScrollPane branches apply only if a caller also adds this table as a mouse listener on an
 * enclosing scroll pane, because initListener registers it on the table alone.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.treetable.TreeTableCellRenderer;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * <p>
 * Title: JExtendTreeTable
 * </p>
 * 
 * <p>
 * Description: 扩展JXTreeTable。
 * </p>
 */
public class JExtendTreeTable extends JXTreeTable implements MouseListener {
    /**
     * 响应单击的适配器对象。
     */
    protected ClickAdapter m_ClickAdapter = null;

    /**
     * 生成弹出菜单的适配器对象。
     */
    protected PopupMenuAdapter m_PopupMenuAdapter = null;

    /**
     * 构造器。
     */
    public JExtendTreeTable() {
        // The default constructor starts from an empty DefaultTreeTableModel.
        this(new DefaultTreeTableModel());
    }

    /**
     * 构造器。
     * @param dtm
     *                TreeTableModel
     */
    public JExtendTreeTable(final TreeTableModel dtm) {
        // The renderer, the grid lines and the one-pixel margins are set after the model is
        // installed; initListener comes last.
        super(dtm);
        // 显示树形图标
        setTreeCellRenderer(new TreeTableCellRenderer());
        setShowVerticalLines(true);
        setShowHorizontalLines(true);
        setColumnMargin(1);
        setRowMargin(1);
        initListener();
    }

    /**
     * 初始化表格的监听器。
     */
    protected void initListener() {
        addMouseListener(this);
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
        if ((target instanceof JXTreeTable) && (m_ClickAdapter != null)) {
            int count = e.getClickCount();
            // Indices from getSelectedRows are view rows, so they shift as nodes are expanded or
            // collapsed. Nothing fires when no row is selected, or when the click count is other
            // than 1 or 2.
            if (getSelectedRow() != -1) {
                int[] selectedIndex = getSelectedRows();
                if (count == 1) {
                    ClickEvent clickEvent = new ClickEvent(this,
                            ClickEvent.SINGLE_CLICK, selectedIndex);
                    m_ClickAdapter.onClicked(clickEvent);
                } else if (count == 2) {
                    ClickEvent clickEvent = new ClickEvent(this,
                            ClickEvent.DOUBLE_CLICK, selectedIndex);
                    m_ClickAdapter.onClicked(clickEvent);
                }
            }
        }
    }

    /**
     * @param e
     *                MouseEvent
     */
    public void mouseEntered(final MouseEvent e) {
    }

    /**
     * @param e
     *                MouseEvent
     */
    public void mouseExited(final MouseEvent e) {
    }

    /**
     * 在滚动面板上按下鼠标时清除选择。
     * @param e
     *                MouseEvent
     */
    public void mousePressed(final MouseEvent e) {
        Object target = e.getSource();
        if (target instanceof JScrollPane) {
            // A press on the pane outside the table clears the selection, so a following
            // right-button release there pops up the blank-area menu.
            clearSelection();
        }
    }

    /**
     * @param e
     *                MouseEvent
     */
    public void mouseReleased(final MouseEvent e) {
        Object target = e.getSource();

        // 点击表格，或者滚动面板非表格区域
        if (target instanceof JTable) {
            // 处理鼠标右击事件的监听器
            if ((e.getButton() == MouseEvent.BUTTON3)
                    && (m_PopupMenuAdapter != null)) {
                // 生成弹出菜单
                int numOfSelectedRows = getSelectedRowCount();
                // The popup kind follows the selected row count: 0 gives POPUP_AT_BLANK with null,
                // 1 gives SINGLE_SELECTION, and 2 or more give MUTIPLE_SELECTION with the full
                // index array.
                int[] selectedIndex = getSelectedRows();
                PopupEvent event = null;
                if (numOfSelectedRows == 0) {
                    event = new PopupEvent(this, PopupEvent.POPUP_AT_BLANK,
                            null);
                } else if (numOfSelectedRows == 1) {
                    event = new PopupEvent(this, PopupEvent.SINGLE_SELECTION,
                            selectedIndex);
                } else {
                    event = new PopupEvent(this, PopupEvent.MUTIPLE_SELECTION,
                            selectedIndex);
                }
                JPopupMenu menu = m_PopupMenuAdapter.setupPopupMenu(event);
                if (menu != null) {
                    // 增加安全管理的鉴权
                    SecurityCenter center = SecurityCenter.getInstance();
                    // The menu is validated before show, then placed at the release point in this
                    // table's coordinates.
                    center.validate((Container) menu);

                    // 弹出菜单
                    menu.show((JTable) this, e.getX(), e.getY());
                }
            }
        } else if (target instanceof JScrollPane) {
            // 处理鼠标右击事件的监听器
            if ((e.getButton() == MouseEvent.BUTTON3)
                    && (m_PopupMenuAdapter != null)) {
                // 生成弹出菜单
                PopupEvent event = new PopupEvent(this,
                        PopupEvent.POPUP_AT_BLANK, null);
                // On the scroll pane the event is always POPUP_AT_BLANK, and the menu is shown
                // relative to the pane.
                JPopupMenu menu = m_PopupMenuAdapter.setupPopupMenu(event);
                if (menu != null) {
                    // 增加安全管理的鉴权
                    SecurityCenter center = SecurityCenter.getInstance();
                    center.validate((Container) menu);

                    // 弹出菜单
                    menu.show((JScrollPane) target, e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * 本函数中可处理所有的鼠标事件，以此来进行自定义的事件。
     * @param event
     *                鼠标事件
     */
    protected void processMouseEvent(final MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            // 按下鼠标时实现全面支持右键
            // 当前鼠标指向的行
            int iIndex = rowAtPoint(event.getPoint());
            // rowAtPoint is -1 below the last row, so the selection is left as it is there. A
            // press on an unselected row without Shift or Ctrl replaces the selection with that
            // one row.
            if ((iIndex != -1) && !isRowSelected(iIndex)
                    && !event.isShiftDown() && !event.isControlDown()) {
                setRowSelectionInterval(iIndex, iIndex);
            }
        }
        // Unlike JExtendTree, the selection is changed before the superclass sends the event on,
        // so the listeners' mousePressed already sees the new row.
        super.processMouseEvent(event);
    }

}
