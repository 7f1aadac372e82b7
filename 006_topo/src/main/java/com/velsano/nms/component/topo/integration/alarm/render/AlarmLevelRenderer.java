/*
 * Renders AlarmSeverity cells as the severity's display name and tooltip. The background is the
 * severity color, darkened when the cell is selected, unless the row's Alarm shows the
 * acknowledged admin status. Other values keep only the default text.
 */
package com.velsano.nms.component.topo.integration.alarm.render;

import com.velsano.nms.component.topo.integration.alarm.model.Alarm;
import com.velsano.nms.component.topo.integration.alarm.view.AlarmTablePanel;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.AlarmSeverity;

/**
 * 显示告警级别
 */
public class AlarmLevelRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -384224986889309413L;

    private ResourceBundle bundle;

    public AlarmLevelRenderer() {
        bundle = ResourceManager.getModuleRB("alarm_panel");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The background is reset on every call, because one renderer component is reused for all
        // cells. Without this, a color from an earlier cell would carry over.
        if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else {
            setBackground(null);
        }
        if (value instanceof AlarmSeverity) {
            AlarmSeverity severity = (AlarmSeverity) value;

            setText(severity.getDisplayName());
            setToolTipText(severity.getDisplayName());
            /**
             * 处理背景色
             * 如果是未确认告警, 不显示
             */
            String status = "";
            // The row's Alarm, and so its status, is read only when the table is an
            // AlarmTablePanel. For other tables, status stays as initialized.
            if (table instanceof AlarmTablePanel) {
                AlarmTablePanel treeTable = (AlarmTablePanel) table;
                Alarm element = (Alarm) treeTable.getElementByRowIndex(row);
                status = (String) element.getClientProperty("ADMIN_STATUS");
            }
            // Only an acknowledged alarm suppresses the color. Unacknowledged or any other status
            // gets the severity background.
            if (!(status.equals(ResourceManager.getString(bundle, "item.RCALARMLOG.ADMIN_STATUS.1")))) {
                Color color = severity.getColor();
                if (isSelected) {
                    color = color.darker();
                }
                setBackground(color);

            }
        }
        return this;
    }
}
