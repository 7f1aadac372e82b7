/*
 * Connects the client front end to the resource model over RMI and then sets up the shared
 * resource memory cache. The RMI port is the outer one when the local outer IP equals the default
 * server's IP, and the inner one otherwise. That same port goes to the resource initialization and
 * to the telnet and SSH command frames. Afterwards the front-end operator factory is bound to the
 * memory cache factory under "client", the default cache is built, and service detection starts.
 */
package com.velsano.nms.boot;

import com.oss.nms.component.ssh.ui.SSHCmdFrame;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.common.RMITelnetFrame;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceDetect;
import com.velsano.nms.resourcemodel.core.data.operator.IResOperatorFactory;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemFactory;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.selfm.util.SelfmUtils;

public class BufferFrontendBootTask extends BootTask {

  public BufferFrontendBootTask() {
    super();
  }

  @Override
  public boolean execute(){
	String server_ip = ServerManager.getInstance().getDefaultServer().getIP();
	
	boolean result = false;
	// The two RMI ports are settings whose defaults are the server's: nms.rmi.outerport (9367)
	// and nms.rmi.port (9362).
	int outerPort = Integer.getInteger("nms.rmi.outerport", 9367);
	int port = Integer.getInteger("nms.rmi.port", 9362);
    	String outServerIP = SelfmUtils.getOutterIP();
    	// A null or empty outer IP always takes the inner port, and the IP comparison ignores
    	// case.
    	if(outServerIP != null && !outServerIP.equalsIgnoreCase("") && outServerIP.equalsIgnoreCase(server_ip)){
        	result = ResInitializationFrontend.init("Instance_Server", server_ip, outerPort);
        	RMITelnetFrame.setServerName(server_ip);
        	RMITelnetFrame.setRMIPort(outerPort);
          	SSHCmdFrame.setServerName(server_ip);
          	SSHCmdFrame.setRMIPort(outerPort);
          	LogFactory.getDefaultLogger().info("[ResModel:RMI] ***Connect to RMI Successful:server.hostname="+outerPort);
    	}else{
    		result = ResInitializationFrontend.init("Instance_Server", server_ip, port);
    		RMITelnetFrame.setServerName(server_ip);
        	RMITelnetFrame.setRMIPort(port);
          	SSHCmdFrame.setServerName(server_ip);
          	SSHCmdFrame.setRMIPort(port);
          	LogFactory.getDefaultLogger().info("[ResModel:RMI] ***Connect to RMI Successful:server.hostname="+port);
    	}
        IResOperatorFactory factory = ResOperatorFactoryFrontend.getInstance();
        // Called only for its side effect; the returned instance is discarded.
        DefaultResMemFactory.getInstance();
        DefaultResMemFactory.setResOperatorFactory(factory, "client");
        //initialize UniversalResModelMemCache
        DefaultResMemFactory.getDefaultResMemCache();
       
        // Constructed only for its side effects; the object is not kept.
        new ServiceDetect();
        
        // Cache setup and service detection run even when the RMI init returned false; only that
        // init result reaches the caller.
        return result;
      
      }

 }
