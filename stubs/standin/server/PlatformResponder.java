/*
 * Part of the NMS server stand-in (see NmsServer): the platform commands of the server process
 * "InstanceServer" on the message bus (channel platform.common.command).
 *   boot.getGlobalIp  asked by the client at boot (GlobalConfigUtils.getOutterAndServerIp): the
 *                     server's address (setting nms.server.ip, default 127.0.0.1) and its outer
 *                     address (nms.server.outerip, default the same), as HashMap serverIP/OuterIP.
 *   topo.modifyIP     a device's new address (006 ModifyIPDialog; body NEIDs, MainSymbolIDs,
 *                     CustomSymbolIDs "view.symbol", oldIP, newIP, ManageMode): rcnetnode.IPADDRESS
 *                     of the devices, and each name that was the old address (FRIENDLY_NAME;
 *                     SYMBOL_NAME2/3 of their symbols, SYMBOL_NAME1 in a custom view or with
 *                     ManageMode 1, the rules of the client's TopoIPModifyListener) become the new
 *                     one. The reply carries ErrCode 0 and result "success" (1 and "fail" on an
 *                     error); the clients then hear platform.common.event.topo.modifyIP with the
 *                     same body.
 */
package standin.server;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;

import java.util.HashMap;
import java.util.Map;

import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;

public class PlatformResponder extends AbstractEventReceiver {

	public static final String CHANNEL = "platform.common.command";

	public static final String EVENT_CHANNEL = "platform.common.event";

	public boolean start() {
		return ReceiverMgr.getInstance().addReceiver(CHANNEL, this);
	}

	public boolean isFilteredMsg(String type, String source) {
		return !(CHANNEL + ".boot.getGlobalIp").equals(type) && !(CHANNEL + ".topo.modifyIP").equals(type);
	}

	public void processMsg(UniMessage msg) {
		try {
			UniMessage reply = new UniMessage(msg.getMsgType());
			if (msg.getMsgType().endsWith(".getGlobalIp")) {
				String ip = System.getProperty("nms.server.ip", "127.0.0.1");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("serverIP", ip);
				map.put("OuterIP", System.getProperty("nms.server.outerip", ip));
				reply.setMsgBody(map);
			} else {
				@SuppressWarnings("unchecked")
				HashMap<String, String> body = (HashMap<String, String>) msg.getMsgBody();
				try {
					modifyIP(body);
					reply.setProperty("ErrCode", "0");
					reply.setProperty("result", "success");
					publish(body);
				} catch (Exception e) {
					LogFactory.getLogger("NmsServer").error(e);
					reply.setProperty("ErrCode", "1");
					reply.setProperty("result", "fail");
					reply.setProperty("ErrDesc", e.toString());
				}
			}
			MsgSender.sendReply(msg, reply);
		} catch (NoMsgTypeException e) {
			LogFactory.getLogger("NmsServer").error(e);
		}
	}

	private static void modifyIP(Map<String, String> body) throws Exception {
		String oldIP = body.get("oldIP");
		String newIP = body.get("newIP");
		for (String id : ids(body.get("NEIDs"))) {
			ServerDb.update("UPDATE rcnetnode SET IPADDRESS = ? WHERE IRCNETNODEID = ?", newIP, id);
			ServerDb.update("UPDATE rcnetnode SET FRIENDLY_NAME = ? WHERE IRCNETNODEID = ? AND FRIENDLY_NAME = ?", newIP, id, oldIP);
		}
		boolean mainName1 = "1".equals(body.get("ManageMode"));
		for (String id : ids(body.get("MainSymbolIDs"))) {
			rename("topo_mainview_symbol", id, oldIP, newIP, mainName1);
		}
		for (String entry : ids(body.get("CustomSymbolIDs"))) {
			rename("topo_customview_symbol", entry.substring(entry.indexOf('.') + 1), oldIP, newIP, true);
		}
	}

	private static void rename(String table, String symbol, String oldIP, String newIP, boolean name1) throws Exception {
		for (String column : name1 ? new String[] { "SYMBOL_NAME1", "SYMBOL_NAME2", "SYMBOL_NAME3" }
				: new String[] { "SYMBOL_NAME2", "SYMBOL_NAME3" }) {
			ServerDb.update("UPDATE " + table + " SET " + column + " = ? WHERE SYMBOL_ID = ? AND " + column + " = ?",
					newIP, symbol, oldIP);
		}
	}

	/** The entries of a comma list such as "12,15," (none for null or ""). */
	private static String[] ids(String list) {
		return list == null || list.trim().length() == 0 ? new String[0] : list.split(",");
	}

	/** Tells the clients: the event on the topic of its channel, as their receivers read it. */
	private static void publish(HashMap<String, String> body) {
		try (Session session = ConnectionRegister.getInstance().getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE)) {
			UniMessage event = new UniMessage(EVENT_CHANNEL + ".topo.modifyIP");
			event.setMsgBody(body);
			ObjectMessage message = session.createObjectMessage(event);
			message.setJMSType(event.getMsgType());
			session.createProducer(session.createTopic(EVENT_CHANNEL)).send(message);
		} catch (Exception e) {
			LogFactory.getLogger("NmsServer").error(e);
		}
	}
}
