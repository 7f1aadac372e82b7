/*
 * Part of the NMS server stand-in (see NmsServer): the alarm work of the server on the tables
 * rcalarmlog (active alarms) and rcalarmhistory (cleared ones), and the notify events it sends to
 * the clients over its event server (RCEventManager, channel "EventService") when it changes them:
 * notify{topic=alarm, type=open|confirm|confirmnodealarm|confirmallalarm} with the alarm row(s) as
 * children, the way AlarmCenter.onNotified reads them ("open" also for an unacknowledged row).
 */
package standin.server;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.RCEventManager;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public final class AlarmStore {

	/** The columns copied from rcalarmlog into rcalarmhistory when an alarm is cleared. */
	private static final String COLUMNS = "iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy,"
			+ " strLocation, URL, iLevel, iStatus, ADMIN_STATUS, iObject, strLastTime, strDesc, strUserName, strAckTime,"
			+ " strAckLog, strAckHost, HANDLE_TYPE_ID, TT_OWNER_ID, TT_NUMBER, strRecoveryTime, LASTING_TIME, IS_LOCAL,"
			+ " CHASSIS_ID, ALARM_TYPE_ID, FAULT_REASON_ID";

	private AlarmStore() {
	}

	public static List<ObjService> active(String where, Object... params) throws SQLException {
		return ServerDb.query("alarm", "SELECT * FROM rcalarmlog WHERE " + where, params);
	}

	/** Acknowledges one active alarm with the fields the client sets (AlarmCenter.confirmAlarm(s)). */
	public static boolean acknowledge(ObjService alarm) throws SQLException {
		String id = alarm.getStringValue("iRCAlarmLogID");
		int n = ServerDb.update("UPDATE rcalarmlog SET ADMIN_STATUS = 1, strAckTime = ?, strAckLog = ?, strUserName = ?,"
				+ " strAckHost = ?, HANDLE_TYPE_ID = ?, TT_OWNER_ID = ?, TT_NUMBER = ? WHERE iRCAlarmLogID = ?",
				now(), alarm.getStringValue("strAckLog"), alarm.getStringValue("strUserName"),
				alarm.getStringValue("strAckHost"), alarm.getStringValue("HANDLE_TYPE_ID"),
				alarm.getStringValue("TT_OWNER_ID"), alarm.getStringValue("TT_NUMBER"), id);
		notifyRows("open", active("iRCAlarmLogID = ?", id));
		return n == 1;
	}

	public static boolean cancelAcknowledge(ObjService alarm) throws SQLException {
		String id = alarm.getStringValue("iRCAlarmLogID");
		int n = ServerDb.update("UPDATE rcalarmlog SET ADMIN_STATUS = 0, strAckTime = NULL, strAckLog = NULL, strUserName = NULL,"
				+ " strAckHost = NULL, HANDLE_TYPE_ID = NULL, TT_OWNER_ID = NULL, TT_NUMBER = NULL WHERE iRCAlarmLogID = ?", id);
		// the client's alarm centre handles no notice of its own for this: the "open" notice hands the
		// changed row (ADMIN_STATUS 0) to its listeners as an update
		notifyRows("open", active("iRCAlarmLogID = ?", id));
		return n == 1;
	}

	/**
	 * Clears the active alarms the condition selects: each row moves to rcalarmhistory with the clear
	 * log, the user and the time. Answers the cleared rows; the caller tells the clients.
	 */
	public static List<ObjService> clear(String where, Object[] params, String clearLog, String user) throws SQLException {
		List<ObjService> rows = active(where, params);
		Timestamp time = now();
		for (ObjService row : rows) {
			String id = row.getStringValue("iRCAlarmLogID");
			ServerDb.update("INSERT INTO rcalarmhistory (" + COLUMNS + ", strClearLog, CLEAR_USER, strClearTime) SELECT "
					+ COLUMNS + ", ?, ?, ? FROM rcalarmlog WHERE iRCAlarmLogID = ?", clearLog, user, time, id);
			ServerDb.update("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = ?", id);
			row.setValue("strClearLog", clearLog);
			row.setValue("CLEAR_USER", user);
		}
		return rows;
	}

	public static void notifyRows(String type, List<ObjService> rows) {
		for (ObjService row : rows) {
			ObjService event = notice(type);
			event.addContainedObject(row);
			RCEventManager.getInstance().addEvent(event);
		}
	}

	public static ObjService notice(String type) {
		ObjService event = new ObjService("notify");
		event.setValue("topic", "alarm");
		event.setValue("type", type);
		return event;
	}

	public static void send(ObjService event) {
		RCEventManager.getInstance().addEvent(event);
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	static void log(Exception e) {
		LogFactory.getLogger("NmsServer").error(e);
	}
}
