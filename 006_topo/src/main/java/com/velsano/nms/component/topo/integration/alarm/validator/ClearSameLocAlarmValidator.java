/*
 * Enables the clear-same-location action only for an unlocked alarm panel whose selection list is
 * non-null and holds at most one alarm. If the operator has no internal panel, the result stays
 * true.
 */
package com.velsano.nms.component.topo.integration.alarm.validator;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

public class ClearSameLocAlarmValidator extends DefaultValidator<Object> {

    @Override
    public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
        boolean isValid = true;
        TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) menuOperator.getInternalOperator();
        if (topoAlarmPanel != null ) {
            isValid = !topoAlarmPanel.isLocked();
            VectorResObject selections = topoAlarmPanel.getSelectedAlarmObjects();
            
            // A null list or a size above one forces false. For example, two selected alarms give
            // false. A non-null list of size 0 or 1 keeps the lock result.
            if (selections == null || selections.getSize() > 1) {
                
                isValid = false;
            }
        }
        
        return isValid;
    }

}
