/*
 * Loads component boot tasks, then components from config/components. If the first step fails,
 * false is returned without loading components; otherwise the load result is returned.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ComponentManager;

/**
 * This the boot task to init components.
 */
public class InitComponentsTask extends BootTask {
  
  public InitComponentsTask() {
    super();
  }
  
  public boolean execute() {
    ComponentManager componentManager = ComponentManager.getInstance(); 
    boolean b = componentManager.loadComponentsBootTask();
    if(!b) {
      return false;
    }
    return componentManager.loadComponents("config/components");   
  } 
  
}
