/*
 * Initializes the client database pool from the connection configuration, rewriting the host in
 * the first ConnectionPool entry's URL to match how the client reaches the server. It can then
 * boot JMX and register the menu operator. A null configuration returns false, and any exception
 * is logged and returns false. JMX failures are only logged and do not fail the task.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.jmx.MenuOperator;
import com.velsano.nms.resourcemodel.core.uniresmemcache.util.SystemRunTimeConfig;
import com.velsano.nms.selfm.util.SelfmCommonFunction;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.GlobalConfigUtils;

import java.util.HashMap;

/**
 * This the boot task to init database pool parameters.
 */
public class InitDBPoolParaTask extends BootTask {
  
  public InitDBPoolParaTask() {
    super();
  }
  
  public boolean execute() {
    try{
      ObjService objService =SelfmCommonFunction.getDBConnectionConf();
      String currentServerIP = ServerManager.getInstance().getDefaultServer().getIP();
      HashMap<String, String> ips=GlobalConfigUtils.getOutterAndServerIp();
      ObjService object=null;
      if(objService==null){
        return false;
      }
      if(ips!=null){
        // Reaching the server by its inner IP selects the pool's innerIp, and reaching it by the
        // outer IP selects outerIp; otherwise the default server IP stays.
        if(currentServerIP.equals(ips.get("serverIP"))){
          object = objService.objectAt("ConnectionPool", 0);
          currentServerIP=object.getStringValue("innerIp");
        }else if(currentServerIP.equals(ips.get("OuterIP"))){
          object = objService.objectAt("ConnectionPool", 0);
          currentServerIP=object.getStringValue("outerIp");
        }
      }
      // An empty configured IP falls back to the default server IP.
      if(currentServerIP.length() == 0){
        currentServerIP = ServerManager.getInstance().getDefaultServer().getIP();
      }
      object = objService.objectAt("ConnectionPool", 0);
      String url= object.getStringValue("URL");
      String[] urlA=url.split(":");
      url=urlA[0]+":"+urlA[1]+"://"+currentServerIP+":"+urlA[3];
      //更新连接
      objService.objectAt("ConnectionPool", 0).setValue("URL", url);
      DBConnectionManager dbPool = DBConnectionManager.getInstance();
      dbPool.init(objService);
      
      //当参数修改为true才启用jmx
      if ("true".equals(SystemRunTimeConfig.getInstance().getProperty("isSatrtJMX"))) {
    	  try{
    		   NMSJMXService.getInstance().boot();
               NMSJMXService.getInstance().register(new MenuOperator(), "PopuMenu", "name=menu");
    		  }catch(Exception e){
    		    //TODO异常处理
    		    LogFactory.getLogger("platform").error(e);
    		  }
      }
    }catch(Exception e){
      LogFactory.getLogger("platform").error(e);
      return false;
    }
    return true;
  }

}
