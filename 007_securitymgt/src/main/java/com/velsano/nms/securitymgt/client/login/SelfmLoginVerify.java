/*
 * Checks a user name and password against the database and returns a ResOperationResult whose
 * code, flag and extended description tell the caller why a login failed. verify reads the
 * sec_user row and reads the security_encoding property to choose the stored password column. It
 * then takes one of two paths on the ISNEWPWD flag. The legacy path requires ircgroupid "1" in
 * rcuser and compares an Encrypt.crypt hash. The other requires membership in user group 1 and
 * compares the SecurityToolUtil.getEncString form. Every failing exit passes through
 * fillErrorDesc; the success exit does not.
 */
package com.velsano.nms.securitymgt.client.login;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.Encrypt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Description：用户登陆时的验证信息
 */
public class SelfmLoginVerify {

    /**
     * Desc：登陆时的用户名和密码的验证
     *
     * @param: [userName, userPwd]
     * @return: ResOperationResult
     */
    public static ResOperationResult verify(String userName, String userPwd) {
        // Starts as success with code "0"; each failed check below overwrites code and flag, and
        // only the matching-password branch returns it unchanged.
        ResOperationResult result = new ResOperationResult(true);

        result.setErrorCode("0");
        result.setResult(true);

        // Blank or whitespace-only input is rejected before any database access; both arguments
        // must be non-null because trim is called on them directly.
        if (userName.trim().equals("")) {
            result.setErrorCode("40000");

            result.setResult(false);
        } else if (userPwd.trim().equals("")) {
            result.setErrorCode("40001");

            result.setResult(false);
        } else {
            // Slot 0 is "0" both when no row exists and when the query failed, so an unknown user
            // and a lookup error both end in 40009.
            String[] userInfo = getUserINfo(userName);

            if (!"0".equals(userInfo[0])) {
                try {
                    String dataPassword = null;

                    String userId = userInfo[1];
                    boolean isNewPwd = "1".equals(userInfo[3]);

                    // The default selects the plain USER_PASSWORD column when the property row is
                    // missing or the query fails; if several rows match, the last one read wins.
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
                    // Any value other than "false" in any letter case selects USER_AES_PASSWORD; a
                    // null VALUE throws here and is reported as 40009 by the outer catch.
                    if (encodingValue.equalsIgnoreCase("false")) {
                        //未开启pbe加密
                        dataPassword = userInfo[2];
                    } else {
                        //开启
                        dataPassword = userInfo[4];
                    }

                    // Legacy path, taken whenever ISNEWPWD is anything other than "1", including
                    // null.
                    if (!isNewPwd) {
                        String ss[] = getOldPasswordAndUserGroupIdFromDb(userName);

                        // With no rcuser row both slots stay null, so this check fails with 40002
                        // before any password is compared.
                        if (!"1".equals(ss[1])) {
                            result.setErrorCode("40002");

                            result.setResult(false);
                            //根据错误码取得对应的错误描述，然后填充到result中
                            fillErrorDesc(result);

                            return result;
                        }

                        // The typed password is hashed with Encrypt.crypt and compared with strpwd
                        // from rcuser, which replaces the sec_user value chosen above.
                        userPwd = Encrypt.crypt("VelsaNo", userPwd);

                        dataPassword = ss[0];
                    } else {
                        // The new path compares against the sec_user column chosen by the encoding
                        // setting, so the typed password is put in the same encoded form first.
                        userPwd = SecurityToolUtil.getEncString(userPwd);

                        if (!isAdministratorGroup(userId)) {
                            result.setErrorCode("40002");

                            result.setResult(false);
                            //根据错误码取得对应的错误描述，然后填充到result中
                            fillErrorDesc(result);

                            return result;
                        }
                    }

                    // A null stored password makes equals return false, giving 40018 like a wrong
                    // password.
                    if (userPwd.equals(dataPassword)) {
                        return result;
                    } else {
                        result.setErrorCode("40018");

                        result.setResult(false);
                    }
                } catch (Exception e) {
                    result.setErrorCode("40009");

                    result.setResult(false);
                }
            } else {
                result.setErrorCode("40009");

                result.setResult(false);
            }
        }

        //根据错误码取得对应的错误描述，然后填充到result中
        fillErrorDesc(result);

        return result;
    }

    /**
     * Returns five slots: [0] is "1" when a row was found, else "0"; then SEC_USER_ID,
     * USER_PASSWORD, ISNEWPWD and USER_AES_PASSWORD. With no row or any exception the last four
     * stay null, and only the first matching row is read.
     */
    private static String[] getUserINfo(String userName) {
        String sql = "select * from sec_user where user_name = ?";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        String ss[] = new String[5];

        ss[0] = "0";

        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userName);
            rs = st.executeQuery();

            if (rs.next()) {
                ss[0] = "1";
                ss[1] = rs.getString("SEC_USER_ID");
                ss[2] = rs.getString("USER_PASSWORD");
                ss[3] = rs.getString("ISNEWPWD");
                ss[4] = rs.getString("USER_AES_PASSWORD");
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            DBConnectionManager.getInstance().free(con, st, null);
        }

        return ss;
    }

    /**
     * Returns strpwd and ircgroupid of the first rcuser row with this name, or two nulls when
     * there is no such row or the query fails.
     */
    private static String[] getOldPasswordAndUserGroupIdFromDb(String userName) {
        String sql = "select strpwd, ircgroupid from rcuser where strUserName = ?";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        String ss[] = new String[2];

        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userName);
            rs = st.executeQuery();

            if (rs.next()) {
                ss[0] = rs.getString("strpwd");
                ss[1] = rs.getString("ircgroupid");
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return ss;
    }

    /**
     * True only when the count of links between this user and user group 1 is not "0"; a missing
     * row, a zero count or any exception gives false, so verify then answers 40002.
     */
    private static boolean isAdministratorGroup(String userId) {
        String sql = "select count(1) from SEC_USER_BELONGTO_USERGROUP where sec_user_id = ?"
                + " and sec_usergroup_id = 1";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = DBConnectionManager.getConnection();
            st = con.prepareStatement(sql);
            st.setString(1, userId);
            rs = st.executeQuery();

            if (rs.next()) {
                return !"0".equals(rs.getString(1));
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }

        return false;
    }

    /**
     * Looks up the text for the result's current error code and stores it as the extended
     * description; when no row matches or the query fails, the result keeps whatever description
     * it already had.
     */
    private static void fillErrorDesc(ResOperationResult result) {
        String errCode = result.getErrorCode();

        String sql = "select error_desc from res_error_desc where error_code = " + errCode;

        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        try {
            con = DBConnectionManager.getConnection();
            st = con.createStatement();
            rs = st.executeQuery(sql);

            if (rs.next()) {
                result.setExtendErrorDesc(rs.getString(1));
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            DBConnectionManager.getInstance().free(con, st, rs);
        }
    }
}
