/*
 * Maps the alarm status codes "0", "1" and "2" to display strings from the "alarm" module. The
 * order of the pairs sets only their registration order, because each lookup matches a code by
 * equality.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.ResourceManager;

public class AlarmStatusInterpreter extends ColumnInterpreter {

    public AlarmStatusInterpreter() {
        ResourceManager.getModuleRB("alarm");
        Object[][] levelInfos = new Object[][]{
                {"2", ResourceManager.getString("alarm", "item.RCALARMLOG.ISTATUS.2")},
                {"0", ResourceManager.getString("alarm", "item.RCALARMLOG.ISTATUS.0")},
                {"1", ResourceManager.getString("alarm", "item.RCALARMLOG.ISTATUS.1")},
        };
        super.regist(levelInfos);
    }
}
