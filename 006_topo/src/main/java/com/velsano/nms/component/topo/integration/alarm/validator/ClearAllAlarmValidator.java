/*
 * Decides whether the clear-all action is enabled for the alarm panel behind a menu operator. It
 * is always refused in product view. Otherwise it needs the panel to be neither locked nor limited
 * to showing only selected alarms. With no panel, it is allowed.
 */
package com.velsano.nms.component.topo.integration.alarm.validator;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;

public class ClearAllAlarmValidator extends DefaultValidator<Object> {

    @Override
    public boolean valid(IOperator<Object> menuOperator, ActionProfile actionProfile) {
        boolean isValid = true;
        TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) menuOperator.getInternalOperator();
        
        if (topoAlarmPanel != null) {
            // Product view is checked first and returns immediately, so neither the lock state nor
            // the only-show-selected flag is consulted in that mode.
            if (topoAlarmPanel.isProductView()) {
                
                return false;
            }
            // Both flags must be false for true, e.g. unlocked but only-show-selected gives false.
            isValid = !topoAlarmPanel.isOnlyShowSelected()&&!topoAlarmPanel.isLocked();
        }
        
        return isValid;
        
    }

}
