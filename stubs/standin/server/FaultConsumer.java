/*
 * Part of the NMS server stand-in (see NmsServer): the server's fault management on the message
 * bus. It takes the alarms the server's parts publish on the topic platform.fm.alarm (007's
 * AlarmManager: an ALARMLOG ResObject with IRCALARMID, ALARM_TYPE_ID, ISTATUS, STRDESC, ILEVEL, URL,
 * IRCNETNODEID) into rcalarmlog: status 2 (occurred) adds an active alarm, with the type, location
 * (FRIENDLY_NAME) of the device's row and the SYMBOL_ID and hierarchy of its main-view symbol, whose
 * new-alarm count of the level goes up (the open maps hear it on topic TopoSymbol); any other status
 * is set on the active alarms of the same IRCALARMID and URL, with the recovery time. The changed rows go
 * to the clients over the event server as alarm events (class "alarm", the row as child [0][0]),
 * the way AlarmCenter.dispatchEvent reads them.
 */
package standin.server;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;

import java.util.HashMap;
import java.util.List;

public class FaultConsumer extends BaseMessageConsumer {

	/** The alarm levels 1 to 5 as the symbols' count columns name them. */
	private static final String[] LEVELS = { "CRITICAL", "MAJOR", "MINOR", "WARNING", "INDETERMINATE" };

	public static final String TOPIC = "platform.fm.alarm";

	protected boolean isFiltered(String destination, String messageType) {
		return !TOPIC.equals(messageType);
	}

	protected void process(RCMQMessage message) {
		ResObject alarm = (ResObject) message.getSerializedObject();
		try {
			List<ObjService> rows;
			if ("2".equals(alarm.getProperty("ISTATUS"))) {
				// the device's row and its main-view symbol: type, symbol, hierarchy and location of the alarm
				List<ObjService> device = ServerDb.query("device", "SELECT N.IRCNETYPEID, N.FRIENDLY_NAME, S.SYMBOL_ID, S.MAP_HIERARCHY"
						+ " FROM rcnetnode N LEFT JOIN topo_mainview_symbol S ON S.REAL_RES_TYPE_NAME = 'NE'"
						+ " AND S.REAL_RES_ID = N.IRCNETNODEID WHERE N.IRCNETNODEID = ? ORDER BY S.SYMBOL_ID LIMIT 1",
						alarm.getProperty("IRCNETNODEID"));
				ObjService ne = device.isEmpty() ? new ObjService("device") : device.get(0);
				String id = ServerDb.insert("INSERT INTO rcalarmlog (iRCAlarmID, ALARM_TYPE_ID, iStatus, strDesc, iLevel, URL, iRCNetNodeID,"
						+ " iRCNETypeID, SYMBOL_ID, hierarchy, strLocation, ADMIN_STATUS, strLastTime) VALUES (?, ?, 2, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?)",
						alarm.getProperty("IRCALARMID"), alarm.getProperty("ALARM_TYPE_ID"), alarm.getProperty("STRDESC"),
						alarm.getProperty("ILEVEL"), alarm.getProperty("URL"), alarm.getProperty("IRCNETNODEID"),
						ne.getValue("IRCNETYPEID"), ne.getValue("SYMBOL_ID"), ne.getValue("MAP_HIERARCHY"),
						ne.getValue("FRIENDLY_NAME"), AlarmStore.now());
				rows = AlarmStore.active("iRCAlarmLogID = ?", id);
				countOnSymbol(ne.getStringValue("SYMBOL_ID"), alarm.getProperty("ILEVEL"));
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

	/**
	 * Counts the new alarm on the device's symbol (NEW_<level>_ALARM_COUNT, the map's alarm colour) and
	 * tells the open views on topic TopoSymbol.
	 */
	private static void countOnSymbol(String symbolID, String level) throws Exception {
		int index = level.matches("[1-5]") ? Integer.parseInt(level) - 1 : -1;
		if (symbolID.isEmpty() || index < 0) {
			return;
		}
		String column = "NEW_" + LEVELS[index] + "_ALARM_COUNT";
		ServerDb.update("UPDATE topo_mainview_symbol SET " + column + " = " + column + " + 1 WHERE SYMBOL_ID = ?", symbolID);
		ResObject symbol = ResObjectFactory.createResObject("TOPO_MAINVIEW_SYMBOL");
		symbol.setResID(symbolID);
		symbol.setProperty("SYMBOL_ID", symbolID);
		symbol.setProperty(column, ServerDb.value("SELECT " + column + " FROM topo_mainview_symbol WHERE SYMBOL_ID = ?", symbolID));
		CommonRCMQMsgProducerFactory.sendNotifyMessage("plateform.resmodel.core.modify", new HashMap<String, String>(), symbol,
				"TopoSymbol");
	}
}
