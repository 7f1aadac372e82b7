/*
 * Fetches the logger level from the server through a remote LoggerMgrCmd and applies it to the
 * local LogFactory. A null result, a nonzero error code or any exception returns false and leaves
 * the local level unchanged.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.logger.LoggerMgrCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * This the boot task to init log manager.
 */
public class InitLogManagerTask extends BootTask {
  
  public InitLogManagerTask() {
    super();
  }
  
  public boolean execute() {
    try{
      ServerManager manager = ServerManager.getInstance();
      RCCmdFactory factory = manager.getCommandFactory();
      LoggerMgrCmd loggerMgrCmd = (LoggerMgrCmd)factory.getRemoteCmdObject(LoggerMgrCmd.class);
      ObjService parameter = new ObjService("");
      ErrorObjService result = loggerMgrCmd.getLoggerLevel(parameter);
      if(result == null){
        return false;
      }
      int code = result.getErrCode();
      if(code != 0){
        return false;
      }
     // The level is read from the Level field of the first row in the result.
     ObjService data = result.objectAt(0, 0);
      String level = data.getStringValue("Level");
      LogFactory.setLoggerLevel(level);
      return true;
    }catch(Exception e){
      LogFactory.getLogger("platform").error(e);
    }
    return false;
  }

}
