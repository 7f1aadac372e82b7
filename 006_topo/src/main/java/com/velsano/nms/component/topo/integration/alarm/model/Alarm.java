/*
 * Wraps one alarm ResObject as a TWaver Node whose id is the alarm's IRCALARMLOGID property. The
 * constructor copies every column in AlarmPanelConstants.visibleResPropertyObjects into client
 * properties, which the tree table's ElementAttributes read by column name, and picks the tree
 * icon from the admin-status display text. modifyAlarmValues swaps in a newer ResObject with the
 * same log id and refreshes only the client properties that the update kind touches. A static
 * block renames two shared TWaver severities from the alarm_panel bundle. Equality and hashing
 * rest on the held ResObject.
 */
package com.velsano.nms.component.topo.integration.alarm.model;

import com.velsano.nms.component.topo.integration.alarm.AlarmPanelConstants;
import com.velsano.nms.component.topo.integration.alarm.TopoAlarmMessage;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;

import java.util.Iterator;
import java.util.ResourceBundle;

import twaver.AlarmSeverity;
import twaver.Node;

/**
 * 告警数据封装
 */
public class Alarm extends Node {

    /**
     * Declared before the static block on purpose, because static initializers run in source order
     * and that block reads this bundle.
     */
    private static ResourceBundle bundle =
            ResourceManager.getModuleRB("alarm_panel");

    private static final long serialVersionUID = 2941325478127779508L;

    /**
     * resObject
     */
    private ResObject resObject;

    // 设置告警级别的显示名称
    static {
        // Runs once per class load and changes the shared AlarmSeverity instances, so every later
        // getDisplayName call on these two severities returns the localized label, including the
        // one in AlarmLevelRenderer.
        AlarmSeverity.getByName("Warning").setDisplayName(ResourceManager.getString(bundle,
                "label.alarmseverity.notify"));

        AlarmSeverity.getByName("Indeterminate").setDisplayName(ResourceManager.getString(bundle,
                "label.alarmseverity.unknow"));
    }

    /**
     * Hashes only the ResObject. Since equals also requires equal ResObjects, any two alarms that
     * equals accepts get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resObject == null) ? 0 : resObject.hashCode());
        return result;
    }

    /**
     * An alarm is equal only if Node.equals agrees, the classes match exactly, and the ResObjects
     * are both null or equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        Alarm other = (Alarm)obj;
        if (resObject == null) {
            if (other.resObject != null)
                return false;
        } else if (!resObject.equals(other.resObject))
            return false;
        return true;
    }

    /**
     * resObject must not be null, because its id property is read at once.
     */
    public Alarm(ResObject resObject) {
        super(resObject.getProperty("IRCALARMLOGID"));
        this.resObject = resObject;

        // ADMIN_STATUS must have a non-null display value, because setTreeIcon calls equals on it.
        String status = resObject.getDisplayProperty("ADMIN_STATUS");
        setTreeIcon(status);

        // At construction, only the columns listed as visible get client properties. A column
        // outside that list has no value here.
        for (Iterator<ResPropertyObject> it =
                AlarmPanelConstants.visibleResPropertyObjects.iterator(); it.hasNext();) {
            ResPropertyObject resPropertyObject = it.next();
            setClientPropertis(resPropertyObject);
        }

        /**
         * 记录是叶子
         */
        putClientProperty("IsLeaf", true);
        
        /**
         * 记录已经加载
         */
        putClientProperty("IsLoaded", true);
    }

    /**
     * 修改重显告警或常规告警属性值
     * @param resObject
     *                修改的告警对象
     * @param alarmType
     *                告警类型(常规和重显)
     */
    public void modifyAlarmValues(ResObject resObject, int alarmType) {
        // An update whose log id differs from this alarm's is ignored. If the ids match, the
        // ResObject is replaced for any alarmType, even one that neither branch below handles.
        if (this.resObject.getProperty("IRCALARMLOGID").equals(resObject.getProperty("IRCALARMLOGID"))) {
            this.resObject = resObject;
            // UPDATE_ALARM refreshes the acknowledgement-related fields and the icon.
            // REDUPLICATE_ALARM refreshes only the last time and IOBJECT. Any other type leaves
            // all client properties stale.
            if (alarmType == TopoAlarmMessage.UPDATE_ALARM) {
                // 更新字符串类型的Property
                String propertyNameAckHost = "STRACKHOST";
                String ackHost = resObject.getDisplayProperty(propertyNameAckHost);
                putClientProperty(propertyNameAckHost, ackHost);

                String propertyNameUserName = "STRUSERNAME";
                String userName = resObject.getDisplayProperty(propertyNameUserName);
                putClientProperty(propertyNameUserName, userName);

                String propertyNameAdminStatus = "ADMIN_STATUS";
                String adminStatus = resObject.getDisplayProperty(propertyNameAdminStatus);
                // Stored as display text, because AlarmLevelRenderer compares this property to the
                // localized acknowledged label.
                putClientProperty(propertyNameAdminStatus, adminStatus);
                // 同步树标签
                setTreeIcon(adminStatus);

                String propertyNameAckLog = "STRACKLOG";
                String ackLog = resObject.getDisplayProperty(propertyNameAckLog);
                putClientProperty(propertyNameAckLog, ackLog);

                String propertyNameAckTime = "STRACKTIME";
                String ackTime = resObject.getDisplayProperty(propertyNameAckTime);
                putClientProperty(propertyNameAckTime, ackTime);

                // 告警是否确认
                String propertyNameIsAck = "ISACK";
                String isAck = resObject.getDisplayProperty(propertyNameIsAck);
                putClientProperty(propertyNameIsAck, isAck);
            } else if (alarmType == TopoAlarmMessage.REDUPLICATE_ALARM) {
                // 更新时间
                String propertyNameLastTime = "STRLASTTIME";
                String value = resObject.getDisplayProperty(propertyNameLastTime);
                putClientProperty(propertyNameLastTime, value);

                String propertyNameIobject = "IOBJECT";
                String displayValue = resObject.getDisplayProperty(propertyNameIobject);
                // Stored as an Integer, the same type setClientPropertis gives IOBJECT, so the
                // column keeps one value type. A non-numeric display value throws
                // NumberFormatException.
                putClientProperty(propertyNameIobject, Integer.valueOf(displayValue));
            }
        }
    }

