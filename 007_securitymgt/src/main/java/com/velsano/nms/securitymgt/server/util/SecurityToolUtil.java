/*
 * Static helpers for the security server. They resolve users and private user groups through the
 * resource operator, read and write the login-mode system property, and mark open logins as logged
 * out with raw SQL. They also compute dates and password expiry times, encrypt or decrypt
 * passwords according to a database setting, and look up error descriptions. Date text comes from
 * one shared formatter.
 */
package com.velsano.nms.securitymgt.server.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.client.util.PasswordEncrypt;
import com.velsano.nms.util.DBConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class SecurityToolUtil {

	public static String ADMINISTRATOR = "administrator";
	
    /**
     * SimpleDateFormat is not thread-safe, so both places that format with it hold its lock while
     * doing so.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
                                                              "yyyy-MM-dd HH:mm:ss");
    
    /**
     * 获取当前时间 格式：yyyy-MM-dd HH:mm:ss
     *
     * @return 当前时间(String)
     */
    public static String getCurrentDataTime() {
    	String dataTime;
    	synchronized (dateTimeFormat) {
    		dataTime = dateTimeFormat.format(new Date());
    	}
        return dataTime;
    }

	/**
	 * 转义过滤条件中字符串值里的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each quote lets a value sit inside a quoted filter literal, e.g. it's becomes
		// it''s.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 根据用户名createUser获取此用户所属private用户组的用户组ID
	 *
	 * @param createUser
	 * @return
	 */
	public static String getUserBelongPrivateUsergroupID(String createUser) {
		// The lookup runs user name to SEC_USER_ID, then to the user's private group membership,
		// then to the group ID; it returns "" when a step finds nothing, and the first row wins
		// when there are several.
		if (createUser.equals("")) {
			return "";
		}
		String filter = "USER_NAME = '" + escapeSql(createUser) + "'";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
				.createResOperator();
		VectorResObject userResObjects = resOperator
				.getMultiResObject("SEC_USER", filter);
		if (userResObjects.getSize() < 1) {
			return "";
		}
		String userID = userResObjects.getResObject(0).getProperty(
				"SEC_USER_ID");
		// The user ID is put in without quotes, as a numeric value.
		filter = "SEC_USER_ID = " + userID + " AND IS_USER_PRIVATE = 1";
		VectorResObject usergroupResObjects = resOperator
				.getMultiResObject("SEC_USER_BELONGTO_USERGROUP", filter);
		if (usergroupResObjects.getSize() < 1) {
			return "";
		}
		String usergroupID = usergroupResObjects.getResObject(0).getProperty(
				"SEC_USERGROUP_ID");
		return usergroupID;
	}
	
	/**
	 * 设置用户的登录模式
	 * @param mode
	 */
	public static void setLoginMode(int mode) {
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		// The row is keyed by PROPERTY_NAME Sec_LoginMode, and the mode is stored as text;
		// getUserLoginModeByDataBase reads 0 as single login and 1 as multiple.
		ResObject resObject = ResObjectFactory.createResObject("RES_SYS_PROPERTIES");
		resObject.setProperty("PROPERTY_NAME", "Sec_LoginMode");
		resObject.setProperty("VALUE",""+mode);
		resOperator.modifyResObject(resObject);
	}
	
	/**
	 * 将所有用户注销
	 */
	public static void setAllLogout() {
		// Closes every successful login that has no logout time yet (ifnull treats null and empty
		// alike), stamping the current time and appending the description for error code 40050.
		String sql = "update sec_login_log set LOGOUT_TIME = '" + getCurrentDataTime() + "',OPER_DESC = concat(OPER_DESC,'"+getErrorDesc("40050")+"') where  IS_SUCCESS = 1 and ifnull(LOGOUT_TIME,'') = ''";
		executeSQL(sql);
	}

	/**
	 * 执行SQL语句
	 * @param sql
	 * @return
	 */
	public static boolean executeSQL(String sql) {
    	// Returns false after printing the trace when the statement fails; the connection and
    	// statement are released in finally on both paths.
    	Connection conn = DBConnectionManager.getConnection();
        Statement st = null;
        try {
        	st = conn.createStatement();
        	st.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
        	DBConnectionManager.getInstance().free(conn, st, null);
        }
		return true;
	}
	
	// 计算两个日期相差天数
	public static long subtract(Date start,Date end) {
		// Counts UTC day boundaries crossed rather than elapsed 24-hour spans, so 23:00 on one day
		// to 01:00 the next gives 1.
		long one_day = 24 * 60 * 60 * 1000;
		long stime=start.getTime(); 
		long etime=end.getTime(); 
		long sdays=stime/one_day; 
		long edays=etime/one_day; 
		// Long division truncates toward zero, so times before 1970 are stepped back one day; for
		// example, -1 ms would otherwise land in day 0 instead of day -1.
		if(stime<0){ 
		sdays -= 1; 
		} 
		if(etime<0){ 
		edays -= 1; 
		} 
		return edays-sdays; 
	}

	/**
	 * 获取用户登录模式(单点登录、多点登录)
	 * @return 用户登录模式
	 */
	public static String getUserLoginModeByDataBase() {
		// Falls back to "0" when the property row does not exist.
		String loginMode = "0"; // 0：单点登录;1：多点登录
		String restype = "RES_SYS_PROPERTIES";
		String resID = "Sec_LoginMode";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
				.createResOperator();
		ResObject resObject = resOperator.getSingleResObject(restype,
				resID);
		if(resObject!=null)
			loginMode = resObject.getProperty("VALUE");
		return loginMode;
	}

	/**
	 * 读取配置文件，获取密码加密方式(AES或DES)
	 * @return 加密方式
	 */
	public static String getEncodingValue() {
		InputStream ins = SecurityToolUtil.class
				.getResourceAsStream("/config/SecurityEncoding.properties");
		Properties p = new Properties();
		try {
			// If the resource is missing, load fails on the null stream, the exception is printed,
			// and the method returns null from the empty Properties.
			p.load(ins);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return p.getProperty("isAES128");
	}
	
	/**
	 * 根据密码加密方式(AES或DES)进行转义的密码
	 * @return 密码
	 */
	public static String getEncString(String password){
		// Defaults to "false" when the query returns no rows or fails; when there are several
		// rows, the last one read wins.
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
		}finally{
			try {
				if (st != null) {
					st.close();
				}
				m_conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		PasswordEncrypt encrypt = new PasswordEncrypt();
		// "false" chooses the keyed getEncString path after getKey, "true" chooses AES, and any
		// other value, including a null VALUE, returns null.
		if(encodingValue!=null && encodingValue.equalsIgnoreCase("false")){
			encrypt.getKey("KEY_PLACEHOLDER");
			return encrypt.getEncString(password);
		}else if(encodingValue!=null && encodingValue.equalsIgnoreCase("true")){
			return encrypt.getAESEncString(password);
		}
		return null;
	}
	
	/**
	 * 根据密码加密方式(AES或DES)进行反转义的密码
	 * @return 密码
	 */
	public static String getDesString(String password){
		// Mirrors getEncString with the reverse operations, so it reads the same setting and must
		// see the value that was in force when the password was encoded.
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
		}finally{
			try {
				if (st != null) {
					st.close();
				}
				m_conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		PasswordEncrypt encrypt = new PasswordEncrypt();
		if(encodingValue!=null && encodingValue.equalsIgnoreCase("false")){
			encrypt.getKey("KEY_PLACEHOLDER");
			return encrypt.getDesString(password);
		}else if(encodingValue!=null && encodingValue.equalsIgnoreCase("true")){
			return encrypt.getAESDesString(password);
		}
		return null;
	}
	
	/**
	 * Returns the first SEC_USER row whose name matches exactly, or null if there is none.
	 */
	public static ResObject getUserObject(String userName){
		String filter = "USER_NAME = '" + escapeSql(userName) + "'";
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		VectorResObject resObjects = resOperator.getMultiResObject("SEC_USER", filter);
		if(resObjects.getSize() > 0){
			return resObjects.getResObject(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 获得密码过期时间
	 * @return
	 */
	public static String getPasswordValidData(int pwdValidDays){
		// A period below one day means no expiry, so the fixed far-future time is returned.
		if(pwdValidDays < 1){
			return SecurityUtils.MAX_TIME_IN_32BIT_SYS;
		}
		Date currentDataTime = new Date();
		// Works in whole seconds, so milliseconds are dropped; 90 days adds 7,776,000 seconds to
		// now.
		long Time = (currentDataTime.getTime()/1000)+60*60*24*pwdValidDays;    
		currentDataTime.setTime(Time*1000); 
		synchronized (dateTimeFormat) {
			return dateTimeFormat.format(currentDataTime);
		}
	}

	/**
	 * 校验用户名称是否是管理员
	 * @param userName
	 * @return
	 */
	public static boolean isAdministrator(String userName){
		// Compared case-insensitively, so "Administrator" also counts.
		if(userName.equalsIgnoreCase(ADMINISTRATOR)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 根据错误码获得错误描述
	 * @param errorCode
	 * @return
	 */
	public static String getErrorDesc(String errorCode){
		String errorDesc = "";
		String timingTaskInfo_ResType = "ERROR_DESC";
		// A missing or empty description falls back to the one registered for code 10001.
		errorDesc = MetadataBufferController.getEnumValue(timingTaskInfo_ResType, errorCode + "", "ERROR_DESC");
		if(errorDesc==null || errorDesc.equals("")){
			errorDesc = MetadataBufferController.getEnumValue(timingTaskInfo_ResType, "10001", "ERROR_DESC");
		}
		return errorDesc;
	}
}
