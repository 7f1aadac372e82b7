/*
 * Part of the NMS server stand-in (see NmsServer): the server's alarm synchronisation centre
 * ("SynCenter") on the message bus (channel platform.synchronization.asyn).
 *   exe_sync_task  starts the synchronisation tasks sent (005 ALarmSynMgtLauncher, "synchronize all
 *                  alarms": a VectorResObject of RES_ALARMSYN_TASK_INFO rows, each with the extended
 *                  property userID): each task's row records its start, LAST_START_TIME now and
 *                  START_USER_ID the user; the reply's ErrCode is 0, or 1 with ErrDesc when a task is
 *                  unknown or the row could not be written. The synchronisation itself (asking the
 *                  devices for their active alarms) is the real server's work.
 */
package standin.server;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

public class SyncResponder extends AbstractEventReceiver {

	public static final String CHANNEL = "platform.synchronization.asyn";

	public boolean start() {
		return ReceiverMgr.getInstance().addReceiver(CHANNEL, this);
	}

	public boolean isFilteredMsg(String type, String source) {
		return !(CHANNEL + ".exe_sync_task").equals(type);
	}

	public void processMsg(UniMessage msg) {
		try {
			UniMessage reply = new UniMessage(msg.getMsgType());
			try {
				VectorResObject tasks = (VectorResObject) msg.getMsgBody();
				for (int i = 0; tasks != null && i < tasks.getSize(); i++) {
					ResObject task = tasks.getResObject(i);
					if (ServerDb.update("UPDATE RES_ALARMSYN_TASK_INFO SET LAST_START_TIME = NOW(), START_USER_ID = ?"
							+ " WHERE SYN_TASK_ID = ?", task.getProperty("userID"), task.getProperty("SYN_TASK_ID")) != 1) {
						throw new IllegalArgumentException("No synchronization task " + task.getProperty("SYN_TASK_ID"));
					}
				}
				reply.setProperty("ErrCode", "0");
			} catch (Exception e) {
				LogFactory.getLogger("NmsServer").error(e);
				reply.setProperty("ErrCode", "1");
				reply.setProperty("ErrDesc", e.toString());
			}
			MsgSender.sendReply(msg, reply);
		} catch (NoMsgTypeException e) {
			LogFactory.getLogger("NmsServer").error(e);
		}
	}
}
