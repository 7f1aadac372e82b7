/*
 * Makes sure OEM resources for the licensed vendor are applied before the client runs, and fails
 * when the license operator yields no vendor ID. When the runtime property marks the resources as
 * initialized, the ../../resource directory is deleted and the task passes. Otherwise the user is
 * asked to confirm, the OEM initializer runs for the vendor, and a system shutdown is requested.
 * That second path always returns false.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.cnet.ObjService;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * This the boot task to init OEM resource.
 */
public class InitOEMResourceTask extends BootTask {
  /** The key of the flag that indicates whether the OEM resource has been initialized or not */
  private static final String RES_INITIALIZE_PROPERTY_KEY = "oem.resource.initialize";
  
  /** The value means the OEM resource has been initialized */
  private static final String RES_INITIALIZE_PASSED = "1";
  
  /**
   * Relative to the process working directory.
   */
  private static final String RESOURCE_DIR = "../../resource";
  
  public boolean execute() {
    String vendorId = getVendorId();
    
    if (vendorId == null || vendorId.equals("")) {
      LogFactory.getDefaultLogger().error("There is no verdor infomation !");
      return false;
    }
    
    String initializeToken = SystemRuntime.getInstance().getProperty(RES_INITIALIZE_PROPERTY_KEY);
    
    if (initializeToken != null && initializeToken.equals(RES_INITIALIZE_PASSED)) {
        File resourceDir = new File(RESOURCE_DIR);
        if (!resourceDir.exists()) {
          RunOEMResInitializer.tempLog("Directory '" + RESOURCE_DIR + "' does not exist");
        }
        try {
            // Deletion errors are only printed, and the task passes either way.
            FileUtils.deleteDirectory(resourceDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    	return true;
    }
    
    int action = Poster.confirm(ResourceManager.getString("client", "msg.AUTO_INIT_OEM"));
    
    // Any answer other than 0 requests a shutdown at once.
    if (action != 0) {
      BootManager.getInstance().shutDownSystem();
    }
    
    try {
      RunOEMResInitializer oeminitializer = new RunOEMResInitializer();
      oeminitializer.initialize(vendorId);
      Thread.sleep(1000);
    } catch (Exception e) {
      LogFactory.getDefaultLogger().error(e.getMessage());
      return false;
    } finally {
      // Shutdown is requested in finally, so it happens whether the initializer succeeds or
      // throws.
      BootManager.getInstance().shutDownSystem();
    }
    
    return false;
  }
  
  private String getVendorId() {
    String vendor = null;
    try {
        ObjService result = LicenseOperator.excute(null, "getOEMVendor");
        // The vendor ID is read only when ErrCode parses to 0; any exception is logged and null is
        // returned.
        int srrCode = Integer.parseInt(result.getStringValue("ErrCode"));
        if (result != null && srrCode == 0) {
          vendor = result.getStringValue("OEM_VENDOR_ID");
        }
    } catch (Exception e) {
        LogFactory.getDefaultLogger().error(e.getMessage());
    }
    
    return vendor;
  }
}
