package com.velsano.nms.common.service.command.impl;

import com.velsano.nms.common.service.command.EchoCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/** The server side of EchoCmd: answers the parameter's children back with its "Text" doubled. */
public class EchoCmdImpl implements EchoCmd {
	public ErrorObjService echo(ObjService para) {
		ErrorObjService result = new ErrorObjService("0", "", "0");
		ObjService row = new ObjService("Row");
		row.setValue("Text", para.getStringValue("Text") + para.getStringValue("Text"));
		result.addContainedObject(row);
		return result;
	}
}
