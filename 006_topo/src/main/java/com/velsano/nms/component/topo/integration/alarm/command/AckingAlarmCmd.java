/*
 * Acknowledges the alarms selected in a topology alarm panel. It converts the selection to an
 * ObjService, asks the user for an acknowledgement note, adds that note and the local host name,
 * and passes both to AlarmCenter.confirmAlarms. The returned result is true only when that
 * confirmation call reports success.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AckingAlarmCmd implements ICmmfCommand
{


    /**
     * The result starts false. It stays false when there is no selection, when the note prompt
     * returns null, or when confirmAlarms returns false; in the last case a warning is also shown
     * on the panel.
     */
    public ResOperationResult execute( IOperator<Object> srcOperator, ResOperationResult arg1 ) {
        ResOperationResult operStatus = new ResOperationResult();
        operStatus.setResult(false);
    
        // The operator must wrap a TopoAlarmPanel, or this cast throws ClassCastException.
        TopoAlarmPanel alarmPanel = (TopoAlarmPanel )srcOperator.getInternalOperator();
    
        VectorResObject selectedAlarms = alarmPanel.getSelectedAlarmObjects();
        ObjService alarms = AlarmObjServiceResObject.resObjectsToObjService(selectedAlarms,-2);
        if(selectedAlarms != null){
            String ackLog = Poster.massInput(alarmPanel,
                ResourceManager.getString("client",
                "msg.CONFIRM_LOG"), 100);
          
            // A null note ends the command with a false result, and nothing is sent to
            // AlarmCenter.
            if (ackLog == null)  return operStatus;
          
            ObjService confirmInfo = new ObjService("");
            // If the local host cannot be resolved, the exception is swallowed and this stays
            // empty, so the acknowledgement still goes out with an empty strAckHost.
            String hostName = "";
            try {
              InetAddress addr = InetAddress.getLocalHost();
              hostName = addr.getCanonicalHostName();
            }
            catch (UnknownHostException e)
            {
            }
          
            confirmInfo.setValue("strAckLog", ackLog);
            confirmInfo.setValue("strAckHost", hostName);
            
            AlarmCenter center = AlarmCenter.getInstance();
        	boolean success = center.confirmAlarms(alarms, confirmInfo);
            if(success){
                operStatus.setResult(true);
            }else{
                Poster.warn(alarmPanel,ResourceManager.getString(
                      "client",
                      "msg.CONFIRM_FAIL"));
            }
        }
    
        return operStatus;
    }



}
