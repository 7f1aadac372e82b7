package com.velsano.nms.command.license;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.lang.reflect.Method;

/**
 * Asks the licence manager of the server (LicenseMgrCmd) by method name. The answer is the
 * server's ObjService; when the server cannot be asked, an answer with ErrCode "-1" and the
 * reason in ErrDesc, so that callers read a refusal.
 */
public class LicenseOperator {

	public static ObjService excute(ObjService para, String method) {
		try {
			LicenseMgrCmd cmd = (LicenseMgrCmd) ServerManager.getInstance()
					.getCommandFactory().getRemoteCmdObject(LicenseMgrCmd.class);
			Method m = LicenseMgrCmd.class.getMethod(method, ObjService.class);
			ObjService result = (ObjService) m.invoke(cmd,
					para == null ? new ObjService("") : para);
			if (result != null)
				return result;
			return new ErrorObjService("-1", "No answer from the licence manager", "1");
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
			return new ErrorObjService("-1", "Licence manager: " + e, "1");
		}
	}
}
