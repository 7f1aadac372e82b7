/*
 * Shows the topology legend as a two-column table in a docking pane, with an icon column and a
 * description column, and the pane is reachable as one shared instance through getInstance.
 * Building the instance runs initPane, which sets up the columns and renderer and then calls
 * initLegends. initLegends appends every legend row through registerLegend in a fixed order. As a
 * desktop listener, the pane rebinds its Overview to the active topology browser's scene or
 * disposes it, depending on the event type. installOverview and uninstallOverview add or remove
 * that overview in the pane's NORTH area, and onRemoved unregisters the listener from the
 * WindowManager.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.graphic.Overview;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.docking.AbstractControlPane;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * <p> 描述: 拓扑图例面板
 */
public class TopoLegendPane extends AbstractControlPane implements DesktopListener {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    protected static TopoLegendPane m_This = null;

    /**
     * Column 0 holds ImageIcon values drawn by LegendCellRenderer and column 1 holds description
     * strings. Every row added by registerLegend has to keep this order.
     */
    protected JExtendTable m_Table = new JExtendTable();
    protected Vector m_Legends = new Vector();

    /**
     * Created with the pane but shown only once installOverview adds it to the layout.
     */
    protected Overview m_Overview = new Overview();

    /**
     * Protected, so outside the class and its subclasses the pane comes only from getInstance.
     * Because initPane runs here, the table is already filled when getInstance first returns.
     */
    protected TopoLegendPane() {
        super();
        initPane();
    }

    /**
     * <p> 功能描述: 获得唯一实例
     *
     * @return TopoLegendPane
     */
    public static TopoLegendPane getInstance() {
        if (null == m_This) {
            m_This = new TopoLegendPane();
        }
        return m_This;
    }

    /**
     * <p> 功能描述: 初始化面板
     */
    protected void initPane() {
        // 定义表格模型
        DefaultTableModel dtm = (DefaultTableModel) m_Table.getModel();
        // The column order here decides which index gets the icon renderer below, so the two must
        // change together.
        dtm.addColumn(ResourceManager.getString("topo", "label.ICON"));
        dtm.addColumn(ResourceManager.getString("common", "label.DESCRIPTION"));
        // 定义表格单元格渲染
        m_Table.setColumnCellRenderer(0, new LegendCellRenderer());

        // Sets the icon column to 70 pixels and the description column to 130.
        int[] widthes = {70, 130};
        m_Table.setColumnsWidth(widthes);
        // 定义行高
        m_Table.setRowHeight(20);
        // The table takes CENTER, which leaves NORTH free for the overview that installOverview
        // adds.
        add(new JScrollPane(m_Table), BorderLayout.CENTER);

        // 初始化图例
        initLegends();
    }

    /**
     * Returns the live table, not a copy. Another table built on its model and column model, as
     * TopoLegendDialog builds, shows the same rows, including rows registered later.
     */
    public JTable getLengendList() {
        return m_Table;
    }

