/*
 * Writes security log records by building a ResObject of one log resource type, such as
 * SEC_SYSTEM_OPERLOG, SEC_DEVICE_OPERLOG, SEC_SYSLOG, SEC_SYSTEM_EVENT_LOG or SEC_LOGIN_LOG, and
 * storing it through a backend ResOperator. Entries based on a function ID go through
 * logOperation. It takes function names from the SEC_FUN metadata, fills in a missing user ID or
 * name from the SEC_USER memory cache and prefixes resource names with their type's display name,
 * and then createOperLogResObject sets the columns. The overloads based on names set the columns
 * directly. A login adds a SEC_LOGIN_LOG row, and a logout finds the matching open row and stamps
 * it. The class keeps no state between calls.
 */
package com.velsano.nms.securitymgt.server.log.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultCacheOperator;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemFactory;
import com.velsano.nms.resourcemodel.core.util.ResTools;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.securitymgt.common.log.Syslog;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <strong> 安全日志服务写日志具体实现类 </strong>
 */
public class NMSLoggerBackend implements NMSLogger, NMSServerLogger {

    /**
     * Creates a fresh operator on each call and passes the add result through unchanged, so false
     * means the record was not stored.
     */
    private boolean log(ResObject logResObject) {
        ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
                .createResOperator();
        ResOperationResult result = resOperator.addResObject(logResObject);
        return result.getResult();
    }

    /**
     * 转义过滤条件中字符串值的单引号
     */
    private static String escapeFilterValue(String value) {
        // Doubling single quotes keeps a value inside its quoted filter literal, so O'Neil becomes
        // USER_NAME = 'O''Neil'.
        return value == null ? null : value.replace("'", "''");
    }

