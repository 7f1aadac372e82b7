/*
 * Part of the NMS server stand-in (see NmsServer): the platform side of the server process
 * "InstanceServer" on the message bus. Answers platform.common.command.boot.getGlobalIp, which the
 * client asks at boot (GlobalConfigUtils.getOutterAndServerIp), with the server's address
 * (setting nms.server.ip, default 127.0.0.1) and its outer address (nms.server.outerip, default the
 * same), as HashMap serverIP/OuterIP.
 */
package standin.server;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;

import java.util.HashMap;

public class PlatformResponder extends AbstractEventReceiver {

	public static final String CHANNEL = "platform.common.command";

	public boolean start() {
		return ReceiverMgr.getInstance().addReceiver(CHANNEL, this);
	}

	public boolean isFilteredMsg(String type, String source) {
		return !(CHANNEL + ".boot.getGlobalIp").equals(type);
	}

	public void processMsg(UniMessage msg) {
		String ip = System.getProperty("nms.server.ip", "127.0.0.1");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("serverIP", ip);
		map.put("OuterIP", System.getProperty("nms.server.outerip", ip));
		try {
			UniMessage reply = new UniMessage(msg.getMsgType());
			reply.setMsgBody(map);
			MsgSender.sendReply(msg, reply);
		} catch (NoMsgTypeException e) {
			LogFactory.getLogger("NmsServer").error(e);
		}
	}
}
