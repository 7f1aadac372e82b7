/*
 * Maps the alarm level codes "1" to "5" to display strings from the "alarm" resource module. Keys
 * are String objects, so a lookup must pass a String. Any other key, such as Integer 1 or "6",
 * comes back unchanged because no default is set.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.ResourceManager;

public class AlarmLevelInterpreter extends ColumnInterpreter {
    public AlarmLevelInterpreter() {
        Object[][] levelInfos = new Object[][]{
                {"1", ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1")},
                {"2", ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2")},
                {"3", ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3")},
                {"4", ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4")},
                {"5", ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5")}
        };
        super.regist(levelInfos);
    }
}