    private ResObject createOperLogResObject(int userID, String userName,
            String IPAddress, String funID, String resTypeName, String resID,
            String operName, String operObject, String operationDesc,
            boolean result, String logResTypeName, int logType) {
        // Maps the arguments onto log columns: numbers become strings, the result flag becomes "1"
        // or "0", and OPER_TIME is stamped when the record is built rather than when it is stored.
        ResObject logResObject = ResObjectFactory
                .createResObject(logResTypeName);
        logResObject.setProperty("SEC_USER_ID", userID + "");
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", logType + "");
        logResObject.setProperty("USER_NAME", userName);
        logResObject.setProperty("FUN_NAME", operName);
        logResObject.setProperty("FUN_ID", funID);
        logResObject.setProperty("IP_ADDRESS", IPAddress);
        logResObject.setProperty("RES_ID", resID);
        logResObject.setProperty("RES_NAME", operObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("RES_TYPE_NAME", resTypeName);
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        return logResObject;
    }

    private boolean logOperation(int userID, String userName,
            String IPAddress, String functionID, String operName,
            ResObject resObject, String operationDesc, boolean result,
            String logResTypeName) {
        // The caller's operName is used only when functionID is "-1". Otherwise it is replaced
        // below.
        String funName = operName;
        // For a real function ID, the name comes from SEC_FUN and is qualified by the parent
        // function's name. For example, parent "Alarm" and function "Confirm" give FUN_NAME
        // "Alarm:Confirm".
        if (!functionID.equals("-1")) {
            // 通过功能ID构建要记录的记录
            funName = MetadataBufferController.getEnumValue("SEC_FUN",
                    functionID, "FUN_NAME");
            // Device logs prefix the description with the child name only, before the parent is
            // added, so "done" becomes "Confirm:done".
            if (logResTypeName.equals("SEC_DEVICE_OPERLOG")) {
                // 添加前缀
                operationDesc = funName + ":" + operationDesc;
            }
            String pFunID = MetadataBufferController.getEnumValue("SEC_FUN",
                    functionID, "P_FUN_ID");
            String pFunName = MetadataBufferController.getEnumValue("SEC_FUN",
                    pFunID, "FUN_NAME");
            funName = pFunName + ":" + funName;
        }

        // Fills in missing identity from the memory cache. An ID of -1 with a name takes the
        // SEC_USER_ID of the first user with that name. A real ID with an empty name looks up the
        // user by ID. When nothing matches, the values stay as they were passed.
        if (userID == -1 && (!userName.equals(""))) {
            String filter = "USER_NAME = '" + escapeFilterValue(userName) + "'";
            DefaultResMemFactory.getInstance();
            DefaultCacheOperator defaultCacheOperator = DefaultResMemFactory
                    .getDefaultResMemCache().creatCacheOperator();
            VectorResObject userResObjects = defaultCacheOperator
                    .getMultiResObject("SEC_USER", filter);
            if (userResObjects.getSize() > 0) {
                userID = Integer.parseInt(userResObjects.getResObject(0)
                        .getProperty("SEC_USER_ID"));
            }
        } else if (userID != -1 && userName.equals("")) {
            DefaultResMemFactory.getInstance();
            DefaultCacheOperator defaultCacheOperator = DefaultResMemFactory
                    .getDefaultResMemCache().creatCacheOperator();
            ResObject userResObject = defaultCacheOperator.getSingleResObject(
                    "SEC_USER", userID + "");
            if (userResObject != null) {
                userName = userResObject.getProperty("USER_NAME");
            }
        }

        // Without a resource, the three resource columns are written as empty strings.
        String resTypeName = "";
        String resID = "";
        String resName = "";
        if (resObject != null) {
            resTypeName = resObject.getResType();
            resID = resObject.getResID();
            resName = resObject.getName();
            ResTypeObject resTypeObject = ResModelController
                    .getResTypeObject(resTypeName);

            String resTypeDisplayName = resTypeObject.getResTypeDisplayName();
            // With a display name, the resource name is qualified, so display name "Device" and
            // name "NE1" give "Device:NE1".
            if (!resTypeDisplayName.equals("")) {
                resName = resTypeDisplayName + ":" + resName;
            }
        }

        // LOG_TYPE is 1 for system logs and 2 for device logs, the same literals that the
        // overloads setting columns directly write.
        int logType = 1;
        if (logResTypeName.equalsIgnoreCase("SEC_DEVICE_OPERLOG")) {
            logType = 2;
        }

        ResObject logResObject = createOperLogResObject(userID, userName,
                IPAddress, functionID, resTypeName, resID, funName, resName,
                operationDesc, result, logResTypeName, logType);
        return log(logResObject);
    }

    /**
     * An ID of -1 with an empty name skips both lookup branches in logOperation, so these entries
     * carry SEC_USER_ID -1 and an empty user name.
     */
    public boolean logSystemOperation(String funID, ResObject resObject,
            String operationDesc, boolean result) {
        return logOperation(-1, "", "", funID, "", resObject, operationDesc,
                result, "SEC_SYSTEM_OPERLOG");
    }

    /**
     * Skips the function and user lookups. FUN_ID is "-1", IP and user name are empty, and
     * SEC_USER_ID is fixed at "1".
     */
    public boolean logSystemOperation(String operationName,
            String operationObject, String operationDesc, boolean result) {
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_SYSTEM_OPERLOG");
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "1");
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        String iPAddress = "";

        logResObject.setProperty("IP_ADDRESS", iPAddress);
        String userName = "";
        logResObject.setProperty("USER_NAME", userName);
        String userID = "1";
        logResObject.setProperty("SEC_USER_ID", userID);
        return log(logResObject);
    }

