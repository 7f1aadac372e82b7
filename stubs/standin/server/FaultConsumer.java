/*
 * Part of the NMS server stand-in (see NmsServer): the server's fault management on the message
 * bus. It takes the alarms the server's parts publish on the topic platform.fm.alarm (007's
 * AlarmManager: an ALARMLOG ResObject with IRCALARMID, ALARM_TYPE_ID, ISTATUS, STRDESC, ILEVEL, URL,
 * IRCNETNODEID) into rcalarmlog: status 2 (occurred) adds an active alarm, any other status is set
 * on the active alarms of the same IRCALARMID and URL, with the recovery time. The changed rows go
 * to the clients over the event server as alarm events (class "alarm", the row as child [0][0]),
 * the way AlarmCenter.dispatchEvent reads them.
 */
package standin.server;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.List;

public class FaultConsumer extends BaseMessageConsumer {

	public static final String TOPIC = "platform.fm.alarm";

	protected boolean isFiltered(String destination, String messageType) {
		return !TOPIC.equals(messageType);
	}

	protected void process(RCMQMessage message) {
		ResObject alarm = (ResObject) message.getSerializedObject();
		try {
			List<ObjService> rows;
			if ("2".equals(alarm.getProperty("ISTATUS"))) {
				String id = ServerDb.insert("INSERT INTO rcalarmlog (iRCAlarmID, ALARM_TYPE_ID, iStatus, strDesc, iLevel, URL, iRCNetNodeID,"
						+ " iRCNETypeID, ADMIN_STATUS, strLastTime) SELECT ?, ?, 2, ?, ?, ?, ?,"
						+ " (SELECT iRCNETypeID FROM rcnetnode WHERE iRCNetNodeID = ?), 0, ?",
						alarm.getProperty("IRCALARMID"), alarm.getProperty("ALARM_TYPE_ID"), alarm.getProperty("STRDESC"),
						alarm.getProperty("ILEVEL"), alarm.getProperty("URL"), alarm.getProperty("IRCNETNODEID"),
						alarm.getProperty("IRCNETNODEID"), AlarmStore.now());
				rows = AlarmStore.active("iRCAlarmLogID = ?", id);
			} else {
				String where = "iRCAlarmID = ? AND URL = ? AND iStatus = 2";
				rows = AlarmStore.active(where, alarm.getProperty("IRCALARMID"), alarm.getProperty("URL"));
				ServerDb.update("UPDATE rcalarmlog SET iStatus = ?, strRecoveryTime = ? WHERE " + where,
						alarm.getProperty("ISTATUS"), AlarmStore.now(), alarm.getProperty("IRCALARMID"), alarm.getProperty("URL"));
				for (ObjService row : rows) {
					row.setValue("iStatus", alarm.getProperty("ISTATUS"));
				}
			}
			for (ObjService row : rows) {
				ObjService event = new ObjService("alarm");
				event.addContainedObject(row);
				AlarmStore.send(event);
			}
		} catch (Exception e) {
			AlarmStore.log(e);
		}
	}
}
