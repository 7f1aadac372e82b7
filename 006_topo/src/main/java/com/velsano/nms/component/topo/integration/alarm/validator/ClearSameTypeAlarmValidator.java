/*
 * Enables the clear-same-type action under the same rule as the same-location check. The panel
 * must be unlocked, and its selection list must be non-null with no more than one alarm. With no
 * panel, it stays enabled.
 */
package com.velsano.nms.component.topo.integration.alarm.validator;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

public class ClearSameTypeAlarmValidator extends DefaultValidator<Object> {

    @Override
    public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
        boolean isValid = true;
        TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) menuOperator.getInternalOperator();
        if (topoAlarmPanel != null ) {
            // Lock state sets the baseline, and the selection test below can only lower it to
            // false.
            isValid = !topoAlarmPanel.isLocked();
            VectorResObject selections = topoAlarmPanel.getSelectedAlarmObjects();
            //当没有选中的告警，或者选中的告警的条数大于1，那么禁止按钮
            if (selections == null || selections.getSize() > 1) {
                
                isValid = false;
            }
        }
        
        return isValid;
    }

}
