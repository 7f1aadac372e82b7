/*
 * Builds the TWaver ElementAttribute column definitions for the alarm tree table from
 * customized-column records. Each record names a REAL_ALARMLOG property, which ResModelController
 * resolves to a column name, label and width; the record's ISVISIBLE flag sets visibility.
 * setAttributes rebuilds the whole list, setColumnVisible toggles one existing entry, and
 * getAttributes hands out the live list, so a toggle is seen by any caller already holding it.
 */
package com.velsano.nms.component.topo.integration.alarm.model;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.util.ArrayList;
import java.util.List;

import twaver.ElementAttribute;

/**
 * 获取自定义列显示内容
 */
public class TreeTableColumnModel {

    private List<ElementAttribute> attributes;

    /**
     * Assigned before setAttributes in the constructor, because every property lookup there needs
     * this resource type.
     */
    private String alarmResType;

    public TreeTableColumnModel(VectorResObject customizeColumnResObjects) {
        attributes = new ArrayList<ElementAttribute>();
        alarmResType = "REAL_ALARMLOG";
        setAttributes(customizeColumnResObjects);
    }

    /**
     * 设置列是否可见
     * @param propertyName
     *          客户属性名称
     * @param isVisible
     *          在表格中是否可见
     */
    public void setColumnVisible(String propertyName, boolean isVisible) {
        // Matches case-insensitively on the resource property name, not the column key. Only the
        // first match changes, and an unknown name changes nothing.
        int size = attributes.size();
        ElementAttribute attribute;
        for (int i = 0; i < size; i++) {
            attribute = attributes.get(i);
            if (attribute.getName().toUpperCase().equals(propertyName.toUpperCase())) {
                attribute.setVisible(isVisible);
                break;
            }
        }
    }

    /**
     * 设置客户属性
     * @param customizeColumnResObjects
     */
    public void setAttributes(VectorResObject customizeColumnResObjects) {
        // The list is cleared first, so a second call replaces the columns instead of appending to
        // them.
        attributes.clear();
        int size = customizeColumnResObjects.getSize();

        for (int i = 0; i < size; i++) {
            ResObject resObject = customizeColumnResObjects.getResObject(i);
            String resPropertyName = resObject.getProperty("RES_PROPERTY_NAME");

            ResPropertyObject resPropertyObject =
                    ResModelController.getResPropertyObject(alarmResType, resPropertyName);

            String key = resPropertyObject.getColumnName();
            String labelName = resPropertyObject.getPropertyLabel();
            String name = resPropertyObject.getResPropertyName();
            // The alarm-log id column never becomes a table column, whatever its record says.
            if (!key.equalsIgnoreCase("IRCALARMLOGID")) {
                ElementAttribute attribute = new ElementAttribute();
                attribute.setClientPropertyKey(key);
                attribute.setDisplayName(labelName);
                attribute.setName(name);
                // Only an ISVISIBLE display value of "1" (any case) makes the column visible. Any
                // other value hides it.
                attribute.setVisible(resObject.getDisplayProperty("ISVISIBLE").equalsIgnoreCase("1") ? true
                        : false);
                attribute.setEditable(false);
                // The width is stored as text and parsed here. Non-numeric text throws
                // NumberFormatException.
                attribute.setWidth(Integer.valueOf(resPropertyObject.getTableColumnWidth()));

                // The renderer is picked by column name: the admin-status, status and level
                // columns get their own renderers, and every other column gets
                // ColumnColorRenderer.
                if (key.equalsIgnoreCase("ADMIN_STATUS")) {
                    attribute.setRendererClass("com.velsano.nms.component.topo.integration.alarm.render"
                            + ".AlarmOperStatusRenderer");
                } else if (key.equalsIgnoreCase("ISTATUS")) {
                    attribute.setRendererClass("com.velsano.nms.component.topo.integration.alarm.render"
                            + ".AlarmStatusRenderer");
                } else if (key.equalsIgnoreCase("ILEVEL")) {
                    attribute.setRendererClass("com.velsano.nms.component.topo.integration.alarm.render"
                            + ".AlarmLevelRenderer");
                } else {
                    attribute.setRendererClass("com.velsano.nms.component.topo.integration.alarm.render"
                            + ".ColumnColorRenderer");
                }
                attributes.add(attribute);
            }
        }
    }

    /**
     * 获取客户属性列表
     * @return 客户属性列表
     */
    public List<ElementAttribute> getAttributes() {
        // Returns the internal list itself. Changes to the returned list, or a later setAttributes
        // call, affect the same list callers hold.
        return attributes;
    }
}
