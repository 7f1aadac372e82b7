/*
 * Clears the device-operation map held by the SecurityCenter singleton; the task always reports
 * success.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.SecurityCenter;

public class RefreshSecurityCenterTask extends BootTask {
    public boolean execute() {
        SecurityCenter center = SecurityCenter.getInstance();
        center.clearDevOperationHashMap();

        return true;
    }
}
