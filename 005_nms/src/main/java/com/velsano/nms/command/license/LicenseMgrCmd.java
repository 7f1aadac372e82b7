package com.velsano.nms.command.license;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * The licence manager: the component menu, toolbar and boot files licensed (getComponentMenus), the OEM vendor (getOEMVendor), the licensed components (getComponentInfo) and whether one more NE of a type may be created (checkLicenseAgreement).
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface LicenseMgrCmd extends RCCmdInterface {

	public ErrorObjService getComponentMenus(ObjService para);

	public ErrorObjService getOEMVendor(ObjService para);

	public ErrorObjService getComponentInfo(ObjService para);

	public ErrorObjService checkLicenseAgreement(ObjService para);

}
