/*
 * Renders admin-status text cells. Rows are striped white and light green, or use the table's
 * selection color when selected. An icon is chosen by matching the cell text against four
 * localized status labels. The labels and icons are loaded once in the constructor and reused for
 * every cell.
 */
package com.velsano.nms.component.topo.integration.alarm.render;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 显示告警操作状态
 */
public class AlarmOperStatusRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -7545314476960158099L;

    private ResourceBundle bundle;

    /**
     * Localized labels, compared by exact equality with the cell text. They are cached per
     * renderer instance.
     */
    private String STATUS_0;

    private String STATUS_1;

    private String STATUS_2;

    private String STATUS_3;

    private ImageIcon ICON_0;

    private ImageIcon ICON_1;

    private ImageIcon ICON_2;

    private ImageIcon ICON_3;

    public AlarmOperStatusRenderer() {

        bundle = ResourceManager.getModuleRB("alarm_panel");
        STATUS_0 = ResourceManager.getString(bundle, "item.RCALARMLOG.ADMIN_STATUS.0");
        STATUS_1 = ResourceManager.getString(bundle, "item.RCALARMLOG.ADMIN_STATUS.1");
        // The last two labels come from the history key group, not the live-log key group that the
        // first two use.
        STATUS_2 = ResourceManager.getString(bundle, "item.RCALARMHISTORY.ADMIN_STATUS.2");
        STATUS_3 = ResourceManager.getString(bundle, "item.RCALARMHISTORY.ADMIN_STATUS.3");

        ICON_0 = ResourceManager.getIcon(bundle, "image.ALARM_UNACKED");
        ICON_1 = ResourceManager.getIcon(bundle, "image.ALARM_ACKED");
        ICON_2 = ResourceManager.getIcon(bundle, "image.ALARM_CLEARED");
        ICON_3 = ResourceManager.getIcon(bundle, "image.ALARM_FILTERED");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Even rows are white and odd rows are light green (240, 255, 240). Selection overrides
        // both.
        if (row % 2 == 0) {
            if (isSelected)
                setBackground(table.getSelectionBackground());
            else
                setBackground(Color.WHITE);
        } else {
            if (isSelected)
                setBackground(table.getSelectionBackground());
            else
                setBackground(new Color(240, 255, 240));
        }
        // The cell value must be a String or null.
        String strValue = (String) value;
        // The icon is cleared first, because the component is reused. Text matching none of the
        // labels, or null, gets no icon.
        setIcon(null);
        if (strValue != null) {
            if (strValue.equals(STATUS_0)) {
                setIcon(ICON_0);
            } else if (strValue.equals(STATUS_1)) {
                setIcon(ICON_1);
            } else if (strValue.equals(STATUS_2)) {
                setIcon(ICON_2);
            } else if (strValue.equals(STATUS_3)) {
                setIcon(ICON_3);
            }
        }
        return this;
    }
}
