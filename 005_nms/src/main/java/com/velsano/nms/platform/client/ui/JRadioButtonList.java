/*
 * List whose items are drawn as radio buttons, with a single checked item held in m_SelectedValue,
 * apart from JList's own highlight selection. The renderer puts the mark on the cell whose value
 * is that same object. The shared adapter toggles the mark on a space key or on a click in the
 * left 20 pixels. It always acts on the highlighted row. setEnabled attaches the adapter or
 * detaches it, and init enables it once for every constructor.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * 产生单选框列表，在JList的列表中直接放置自绘的JRadioButton.
 * 再次点击已选中的项会取消选择。
 */

public class JRadioButtonList extends JList {

    /**
     * Compared by reference (==) with model elements, so an equal but distinct object does not
     * count as checked; null means nothing is checked.
     */
    private Object m_SelectedValue = null;
    /**
     * One instance is kept so that the remove calls in setEnabled detach exactly the listener that
     * was added.
     */
    private CustomListToggleAdapter m_Adapter = new CustomListToggleAdapter();
    /**
     * Starts false so that init's setEnabled(true) passes the change check and attaches the
     * listeners.
     */
    protected boolean m_IsEnabled = false;


    public JRadioButtonList(ListModel dataModel) {
        super(dataModel);
        init();
    }

    public JRadioButtonList(Object[] listData) {
        super(listData);
        init();
    }

    public JRadioButtonList() {
        super();
        init();
    }


    /**
     * 设定列表框的启用于禁用状态
     * 启用时响应鼠标和键盘事件，禁用时移除对应的监听器。
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // 仅在状态改变时处理
        if (m_IsEnabled != flag) {
            m_IsEnabled = flag;

            // 根据启用状体响应鼠标和键盘事件
            if (m_IsEnabled) {
                addMouseListener(m_Adapter);
                addKeyListener(m_Adapter);
            } else {
                removeMouseListener(m_Adapter);
                removeKeyListener(m_Adapter);
            }
        }
    }

    /**
     * 清除选择项
     */
    public void clearSelection() {
        // Both the radio mark and JList's own highlight selection are cleared.
        super.clearSelection();
        m_SelectedValue = null;
        repaint();
    }

    /**
     * 选择一项
     */
    public void selectItem(int index) {
        Object item = getModel().getElementAt(index);
        // A null element leaves the check as it was; no repaint is requested here, so the caller
        // must repaint to show the change.
        if (item != null) {
            m_SelectedValue = item;
        }
    }

    /**
     * 判断对应项是否选中
     */
    public boolean isItemSelected(int index) {
        Object item = getModel().getElementAt(index);
        if (item != null) {
            // True only when the element at index is the very object stored by selectItem or by a
            // toggle.
            return (m_SelectedValue == item);
        }
        return false;
    }

    /**
     * 得到当前项
     */
    public Object getSelectedItem() {
        return m_SelectedValue;
    }

    /**
     * Public and called by every constructor; calling it again replaces the renderer but adds no
     * second listener because of the guard in setEnabled.
     */
    public void init() {
        setCellRenderer(new CustomListRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setEnabled(true);
    }


    private class CustomListRenderer extends JRadioButton
            implements ListCellRenderer {

        public CustomListRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.LEFT);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        /**
         * Colours follow JList's highlight (isSelected) while the radio mark follows
         * m_SelectedValue; value must be non-null because toString is called on it.
         */
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // 此处不理会使能状态。
            if (isSelected) {
                setOpaque(true);
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setOpaque(false);
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setText(value.toString());
            setSelected(m_SelectedValue == value);
            return this;
        }
    }

    private class CustomListToggleAdapter extends MouseAdapter implements KeyListener {
        public void keyReleased(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyTyped(KeyEvent ke) {
            if (' ' == ke.getKeyChar()) {
                toggleCheckBox(ke, false);
            }
        }

        public void mouseClicked(MouseEvent e) {
            // 只响应单选框图标区域内的点击
            if (e.getX() < 20) {
                // Only the x coordinate is tested; the row under the pointer is not read, so the
                // toggle acts on whatever row JList has already highlighted.
                toggleCheckBox(e, true);
            }
        }

        private void toggleCheckBox(AWTEvent e, boolean isCurrent) {
            JList list = (JList) e.getSource();
            int pos = list.getSelectedIndex();
            // Nothing highlighted gives -1, and the event is then ignored.
            if (pos < 0) {
                return;
            }

            Object currentSelection = list.getModel().getElementAt(pos);
            // Toggling the same item clears it: clicking row 2's icon twice checks it and then
            // unchecks it.
            if (m_SelectedValue == currentSelection) {
                m_SelectedValue = null;
            } else {
                m_SelectedValue = currentSelection;
            }
            list.repaint();
        }
    }
}
