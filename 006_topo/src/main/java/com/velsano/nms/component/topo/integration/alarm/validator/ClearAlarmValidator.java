/*
 * Enables the clear action whenever the alarm panel behind the menu operator is unlocked, without
 * looking at the selection. If there is no internal panel, the action stays enabled.
 */
package com.velsano.nms.component.topo.integration.alarm.validator;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;

public class ClearAlarmValidator extends DefaultValidator<Object> {

    @Override
    public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
        boolean isValid = true;
        // The cast requires the operator's internal object to be a TopoAlarmPanel or null; any
        // other type throws ClassCastException.
        TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) menuOperator.getInternalOperator();
        
        if (topoAlarmPanel != null) {
            isValid = !topoAlarmPanel.isLocked();
        }
        
        return isValid;
    }

}
