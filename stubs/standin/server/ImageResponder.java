/*
 * Part of the NMS server stand-in (see NmsServer): the picture store of the server process
 * "InstanceServer" on the message bus (channel platform.image.command, 005's ImageMsgUtil). The
 * provider and customer logos are files in the folder nms.server.images (default "images" in the
 * server's working folder), named <type><id>.jpg (provider3.jpg, the name ProviderConfigPane
 * records):
 *   getpicture    {Type, Condition=id}        the ImageObj, or no body when there is none;
 *   uploadpicture {Type, Condition=id} ImageObj  stores it; ResOperationResult, error code 0 or 1;
 *   deletepicture {Type, Condition=file name} removes it.
 */
package standin.server;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.util.ImageObj;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

public class ImageResponder extends AbstractEventReceiver {

	public static final String CHANNEL = "platform.image.command";

	public boolean start() {
		return ReceiverMgr.getInstance().addReceiver(CHANNEL, this);
	}

	public boolean isFilteredMsg(String type, String source) {
		return false;
	}

	public void processMsg(UniMessage msg) {
		String type = msg.getMsgType();
		String condition = msg.getProperty("Condition");
		File dir = new File(System.getProperty("nms.server.images", "images"));
		Serializable body = null;
		try {
			if (condition == null || !condition.matches("[\\w.-]+")) {
				throw new IllegalArgumentException("Bad picture name " + condition);
			}
			String kind = String.valueOf(msg.getProperty("Type")).toLowerCase();
			File picture = new File(dir, kind + condition + ".jpg");
			if (type.equals(CHANNEL + ".getpicture")) {
				body = picture.isFile() ? new ImageObj(picture.getPath()) : null;
			} else if (type.equals(CHANNEL + ".uploadpicture")) {
				dir.mkdirs();
				Files.write(picture.toPath(), ((ImageObj) msg.getMsgBody()).getImageBytes());
				body = result("0");
			} else if (type.equals(CHANNEL + ".deletepicture")) {
				body = result(Files.deleteIfExists(new File(dir, condition).toPath()) ? "0" : "1");
			} else {
				return;
			}
		} catch (Exception e) {
			LogFactory.getLogger("NmsServer").error(e);
			body = result("1");
		}
		try {
			UniMessage reply = new UniMessage(type);
			reply.setMsgBody(body);
			MsgSender.sendReply(msg, reply);
		} catch (NoMsgTypeException e) {
			LogFactory.getLogger("NmsServer").error(e);
		}
	}

	private static ResOperationResult result(String code) {
		ResOperationResult result = new ResOperationResult("0".equals(code));
		result.setErrorCode(code);
		return result;
	}
}