    /**
     * 为客户属性赋值
     * @param resPropertyObject
     */
    private void setClientPropertis(ResPropertyObject resPropertyObject) {
        // The column name is used as the client-property key. TreeTableColumnModel sets the same
        // column name as each attribute's clientPropertyKey, so the two must agree for a cell to
        // show a value.
        String key = resPropertyObject.getColumnName();
        String value = resObject.getProperty(resPropertyObject.getResPropertyName());
        String displayValue = resObject.getDisplayProperty(resPropertyObject.getResPropertyName());

        // Keys are matched case-insensitively. These two columns are parsed from their display
        // value into Integer.
        if (key.equalsIgnoreCase("iObject") || key.equalsIgnoreCase("iRCAlarmLogID")) {
            // 转换成int类型
            putClientProperty(key, Integer.valueOf(displayValue));
        } else if (key.equalsIgnoreCase("ilevel")) {
            // Maps the raw level value to an AlarmSeverity object, which is what
            // AlarmLevelRenderer expects. A value missing from the map stores null.
            putClientProperty(key, AlarmPanelConstants.alarmSeverityMap.get(value));
        } else if (key.equalsIgnoreCase("PROCESSING_TIME") || key.equalsIgnoreCase("LASTING_TIME")
                || key.equalsIgnoreCase("RESPONDING_TIME")) {// 转换成 *天, *小时, * 分, *秒格式

            // Durations are formatted from the raw value, which is in seconds, not from the
            // display value.
            putClientProperty(key, converTime(value));
        } else {
            putClientProperty(key, displayValue);
        }
    }

    /**
     * 解析location标识
     * @param str 待解析的标识
     */
    private String analyzeMark(String str) {
        // VC12, VC3 and VC4 pass through unchanged. Any other mark is looked up in
        // alarmLocationMap, and an unknown mark gives an empty string.
        if (str.equalsIgnoreCase("VC12") || str.equalsIgnoreCase("VC3") || str.equalsIgnoreCase("VC4")) {
            return str;
        } else {
            String value = AlarmPanelConstants.alarmLocationMap.get(str);
            return value == null ? "" : value;
        }
    }

    /**
     * 将Alarm节点转换成ResObject对象
     * @return ResObject
     */
    public ResObject toAlarmResObject() {
        // Returns the held reference, which after a matching modifyAlarmValues call is the newest
        // ResObject passed in.
        return this.resObject;
    }

    /**
     * Compares against the localized acknowledged and unacknowledged labels. Text matching neither
     * leaves the current icon unchanged.
     */
    private void setTreeIcon(String status) {
        if (status.equals(ResourceManager.getString(bundle, "item.RCALARMLOG.ADMIN_STATUS.1"))) { // 已确认
            this.putElementTreeIcon(ResourceManager.getIcon(bundle, "image.ALARM_ACKED_ICON"));
        } else if (status.equals(ResourceManager.getString(bundle, "item.RCALARMLOG.ADMIN_STATUS.0"))) { // 未确认
            this.putElementTreeIcon(ResourceManager.getIcon(bundle, "image.ALARM_UNACKED_ICON"));
        }
    }

    /**
     * 转换时间
     * @param time 需要转换的时间, 单位:秒
     */
    private String converTime(String time) {
        StringBuffer result = new StringBuffer();
        // An empty string returns an empty result. A non-numeric string throws
        // NumberFormatException.
        if (time.length() != 0) {
            int iTime = Integer.parseInt(time);
            // 如果时间为0 不显示
            if (iTime == 0) {
                return "";
            }
            // 天
            int iDay = iTime / 86400;
            // Each unit takes its share and the remainder moves on. For example, 90061 gives 1 day
            // (rest 3661), then 1 hour (rest 61), then 1 minute and 1 second.
            iTime -= iDay * 86400;
            // 小时
            int iHour = iTime / 3600;
            iTime -= iHour * 3600;
            // 分
            int iMinute = iTime / 60;
            iTime -= iMinute * 60;
            // 秒
            int iSecond = iTime;
            if (iDay != 0) {
                result.append(iDay + AlarmPanelConstants.TIMEUNIT_DAY);
            }
            if (iHour != 0) {
                result.append(iHour + AlarmPanelConstants.TIMEUNIT_HOUR);
            }
            if (iMinute != 0) {
                result.append(iMinute + AlarmPanelConstants.TIMEUNIT_MINUTE);
            }
            // Seconds are always appended, even when zero, so 3600 renders as 1 hour plus 0
            // seconds. Zero-valued larger units are skipped.
            result.append(iSecond + AlarmPanelConstants.TIMEUNIT_SECOND);
        }
        return result.toString();
    }
}
