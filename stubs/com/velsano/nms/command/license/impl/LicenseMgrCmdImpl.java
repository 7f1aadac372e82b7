/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the licence manager of the
 * server behind the command interface LicenseMgrCmd. This stand-in grants no licence: every method
 * refuses (ErrCode 1, no component, menu or vendor in the answer).
 */
package com.velsano.nms.command.license.impl;

import com.velsano.nms.command.license.LicenseMgrCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class LicenseMgrCmdImpl implements LicenseMgrCmd {

	private static ErrorObjService refuse() {
		return new ErrorObjService("1", "No licence: the NMS server stand-in grants none", "1");
	}

	public ErrorObjService getComponentMenus(ObjService para) {
		return refuse();
	}

	public ErrorObjService getOEMVendor(ObjService para) {
		return refuse();
	}

	public ErrorObjService getComponentInfo(ObjService para) {
		return refuse();
	}

	public ErrorObjService checkLicenseAgreement(ObjService para) {
		return refuse();
	}
}
