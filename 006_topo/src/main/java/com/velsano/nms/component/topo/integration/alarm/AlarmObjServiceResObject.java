/*
 * Converts alarm records between the resource model's ResObject and the platform's ObjService. It
 * maps each property name to its column name through ResPropertyObject metadata. Single records
 * convert in either direction. A VectorResObject becomes one ObjService holding a vector of rows,
 * optionally with display text from getDisplayValue. Location names come from
 * ResAlarmConstants.alarmLocationMap through analyzeMark.
 */
package com.velsano.nms.component.topo.integration.alarm;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.resalarmmonitor.ResAlarmConstants;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import twaver.AlarmSeverity;

/**
 * 与告警有关的ObjService与ResObject之间的转化
 */
public class AlarmObjServiceResObject {

    /**
     * 将ObjService型的告警对象转换为ResObject
     * 
     * @param resType String
     * @param alarmObjService ObjService
     * @return ResObject
     */
    public static ResObject objServiceToResObject(String resType,
                                                  ObjService alarmObjService) {
        // A null input gives null here, while resObjectToObjService returns an empty ObjService
        // for null.
        if (alarmObjService == null) {
            return null;
        }
        ResObject rsAlarm = ResObjectFactory.createResObject();
        // The result type is fixed to REAL_ALARMLOG, and the properties copied come from the
        // ResAlarmConstants alarm property list.
        rsAlarm.setResType("REAL_ALARMLOG");

        // 把ObjService中的有关属性值放到ResObject中
        for (Iterator iterator = ResAlarmConstants.resPropertyObjects.iterator(); iterator.hasNext();) {
            ResPropertyObject resPropertyObject = (ResPropertyObject) iterator.next();
            String propertyName = resPropertyObject.getResPropertyName();
            String clolumnName = resPropertyObject.getColumnName();
            String value = alarmObjService.getStringValue(clolumnName);
            // Columns absent from the ObjService leave the property unset; present values are
            // stored with setPropertyOnlyOriginal.
            if (value != null) {
                rsAlarm.setPropertyOnlyOriginal(propertyName, value);
            }
        }
        return rsAlarm;
    }

    /**
     * 将ResObject型的告警对象转换为ObjService
     * 
     * @param alarmResObject ResObject
     * @return ObjService
     */
    public static ObjService resObjectToObjService(ResObject alarmResObject) {
        ObjService alarmObjService = new ObjService();
        if (alarmResObject == null) {
            return alarmObjService;
        }

        // The property list follows the record's own resource type; every property is copied, null
        // values included.
        List resPropertyObjects =
                ResModelController.getAllResPropertyObject(alarmResObject.getResType());

        // 把ResObject中的有关属性值放到ObjService中
        for (Iterator iterator = resPropertyObjects.iterator(); iterator.hasNext();) {
            ResPropertyObject resPropertyObject = (ResPropertyObject) iterator.next();
            String propertyName = resPropertyObject.getResPropertyName();
            String clolumnName = resPropertyObject.getColumnName();
            String value = alarmResObject.getProperty(propertyName);
            alarmObjService.setValue(clolumnName, value);
        }

        return alarmObjService;
    }

