/*
 * Serves the popup menu framework from the alarm panel: the current and blank-internal objects are
 * always the panel's selected alarms. Symbol lookups return null, and device and symbol types are
 * empty strings.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

class TopoAlarmTablePopupMenuOperator extends AbstractMenuOperator<Object> {

    private TopoAlarmPanel panel;
    public TopoAlarmTablePopupMenuOperator(TopoAlarmPanel panel) {
        this.panel = panel;
    }

    @Override
    public VectorResObject getCurrentResObj() {
        return panel.getSelectedAlarmObjects();
    }

    /**
     * No symbol selection exists in the alarm table, so null is returned.
     */
    public VectorResObject getCurrentSymbolResObj() {
        return null;
    }

    public String getDeviceType(ResObject obj) {
        return "";
    }

    public String getSymbolType(ResObject obj) {
        return "";
    }

    @Override
    public VectorResObject getBlankInternalCurrentResObj() {
        return panel.getSelectedAlarmObjects();
    }

    public VectorResObject getBlankInternalCurrentSymbolResObj() {
        return panel.getSelectedAlarmObjects();
    }

}
