/*
 * Answers request messages from the security subsystem. process reads the message type and runs
 * one of several steps: a password, log or account strategy check, a login check chosen by login
 * type, a forced-password-change query, or a password change or reset. It then sends back one
 * ResOperationResult inside a reply message. modifyPassword and resetPassword both read the
 * security_encoding setting from rc_properties, which decides which stored password field gets the
 * submitted value unchanged and which gets a converted form. Both then save the user object
 * through a ResOperator. modifyPassword runs its checks in a fixed order, stopping at the first
 * failure: interval (40030), old password (40031), confirmation (40032), strategy, then save
 * (40033).
 */
package com.velsano.nms.securitymgt.server.message;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.common.login.LoginType;
import com.velsano.nms.securitymgt.server.login.LoginVerify;
import com.velsano.nms.securitymgt.server.util.ILogStrategyUtil;
import com.velsano.nms.securitymgt.server.util.IPrivilegeVerifyUtil;
import com.velsano.nms.securitymgt.client.util.PasswordEncrypt;
import com.velsano.nms.securitymgt.server.util.SecurityStrategyFactory;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.Encrypt;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 安全消息处理类
 */
public class SecurityVerifyConsumer extends BaseMessageConsumer {
    /**
     * RCMQMessage message 安全子系统发来的消息
     */
    @Override
    protected void process(RCMQMessage message) {
        // The default reply is a failure with code "-1". It is sent as is when the message type
        // matches no branch, or when sec_login_verify carries a LOGIN_TYPE equal to none of the
        // six LoginType constants.
        ResOperationResult result = new ResOperationResult(true);
        result.setErrorCode("-1");
        result.setResult(false);
        RCMQMessage resultMessage = new RCMQMessage("");

        // Every type comparison below ignores case, so "SEC_LOG_STRATEGY" takes the same branch as
        // "sec_log_strategy".
        String messageType = message.getMessageType();
        // 密码策略验证
        if (messageType.equalsIgnoreCase("sec_password_strategy")) {
            String userName = message.getPropertyValue("USER_NAME");
            String password = message.getPropertyValue("PASSWORD");
            IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();
            result = privilegeVerifyUtil.verifyPasswordByStrategy(userName, password);

        } else if (messageType.equalsIgnoreCase("sec_log_strategy")) {
            // 日志策略：判断该操作是否需要记录日志
            String funID = message.getPropertyValue("FUN_ID");
            // Only the boolean is replaced from isNoteLog; the error code stays at the default
            // "-1" whatever the answer.
            ILogStrategyUtil logStrategyUtil = SecurityStrategyFactory.getInstance().createILogStrategyUtil();
            result.setResult(logStrategyUtil.isNoteLog(funID));

        } else if (messageType.equalsIgnoreCase("sec_account_strategy")) {
            // 帐号策略验证
            String userName = message.getPropertyValue("USER_NAME");
            IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();
            result = privilegeVerifyUtil.verifyAccountByStrategy(userName);

        } else if (messageType.equalsIgnoreCase("sec_login_verify")) {
            // 按登录类型验证用户
            String userName = message.getPropertyValue("USER_NAME");
            String password = message.getPropertyValue("PASSWORD");
            String loginIPAddress = message.getPropertyValue("IP_ADDRESS");
            // A LOGIN_TYPE that is not an integer string makes parseInt throw
            // NumberFormatException here, so process exits before any reply is added.
            int loginType = Integer.parseInt(message.getPropertyValue("LOGIN_TYPE"));
            if (loginType == LoginType.NMS_LOGIN) {
                result = LoginVerify.verifyUserByNMSUserLogin(userName, password, loginIPAddress);
            } else if (loginType == LoginType.NMS_LOCK) {
                result = LoginVerify.verifyUserByNMSUserLock(userName, password, loginIPAddress);
            } else if (loginType == LoginType.NMS_CHANAGE_USER) {
                result = LoginVerify.verifyUserByNMSChanageUser(userName, password, loginIPAddress);
            } else if (loginType == LoginType.SELF_MGT_LOGIN) {
                result = LoginVerify.verifyUserBySelfMgtUserLogin(userName, password, loginIPAddress);
            } else if (loginType == LoginType.SELF_MGT_LOCK) {
                result = LoginVerify.verifyUserBySelfMgtUserLock(userName, password, loginIPAddress);
            } else if (loginType == LoginType.SELF_MGT_CHANAGE_USER) {
                result = LoginVerify.verifyUserBySelfMgtChanageUser(userName, password, loginIPAddress);
            }
        } else if (messageType.equalsIgnoreCase("sec_is_force_modify_password")) { //判断是否强制修改密码
            String userName = message.getPropertyValue("USER_NAME");
            result = LoginVerify.verifyIsModifyPassword(userName);
        } else if (messageType.equalsIgnoreCase("sec_modify_password")) { //修改密码
            String userName = message.getPropertyValue("USER_NAME");
            String oldPassword = message.getPropertyValue("OLD_PASSWORD");
            String newPassword = message.getPropertyValue("NEW_PASSWORD");
            String affirmPassword = message.getPropertyValue("AFFIRM_PASSWORD");
            String isMustModifyPasswordStr = message.getPropertyValue("IS_MUST_MODIFY_PASSWORD");
            // Only the exact lowercase string "true" turns on forced mode; "TRUE" or "1" both give
            // false.
            boolean isMustModifyPassword = isMustModifyPasswordStr.equals("true");
            result = modifyPassword(userName, oldPassword, newPassword, affirmPassword, isMustModifyPassword);
        } else if (messageType.equalsIgnoreCase("sec_reset_password")) { //重置密码
            String userName = message.getPropertyValue("USER_NAME");
            String newPassword = message.getPropertyValue("NEW_PASSWORD");
            String affirmPassword = message.getPropertyValue("AFFIRM_PASSWORD");
            String nextLoginModifyPassword = message.getPropertyValue("CHANGE_PASSWORD_NEXT_LOGIN");
            result = resetPassword(userName, newPassword, affirmPassword, nextLoginModifyPassword);
        }
        // Every branch falls through to these two lines, so each message handled without an
        // exception produces exactly one reply, sent together with the incoming message.
        resultMessage.setSerializedObject(result);
        addToOutbound(resultMessage, message);
    }

