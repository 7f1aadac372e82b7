/*
 * Opens the properties dialog for a topology alarm panel, owned by the window that contains the
 * panel. The command entry point and the static helper do the same work. The helper can be called
 * directly, without an IOperator.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPropertiesDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AlarmPropertyCmd implements ICmmfCommand
{
    /**
     * Always returns a false result, even after the dialog has been shown.
     */
    public ResOperationResult execute( IOperator<Object> srcOperator, ResOperationResult arg1 ) {
        
        ResOperationResult operStatus = new ResOperationResult();
        operStatus.setResult(false);
        
        TopoAlarmPanel alarmPanel = (TopoAlarmPanel)srcOperator.getInternalOperator();
        
        Window ancestor = ClientUtilities.findOwnerWindow(alarmPanel);
        TopoAlarmPropertiesDialog dialog;
        // The owner window must be a JDialog or a JFrame. Any other Window type makes the cast in
        // the else branch throw ClassCastException.
        if(ancestor instanceof JDialog){
           dialog = new TopoAlarmPropertiesDialog((JDialog)ancestor,alarmPanel);
        }else{
           dialog = new TopoAlarmPropertiesDialog((JFrame)ancestor,alarmPanel);
        }
        
        dialog.setVisible(true);
        
        return operStatus;
    }
    
    public static void showAlarmProperty(TopoAlarmPanel alarmPanel)
    {

      // Follows the same owner rule as execute: a JDialog owner is used as it is, and anything
      // else is cast to JFrame.
      Window ancestor = ClientUtilities.findOwnerWindow(alarmPanel);
      TopoAlarmPropertiesDialog dialog;
      if(ancestor instanceof JDialog){
             dialog = new TopoAlarmPropertiesDialog((JDialog)ancestor,alarmPanel);
      }else{
             dialog = new TopoAlarmPropertiesDialog((JFrame)ancestor,alarmPanel);
      }

      dialog.setVisible(true);
    }
}
