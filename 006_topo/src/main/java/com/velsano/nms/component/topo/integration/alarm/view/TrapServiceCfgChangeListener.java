/*
 * Listens for trap-receive-service configuration change messages and copies their
 * autoClearRecoveredAlarm property into the TrapServiceCfgManager singleton. Other message types
 * are ignored.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;

public class TrapServiceCfgChangeListener implements MessageDispatchListener
{

    public void messageDispatchReceive(RCMQMessage message) {
        String msgType = message.getMessageType();

        if (msgType.equals("platfrom.fm.subsystem.trapreceiveservice.configuration.change"))
        {
            String isAutoClear = message.getPropertyValue("autoClearRecoveredAlarm");
            // "yes" or "true" in any letter case turns auto-clear on; any other value turns it
            // off.
            if (isAutoClear.equalsIgnoreCase("yes") || isAutoClear.equalsIgnoreCase("true"))
                TrapServiceCfgManager.getInstance().setAutoClearRecoveredAlarm(true);
            else
                TrapServiceCfgManager.getInstance().setAutoClearRecoveredAlarm(false);
        }
        
    }

}
