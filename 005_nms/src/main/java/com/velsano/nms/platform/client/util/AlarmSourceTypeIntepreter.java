/*
 * Maps the alarm source type codes "1" to "5" to display strings from the "alarm" resource module
 * by registering the pairs with ColumnInterpreter. An unmatched code, such as "6", is returned as
 * given because no default value is set.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.ResourceManager;

public class AlarmSourceTypeIntepreter extends ColumnInterpreter {
    public AlarmSourceTypeIntepreter() {
        Object[][] levelInfos = new Object[][]{
                {"1", ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.1")},
                {"2", ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.2")},
                {"3", ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.3")},
                {"4", ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.4")},
                {"5", ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.5")}
        };
        super.regist(levelInfos);
    }
}
