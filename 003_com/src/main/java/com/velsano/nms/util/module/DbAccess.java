/*
 * Runs one database request carried in an RCMessage. The trimmed command word, compared without
 * regard to case, picks a dbOperator call on the message body, and the outcome comes back as an
 * ErrorObjService. Select, Insert and execQuery add their returned object to that reply; the other
 * commands return it empty. Any exception, including an unknown command or an argument that is not
 * an RCMessage, becomes a reply with error code 1 and the exception text after a colon. The
 * operator is freed in every case.
 */
package com.velsano.nms.util.module;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbOperator;

public class DbAccess {
	public ObjService execute(Object msgParam_) {

		dbOperator operator = new dbOperator();
		try {
			if (!(msgParam_ instanceof RCMessage))
				throw new Exception("this param is not instanceof RCMessage.");
			RCMessage rcmsg = (RCMessage) msgParam_;

			// A null command throws here, inside the try, so it ends up as an error reply rather
			// than escaping the method.
			String strCommand = rcmsg.getCommandLine().trim();
			ObjService content = (ObjService) rcmsg.getMessage();
			if (content == null)
				throw new Exception("msgParam getMessage is null");

			if (strCommand.equalsIgnoreCase("Select")) {
				ErrorObjService err = new ErrorObjService();
				ObjService object = operator.selectObject(content);
				err.addContainedObject(object);
				return err;
			} else if (strCommand.equalsIgnoreCase("Update")) {
				ErrorObjService err = new ErrorObjService();
				operator.updateObject(content);
				return err;
			} else if (strCommand.equalsIgnoreCase("Delete")) {
				ErrorObjService err = new ErrorObjService();
				operator.deleteObject(content, true);
				return err;
			} else if (strCommand.equalsIgnoreCase("BatchDel")) {
				ErrorObjService err = new ErrorObjService();
				operator.deleteObject(content, false);
				return err;
			} else if (strCommand.equalsIgnoreCase("Insert")) {
				ErrorObjService err = new ErrorObjService();
				ObjService object = operator.insertObject(content);
				err.addContainedObject(object);
				return err;
			} else if (strCommand.equalsIgnoreCase("execQuery")) {
				ErrorObjService err = new ErrorObjService();
				ObjService object = operator.executeQuery(content);
				err.addContainedObject(object);
				return err;
			} else if (strCommand.equalsIgnoreCase("execUpdate")) {
				ErrorObjService err = new ErrorObjService();
				operator.executeUpdate(content);
				return err;
			} else {
				throw new Exception("this Module has no command matched.");
			}

		} catch (Exception e) {
			ErrorObjService err = new ErrorObjService();
			err.setErrCode("1");
			err.setErrDesc(":" + e.toString());
			return err;
		} finally {
			if (operator != null) {
				operator.free();
			}
		}

	}
}