    /**
     * Writes the caller's user ID, name and IP as given, without any cache lookup.
     */
    public boolean logSystemOperation(String operationUserID,
            String operationUserName, String operationIP, String operationName,
            String operationObject, String operationDesc, boolean result) {
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_SYSTEM_OPERLOG");
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "1");
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        logResObject.setProperty("IP_ADDRESS", operationIP);
        logResObject.setProperty("USER_NAME", operationUserName);
        logResObject.setProperty("SEC_USER_ID", operationUserID);
        return log(logResObject);
    }

    /**
     * Writes to SEC_SYSTEM_OPERLOG in exactly the same way as the matching logSystemOperation
     * overload.
     */
    public boolean logSecurityOperation(String funID, ResObject resObject,
            String operationDesc, boolean result) {
        return logOperation(-1, "", "", funID, "", resObject, operationDesc,
                result, "SEC_SYSTEM_OPERLOG");
    }

    /**
     * Same columns as the name-based logSystemOperation, except that SEC_USER_ID is an empty
     * string rather than "1".
     */
    public boolean logSecurityOperation(String operationName,
            String operationObject, String operationDesc, boolean result) {
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_SYSTEM_OPERLOG");
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "1");
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        logResObject.setProperty("IP_ADDRESS", "");
        logResObject.setProperty("USER_NAME", "");
        logResObject.setProperty("SEC_USER_ID", "");
        return log(logResObject);
    }

    /**
     * The empty user name makes logOperation look the name up from userID in the SEC_USER cache.
     */
    public boolean logSystemOperation(int userID, String operIP, String funID,
            ResObject resObject, String operationDesc, boolean result) {
        return logOperation(userID, "", operIP, funID, "", resObject,
                operationDesc, result, "SEC_SYSTEM_OPERLOG");
    }

    public boolean logSystemOperation(int userID, String operIP,
            String operName, String operObject, String operationDesc,
            boolean result) {
        // FUN_ID "-1" keeps operName as the function name as given, and the null resource leaves
        // the resource columns empty.
        return logOperation(userID, "", operIP, "-1", operName, null,
                operationDesc, result, "SEC_SYSTEM_OPERLOG");
    }

    @Override
    public boolean logSystemOperationBatch(String funID,
            VectorResObject resObjects, String operationDesc, boolean result) {
        // Writes one record per resource and stops at the first failure with false. Records
        // already written stay stored, and an empty vector returns true.
        for (int i = 0; i < resObjects.getSize(); i++) {
            boolean logResult = logOperation(-1, "", "", funID, "",
                    resObjects.getResObject(i), operationDesc, result,
                    "SEC_SYSTEM_OPERLOG");
            if (!logResult) {
                return logResult;
            }
        }

        return true;
    }

    @Override
    public boolean logSystemOperationBatch(int userID, String operIP,
            String funID, VectorResObject resObjects, String operDesc,
            boolean operResult) {
        // result starts as true, so an empty vector returns true. Otherwise the loop returns the
        // first false or ends with the last true.
        boolean result = true;
        for (int i = 0; i < resObjects.getSize(); i++) {
            result = logOperation(userID, "", operIP, funID, "",
                    resObjects.getResObject(i), operDesc, operResult,
                    "SEC_SYSTEM_OPERLOG");
            if (!result) {
                return result;
            }
        }
        return result;
    }

    @Override
    public boolean logDeviceOperation(String funID, ResObject resObject,
            String operationDesc, boolean result) {
        return logOperation(-1, "", "", funID, "", resObject, operationDesc,
                result, "SEC_DEVICE_OPERLOG");
    }

    @Override
    public boolean logDeviceOperation(String IP, boolean result,
            String descInfo, String operationObject, String userName,
            String userID) {
        // Sets the columns directly, so FUN_ID, FUN_NAME, RES_ID and RES_TYPE_NAME are not written
        // for this record.
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_DEVICE_OPERLOG");
        logResObject.setProperty("IP_ADDRESS", IP);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "2");
        logResObject.setProperty("OPER_DESC", descInfo);
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("USER_NAME", userName);
        logResObject.setProperty("SEC_USER_ID", userID);

        return log(logResObject);
    }

    @Override
    public boolean logDeviceOperationBatch(String funID,
            VectorResObject resObjects, String operationDesc, boolean result) {
        boolean result1 = true;
        for (int i = 0; i < resObjects.getSize(); i++) {
            // Stops at the first failed record, like the system batch, and earlier device records
            // stay stored.
            result1 = logOperation(-1, "", "", funID, "",
                    resObjects.getResObject(i), operationDesc, result,
                    "SEC_DEVICE_OPERLOG");
            if (!result1) {
                return result1;
            }
        }
        return true;
    }

    @Override
    public boolean logDeviceOperationBatch(int userID, String operIP,
            String funID, VectorResObject resObjects, String operationDesc,
            boolean operResult) {
        boolean result = true;
        for (int i = 0; i < resObjects.getSize(); i++) {
            // The empty user name makes each record's user name come from userID through the cache
            // lookup in logOperation.
            result = logOperation(userID, "", operIP, funID, "",
                    resObjects.getResObject(i), operationDesc, operResult,
                    "SEC_DEVICE_OPERLOG");
            if (!result) {
                return result;
            }
        }
        return result;
    }

    @Override
    public boolean logDeviceOperation(int userID, String operIP, String funID,
            ResObject resObject, String operDesc, boolean result) {
        return logOperation(userID, "", operIP, funID, "", resObject, operDesc,
                result, "SEC_DEVICE_OPERLOG");
    }

    @Override
    public boolean logSyslog(Syslog syslog) {
        ResObject logResObject = ResObjectFactory.createResObject("SEC_SYSLOG");
        try {
            // Copies each declared Syslog field into a property of the same name through its
            // getter, matched case-insensitively: field "level" is read through getLevel. The
            // first matching method wins, and null values are not set.
            Class c = Class
                    .forName("com.velsano.nms.securitymgt.common.log.Syslog");
            Field[] field = c.getDeclaredFields();
            for (int i = 0; i < field.length; i++) {
                String fieldName = field[i].getName();
                String MethName = "get" + fieldName;
                Method[] m = c.getDeclaredMethods();
                for (int j = 0; j < m.length; j++) {
                    String methodName = m[j].getName();
                    if (MethName.equalsIgnoreCase(methodName)) {
                        Object value = m[j].invoke(syslog, null);
                        if (value != null) {
                            logResObject.setProperty(fieldName, value.toString());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure keeps the properties already set, and the partly filled record
            // is still stored below.
            LogFactory.getDefaultLogger().error(
                    "Not found class (com.velsano.nms.securitymgt.common.log.Syslog)");
        }
        return log(logResObject);
    }

    @Override
    public boolean logSystemEvent(String source, int type, String desc) {
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_SYSTEM_EVENT_LOG");
        logResObject.setProperty("SOURCE", source);
        logResObject.setProperty("EVENT_TYPE", type + "");
        // Uses ResTools for the timestamp and stores it in UP_TIME, not OPER_TIME.
        String currentDataTime = ResTools.getCurrentDataTime();
        logResObject.setProperty("UP_TIME", currentDataTime);
        logResObject.setProperty("EVENT_DESC", desc);
        return log(logResObject);
    }

    @Override
    public boolean logLogin(String userName, String loginIPAddress,
            String loginHostName, String operationDesc, boolean result) {
        ResObject logResObject = ResObjectFactory
                .createResObject("SEC_LOGIN_LOG");
        ResObject userResObject = SecurityToolUtil.getUserObject(userName);
        // A user name with no SEC_USER entry still gets a login row, with the user ID "-9999".
        String userID = "-9999";
        if (userResObject != null) {
            userID = userResObject.getProperty("SEC_USER_ID");
        }
        logResObject.setProperty("SEC_USER_ID", userID);
        logResObject.setProperty("USER_NAME", userName);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        String currentDataTime = SecurityToolUtil.getCurrentDataTime();
        // REPORT_LIVE_TIME and LOGIN_TIME receive the same timestamp.
        logResObject.setProperty("REPORT_LIVE_TIME", currentDataTime);

        logResObject.setProperty("LOGIN_TIME", currentDataTime);

        logResObject.setProperty("HOST_NAME", loginHostName);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IP_ADDRESS", loginIPAddress);
        return log(logResObject);
    }

    @Override
    public boolean logLogout(String userName, String loginIPAddress,
            String loginHostName, String operationDesc, boolean result) {

        ResOperationResult resOperationResult = new ResOperationResult();
        resOperationResult.setResult(false);
        StringBuffer filter = new StringBuffer();
        // Matches only successful logins of the same user, IP and host whose LOGOUT_TIME is unset.
        // Rows written by logLogin with result false hold IS_SUCCESS "0" and never match.
        filter.append("USER_NAME = '").append(escapeFilterValue(userName)).append("'")
                .append(" AND IS_SUCCESS = 1 ")
                .append(" AND IP_ADDRESS = '").append(escapeFilterValue(loginIPAddress))
                .append("'").append(" AND HOST_NAME = '")
                .append(escapeFilterValue(loginHostName)).append("'")
                .append(" AND (LOGOUT_TIME IS NULL OR LOGOUT_TIME = '')");
        ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
                .createResOperator();
        VectorResObject resObjects = resOperator.getMultiResObject(
                "SEC_LOGIN_LOG", filter.toString());
        // Only the first open row is closed. When none matches, false is returned and nothing
        // changes.
        ResObject resObject = resObjects.getResObject(0);
        if (resObject == null) {
            return false;
        }
        String desc = resObject.getProperty("OPER_DESC");
        desc = desc + " " + operationDesc;// 追加描述
        resObject.setProperty("OPER_DESC", desc);
        // The stamped LOGOUT_TIME takes the row out of this filter, so a second logout for the
        // same session finds nothing.
        resObject.setProperty("LOGOUT_TIME",
                SecurityToolUtil.getCurrentDataTime());
        // Writes the changed row back and returns the store's result flag.
        resOperationResult = resOperator.modifyResObject(resObject);
        return resOperationResult.getResult();

    }
}
