/*
 * Writes log records as resource objects of a log resource type and stores each one through a
 * frontend ResOperator in log. Calls that take a function ID first ask the log strategy, through
 * ClientSendMessageUtil, whether that function is logged: a null reply returns false, and a false
 * reply returns true without writing. logOperation fills the function, resource, outcome, time and
 * current-user fields. The name-based overloads set FUN_ID to "-1" and skip the strategy check.
 * Login records are a separate type: logLogin inserts a row, and logLogout stamps LOGOUT_TIME on
 * matching open rows.
 */
package com.velsano.nms.securitymgt.client.log.util;

import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.securitymgt.common.log.Syslog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 《描述》：前端日志的实现类
 */
public class NMSLoggerFrontend implements NMSLogger {

    /** @see NMSLogger */
    public boolean logSystemOperation(String funID, ResObject resObject, String operationDesc, boolean result) {

        // System operations use LOG_TYPE "1".
        return logOperation(funID, resObject, operationDesc, result, ResTypeName.SEC_SYSTEM_OPERLOG, "1");
    }

    /** @see NMSLogger */
    public boolean logSystemOperationBatch(String funID, VectorResObject resObjects, String operationDesc, boolean result) {
        // The strategy is checked once here for the whole batch and again inside logOperation for
        // each object, so a batch of n objects makes n+1 checks.
        ResOperationResult sendMsgResult = ClientSendMessageUtil.sendSynMessageByLogStrategyVerify(funID);
        if (sendMsgResult == null) {
            return false;
        }
        boolean isNoteLog = sendMsgResult.getResult();
        if (isNoteLog == false) {
            return true;
        }
        // Stops at the first record that fails and returns false; records written before it are
        // not undone here. An empty batch returns true.
        for (int i = 0; i < resObjects.getSize(); i++) {
            boolean logResult = logOperation(funID, resObjects.getResObject(i), operationDesc, result, ResTypeName.SEC_SYSTEM_OPERLOG, "1");
            if (logResult == false) {
                return logResult;
            }
        }

        return true;
    }

    /** @see NMSLogger */
    public boolean logSystemOperation(String operationUserID, String operationUserName, String operationIP, String operationName,
            String operationObject, String operationDesc, boolean result) {
        // User ID, user name and IP come from the caller rather than the current session, and no
        // strategy check is made.
        ResObject logResObject = ResObjectFactory.createResObject(ResTypeName.SEC_SYSTEM_OPERLOG);
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        // The boolean outcome is stored as "1" for success and "0" for failure.
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "1");
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        logResObject.setProperty("IP_ADDRESS", operationIP);
        logResObject.setProperty("USER_NAME", operationUserName);
        logResObject.setProperty("SEC_USER_ID", operationUserID);

