/*
 * Delegates to a new SecurityClientBootTask and returns its execute result unchanged.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.securitymgt.client.boot.SecurityClientBootTask;

/**
 * This the boot task to init security center.
 */
public class InitSecurityCenterTask extends BootTask {
  
  public InitSecurityCenterTask() {
    super();
  }
  
  public boolean execute() {
    SecurityClientBootTask securityClientBootTask=new SecurityClientBootTask();
    return securityClientBootTask.execute();
    
  }

}
