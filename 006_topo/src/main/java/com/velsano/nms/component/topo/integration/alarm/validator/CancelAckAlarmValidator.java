/*
 * Decides whether the cancel-acknowledge action is enabled for the alarm panel behind a menu
 * operator. The action is allowed only when the panel is unlocked and no selected alarm has
 * ADMIN_STATUS equal to the string "0". If the operator has no internal panel, the result stays
 * true.
 */
package com.velsano.nms.component.topo.integration.alarm.validator;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

public class CancelAckAlarmValidator extends DefaultValidator<Object> {

    @Override
    public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
        boolean isValid = true;
        TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) menuOperator.getInternalOperator();
        if (topoAlarmPanel != null ) {
            // The lock result stands unless the loop finds a blocking alarm. The loop only ever
            // sets false, so a locked panel cannot be re-enabled by its selection.
            isValid = !topoAlarmPanel.isLocked();
            VectorResObject selections = topoAlarmPanel.getSelectedAlarmObjects();
            if ( selections != null) {
                int count = selections.getSize();
                for ( int i = 0; i < count; i++ ) {
                    ResObject alarmContent = selections.getResObject(i);
                    // This is the mirror of the acknowledge check: here "0" blocks instead of "1".
                    // For example, statuses "1","1" leave the lock result unchanged, while "1","0"
                    // give false at the second row.
                    if (alarmContent.getProperty("ADMIN_STATUS").equals("0")) {
                        isValid = false;
                        break;
                    }
                }

            }

        }
        return isValid;
    }

}
