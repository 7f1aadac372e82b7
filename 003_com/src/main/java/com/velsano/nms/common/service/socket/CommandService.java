/*
 * Runs each incoming command by loading the class named in the message's module field, creating it
 * as an RCCommand and executing it. The result, or an error object, is written back into the same
 * message and queued outbound to the client that sent it. Error codes are "1001" when the class
 * cannot be created, "1" when execution throws, and "1006" when execution returns null. The
 * process method catches anything executeCmd lets escape and answers with code "1".
 */
package com.velsano.nms.common.service.socket;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.BaseSocketService;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.TransMessage;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.conf.ThreadPoolConf;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.SystemErrors;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

public class CommandService extends BaseSocketService implements CommunicationConstants {
	
	protected CommandService() {
		serviceType = 1;
		logger = LogFactory.getLogger("CommandService");
	}
	
	public void close() {
		super.close();
	}

	/**
	 * A fresh RCMessage is built from the original TransMessage so the error reply still carries
	 * the sender's client ID. The description prefers SystemErrors' last error over the exception
	 * text.
	 */
	protected void process(TransMessage message) {
		try {
			executeCmd(new RCMessage(message));
		} catch (Throwable e) {
			logger.error(e);
			RCMessage msg4Resp=new RCMessage(message);
			ErrorObjService err=new ErrorObjService();
			err.setErrCode("1");
			if(SystemErrors.hasError()) err.setErrDesc(SystemErrors.getLastError());
			else err.setErrDesc(e.toString());
			msg4Resp.writeMessage(err);
			responseCommand(msg4Resp);
		}
	}

	/**
	 * Unwraps the TransMessage and queues it under the client ID it carries, so every reply goes
	 * back to its sender.
	 */
	private void responseCommand(RCMessage response) {
		TransMessage tm = response.readMessage();
		add2Outbound(tm.getClientID(), tm);
	}

	public void executeCmd(RCMessage message) {
	    long t_begin = System.currentTimeMillis();
		String taskName = message.getModule();
		if(logger.isDebugEnabled()){
		  logger.debug(taskName + " executing...");
		}
		
		RCCommand command = null;
		ObjService obj;
		try {
			// The class is loaded without running its static initializer. It must have a
			// no-argument constructor reachable by newInstance. A class that is not an RCCommand
			// fails in asSubclass and is answered with code 1001.
			Class<?> commandClass = Class.forName(taskName, false, CommandService.class.getClassLoader());
			command = commandClass.asSubclass(RCCommand.class).newInstance();
		} catch (Throwable e) {
			logger.error("Failed to create Module named '"+taskName+"'. The exception is:\n"+e);
			ErrorObjService err=new ErrorObjService();
			err.setErrCode("1001"); 
			err.setErrDesc("Failed to create Module.");
			message.writeMessage(err);
			responseCommand(message);
			return;
		}
		try {
			obj = (ObjService)command.execute(message,null);
		} catch (Throwable e) {
			obj = new ErrorObjService();
			obj.setValue("ErrCode"	,"1");
			obj.setValue("ErrDesc"	,SystemErrors.hasError()?SystemErrors.getLastError():e.toString());
		}
		// A command that returns null still gets a reply, so the client is not left waiting.
		if(obj==null){
			obj = new ErrorObjService();
			obj.setValue("ErrCode"	,"1006");
			obj.setValue("ErrDesc"	,taskName+"'s execution result is null");
		}
		message.writeMessage(obj);	
						
		responseCommand(message);
		if(logger.isDebugEnabled()){
		  long t_end = System.currentTimeMillis();
          logger.debug(taskName + " has done, and it spent " + (t_end - t_begin) + " ms");
		}
	}
	
	protected ThreadPoolConf getInboundPoolConf(){
		return CommunicationRuntime.getRuntime().getCommandProcessRequestPool();
	}

	@Override
	protected ThreadPoolConf getOutboundPoolConf() {
		return CommunicationRuntime.getRuntime().getCommandOutboundPool();
	}

}
