/*
 * Initializes two location parser managers, first the util tools one and then the platform client
 * one. Because of &&, the second runs only when the first succeeded, and the task returns true
 * only if both succeed.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.util.tools.LocationParserManager;

/**
 * This the boot task to init location parsers.
 */
public class InitLocationParsersTask extends BootTask {
  
  public InitLocationParsersTask() {
    super();
  }

  public boolean execute() {
    LocationParserManager locationParserManager = LocationParserManager.getInstance();
    boolean flag = locationParserManager.init();
    com.velsano.nms.platform.client.LocationParserManager myLocationParserManager = com.velsano.nms.platform.client.LocationParserManager.getInstance();
    flag = flag && myLocationParserManager.init();
    return flag;
  }

}