    /**
     * 将VectorResObject型的告警对象转换为ObjService
     * 
     * @param alarmResObjects VectorResObject
     * @param type 0：取显示值；-2：跳过ADMIN_STATUS为1的告警；其他：取原始值
     * @return ObjService
     */
    public static ObjService resObjectsToObjService(VectorResObject alarmResObjects,
                                                    int type) {
        ObjService alarmObjServices = new ObjService();
        Vector<ObjService> objServiceVector = new Vector<ObjService>();

        // Null or empty input yields an ObjService with no vector added.
        if (alarmResObjects == null || alarmResObjects.getSize() <= 0) {
            return alarmObjServices;
        }

        // The property list of the first record is used for all records, so the container should
        // hold a single resource type.
        List resPropertyObjects =
                ResModelController.getAllResPropertyObject(alarmResObjects.getResObject(0).getResType());

        for (int i = 0; i < alarmResObjects.getSize(); i++) {
            ResObject resObject = alarmResObjects.getResObject(i);

            // With type -2, records whose ADMIN_STATUS is "1" are left out; the others take raw
            // values, as with every type other than 0.
            if (type == -2 && resObject.getProperty("ADMIN_STATUS").equals("1")) {
                continue;
            }
            ObjService alarmObjService = new ObjService();
            for (Iterator iterator = resPropertyObjects.iterator(); iterator.hasNext();) {
                ResPropertyObject resPropertyObject = (ResPropertyObject) iterator.next();
                String propertyName = resPropertyObject.getResPropertyName();
                String clolumnName = resPropertyObject.getColumnName();

                // 构造表格类获取的值
                if (type == 0) {
                    String value = resObject.getDisplayProperty(propertyName);
                    alarmObjService.setValue(clolumnName,
                            getDisplayValue(clolumnName, value));
                } else {
                    String value = resObject.getProperty(propertyName);
                    alarmObjService.setValue(clolumnName, value);
                }
            }
            objServiceVector.add(alarmObjService);

        }
        alarmObjServices.addVector(objServiceVector);
        return alarmObjServices;
    }

    /**
     * 获取列的显示值
     * 
     * @param clolumnName String
     * @param value String
     * @return String
     */
    public static String getDisplayValue(String clolumnName, String value) {
        // Codes "1" to "5" match the ALARMLEVEL constants and become twaver severity display
        // names; any other level is returned unchanged.
        if (clolumnName.equalsIgnoreCase("ilevel")) {
            if (value.equals(AlarmPanelConstants.ALARMLEVEL_CRITICAL)) {
                return AlarmSeverity.CRITICAL.getDisplayName();
            }
            if (value.equals(AlarmPanelConstants.ALARMLEVEL_MAJOR)) {
                return AlarmSeverity.MAJOR.getDisplayName();
            }
            if (value.equals(AlarmPanelConstants.ALARMLEVEL_MINOR)) {
                return AlarmSeverity.MINOR.getDisplayName();
            }
            if (value.equals(AlarmPanelConstants.ALARMLEVEL_WARNING)) {
                return AlarmSeverity.WARNING.getDisplayName();
            }
            if (value.equals(AlarmPanelConstants.ALARMLEVEL_INDETERMINATE)) {
                return AlarmSeverity.INDETERMINATE.getDisplayName();
            }
            return value;
        } else if (clolumnName.equalsIgnoreCase("strLocation")) {
            if (value == null || "".equals(value)) {
                return "";
            }
            if (value.equalsIgnoreCase("MSG2200")) {
                return "MSG2200";
            }

            // Each "<mark>" closes a piece: the text since the previous piece becomes numValue,
            // and "name:numValue " is appended. Example: "12<X>7<Y>" with X named N1 and Y named
            // N2 gives "N1:12 N2:7 ". Text after the last ">" is dropped, and an unknown mark
            // gives ":12 ".
            StringBuilder sb = new StringBuilder();
            String numValue;
            int length = value.length();
            int beginIndex = 0;

            // 替换资源类型 <资源类型>:<num>
            for (int i = 1; i < length; i++) {
                if (value.charAt(i) == '<') {
                    numValue = value.substring(beginIndex, i);
                    for (int j = i + 1; j < length; j++) {
                        if (value.charAt(j) == '>') {
                            String resMarkValue = value.substring(i + 1, j);
                            sb.append(analyzeMark(resMarkValue));
                            sb.append(":");
                            sb.append(numValue);
                            sb.append(" ");
                            beginIndex = j + 1;
                            i = j;
                            break;
                        }
                    }
                }
            }
            return sb.toString();
        }
        return value;
    }

    /**
     * 根据rs_identifier表中的rs_id查rs_name
     * 
     * @param str String
     * @return String
     */
    private static String analyzeMark(String str) {
        // An unknown id maps to "" so that getDisplayValue never appends "null".
        String value = ResAlarmConstants.alarmLocationMap.get(str);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }
}
