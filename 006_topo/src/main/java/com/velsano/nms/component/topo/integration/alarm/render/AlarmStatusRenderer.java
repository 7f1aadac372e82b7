/*
 * Renders status text cells with the same white and light-green striping, and adds a new-alarm
 * icon only when the text equals one localized label loaded in the constructor.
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
 * 显示告警是否是新告警
 */
public class AlarmStatusRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 2690652359469139068L;

    private ResourceBundle bundle;

    private String STATUS_0;

    private ImageIcon ICON_0;

    public AlarmStatusRenderer() {

        bundle = ResourceManager.getModuleRB("alarm_panel");
        STATUS_0 = ResourceManager.getString(bundle, "item.RCALARMLOG.ALARM_STATUS.0");

        ICON_0 = ResourceManager.getIcon(bundle, "image.ALARM_NEW_COME");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Even rows are white and odd rows are light green (240, 255, 240). Selected rows use the
        // table's selection color.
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
        String strValue = (String) value;
        // Only an exact match gets the icon. Every other value, including null, clears it so the
        // reused component does not keep an old icon.
        if (strValue != null && strValue.equals(STATUS_0)) {
            setIcon(ICON_0);
        } else {
            setIcon(null);
        }
        return this;
    }
}