    /**
     * <p> 功能描述: 注册所有图例
     */
    protected void initLegends() {
        // 初始化图标和描述
        ImageIcon imgNet = null;
        ImageIcon imgDevice = null;
        ImageIcon imgAlarm = null;
        // 初始化图标
        String strDesc = "";
        // Rows appear in the order of these calls: the normal subnet state, then subnet levels L1
        // to L5. The same icon variable is reused for each row.
        imgNet = ResourceManager.getIcon("topo", "image.SUBNET_OK");
        strDesc = ResourceManager.getString("topo", "label.NET_NORMAL");
        this.registerLegend(imgNet, strDesc);

        imgNet = ResourceManager.getIcon("topo", "image.NET_L1");
        strDesc = ResourceManager.getString("topo", "label.NET_LEVEL1");
        registerLegend(imgNet, strDesc);

        imgNet = ResourceManager.getIcon("topo", "image.NET_L2");
        strDesc = ResourceManager.getString("topo", "label.NET_LEVEL2");
        registerLegend(imgNet, strDesc);

        imgNet = ResourceManager.getIcon("topo", "image.NET_L3");
        strDesc = ResourceManager.getString("topo", "label.NET_LEVEL3");
        registerLegend(imgNet, strDesc);

        imgNet = ResourceManager.getIcon("topo", "image.NET_L4");
        strDesc = ResourceManager.getString("topo", "label.NET_LEVEL4");
        registerLegend(imgNet, strDesc);

        imgNet = ResourceManager.getIcon("topo", "image.NET_L5");
        strDesc = ResourceManager.getString("topo", "label.NET_LEVEL5");
        registerLegend(imgNet, strDesc);

        // Device rows: L0 as the normal state, then levels L1 to L5.
        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L0");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_OK");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L1");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_LEVEL1");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L2");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_LEVEL2");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L3");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_LEVEL3");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L4");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_LEVEL4");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.DEVICE_L5");
        strDesc = ResourceManager.getString("topo", "label.DEVICE_LEVEL5");
        registerLegend(imgDevice, strDesc);

        // Five device status rows follow: pre-configuration, resource sync in progress, resource
        // sync failed, pre-config sync in progress and config sync failed.
        imgDevice = ResourceManager.getIcon("topo", "image.PRE_CONFIG");
        strDesc = ResourceManager.getString("topo", "label.PRE_CONFIG");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.IN_RESOURCE_SYN");
        strDesc = ResourceManager.getString("topo", "label.IN_RESOURCE_SYN");
        registerLegend(imgDevice, strDesc);


        imgDevice = ResourceManager.getIcon("topo", "image.RESOURCE_SYN_FAILED");
        strDesc = ResourceManager.getString("topo", "label.RESOURCE_SYN_FAILED");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.IN_PRE_CONFIG_SYN");
        strDesc = ResourceManager.getString("topo", "label.IN_PRE_CONFIG_SYN");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CONFIG_SYN_FAILED");
        strDesc = ResourceManager.getString("topo", "label.CONFIG_SYN_FAILED");
        registerLegend(imgDevice, strDesc);

        // Chassis rows use the same L0 to L5 pattern as devices.
        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L0");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_OK");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L1");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_LEVEL1");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L2");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_LEVEL2");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L3");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_LEVEL3");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L4");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_LEVEL4");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CHASSIS_L5");
        strDesc = ResourceManager.getString("topo", "label.CHASSIS_LEVEL5");
        registerLegend(imgDevice, strDesc);

        // Card rows use the same L0 to L5 pattern.
        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L0");
        strDesc = ResourceManager.getString("topo", "label.CARD_OK");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L1");
        strDesc = ResourceManager.getString("topo", "label.CARD_LEVEL1");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L2");
        strDesc = ResourceManager.getString("topo", "label.CARD_LEVEL2");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L3");
        strDesc = ResourceManager.getString("topo", "label.CARD_LEVEL3");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L4");
        strDesc = ResourceManager.getString("topo", "label.CARD_LEVEL4");
        registerLegend(imgDevice, strDesc);

        imgDevice = ResourceManager.getIcon("topo", "image.CARD_L5");
        strDesc = ResourceManager.getString("topo", "label.CARD_LEVEL5");
        registerLegend(imgDevice, strDesc);

        // Eleven node marker rows follow, from unacknowledged alarm to shortcut.
        imgAlarm = ResourceManager.getIcon("topo", "image.ALARMED");
        strDesc = ResourceManager.getString("topo", "label.NODE_UNACK");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.ALARM_FILTERED");
        strDesc = ResourceManager.getString("topo", "label.ALARM_FILTERED");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.PM_COLLECT");
        strDesc = ResourceManager.getString("topo", "label.PM_COLLECT");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.OFFLINE");
        strDesc = ResourceManager.getString("topo", "label.NODE_OFFLINE");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.LOST");
        strDesc = ResourceManager.getString("topo", "label.NODE_LOST");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.UNACCREDIT");
        strDesc = ResourceManager.getString("topo", "label.UNACCREDIT");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.LOCKED");
        strDesc = ResourceManager.getString("topo", "label.NODE_FORBID");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.CUSTOMER_USED");
        strDesc = ResourceManager.getString("topo", "label.CUSTOMER_USED");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.COMMANDER_DEVICE");
        strDesc = ResourceManager.getString("topo", "label.COMMANDER_DEVICE");
        registerLegend(imgAlarm, strDesc);
        
        imgAlarm = ResourceManager.getIcon("topo", "image.MEMBER_DEVICE");
        strDesc = ResourceManager.getString("topo", "label.MEMBER_DEVICE");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.SHORTCUT");
        strDesc = ResourceManager.getString("topo", "label.NODE_SHORTCUT");
        registerLegend(imgAlarm, strDesc);

        // Both link status descriptions come from the "item.RCLINK.LINK_STATUS" value keys,
        // numbered 1 and 2, rather than from a "label." key.
        imgAlarm = ResourceManager.getIcon("topo", "image.LINK_FAULT");
        strDesc = ResourceManager.getString("topo", "item.RCLINK.LINK_STATUS.1");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.LINK_DOWN");
        strDesc = ResourceManager.getString("topo", "item.RCLINK.LINK_STATUS.2");
        registerLegend(imgAlarm, strDesc);

        // Link type rows for fibre, Ethernet and E1.
        imgAlarm = ResourceManager.getIcon("topo", "image.FIBER_LINK");
        strDesc = ResourceManager.getString("topo", "label.FIBER_LINK");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.ETH_LINK");
        strDesc = ResourceManager.getString("topo", "label.ETH_LINK");
        registerLegend(imgAlarm, strDesc);

        imgAlarm = ResourceManager.getIcon("topo", "image.E1_LINK");
        strDesc = ResourceManager.getString("topo", "label.E1_LINK");
        registerLegend(imgAlarm, strDesc);
        
        // The last of the 46 rows.
        imgAlarm = ResourceManager.getIcon("topo", "image.LOOP_TEST");
        strDesc = ResourceManager.getString("topo", "label.LOOP_TEST");
        registerLegend(imgAlarm, strDesc);
    }

    /**
     * <p> 功能描述: 在图例表格中添加一行
     *
     * @param img  图标
     * @param desc 描述
     */
    public void registerLegend(ImageIcon img, String desc) {
        // addRow appends to the end and notifies the model's listeners, so every table that shares
        // this model picks up the new row. Duplicate rows are not checked. The icon must be an
        // ImageIcon or null, because LegendCellRenderer casts it.
        DefaultTableModel dtm = (DefaultTableModel) m_Table.getModel();
        Object[] output = {img, desc,};
        dtm.addRow(output);
    }

    /**
     * <p> 功能描述: 桌面状态变化时更新鹰眼视图
     *
     * @param e 桌面事件
     */
    public void onDesktopStautsChanged(DesktopEvent e) {
        // The parameter is cast to MDIFrame, so any other non-null type throws ClassCastException.
        // For a null parameter the instanceof test below is false.
        int iType = e.getType();
        // 获得事件对应的窗口
        MDIFrame frame = (MDIFrame) e.getParameter();
        switch (iType) {
            // Acts only when the event's frame is a TopoBrowserFrame; other frames leave the
            // overview unchanged.
            case 5:
                if (frame instanceof TopoBrowserFrame) {
                    TopoBrowser window = ((TopoBrowserFrame) frame).getTopoBrowser();
                    // The overview is disposed before it gets the new browser's scene, so it never
                    // holds two scenes at once.
                    m_Overview.dispose();
                    m_Overview.setScene(window.getTopoScene());
                }
                break;
            // For this event type the overview is disposed and not bound to any scene.
            case 11:
                m_Overview.dispose();
                break;

            default:
                break;
        }
    }

    /**
     * After adding the overview to NORTH, the pane invalidates, validates and repaints so the new
     * component gets space and is drawn at once.
     */
    protected void installOverview() {
        add(m_Overview, BorderLayout.NORTH);
        invalidate();
        validate();
        repaint();
    }

    protected void uninstallOverview() {
        // The layout is redone so the removed overview no longer takes space in NORTH.
        if (m_Overview != null) {
            remove(m_Overview);
            invalidate();
            validate();
            repaint();
        }
    }

    /**
     * The load, refresh, activate and deactivate callbacks do nothing for this pane.
     */
    public void onLoaded() {

    }

    public void onRefreshed() {

    }

    /**
     * <p> 功能描述: 移除时注销桌面监听
     */
    public void onRemoved() {
        // After this call the pane no longer receives onDesktopStautsChanged calls from the
        // WindowManager.
        WindowManager wm = WindowManager.getInstance();
        wm.removeDesktopListener(this);
    }

    public void onActived() {

    }

    public void onDeactived() {

    }

    /**
     * Uses the same resource key as TopoLegendDialog's title, so both show the same text.
     */
    public String getTitle() {
        return ResourceManager.getString("topo", "title.LEGEND");
    }

    public String getLabel() {
        return "topolegend";
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("topo", "image.TOPO_LEGEND");
    }

    /**
     * <p> 描述: 图例图标列的渲染器
     */
    protected class LegendCellRenderer extends DefaultTableCellRenderer {
        /**
         * The superclass label shows the value's text. Clearing the text and setting the icon
         * makes the cell show only the centred image, while the selection and focus colours from
         * the superclass stay. A null value gives an empty cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // 获得默认的组件,实际为JLabel
            JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // 设置图标
            ImageIcon icon = (ImageIcon) value;
            cell.setIcon(icon);
            // 设置文字为空
            cell.setText("");
            // 设置居中对齐
            cell.setHorizontalAlignment(JLabel.CENTER);
            return cell;
        }
    }

}
