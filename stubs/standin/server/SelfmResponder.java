/*
 * Stand-in for the selfm side of the NMS server process "NMSServer" (a host program the project
 * does not hold): answers the selfm commands of the client on the channel selfm.server.command.
 *   compare_version         ERROR_CODE 0 when the component versions sent equal the server's own
 *                           (its upgradehistory.xml: system property nms.server.upgradehistory,
 *                           default ../upackage/upgradehistory.xml), else 1
 *   get_db_connection_conf  the pool settings of the running MariaDB (system properties nms.db.host,
 *                           nms.db.port, nms.db.name, nms.db.user, nms.db.password; default
 *                           127.0.0.1:3307 nnm5 nms/nms)
 *   get_system_properties   the server's globalconfig System.properties (system property
 *                           nms.server.systemproperties, default ../globalconfig/System.properties)
 *   check_license_valid, check_lisence_and_oem
 *                           always refused: this stand-in grants no licence
 * The server main registers the bus, loads the selfm type map and starts it:
 *   ConnectionRegister.getInstance().registry("NMSServer", "config/msgmw/msg_mv.properties");
 *   ChannelSelector.getInstance().initTypeCache("config/msgmw/selfm/maps/selfm_msg_map.xml");
 *   new SelfmResponder().start();
 */
package standin.server;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.activemq.serial.MQMessageObjService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SelfmResponder extends AbstractEventReceiver {

	public static final String CHANNEL = "selfm.server.command";

	private static final String PREFIX = CHANNEL + ".common.";

	private static final String LICENCE_REFUSED = "No licence: the NMS server stand-in grants none";

	private final Logger logger = LogFactory.getLogger("selfm");

	public boolean start() {
		return ReceiverMgr.getInstance().addReceiver(CHANNEL, this);
	}

	public boolean isFilteredMsg(String type, String source) {
		return false;
	}

	public void processMsg(UniMessage msg) {
		String type = msg.getMsgType();
		Serializable body;
		if (type.equals(PREFIX + "compare_version")) {
			body = compareVersion(msg.getMsgBody());
		} else if (type.equals(PREFIX + "get_db_connection_conf")) {
			body = dbConnectionConf();
		} else if (type.equals(PREFIX + "get_system_properties")) {
			body = systemProperties();
		} else if (type.equals(PREFIX + "check_license_valid")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("IsValid", "false");
			map.put("ErrorDesc", LICENCE_REFUSED);
			map.put("DaysLeft", "0");
			map.put("WillExpired", "false");
			body = map;
		} else if (type.equals(PREFIX + "check_lisence_and_oem")) {
			ObjService result = new ObjService();
			result.setValue("ERROR_CODE", "1");
			result.setValue("ERROR_DESC", LICENCE_REFUSED);
			body = new MQMessageObjService(result);
		} else {
			logger.error("No answer for " + type);
			return;
		}
		try {
			UniMessage reply = new UniMessage(type);
			reply.setMsgBody(body);
			MsgSender.sendReply(msg, reply);
		} catch (NoMsgTypeException e) {
			logger.error(e);
		}
	}

	private MQMessageObjService compareVersion(Serializable request) {
		Hashtable<?, ?> sent = new Hashtable<String, String>();
		if (request instanceof MQMessageObjService) {
			ObjService versions = ((MQMessageObjService) request).getObjservice().objectAt(0, 0);
			if (versions != null) {
				sent = versions.getCurrentHashtable();
			}
		}
		ObjService result = new ObjService();
		Hashtable<String, String> own = ownVersions();
		if (own == null) {
			result.setValue("ERROR_CODE", "2");
		} else {
			result.setValue("ERROR_CODE", own.equals(sent) ? "0" : "1");
		}
		logger.info("compare_version sent " + sent + " own " + own + " -> " + result.getStringValue("ERROR_CODE"));
		return new MQMessageObjService(result);
	}

	/** id -> version of the server's components; empty without the file, null when unreadable. */
	private Hashtable<String, String> ownVersions() {
		File file = new File(System.getProperty("nms.server.upgradehistory", "../upackage/upgradehistory.xml"));
		Hashtable<String, String> versions = new Hashtable<String, String>();
		if (!file.exists()) {
			return versions;
		}
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			Document doc = builder.build(file);
			for (Object child : (List<?>) doc.getRootElement().getChild("components").getChildren()) {
				Element component = (Element) child;
				versions.put(component.getAttributeValue("id"), component.getAttributeValue("version"));
			}
			return versions;
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	private MQMessageObjService dbConnectionConf() {
		String host = System.getProperty("nms.db.host", "127.0.0.1");
		ObjService pool = new ObjService("ConnectionPool");
		pool.setValue("Name", "Pool");
		pool.setValue("driver", "com.mysql.jdbc.Driver");
		pool.setValue("URL", "jdbc:mysql://" + host + ":" + Integer.getInteger("nms.db.port", 3307) + "/"
				+ System.getProperty("nms.db.name", "nnm5") + "?useUnicode=true&characterEncoding=utf8&useSSL=false&allowMultiQueries=true");
		pool.setValue("innerIp", host);
		pool.setValue("outerIp", host);
		pool.setValue("User", System.getProperty("nms.db.user", "nms"));
		pool.setValue("Passwd", System.getProperty("nms.db.password", "nms"));
		pool.setValue("checkStatement", "select 1");
		pool.setValue("maxSize", "20");
		ObjService conf = new ObjService("DBConnectionConf");
		conf.addContainedObject(pool);
		ErrorObjService result = new ErrorObjService();
		result.addContainedObject(conf);
		return new MQMessageObjService(result);
	}

	private MQMessageObjService systemProperties() {
		ObjService result = new ObjService();
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(
				System.getProperty("nms.server.systemproperties", "../globalconfig/System.properties"))) {
			props.load(in);
			for (String name : props.stringPropertyNames()) {
				result.setValue(name, props.getProperty(name));
			}
			result.setValue("ERROR_CODE", "0");
		} catch (Exception e) {
			logger.error(e);
			result.setValue("ERROR_CODE", "1");
		}
		return new MQMessageObjService(result);
	}
}