        return log(logResObject);
    }

    /** @see NMSLogger */
    public boolean logDeviceOperation(String funID, ResObject resObject, String operationDesc, boolean result) {

        // Device operations go to their own log type and use LOG_TYPE "2".
        return logOperation(funID, resObject, operationDesc, result, ResTypeName.SEC_DEVICE_OPERLOG, "2");
    }

    /** @see NMSLogger */
    public boolean logDeviceOperationBatch(String funID, VectorResObject resObjects, String operationDesc, boolean result) {
        // Same flow as logSystemOperationBatch, with the device log type and LOG_TYPE "2".
        ResOperationResult sendMsgResult = ClientSendMessageUtil.sendSynMessageByLogStrategyVerify(funID);
        if (sendMsgResult == null) {
            return false;
        }
        boolean isNoteLog = sendMsgResult.getResult();
        if (isNoteLog == false) {
            return true;
        }
        for (int i = 0; i < resObjects.getSize(); i++) {
            boolean logResult = logOperation(funID, resObjects.getResObject(i), operationDesc, result, ResTypeName.SEC_DEVICE_OPERLOG, "2");
            if (logResult == false) {
                return logResult;
            }
        }

        return true;
    }

    /** @see NMSLogger */
    public boolean logSecurityOperation(String funID, ResObject resObject, String operationDesc, boolean result) {

        // Writes to the system operation log type but tags it LOG_TYPE "3", so security entries
        // differ from system entries only by LOG_TYPE.
        return logOperation(funID, resObject, operationDesc, result, ResTypeName.SEC_SYSTEM_OPERLOG, "3");
    }

    /** @see NMSLogger */
    public boolean logSecurityOperation(String operationName, String operationObject, String operationDesc, boolean result) {
        // User ID, name and IP come from the current session in UserManagerCenter, not from the
        // caller.
        ResObject logResObject = ResObjectFactory.createResObject(ResTypeName.SEC_SYSTEM_OPERLOG);
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "3");
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
        logResObject.setProperty("IP_ADDRESS", IPAddress);
        String userName = UserManagerCenter.getInstance().getCurrentUserName();
        logResObject.setProperty("USER_NAME", userName);
        // Appending "" turns the user ID into its string form for the property.
        String userID = UserManagerCenter.getInstance().getCurrentUserID() + "";
        logResObject.setProperty("SEC_USER_ID", userID);

        return log(logResObject);
    }

    /** @see NMSLogger */
    public boolean logSystemOperation(String operationName, String operationObject, String operationDesc, boolean result) {
        // Same as the name-based logSecurityOperation except that LOG_TYPE is "1".
        ResObject logResObject = ResObjectFactory.createResObject(ResTypeName.SEC_SYSTEM_OPERLOG);
        logResObject.setProperty("FUN_ID", "-1");
        logResObject.setProperty("FUN_NAME", operationName);
        logResObject.setProperty("RES_NAME", operationObject);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", "1");
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
        logResObject.setProperty("IP_ADDRESS", IPAddress);
        String userName = UserManagerCenter.getInstance().getCurrentUserName();
        logResObject.setProperty("USER_NAME", userName);
        String userID = UserManagerCenter.getInstance().getCurrentUserID() + "";
        logResObject.setProperty("SEC_USER_ID", userID);

        return log(logResObject);
    }

    /**
     * 记录操作日志
     * @param funID 进行操作的功能ID
     * @param resObject ResObject对象实例
     * @param operationDesc 操作描述
     * @param result 操作的结果
     * @param logResTypeName 要记录日志信息的资源类型名称
     * @param logType 日志的类型
     * @return 记录日志是否成功，true：成功；false：失败
     */
    private boolean logOperation(String funID, ResObject resObject, String operationDesc, boolean result, String logResTypeName,
            String logType) {

        // Strategy gate: a null reply means the check itself failed, so this returns false. A
        // false reply means this function is not logged, which counts as success.
        ResOperationResult sendMsgResult = ClientSendMessageUtil.sendSynMessageByLogStrategyVerify(funID);
        if (sendMsgResult == null) {
            return false;
        }
        boolean isNoteLog = sendMsgResult.getResult();
        if (isNoteLog == false) {
            return true;
        }

        // When resObject is null, the resource type and ID are written as empty strings and
        // RES_NAME is never set.
        String resTypeName = "";
        String resID = "";
        if (resObject != null) {
            resTypeName = resObject.getResType();
            resID = resObject.getResID();
        }

        ResObject logResObject = ResObjectFactory.createResObject(logResTypeName);

        String funName = "";
        // funID must not be null, because equals is called on it. For a real ID, FUN_NAME becomes
        // the parent's name, a colon, then the function's name; for example, parent "Alarm" and
        // function "Ack" give "Alarm:Ack". An ID of "" or "-1" leaves FUN_NAME empty.
        if ((!funID.equals("")) && (!funID.equals("-1"))) {
            funName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funID, "FUN_NAME");
            String pFunID = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funID, "P_FUN_ID");
            String pFunName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, pFunID, "FUN_NAME");
            funName = pFunName + ":" + funName;
        }
        logResObject.setProperty("FUN_NAME", funName);
        logResObject.setProperty("FUN_ID", funID);

        logResObject.setProperty("RES_TYPE_NAME", resTypeName);
        logResObject.setProperty("RES_ID", resID);

        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        logResObject.setProperty("LOG_TYPE", logType);
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        logResObject.setProperty("OPER_TIME", currentDataTime);
        String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
        logResObject.setProperty("IP_ADDRESS", IPAddress);
        String userName = UserManagerCenter.getInstance().getCurrentUserName();
        logResObject.setProperty("USER_NAME", userName);
        String userID = UserManagerCenter.getInstance().getCurrentUserID() + "";
        logResObject.setProperty("SEC_USER_ID", userID);

        // The type's display name is prefixed when it is non-empty; for example, display name
        // "Router" and object name "R1" give "Router:R1". Otherwise RES_NAME is just the object's
        // name.
        if ((resObject != null) && (!resTypeName.equalsIgnoreCase(""))) {
            String resName = resObject.getName();
            ResTypeObject resTypeObject = ResModelController.getResTypeObject(resTypeName);
            String resTypeDisplayName = resTypeObject.getResTypeDisplayName();
            if (!resTypeDisplayName.equals("")) {
                resName = resTypeDisplayName + ":" + resName;
            }
            logResObject.setProperty("RES_NAME", resName);
        }

        return log(logResObject);
    }

    /**
     * 将组装好的日志信息保存到日志存储介质中
     * @param logResObject 要被存储的日志信息
     * @return 记录日志是否成功，true：成功；false：失败
     */
    private boolean log(ResObject logResObject) {
        // A new operator is created for each record. A null result counts as failure; otherwise
        // the operator's own result flag is returned.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        ResOperationResult result = resOperator.addResObject(logResObject);
        if (result == null) {
            return false;
        }
        return result.getResult();
    }

    /** @see NMSLogger */
    public boolean logSystemEvent(String source, int type, String desc) {
        // Event records skip the strategy check and all user fields; the int event type is stored
        // as its decimal string.
        ResObject logResObject = ResObjectFactory.createResObject("SEC_SYSTEM_EVENT_LOG");
        logResObject.setProperty("SOURCE", source);
        logResObject.setProperty("EVENT_TYPE", type + "");
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        logResObject.setProperty("UP_TIME", currentDataTime);
        logResObject.setProperty("EVENT_DESC", desc);
        return log(logResObject);
    }

    /** @see NMSLogger */
    public boolean logSyslog(Syslog syslog) {
        ResObject logResObject = ResObjectFactory.createResObject("SEC_SYSLOG");
        try {
            // Copies each declared Syslog field whose getter name equals "get" + field name,
            // ignoring case, into a property of the same name. A getter returning null leaves that
            // property unset. Any other exception ends the copy and nothing is written.
            Class c = Class.forName("com.velsano.nms.securitymgt.common.log.Syslog");
            Field[] field = c.getDeclaredFields();
            for (int i = 0; i < field.length; i++) {
                String fieldName = field[i].getName();
                String MethName = "get" + fieldName;
                // The method list is read again for every field, so the work grows as fields times
                // methods.
                Method[] m = c.getDeclaredMethods();
                for (int j = 0; j < m.length; j++) {
                    String methodName = m[j].getName();
                    if (MethName.equalsIgnoreCase(methodName)) {
                        // Passing null as the argument array means a call with no arguments. A
                        // null syslog makes invoke throw, so the method returns false without
                        // writing anything.
                        Object value = m[j].invoke(syslog, null);
                        if (value != null) {
                            logResObject.setProperty(fieldName, value.toString());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return log(logResObject);
    }

    /** @see NMSLogger */
    @Override
    public boolean logLogin(String userName, String loginIPAddress, String loginHostName, String operationDesc, boolean result) {
        ResObject logResObject = ResObjectFactory.createResObject("SEC_LOGIN_LOG");
        // The user ID is looked up by name. "-9999" is recorded when no user object is found, so a
        // login attempt with an unmatched name is still logged.
        ResObject userResObject = SecurityToolUtil.getUserObject(userName);
        String userID = "-9999";
        if (userResObject != null) {
            userID = userResObject.getProperty("SEC_USER_ID");
        }
        logResObject.setProperty("SEC_USER_ID", userID);
        logResObject.setProperty("USER_NAME", userName);
        logResObject.setProperty("IS_SUCCESS", result ? "1" : "0");
        String currentDataTime = ResToolUtil.getCurrentDataTime();
        // REPORT_LIVE_TIME and LOGIN_TIME share one timestamp, taken once.
        logResObject.setProperty("REPORT_LIVE_TIME", currentDataTime);
        logResObject.setProperty("LOGIN_TIME", currentDataTime);
        logResObject.setProperty("HOST_NAME", loginHostName);
        logResObject.setProperty("OPER_DESC", operationDesc);
        logResObject.setProperty("IP_ADDRESS", loginIPAddress);
        return log(logResObject);
    }

    /** @see NMSLogger */
    @Override
    public boolean logLogout(String userName, String loginIPAddress, String loginHostName, String operationDesc, boolean result) {
        // Starts as success and turns false only if modifyResObject throws; nothing else decides
        // the returned value.
        ResOperationResult resOperationResult = new ResOperationResult();
        resOperationResult.setResult(true);
        StringBuffer filter = new StringBuffer();
        // Matches only this user's successful logins from the same IP and host that have no logout
        // time yet. Every matching row gets the same LOGOUT_TIME, and zero matches still returns
        // true. Single quotes in each value are doubled, so a'b becomes a''b.
        filter.append("USER_NAME = '").append(escapeSqlLiteral(userName)).append("' AND IS_SUCCESS = 1 ").append(" AND IP_ADDRESS = '")
                .append(escapeSqlLiteral(loginIPAddress)).append("'").append(" AND HOST_NAME = '").append(escapeSqlLiteral(loginHostName)).append("'")
                .append(" AND (LOGOUT_TIME IS NULL OR LOGOUT_TIME = '')");
        BatchResOperator batchResOperator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();

        ResObject resObject = ResObjectFactory.createResObject("SEC_LOGIN_LOG");
        // Only LOGOUT_TIME is set on this template, so that is the only property the batch modify
        // is given to write.
        resObject.setProperty("LOGOUT_TIME", ResToolUtil.getCurrentDataTime());
        try {
            batchResOperator.modifyResObject(resObject, filter.toString());
        } catch (Exception e) {
            resOperationResult.setResult(false);
        }

        return resOperationResult.getResult();
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSqlLiteral(String value) {
        // A null value passes through, and StringBuffer.append then writes the text "null" into
        // the filter.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
}
