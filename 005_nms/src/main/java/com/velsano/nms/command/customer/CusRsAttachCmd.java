package com.velsano.nms.command.customer;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Customers related to a resource.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface CusRsAttachCmd extends RCCmdInterface {

	public ErrorObjService getRsRelatedCustomerInfo(ObjService para);

	public ErrorObjService attach(ObjService para);

	public ErrorObjService detach(ObjService para);

}