    /**
     * 重置密码
     *
     * @param userName
     * @param newPassword
     * @param affirmPassword
     * @param nextLoginModifyPassword
     * @return : 0：重置成功。 40032:确认密码错误。 40033:保存失败。
     */
    private ResOperationResult resetPassword(String userName, String newPassword, String affirmPassword, String nextLoginModifyPassword) {
        // The method starts from success with code "0" and returns early at the first failing
        // step.
        ResOperationResult result = new ResOperationResult(true);
        result.setErrorCode("0");
        result.setResult(true);

        //判断新密码和新密码的确认是否相同
        if (!newPassword.equalsIgnoreCase(affirmPassword)) {
            result.setErrorCode("40032");
            result.setResult(false);
            return result;
        }

        //判断新密码是否合规则
        IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();
        // From here on, result is the object returned by the strategy check, and the later steps
        // change that object.
        result = privilegeVerifyUtil.verifyPasswordByStrategy(userName, newPassword);
        if (!result.getResult()) {
            return result;
        }

        //修改密码和认证密码
        ResObject userResObject = SecurityToolUtil.getUserObject(userName);

        // "false" stays in force when rc_properties has no security_encoding row; if there are
        // several rows, the last one read wins.
        String encodingValue = "false";
        Connection m_conn = DBConnectionManager.getConnection();
        Statement st = null;
        try {
            st = m_conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='security_encoding'");
            while (rs.next()) {
                encodingValue = rs.getString("VALUE");
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed read ends the reset with 40033 before any user field is changed.
            // modifyPassword carries on with the default "false" instead.
            result.setErrorCode("40033");
            result.setResult(false);
            return result;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                // The connection is closed in its own try, so a failure closing the statement
                // still lets the connection be closed. Closing the statement also closes its
                // ResultSet under JDBC.
                m_conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        //密码加密解密
        PasswordEncrypt encrypt = new PasswordEncrypt();
        String dePassword = null;
        // getKey is called on the new instance before any of its conversion methods are used
        // below.
        encrypt.getKey("KEY_PLACEHOLDER");
        // With "false", USER_PASSWORD gets the submitted password unchanged and USER_AES_PASSWORD
        // gets getDesString followed by getAESEncString. Any other value, not only "true", swaps
        // the roles: the input goes into USER_AES_PASSWORD unchanged, and USER_PASSWORD gets
        // getEncString of getAESDesString.
        if (encodingValue.equalsIgnoreCase("false")) {
            dePassword = encrypt.getDesString(newPassword);
            userResObject.setProperty("USER_PASSWORD", newPassword);
            userResObject.setProperty("USER_AES_PASSWORD", encrypt.getAESEncString(dePassword));
        } else {
            String aesDesString = encrypt.getAESDesString(newPassword);
            userResObject.setProperty("USER_PASSWORD", encrypt.getEncString(aesDesString));
            userResObject.setProperty("USER_AES_PASSWORD", newPassword);
        }
        // The value is copied as given. Only "1" also sets CANNOT_CHANGE_PASSWORD to "0"; any
        // other value leaves that flag as it is stored.
        userResObject.setProperty("CHANGE_PASSWORD_NEXT_LOGIN", nextLoginModifyPassword);
        if (nextLoginModifyPassword.equals("1")) {
            userResObject.setProperty("CANNOT_CHANGE_PASSWORD", "0");
        }

        //有效期
        int pwdValidDays = userResObject.getIntProperty("PASSWORD_VALID_DAYS");
        // The expiry date is recomputed from the user's own PASSWORD_VALID_DAYS, in whatever
        // format getPasswordValidData produces.
        String dataTime = SecurityToolUtil.getPasswordValidData(pwdValidDays);
        userResObject.setProperty("PW_EXPIRED_DATE", dataTime);
        // With ISNEWPWD set to "1", a later checkPassword compares against the password fields on
        // the user object rather than the RCUSER table.
        userResObject.setProperty("ISNEWPWD", "1");
        ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
        // Until this call, every setProperty above has changed only the in-memory user object;
        // nothing is saved if the method returned earlier.
        ResOperationResult modifyResult = resOperator.modifyResObject(userResObject);
        if (!modifyResult.getResult()) {
            result.setResult(false);
            result.setErrorCode("40033");
            return result;
        }

        //返回的结果
        result.setErrorCode("0");
        // On success, the objects returned by the save are passed back to the caller with code
        // "0".
        result.setResultVectorResObject(modifyResult.getResultVectorResObject());
        return result;

    }

    /**
     * 修改密码
     *
     * @param userName
     * @param oldPassword
     * @param newPassword
     * @param affirmPassword
     * @return : 0：密码修改成功。 40031：密码错误。 40032:确认密码错误。 40033:保存失败。 40030:两次修改密码间隔的天数限制
     */
    private ResOperationResult modifyPassword(String userName, String oldPassword, String newPassword, String affirmPassword, boolean isMustModifyPassword) {
        // The method starts from success and returns the first failing result unchanged, so its
        // error code tells the caller which step failed.
        ResOperationResult result = new ResOperationResult(true);
        result.setErrorCode("0");
        result.setResult(true);
        //对当前登录用户的密码进行修改
        ResObject userResObject = SecurityToolUtil.getUserObject(userName);
        //判断是否强制修改密码的
        if (!isMustModifyPassword) {
            // A forced change skips the minimum-interval rule, so a user flagged to change at
            // login is never refused with 40030.
            result = verifyPasswordSaveDaysByStrategy(userResObject);
            if (!result.getResult()) {
                return result;
            }
        }

        //判断原密码和新密码
        result = checkPassword(userResObject, oldPassword, newPassword, affirmPassword);
        if (!result.getResult()) {
            return result;
        }

        //修改密码和认证密码
        String encodingValue = "false";
        // Unlike resetPassword, a failed read here is only printed. The encoding stays "false" and
        // the change goes on.
        Connection m_conn = DBConnectionManager.getConnection();
        Statement st = null;
        try {
            st = m_conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='security_encoding'");
            while (rs.next()) {
                encodingValue = rs.getString("VALUE");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                m_conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        PasswordEncrypt encrypt = new PasswordEncrypt();
        String dePassword = null;
        encrypt.getKey("KEY_PLACEHOLDER");
        if (encodingValue.equalsIgnoreCase("false")) {
            dePassword = encrypt.getDesString(newPassword);
            userResObject.setProperty("USER_PASSWORD", newPassword);
            userResObject.setProperty("USER_AES_PASSWORD", encrypt.getAESEncString(dePassword));
        } else {
            String aesDesString = encrypt.getAESDesString(newPassword);
            userResObject.setProperty("USER_PASSWORD", encrypt.getEncString(aesDesString));
            userResObject.setProperty("USER_AES_PASSWORD", newPassword);
        }
        // verifyPasswordSaveDaysByStrategy parses PASSWORD_MODIFY_TIME with the same pattern, so
        // the two patterns must stay identical.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        userResObject.setProperty("PASSWORD_MODIFY_TIME", dateFormat.format(new Date()));
        // Only a forced change clears the next-login flag and sets ISNEWPWD; a voluntary change
        // leaves both as stored.
        if (isMustModifyPassword) {
            userResObject.setProperty("CHANGE_PASSWORD_NEXT_LOGIN", "0");
            userResObject.setProperty("ISNEWPWD", "1");
        }
        //有效期
        int pwdValidDays = userResObject.getIntProperty("PASSWORD_VALID_DAYS");
        String dataTime = SecurityToolUtil.getPasswordValidData(pwdValidDays);
        userResObject.setProperty("PW_EXPIRED_DATE", dataTime);

        ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
        ResOperationResult modifyResult = resOperator.modifyResObject(userResObject);

        // A failed save reports 40033. The fields already set on userResObject are not rolled back
        // in memory.
        if (!modifyResult.getResult()) {
            result.setResult(false);
            result.setErrorCode("40033");
            return result;
        }

        //返回的结果
        result.setErrorCode("0");
        result.setResultVectorResObject(modifyResult.getResultVectorResObject());
        return result;
    }

    /**
     * Checks the typed old password first, then the confirmation, then the password strategy,
     * stopping at the first failure. Where the stored password comes from depends on the user's
     * ISNEWPWD flag.
     */
    private ResOperationResult checkPassword(ResObject userResObject, String oldPassword, String newPassword, String affirmPassword) {
        ResOperationResult result = new ResOperationResult(true);
        result.setErrorCode("0");
        result.setResult(true);
        //判断原密码是否正确

        boolean isNewPwd = userResObject.getProperty("ISNEWPWD").equals("1");
        String oldPwd = "";
        String txtOldPwd = "";
        if (isNewPwd) {
            //需要根据配置中设置的加解密方式来获取密码值
            String encodingValue = "false";
            Connection m_conn = DBConnectionManager.getConnection();
            Statement st = null;
            try {
                st = m_conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='security_encoding'");
                while (rs.next()) {
                    encodingValue = rs.getString("VALUE");
                }
            } catch (SQLException e) {
                e.printStackTrace();
                result.setResult(false);
                return result;
            } finally {
                try {
                    if (st != null) {
                        st.close();
                    }
                    m_conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // The field read here is compared directly with the typed old password. "true" selects
            // USER_AES_PASSWORD, and every other value selects USER_PASSWORD.
            if (encodingValue.equalsIgnoreCase("false")) {
                oldPwd = userResObject.getProperty("USER_PASSWORD");
            } else if (encodingValue.equalsIgnoreCase("true")) {
                oldPwd = userResObject.getProperty("USER_AES_PASSWORD");
            } else {
                oldPwd = userResObject.getProperty("USER_PASSWORD");
            }
            txtOldPwd = oldPassword;
        } else {
            // Only the first RCUSER row whose strUserName matches is used. With no match, the
            // check fails before any password comparison.
            String filter = "strUserName = '" + userResObject.getProperty("USER_NAME") + "'";
            ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
            VectorResObject resObjects = resOperator.getMultiResObject("RCUSER", filter);
            if (resObjects.getSize() > 0) {
                ResObject resObject = resObjects.getResObject(0);
                oldPwd = resObject.getProperty("PASSWORD");
                // On this path the typed old password goes through getDesString and then
                // Encrypt.crypt with a fixed first argument, and the result is compared with the
                // stored PASSWORD.
                oldPassword = SecurityToolUtil.getDesString(oldPassword);
                txtOldPwd = Encrypt.crypt("VelsaNo", oldPassword);
            } else {
                result.setResult(false);
                return result;
            }
        }
        // Both paths compare ignoring case. A mismatch returns 40031 before the new password is
        // looked at.
        if (!txtOldPwd.equalsIgnoreCase(oldPwd)) {
            result.setErrorCode("40031");
            result.setResult(false);
            return result;
        }
        //判断新密码和新密码的确认是否相同
        if (!newPassword.equalsIgnoreCase(affirmPassword)) {
            result.setErrorCode("40032");
            result.setResult(false);
            return result;
        }
        //判断新密码是否合规则
        IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();
        String userName = userResObject.getProperty("USER_NAME");
        // This is the last step, and its result is returned as is, including the error code the
        // strategy sets.
        result = privilegeVerifyUtil.verifyPasswordByStrategy(userName, newPassword);
        return result;
    }



    /**
     * Enforces a minimum number of whole days between voluntary password changes; a strategy value
     * of 0 turns the rule off. Example: modified 36 hours ago gives 129600000 ms, which becomes 1
     * after integer division by 1000, 60, 60 and 24. With shortDays 2, the check fails because 1 <
     * 2, and the method returns 40030.
     */
    public ResOperationResult verifyPasswordSaveDaysByStrategy(ResObject userResObject) {
        ResOperationResult result = new ResOperationResult(true);
        result.setErrorCode("0");
        result.setResult(true);
        try {
            IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();
            //获取策略中设置的天数
            long shortDays = privilegeVerifyUtil.getPasswordShortDays();
            if (shortDays == 0) {
                return result;
            }
            //判断密码修改时间和调用该函数时间之间的天数是否大于策略中设置的天数
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String passwordModifyDay = userResObject.getProperty("PASSWORD_MODIFY_TIME");
            // Each integer division truncates, so partial days never count: 47 hours still gives 1
            // day.
            long usedDays = (new Date().getTime() - dateFormat.parse(passwordModifyDay).getTime()) / 1000 / 60 / 60 / 24;
            if (usedDays < shortDays) {
                result.setErrorCode("40030");
                result.setResult(false);
                return result;
            }

        } catch (ParseException e) {
            // A PASSWORD_MODIFY_TIME that does not match the pattern makes the check fail, which
            // blocks the voluntary change.
            result.setResult(false);
            return result;
        }

        return result;
    }

    /**
     * Returns false for every pair of arguments; no message is ever filtered by this consumer.
     */
    @Override
    protected boolean isFiltered(String arg0, String arg1) {
        return false;
    }

}
