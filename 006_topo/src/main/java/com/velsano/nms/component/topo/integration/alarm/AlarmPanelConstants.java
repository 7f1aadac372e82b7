/*
 * Holds the alarm panel's level and acknowledgement codes, localized time-unit labels and lookup
 * tables. Most of them are filled once during class initialization. Static initializers run in
 * source order, so bundle is loaded before the labels and icons that read it, and maxAlarmCount is
 * set before maxTopoAlarmCount is derived from it. Initialization also queries RS_IDENTIFIER and
 * reads the REAL_ALARMLOG property model.
 */
package com.velsano.nms.component.topo.integration.alarm;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.uniresmemcache.util.SystemRunTimeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;

import twaver.AlarmSeverity;

/**
 * 与告警有关的常量定义类
 */
public class AlarmPanelConstants {

    /**
     * Resource bundle of module "alarm_panel", source of the time-unit labels and status icons.
     */
    private static ResourceBundle bundle = ResourceManager.getModuleRB("alarm_panel");

    public static final String ALARMLEVEL_CRITICAL = "1"; // 紧急告警

    public static final String ALARMLEVEL_MAJOR = "2"; // 主要告警

    public static final String ALARMLEVEL_MINOR = "3"; // 次要告警

    public static final String ALARMLEVEL_WARNING = "4"; // 提示告警

    public static final String ALARMLEVEL_INDETERMINATE = "5"; // 不确定告警

    public static final String ALARMSTATUS_UNACK = "0"; // 未确认状态

    public static final String ALARMSTATUS_ACK = "1"; // 已确认状态

    public static final String TIMEUNIT_DAY = ResourceManager.getString(bundle, "label.DAY");

    public static final String TIMEUNIT_HOUR = ResourceManager.getString(bundle, "label.HOUR");

    public static final String TIMEUNIT_MINUTE = ResourceManager.getString(bundle, "label.MINUTE");

    public static final String TIMEUNIT_SECOND = ResourceManager.getString(bundle, "label.SECOND");

    /**
     * Keyed by the level codes "1" to "5", the same strings as the ALARMLEVEL constants.
     */
    public static final HashMap<String, AlarmSeverity> alarmSeverityMap =
            new HashMap<String, AlarmSeverity>();

    /**
     * Icons keyed by ALARMSTATUS_UNACK and ALARMSTATUS_ACK.
     */
    public static final HashMap<String, Icon> alarmStatusIconMap =
            new HashMap<String, Icon>();

    public static final List resPropertyObjects =
            ResModelController.getAllResPropertyObject("REAL_ALARMLOG");

    /**
     * Maps RS_ID to RS_NAME from RS_IDENTIFIER; loaded once and stays empty if the query returns
     * null.
     */
    public static final HashMap<String, String> alarmLocationMap =
            new HashMap<String, String>();

    public static final int maxAlarmCount;

    static {
        // Integer.valueOf throws if the property is missing or not a number, and initialization of
        // the whole class then fails.
        maxAlarmCount =
                Integer.valueOf(SystemRunTimeConfig.getInstance().getProperty("maxTopoAlarmCount"));
    }

    /**
     * Capped at 1000: a configured 500 stays 500 and 2500 becomes 1000. It must stay after the
     * static block that assigns maxAlarmCount.
     */
    public static int maxTopoAlarmCount = maxAlarmCount < 1000 ? maxAlarmCount : 1000;

    public static final List<ResPropertyObject> visibleResPropertyObjects =
            new ArrayList<ResPropertyObject>();

    static {
        alarmSeverityMap.put("1", AlarmSeverity.CRITICAL);
        alarmSeverityMap.put("2", AlarmSeverity.MAJOR);
        alarmSeverityMap.put("3", AlarmSeverity.MINOR);
        alarmSeverityMap.put("4", AlarmSeverity.WARNING);
        alarmSeverityMap.put("5", AlarmSeverity.INDETERMINATE);

        alarmStatusIconMap.put(ALARMSTATUS_UNACK,
                ResourceManager.getIcon(bundle, "image.ALARM_UNACKED_ICON"));
        alarmStatusIconMap.put(ALARMSTATUS_ACK,
                ResourceManager.getIcon(bundle, "image.ALARM_ACKED_ICON"));

        ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
        VectorResObject result = oper.getMultiResObject("RS_IDENTIFIER", "");
        if (result != null) {
            int size = result.getSize();
            for (int i = 0; i < size; i++) {
                ResObject resObject = result.getResObject(i);
                alarmLocationMap.put(resObject.getProperty("RS_ID"),
                        resObject.getProperty("RS_NAME"));
            }
        }

        List<ResPropertyObject> resPropertyObjects =
                ResModelController.getAllResPropertyObject("REAL_ALARMLOG");

        for (Iterator<ResPropertyObject> iterator = resPropertyObjects.iterator(); iterator.hasNext();) {
            ResPropertyObject resPropertyObject = iterator.next();
            // Every REAL_ALARMLOG property is copied in model order; none is filtered out here.
            visibleResPropertyObjects.add(resPropertyObject);
        }
    }
}
