package com.velsano.nms.selfm.util;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.nms.boot.ValidateBootTaskFactory;
import com.velsano.nms.framework.db.RCDBConnectionManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.sql.Connection;

/**
 * Runs one 004 job the way the client does, from a client folder under NNM5 (the working
 * directory): registers NMSClient on the message bus of config/msgmw/msg_mv.properties, loads the
 * selfm type map and prints the job's result as "RESULT=...". SelfmJobsTest starts it in its own JVM.
 */
public class SelfmJobMain {

	public static void main(String[] args) throws Exception {
		String result;
		if (args[0].equals("updateJMSService")) {
			result = String.valueOf(SelfmUtils.updateJMSService(args[1]));
		} else {
			if (!ConnectionRegister.getInstance().registry("NMSClient", "config/msgmw/msg_mv.properties")
					|| !ChannelSelector.getInstance().initTypeCache("config/msgmw/selfm/maps/selfm_msg_map.xml")) {
				throw new IllegalStateException("message bus registration failed");
			}
			switch (args[0]) {
			case "execCompareVerByDistributive":
				result = String.valueOf(ValidateBootTaskFactory.getValidateBootTask().execCompareVerByDistributive());
				break;
			case "execCheckLicense":
				result = String.valueOf(ValidateBootTaskFactory.getValidateBootTask().execCheckLicense());
				break;
			case "isLicenseValid":
				result = SelfmUtils.isLicenseValid().get("IsValid");
				break;
			case "getDBConnectionConf":
				ObjService conf = SelfmCommonFunction.getDBConnectionConf();
				RCDBConnectionManager.getInstance().init(conf);
				try (Connection c = RCDBConnectionManager.getConnection()) {
					result = conf.objectAt("ConnectionPool", 0).getStringValue("URL") + " "
							+ c.getMetaData().getDatabaseProductVersion();
				}
				break;
			default:
				throw new IllegalArgumentException(args[0]);
			}
		}
		System.out.println("RESULT=" + result);
		System.exit(0);
	}
}
