/*
 * Builds an ALARMLOG resource object whose properties carry the seven given alarm fields as
 * strings, then publishes it serialized inside a notify message to platform.fm.alarm.
 */
package com.velsano.nms.securitymgt.server.login;

import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;

public class AlarmManager {
	
	public void sendAlarm(String rcalarmID, String alarmTypeID, String alarmStatus, String alarmDesc, String url, String alarmLevel, String ircnetnodeID){
		ResObject res = ResObjectFactory.createResObject("ALARMLOG");
		res.setProperty("ALARM_TYPE_ID",alarmTypeID);
		res.setProperty("IRCALARMID", rcalarmID);
		res.setProperty("ISTATUS", alarmStatus);
		res.setProperty("STRDESC", alarmDesc);
		res.setProperty("ILEVEL", alarmLevel);
		res.setProperty("URL", url);
		res.setProperty("IRCNETNODEID", ircnetnodeID);

		// The same name is given to the message constructor and as the destination of
		// sendNotifyMessage, so changing one without the other splits them apart.
		RCMQMessage message = new RCMQMessage("platform.fm.alarm");
		message.setSerializedObject(res);
		
		CommonRCMQMsgProducerFactory.sendNotifyMessage(message, "platform.fm.alarm");
	}
}
