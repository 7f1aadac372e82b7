/*
 * Decides whether a user may log in by running a fixed chain of static checks, each of which
 * returns a ResOperationResult. The first result whose getResult() is false is passed straight
 * back to the caller, with its error code. Most checks load the user record through
 * SecurityToolUtil.getUserObject and query resource tables through a fresh ResOperator. Two checks
 * also write to the user record: verifyUserIsLock clears an expired automatic lock, and
 * verifyPassword keeps LOGIN_FAIL_COUNT and sets locks. The six public entry points differ only in
 * which checks they include; the existence check always runs first because several later checks
 * read the user record without a null test.
 */
package com.velsano.nms.securitymgt.server.login;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.server.util.IPrivilegeVerifyUtil;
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
 * 验证登录用户是否满足登录的条件
 */
public class LoginVerify {

	/**
	 * 通过网管用户验证普通用户登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 *         返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserByNMSUserLogin(String userName, String password, String loginIPAddress) {
		// Runs nine checks in order and returns the first failure. When all pass, the returned
		// object is the one from verifyPasswordExpireDays, whose result is true but whose error
		// code may be 40017, a warning that the password will soon expire.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);
		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		// Existence has to pass first. verifyAdministratorsGroup and verifyPasswordExpireDays read
		// the user record without checking for null, and a null userName would already throw
		// inside verifyUserNameExist when trim is called.
		if (!result.getResult()) return result;

		//登陆用户所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//登陆用户当前登录方式与登录日志中的登录方式是否冲突
		result = LoginVerify.verifyUserLoginMode(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		// The lock check runs before verifyPassword. An automatic lock whose unlock time has
		// passed is therefore cleared, with LOGIN_FAIL_COUNT reset to 0, before a new password
		// failure is counted. A user who is still locked never reaches the failure counting.
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		// verifyPassword writes LOGIN_FAIL_COUNT on every call. A correct password resets the
		// counter even if the IP or time checks below then refuse the login.
		if (!result.getResult()) return result;
		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;

		//最大在线个数（同一IP地址）验证
		result = LoginVerify.verifyMaxOnlineCount(userName, loginIPAddress);
		// verifyMaxOnlineCount runs after the password and IP checks, so the SEC_ONLINE_USER count
		// is only consulted for requests that are otherwise acceptable.
		if (!result.getResult()) return result;

		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		// verifyPasswordExpireDays never sets its result to false, so this early return is never
		// taken.
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 锁定网管用户验证登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 * 返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserByNMSUserLock(String userName, String password, String loginIPAddress) {
		// Runs the same chain as verifyUserByNMSUserLogin without verifyUserLoginMode and
		// verifyMaxOnlineCount. On this path neither the system login mode nor the number of open
		// sessions can refuse the user.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		if (!result.getResult()) return result;
		//登陆用户所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		if (!result.getResult()) return result;
		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;
		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;
		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 转发用户验证登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 * 返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserByNMSChanageUser(String userName, String password, String loginIPAddress) {
		// Runs the same checks in the same order as verifyUserByNMSUserLogin, including the
		// login-mode and online-count checks.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		if (!result.getResult()) return result;

		//登陆用户所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//登陆用户当前登录方式与登录日志中的登录方式是否冲突
		result = LoginVerify.verifyUserLoginMode(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		if (!result.getResult()) return result;
		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;

		//最大在线个数（同一IP地址）验证
		result = LoginVerify.verifyMaxOnlineCount(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 自管理方式验证Administrators组用户登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 *         返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserBySelfMgtUserLogin(String userName, String password, String loginIPAddress) {
		// Adds the Administrators group check right after the existence check and leaves out the
		// login-mode and online-count checks. Any user outside group 1 stops here with 40002.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		if (!result.getResult()) return result;

		//验证登陆用户是否属于Administrators组
		result = LoginVerify.verifyAdministratorsGroup(userName);
		// The group check must follow the existence check, because verifyAdministratorsGroup reads
		// SEC_USER_ID from the user record without a null test.
		if (!result.getResult()) return result;

		//所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		if (!result.getResult()) return result;

		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;

		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 自管理方式验证Administrators组用户锁定后的登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 *         返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserBySelfMgtUserLock(String userName, String password, String loginIPAddress) {
		// Runs the same checks in the same order as verifyUserBySelfMgtUserLogin.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		if (!result.getResult()) return result;

		//验证登陆用户是否属于Administrators组
		result = LoginVerify.verifyAdministratorsGroup(userName);
		if (!result.getResult()) return result;

		//所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		if (!result.getResult()) return result;

		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;

		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 自管理方式验证Administrators组转发用户登录
	 * 
	 * @param userName
	 *            登录的用户名
	 * @param password
	 *            登录用户密码
	 * @param loginIPAddress
	 *            登录用户的IP地址
	 * @return 如果通过检查验证返回ResobjectResult.result = true;如果没有通过检查，
	 *         返回ResobjectResult.result = false以及对应的错误代码。
	 */
	public static ResOperationResult verifyUserBySelfMgtChanageUser(String userName, String password, String loginIPAddress) {
		// Runs the same checks in the same order as verifyUserBySelfMgtUserLogin, including the
		// Administrators group check.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//登陆用户是否存在
		result = LoginVerify.verifyUserNameExist(userName);
		if (!result.getResult()) return result;

		//验证登陆用户是否属于Administrators组
		result = LoginVerify.verifyAdministratorsGroup(userName);
		if (!result.getResult()) return result;

		//所在用户组是否被挂起
		result = LoginVerify.verifyUserEnabled(userName);
		if (!result.getResult()) return result;

		//用户是否已经被锁定
		result = LoginVerify.verifyUserIsLock(userName);
		if (!result.getResult()) return result;

		//密码是否合法
		result = LoginVerify.verifyPassword(userName, password);
		if (!result.getResult()) return result;

		//IP的访问限制
		result = LoginVerify.verifyAccessLimit(userName, loginIPAddress);
		if (!result.getResult()) return result;

		//登录时间的限制
		result = LoginVerify.verifyLoginTimePeriod(userName);
		if (!result.getResult()) return result;

		//验证密码的过期验证
		result = LoginVerify.verifyPasswordExpireDays(userName, password);
		if (!result.getResult()) return result;

		return result;
	}

	/**
	 * 验证登录用户是否属于Administrators用户组.
	 * 
	 * @param userName
	 *            登录用户名
	 * @return true 登录用户是Administrators组的用户 false 登录用户不是Administrators组的用户.
	 */
	public static ResOperationResult verifyAdministratorsGroup(String userName) {
		// The result starts as false with no error code set. A match sets only result to true and
		// leaves the error code as the constructor left it.
		ResOperationResult result = new ResOperationResult(true);

		//默认
		result.setResult(false);

		ResObject resObject = SecurityToolUtil.getUserObject(userName);

		// SEC_USER_ID is concatenated without quotes, so the filter expects a numeric ID. It
		// matches a membership row linking this user to group ID 1, which the javadoc and the
		// 40002 message treat as Administrators.
		String filter = "SEC_USER_ID = " + resObject.getProperty("SEC_USER_ID") + " AND SEC_USERGROUP_ID = 1";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		VectorResObject resObjects = resOperator.getMultiResObject("SEC_USER_BELONGTO_USERGROUP", filter);//$NON-NLS-1$

		//如果获取的记录数大于0，返回true
		if (resObjects.getSize() > 0) {
			result.setResult(true);
			return result;
		}

		//40002=登录用户不属于Administrators组
		result.setErrorCode("40002");//$NON-NLS-1$
		// Reached when no membership row matched, including when the query returned no rows at
		// all.
		return result;
	}

	/**
	 * 验证是否需要修改密码或密码已过期
	 * 
	 * @param userName
	 *            登录用户
	 * @return 如果需要修改密码或密码已经过期，返回result.result = false以及相应的错误代码，
	 *         否则返回result.result = true
	 */
	public static ResOperationResult verifyIsModifyPassword(String userName) {
		// The checks run in order: ISNEWPWD, then CHANGE_PASSWORD_NEXT_LOGIN, then the expiry
		// date. A user whose password was never changed by the user gets 40003 even if the
		// next-login flag is also set.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		ResObject userResObject = SecurityToolUtil.getUserObject(userName);

		//当前帐号下次登录修改密码
		long days = 0;
		// getProperty is called and then dereferenced, so the user must exist and the property
		// must be present. Only the exact string "1" counts as set.
		boolean isChangePassword = userResObject.getProperty("CHANGE_PASSWORD_NEXT_LOGIN").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$

		//新加上更改密码标志  用于判断此用户是否修改过密码而不是管理员设置的密码
		boolean isNewPwd = userResObject.getProperty("ISNEWPWD").equals("1"); //$NON-NLS-1$ //$NON-NLS-2$

		//40003=此帐号的密码需要更改
		if (!isNewPwd) {
			result.setErrorCode("40003");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		//40004=下次登录前需要更改此帐号的密码
		if (isChangePassword) {
			result.setErrorCode("40004");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		//判断当前密码的过期验证
		String pwdExpireDate = userResObject.getProperty("PW_EXPIRED_DATE");//$NON-NLS-1$
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//$NON-NLS-1$
		Date passwordExpireDate = null;
		try {
			passwordExpireDate = dateTimeFormat.parse(pwdExpireDate);
		} catch (ParseException e1) {
		}
		Date currentDate = new Date();

		// days is treated as the days remaining until expiry, the same reading used in
		// verifyPasswordExpireDays. Zero or a negative value means the expiry point has been
		// reached.
		if (passwordExpireDate != null && currentDate != null) days = SecurityToolUtil.subtract(currentDate, passwordExpireDate);

		//40005=密码已经过期
		if (days <= 0) {
			result.setErrorCode("40005");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		return result;
	}

	/**
	 * 验证此用户是否登录
	 * 
	 * @param userName
	 *            用户名
	 * @param loginIPAddress
	 *            登录的IP地址
	 * @return 如果此用户登录了 返回result.result = false,errorCode = 40006
	 */
	public static ResOperationResult verifyUserLogged(String userName, String loginIPAddress) {
		// Refuses with 40006 when the login log holds at least one successful session for this
		// exact user name and IP that has no recorded logout.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		VectorResObject userResObjects = LoginVerify.getLoggedUser(userName, loginIPAddress);
		//如果大于0,则表示此用户登录了
		if (userResObjects.getSize() > 0) {
			result.setResult(false);
			result.setErrorCode("40006");//$NON-NLS-1$
			return result;
		}

		return result;
	}

	/**
	 * 获取已经登录的用户对象
	 * 
	 * @param userName
	 *            用户名
	 * @param IPAddress
	 *            登录的IP地址
	 * @return 返回包含对应用户的对象集合
	 */
	private static VectorResObject getLoggedUser(String userName, String IPAddress) {
		// Builds the filter on the login log. The user name and IP go through escapeSql so that a
		// quote stays inside the literal; for example O'Neil becomes O''Neil. A LOGOUT_TIME that
		// is empty or NULL both count as still logged in.
		StringBuffer filter = new StringBuffer();
		filter.append("USER_NAME");//$NON-NLS-1$
		filter.append(" = '");//$NON-NLS-1$
		filter.append(escapeSql(userName));
		filter.append("' AND ");//$NON-NLS-1$
		filter.append("IP_ADDRESS");//$NON-NLS-1$
		filter.append(" = '");//$NON-NLS-1$
		filter.append(escapeSql(IPAddress));
		filter.append("' AND ");//$NON-NLS-1$
		filter.append("IS_SUCCESS");//$NON-NLS-1$
		filter.append(" =1 AND (");//$NON-NLS-1$
		filter.append("LOGOUT_TIME");//$NON-NLS-1$
		filter.append(" = '' OR ");
		filter.append("LOGOUT_TIME");//$NON-NLS-1$
		filter.append(" IS NULL)");

		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		VectorResObject userResObjects = resOperator.getMultiResObject("SEC_LOGIN_LOG", filter.toString());//$NON-NLS-1$

		return userResObjects;
	}
	
	/**
	 * Same open-session filter as getLoggedUser, but with no IP condition and with the
	 * ADMINISTRATOR constant written into the filter as it is, not the caller's spelling. Any open
	 * administrator session from any address therefore matches.
	 */
	private static VectorResObject getLoggedAdminUser() {
		String resType = "SEC_LOGIN_LOG";//$NON-NLS-1$
		StringBuffer filter = new StringBuffer();
		filter.append("USER_NAME");//$NON-NLS-1$
		filter.append(" = '");//$NON-NLS-1$
		filter.append(SecurityToolUtil.ADMINISTRATOR);
		filter.append("' AND ");//$NON-NLS-1$
		filter.append("IS_SUCCESS");//$NON-NLS-1$
		filter.append(" =1 AND (");//$NON-NLS-1$
		filter.append("LOGOUT_TIME");//$NON-NLS-1$
		filter.append(" = '' OR ");
		filter.append("LOGOUT_TIME");//$NON-NLS-1$
		filter.append(" IS NULL)");

		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		return resOperator.getMultiResObject(resType, filter.toString());
	}

	/**
	 * 验证登陆用户当前登录方式与登录日志中的登录方式是否冲突
	 * 
	 * @param userName
	 *            ， 用户名.
	 */
	public static ResOperationResult verifyUserLoginMode(String userName, String loginIPAddress) {
		// Login mode "0" lets every user through. Under any other mode, only the administrator
		// account can log in, and only when the log shows no open administrator session; otherwise
		// the result is 40007. Every other user gets 40008.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		// The mode is read from the database on each call, so a change takes effect on the next
		// login attempt.
		String loginMode = SecurityToolUtil.getUserLoginModeByDataBase();
		if (loginMode.equals("0")) {//$NON-NLS-1$
			return result;
		}
		// The comparison ignores case, so any capitalisation of the ADMINISTRATOR constant takes
		// the administrator branch.
		if (userName.equalsIgnoreCase(SecurityToolUtil.ADMINISTRATOR)) {
			VectorResObject userResObjects = LoginVerify.getLoggedAdminUser();
			if (userResObjects.getSize() > 0) {
				result.setResult(false);
				result.setErrorCode("40007");
			}
		} else {
			result.setResult(false);
			result.setErrorCode("40008");//$NON-NLS-1$
		}

		return result;
	}

	public static ResOperationResult verifyUserNameExist(String userName) {
		// trim() means a name made only of spaces fails with 40000, and a null name throws before
		// any lookup. 40009 is returned when getUserObject finds no record.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);
		//40000=用户名不能为空
		if (userName.trim().equals("")) {//$NON-NLS-1$
			result.setErrorCode("40000");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		ResObject userResObject = SecurityToolUtil.getUserObject(userName);
		//40009=用户名不存在
		if (userResObject == null) {
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}
		return result;
	}

	/**
	 * 验证登录用户所在用户组是否被挂起
	 * 
	 * @param userName
	 *            登录用户名
	 * @return 如果登录用户所在用户组是暂时挂起状态，
	 *         返回result.result = false以及相应的错误代码
	 */
	public static ResOperationResult verifyUserEnabled(String userName) {
		// A missing user passes this check with result true. Callers rely on verifyUserNameExist
		// having run first. Only CLOSED_TEMPORARILY equal to "1" blocks, with 40010.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		ResObject userResObject = SecurityToolUtil.getUserObject(userName);
		if (userResObject != null) {
			boolean isSuspendUsed = userResObject.getProperty("CLOSED_TEMPORARILY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$

			//40010=用户所在用户组暂时不可用
			if (isSuspendUsed) {
				result.setErrorCode("40010");//$NON-NLS-1$
				result.setResult(false);
				return result;
			}
		}
		return result;
	}

	/**
	 * 验证登录的时间限制
	 * 
	 * @param userName
	 *            登录用户
	 * @return 如果登录时间不在限制内，返回result.result = false;如果在，返回result.result = true;
	 */
	public static ResOperationResult verifyLoginTimePeriod(String userName) {
		// Checks, in order, the date window, the daily time window and the weekday flag. The first
		// check that fails returns false. When TIME_PERIOD_FLAG is not "1", none of these checks
		// run.
		ResOperationResult result = new ResOperationResult(true);
		result.setResult(true);
		ResObject userResObject = SecurityToolUtil.getUserObject(userName);
		if (userResObject == null) {

			//40009=用户名不存在
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		boolean isOpenTimePeriod = userResObject.getProperty("TIME_PERIOD_FLAG").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
		//如果打开了时间限制
		if (isOpenTimePeriod) {
			//40012=登录时间不符合要求
			//判断登录日期是否合法
			try {
				// 40012 is set before any comparison, so every failure in the block carries it,
				// including parse errors. It also stays on a successful result. Callers must
				// therefore read getResult(), not the error code, to learn the outcome.
				result.setErrorCode("40012");//$NON-NLS-1$
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//$NON-NLS-1$
				String strBeginDate = userResObject.getProperty("BEGIN_DATE");//$NON-NLS-1$
				Date beginDate = (dateFormat.parse(strBeginDate));
				String strCurrentDate = dateFormat.format(new Date());
				// The current moment is formatted and parsed again as yyyy-MM-dd, which drops the
				// time of day. The dates are thus compared as whole days, and a BEGIN_DATE equal
				// to today is not after today, so it passes.
				boolean isBeginDateWrong = beginDate.after(dateFormat.parse(strCurrentDate));
				if (isBeginDateWrong) {
					result.setResult(false);
					return result;
				}

				String strEndDate = userResObject.getProperty("END_DATE");//$NON-NLS-1$
				Date endDate = (dateFormat.parse(strEndDate));
				// END_DATE is compared the same way, so the end day itself is still allowed; only
				// days after it fail.
				boolean isEndDateWrong = endDate.before(dateFormat.parse(strCurrentDate));
				if (isEndDateWrong) {
					result.setResult(false);
					return result;
				}

				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");//$NON-NLS-1$
				String strBeginTime = userResObject.getProperty("BEGIN_TIME_PER_DAY");//$NON-NLS-1$
				String strCurrentTime = timeFormat.format(new Date());
				Date beginTime = (timeFormat.parse(strBeginTime));
				// Both times are parsed through HH:mm:ss onto the same base day, so only the time
				// of day is compared, and both ends of the window are inclusive. The window cannot
				// wrap past midnight. With begin 22:00:00 and end 06:00:00, 23:00 fails the end
				// test and 03:00 fails the begin test.
				boolean isBeforeTimeWrong = beginTime.after(timeFormat.parse(strCurrentTime));
				if (isBeforeTimeWrong) {
					result.setResult(false);
					return result;
				}
				String strEndTime = userResObject.getProperty("END_TIME_PER_DAY");//$NON-NLS-1$
				Date endTime = (timeFormat.parse(strEndTime));
				boolean isAfterTimeWrong = endTime.before(timeFormat.parse(strCurrentTime));
				if (isAfterTimeWrong) {
					result.setResult(false);
					return result;
				}

				// The "E" pattern gives the short weekday name in the JVM's default locale. It is
				// compared with the texts stored under codes 40023 to 40029, which map in order to
				// the MONDAY through SUNDAY flags.
				SimpleDateFormat weekFormat = new SimpleDateFormat("E");//$NON-NLS-1$
				String currentWeek = weekFormat.format(new Date());

				boolean isWeek = true;

				if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40023"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("MONDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40024"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("TUESDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40025"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("WEDNESDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40026"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("THURSDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40027"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("FRIDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40028"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("SATURDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				} else if (currentWeek.equals(SecurityToolUtil.getErrorDesc("40029"))) {//$NON-NLS-1$
					isWeek = userResObject.getProperty("SUNDAY").equals("1") ? true : false;//$NON-NLS-1$ //$NON-NLS-2$
				}

				// If the weekday name matched none of the seven texts, isWeek stays true and the
				// login is allowed.
				if (isWeek) {
					return result;
				} else {
					result.setResult(false);
					return result;
				}
			} catch (ParseException e) {
				// A malformed date or time ends the check with false, still carrying 40012.
				e.printStackTrace();
				result.setResult(false);
			}
		}
		return result;
	}

	//最大在线用户数验证（同一IP地址）
	public static ResOperationResult verifyMaxOnlineCount(String userName, String loginIPAddress) {
		// The error code is not preset to "0" here. A passing result keeps the constructor's
		// default code.
		ResOperationResult result = new ResOperationResult(true);
		result.setResult(true);
		ResObject resObject = SecurityToolUtil.getUserObject(userName);
		if (resObject == null) {
			//40009=用户名不存在
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
		String resType = "SEC_ONLINE_USER";//$NON-NLS-1$
		//判断是否是同一IP地址，如果是同一IP地址可以登录，当前用户+IP地址确定唯一性
		String filter = "SEC_USER_ID = " + resObject.getProperty("SEC_USER_ID") + " and IP_ADDRESS = '" + escapeSql(loginIPAddress) + "'";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		VectorResObject loginUser = resOperator.getMultiResObject(resType, filter);
		if(loginUser.getSize() > 0){
			return result;
		}
		//用户允许的最大在线数
		int maxOnlineNum = Integer.parseInt(resObject.getProperty("MAX_ONLINE_NUM"));//$NON-NLS-1$
		//查询当前的在线用户个数
		filter = "SEC_USER_ID = " + resObject.getProperty("SEC_USER_ID");//$NON-NLS-1$ //$NON-NLS-2$
		VectorResObject onlineUserObjs = resOperator.getMultiResObject(resType, filter);
		// For example, with a limit of 2 and two online rows from other addresses, 2 >= 2 gives
		// 40014. With a limit of 0, this line never blocks.
		if (onlineUserObjs.getSize() >= maxOnlineNum && maxOnlineNum != 0) {
			result.setErrorCode("40014");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		return result;
	}

	public static ResOperationResult verifyUserIsLock(String userName) {
		// LOCK_STATUS "0" means unlocked, "1" automatically locked and "2" permanently locked
		// (40015). Any other value falls through to the final return and passes with code "0".
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);
		ResObject resObject = SecurityToolUtil.getUserObject(userName);
		if (resObject == null) {
			//40009=用户名不存在
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}
		String lockStatus = resObject.getProperty("LOCK_STATUS");//$NON-NLS-1$
		//表示用户没有被锁定
		if (lockStatus.equals("0")) {//$NON-NLS-1$
			result.setResult(true);
			return result;
		}

		//表示自动锁定状态
		if (lockStatus.equals("1")) {//$NON-NLS-1$
			int unlockTime;
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//$NON-NLS-1$
			// lockData starts as the current time. If LOCK_DATE cannot be parsed, the elapsed time
			// computes as 0 minutes and the user stays locked unless the unlock time is 0 or less.
			Date lockData = new Date();
			Date currentDate = new Date();

			try {
				lockData = dateTimeFormat.parse(resObject.getProperty("LOCK_DATE"));//$NON-NLS-1$
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long lockTime = lockData.getTime();
			long currentTime = currentDate.getTime();
			// Elapsed minutes are found by integer division. For example, a lock set 29 minutes 59
			// seconds ago gives 29, and with an unlock time of 30 the result is still 40011.
			long timeDifference = ((currentTime - lockTime) / 1000 / 60);
			// The automatic unlock time comes back as a string and is read as a whole number of
			// minutes. A non-numeric value throws NumberFormatException.
			unlockTime = Integer.parseInt(SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil().getAutoUnlockTime());
			//系统服务时间与锁定时间比较
			if (timeDifference >= unlockTime) {
				// Clearing the status, the date and the fail count together lets the later
				// verifyPassword call count failures again from zero. The change is saved straight
				// away through modifyResObject.
				resObject.setProperty("LOCK_STATUS", "0");//$NON-NLS-1$ //$NON-NLS-2$
				resObject.setProperty("LOCK_DATE", "");//$NON-NLS-1$ //$NON-NLS-2$
				resObject.setProperty("LOGIN_FAIL_COUNT", "0");//$NON-NLS-1$ //$NON-NLS-2$
				ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
				resOperator.modifyResObject(resObject);
				result.setResult(true);
				return result;
			}

			//表示自动锁定用户，但不能在自动解锁时间内登录
			//40011=用户已被系统自动锁定
			result.setErrorCode("40011");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		//表示永久锁定状态
		if (lockStatus.equals("2")) {//$NON-NLS-1$
			//40015=该用户已经被永久锁定
			result.setErrorCode("40015");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		return result;
	}

	/**
	 * 验证网管账号IP限制：按用户的IP限制方式，验证网络IP限制（SEC_IP_LIMIT）或用户IP限制（SEC_USER_IPLIMIT），
	 * 限制方法有：指定IP，指定IP范围，指定IP子网
	 * 
	 * @param userName
	 *            登录的网管账号
	 * @param loginIPAddress
	 *            登录的IP地址
	 * @return 返回result ，如果 result.result = false,表示验证不成功（此过程是返回第一个错误）
	 */
	public static ResOperationResult verifyAccessLimit(String userName, String loginIPAddress) {

		// Passes the user's IP_LIMIT_MODE and ID to IPAccessLimitVerify and maps a false answer to
		// 40016.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);
		ResObject resObject = SecurityToolUtil.getUserObject(userName);
		if (resObject == null) {
			//40009=用户名不存在
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}
		//get the IP address limit mode.
		String IPLimitMode = resObject.getProperty("IP_LIMIT_MODE");//$NON-NLS-1$
		boolean checkoutResult = IPAccessLimitVerify(resObject.getProperty("SEC_USER_ID"), IPLimitMode, loginIPAddress);//$NON-NLS-1$
		if (!checkoutResult) {
			result.setErrorCode("40016");//$NON-NLS-1$
			result.setResult(false);
		}
		return result;
	}

	/**
	 * Mode "1" reads the SEC_IP_LIMIT rows with no filter; mode "2" reads the SEC_USER_IPLIMIT
	 * rows for this user ID. The result is true as soon as one row matches. If no row matches,
	 * including when none were returned, the answer is false and the login is refused.
	 */
	private static boolean IPAccessLimitVerify(String userID, String IPLimitMode, String IPAddress) {
		String resTypeName = "";//$NON-NLS-1$
		String filter = "";//$NON-NLS-1$
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();

		if (IPLimitMode.equals("1")) {//$NON-NLS-1$
			resTypeName = "SEC_IP_LIMIT";//$NON-NLS-1$
		} else if (IPLimitMode.equals("2")) {//$NON-NLS-1$
			resTypeName = "SEC_USER_IPLIMIT";//$NON-NLS-1$
			filter = "SEC_USER_ID = " + userID;//$NON-NLS-1$
		}

		boolean result = false;
		VectorResObject resObjects = resOperator.getMultiResObject(resTypeName, filter);
		for (int i = 0; i < resObjects.getSize(); i++) {
			ResObject resObject = resObjects.getResObject(i);
			String limitType = resObject.getProperty("IP_LIMIT_TYPE");//$NON-NLS-1$
			String IPRange = resObject.getProperty("IP_RANGE");//$NON-NLS-1$

			String[] ipRanges = null;
			if (limitType.equals("0")) {//$NON-NLS-1$
				ipRanges = IPRange.split("~");//$NON-NLS-1$
				long leftIP = stringIPToLongIP(ipRanges[0]);
				long rightIP = stringIPToLongIP(ipRanges[1]);
				long currentIP = stringIPToLongIP(IPAddress);
				result = ((currentIP >= leftIP) && currentIP <= rightIP) ? true : false;
			} else if (limitType.equals("1")) {//指定子网//$NON-NLS-1$
				if (IPRange.contains("/")) {
					ipRanges = IPRange.split("/");
					String[] ip = ipRanges[0].split("\\.");
					String[] currentIP = IPAddress.split("\\.");
					String[] ipSubnet = ipRanges[1].split("\\.");
					int ip_1 = Integer.valueOf(ip[0]);
					int ip_2 = Integer.valueOf(ip[1]);
					int ip_3 = Integer.valueOf(ip[2]);
					int ip_4 = Integer.valueOf(ip[3]);
					int currentIP_1 = Integer.valueOf(currentIP[0]);
					int currentIP_2 = Integer.valueOf(currentIP[1]);
					int currentIP_3 = Integer.valueOf(currentIP[2]);
					int currentIP_4 = Integer.valueOf(currentIP[3]);
					int ipSubnet_1 = Integer.valueOf(ipSubnet[0]);
					int ipSubnet_2 = Integer.valueOf(ipSubnet[1]);
					int ipSubnet_3 = Integer.valueOf(ipSubnet[2]);
					int ipSubnet_4 = Integer.valueOf(ipSubnet[3]);
					String networkSegment = String.valueOf(ip_1 & ipSubnet_1) + "." + String.valueOf(ip_2 & ipSubnet_2) + "." + String.valueOf(ip_3 & ipSubnet_3) + "." + String.valueOf(ip_4 & ipSubnet_4);
					String networkSegment2 = String.valueOf(currentIP_1 & ipSubnet_1) + "." + String.valueOf(currentIP_2 & ipSubnet_2) + "." + String.valueOf(currentIP_3 & ipSubnet_3) + "." + String.valueOf(currentIP_4 & ipSubnet_4);
					if (networkSegment.equals(networkSegment2)) {
						return true;
					}else{
						// continue skips the exact comparison below. A subnet row that fails
						// leaves result false, because any earlier true would already have
						// returned.
						continue;
					}
				}
				// A type "1" value without "/" allows only the exact same address string.
				result = IPAddress.equals(IPRange);
			}
			if (result == true) {
				return result;
			}
		}
		return result;
	}

	/**
	 * 将String 型的IP地址转换成long型
	 * 
	 * @param IPAddress
	 *            String 型的IP地址 <br>
	 *            例如：192.168.52.21 转换为 long 型：192168052021
	 */
	private static long stringIPToLongIP(String IPAddress) {
		String[] IPAddresss = IPAddress.split("\\.");//$NON-NLS-1$
		String spellIP = "";//$NON-NLS-1$
		for (int i = 0; i < IPAddresss.length; i++) {
			String ip = IPAddresss[i];
			if (ip.length() == 1) {
				ip = "00" + ip;//$NON-NLS-1$
			} else if (ip.length() == 2) {
				ip = "0" + ip;//$NON-NLS-1$
			}
			spellIP = spellIP + ip;
		}

		return Long.parseLong(spellIP);
	}

	//转义过滤条件中的单引号
	private static String escapeSql(String value) {
		// null passes through unchanged. Each single quote is doubled, so a'b becomes a''b and
		// stays inside a quoted SQL literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 验证用户密码
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @return 返回result ，如果 result.result = false,表示验证不成功（此过程是返回第一个错误）
	 */
	public static ResOperationResult verifyPassword(String userName, String password) {
		// Compares the supplied password with the stored one. A match resets the fail counter. A
		// mismatch increments it, warns when one try is left, and locks the account with an alarm
		// once the limit is reached.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		//40001=密码不能为空
		if (password.trim().equals("")) {//$NON-NLS-1$
			result.setErrorCode("40001");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}
		//通过用户名获取对应的网管用户对象
		ResObject resObject = SecurityToolUtil.getUserObject(userName);
		//如果不存在此用户，表示用户名不存在
		if (resObject == null) {
			//40009=用户名不存在
			result.setErrorCode("40009");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		//用户的数据库密码
		String dataPassword = "";//$NON-NLS-1$
		// ISNEWPWD selects the stored value: "1" uses the password column on the user record,
		// anything else uses the PASSWORD column from the RCUSER table.
		boolean isNewPwd = resObject.getProperty("ISNEWPWD").equals("1");//$NON-NLS-1$

		String encodingValue = "false";//$NON-NLS-1$
		// The security_encoding property is read with plain JDBC. If several rows exist the last
		// one wins, and if there is no row or the query fails the value stays "false".
		Connection m_conn = DBConnectionManager.getConnection();
		Statement st = null;
		try {
			st = m_conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='security_encoding'");//$NON-NLS-1$//$NON-NLS-2$
			while (rs.next()) {
				encodingValue = rs.getString("VALUE");//$NON-NLS-1$
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the Statement also closes its ResultSet under JDBC. The connection is
				// closed separately in the finally block so that it is released even after an
				// SQLException.
				if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				m_conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// With encoding "true" the new-style value comes from USER_AES_PASSWORD, otherwise from
		// USER_PASSWORD, and it is compared with the password argument as received. The old-style
		// branches are the same in both cases.
		if (encodingValue.equalsIgnoreCase("true")) {//$NON-NLS-1$
			if (isNewPwd) {
				dataPassword = resObject.getProperty("USER_AES_PASSWORD");//$NON-NLS-1$
			} else {
				// For old-style accounts, the input is transformed with getDesString and then
				// Encrypt.crypt under a fixed key. It is compared with PASSWORD from the first
				// RCUSER row whose strUserName equals the escaped name.
				password = SecurityToolUtil.getDesString(password);
				password = Encrypt.crypt("VelsaNo", password);//$NON-NLS-1$
				String filter = "strUserName = '" + escapeSql(userName) + "'";//$NON-NLS-1$//$NON-NLS-2$
				ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
				VectorResObject resObjects = resOperator.getMultiResObject("RCUSER", filter);//$NON-NLS-1$
				if (resObjects.getSize() > 0) {
					ResObject oldUserResObject = resObjects.getResObject(0);
					dataPassword = oldUserResObject.getProperty("PASSWORD");//$NON-NLS-1$
				}
			}
		} else {
			if (isNewPwd) {
				dataPassword = resObject.getProperty("USER_PASSWORD");//$NON-NLS-1$
			} else {
				password = SecurityToolUtil.getDesString(password);
				password = Encrypt.crypt("VelsaNo", password);//$NON-NLS-1$
				String filter = "strUserName = '" + escapeSql(userName) + "'";//$NON-NLS-1$//$NON-NLS-2$
				ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
				VectorResObject resObjects = resOperator.getMultiResObject("RCUSER", filter);//$NON-NLS-1$
				if (resObjects.getSize() > 0) {
					ResObject oldUserResObject = resObjects.getResObject(0);
					dataPassword = oldUserResObject.getProperty("PASSWORD");//$NON-NLS-1$
				}
			}
		}
		ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();

		//表示密码匹配
		if (password.equals(dataPassword)) {
			resObject.setProperty("LOGIN_FAIL_COUNT", "0");//$NON-NLS-1$
			resOperator.modifyResObject(resObject);
			return result;
		}

		//表示密码不匹配
		IPrivilegeVerifyUtil privilegeVerifyUtil = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();

		// When the unlock option is on for the administrator, a wrong administrator password
		// returns 40018 without touching the counter, so that account is never locked on this
		// path.
		if (isAdministrator(userName) && privilegeVerifyUtil.isAdminUnlock()) {
			//40018=用户名或密码错误,超级用户锁定策略关闭，不锁死
			result.setErrorCode("40018");//$NON-NLS-1$
			result.setResult(false);
			return result;
		}

		//LoginFailCount login failed count.
		int loginFailCount = Integer.parseInt(resObject.getProperty("LOGIN_FAIL_COUNT"));//$NON-NLS-1$
		loginFailCount++;

		resObject.setProperty("LOGIN_FAIL_COUNT", "" + loginFailCount);//$NON-NLS-1$

		resOperator.modifyResObject(resObject);

		boolean isForeverLock = privilegeVerifyUtil.isForeverLock();
		int railCount = privilegeVerifyUtil.getLoginFailCount();

		// For example, with a limit of 5, failures 1 to 3 return 40018, failure 4 leaves 5 - 4 = 1
		// and gives the one-try-left warning, and failure 5 locks. With a limit of 1, 1 - 1 = 0,
		// so the first failure locks without a warning.
		if (railCount - loginFailCount == 1) {
			// The permanent-lock warning, 40019, applies only when permanent locking is on and the
			// user is not the administrator. Every other case gets the automatic-lock warning,
			// 40020.
			if (isForeverLock && !isAdministrator(userName)) {
				//40019=用户名或密码错误,还可重试一次，再次失败，此帐号将被永久锁定
				result.setErrorCode("40019");//$NON-NLS-1$
			} else {
				//40020=用户名或密码错误,再试一次，系统将自动锁定此帐号
				result.setErrorCode("40020");//$NON-NLS-1$
			}
			result.setResult(false);
			return result;
		}
		// When locking, the counter is reset to 0 and LOCK_DATE is set to now. verifyUserIsLock
		// measures the automatic unlock time from that LOCK_DATE.
		if (loginFailCount >= railCount) {
			//超过了允许登录的次数，锁定该用户并发送告警
			AlarmManager alarmManager = new AlarmManager();
			// The node ID defaults to "1" unless a SERVER_INFO row with SERVER_CODE = 1 supplies
			// IRCNETNODEID. It is also used to build the alarm URL "/ne=" plus the ID.
			String ircnetnodeID = "1";  //$NON-NLS-1$
			VectorResObject vecResObject = resOperator.getMultiResObject("SERVER_INFO", "SERVER_CODE = 1");  //$NON-NLS-1$ //$NON-NLS-2$
			if (vecResObject != null && vecResObject.getSize() > 0) {
				ircnetnodeID = vecResObject.getResObject(0).getProperty("IRCNETNODEID"); //$NON-NLS-1$
			}
			String alarmTypeID = "5602"; //$NON-NLS-1$
			String ircalarmID = "5602";  //$NON-NLS-1$
			String alarmStatus = "2";  //$NON-NLS-1$
			String alarmDesc = "";  //$NON-NLS-1$
			String url = "/ne=" + ircnetnodeID;  //$NON-NLS-1$
			String alarmLevel = "4";  //$NON-NLS-1$
			// The administrator is never permanently locked. Even with permanent locking on, that
			// account takes the branch that sets LOCK_STATUS "1" and returns 40022.
			if (isForeverLock && !isAdministrator(userName)) {
				resObject.setProperty("LOCK_STATUS", "2");//$NON-NLS-1$
				resObject.setProperty("LOGIN_FAIL_COUNT", "0");//$NON-NLS-1$
				resObject.setProperty("LOCK_DATE", SecurityToolUtil.getCurrentDataTime());//$NON-NLS-1$
				resOperator.modifyResObject(resObject);
				//40021=超过了允许登录的次数，系统将永久锁定该用户
				result.setErrorCode("40021");//$NON-NLS-1$
				alarmDesc = MetadataBufferController.getEnumValue("ERROR_DESC", "40200", "ERROR_DESC");
				// The description text is looked up under code 40200 or 40201, and its "666" token
				// is replaced with the user name before the alarm is sent.
				alarmDesc = alarmDesc.replace("666", userName);
				alarmManager.sendAlarm(ircalarmID, alarmTypeID, alarmStatus, alarmDesc, url, alarmLevel, ircnetnodeID);
			} else {
				resObject.setProperty("LOCK_STATUS", "1");//$NON-NLS-1$
				resObject.setProperty("LOGIN_FAIL_COUNT", "0");//$NON-NLS-1$
				resObject.setProperty("LOCK_DATE", SecurityToolUtil.getCurrentDataTime());//$NON-NLS-1$
				resOperator.modifyResObject(resObject);
				result.setErrorCode("40022");//$NON-NLS-1$
				alarmDesc = MetadataBufferController.getEnumValue("ERROR_DESC", "40201", "ERROR_DESC");
				alarmDesc = alarmDesc.replace("666", userName);
				alarmManager.sendAlarm(ircalarmID, alarmTypeID, alarmStatus, alarmDesc, url, alarmLevel, ircnetnodeID);
			}
			result.setResult(false);
			return result;
		}

		// Reached when failures remain below the limit and this is not the last try. The counter
		// has been saved, and the result is the plain wrong-password code.
		result.setErrorCode("40018");//$NON-NLS-1$
		result.setResult(false);
		return result;
	}

	/**
	 * 判断是否是超级用户
	 * 
	 * @param userName
	 *            用户名
	 * @return true or false
	 */
	private static boolean isAdministrator(String userName) {
		// Compares ignoring case, matching the test in verifyUserLoginMode.
		return userName.equalsIgnoreCase(SecurityToolUtil.ADMINISTRATOR);
	}

	/**
	 * 验证密码过期的天数
	 * 
	 * @param userName
	 *            登录用户名
	 * @param password
	 *            密码
	 * @return 始终返回result = true；如果密码即将过期，错误代码为40017
	 */

	public static ResOperationResult verifyPasswordExpireDays(String userName, String password) {
		// Always returns a result of true; the only signal it can give is error code 40017. An
		// empty PW_EXPIRED_DATE means no expiry and returns code "0" at once.
		ResOperationResult result = new ResOperationResult(true);
		result.setErrorCode("0");//$NON-NLS-1$
		result.setResult(true);

		ResObject userResObject = SecurityToolUtil.getUserObject(userName);
		String passwordExpire = userResObject.getProperty("PW_EXPIRED_DATE");//$NON-NLS-1$
		if (passwordExpire.equals("")) {//$NON-NLS-1$
			return result;
		}
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//$NON-NLS-1$
		Date passwordExpireDate = null;
		try {
			passwordExpireDate = dateTimeFormat.parse(passwordExpire);
		} catch (ParseException e) {
			// If the date cannot be parsed, passwordExpireDate stays null, days stays 0, and no
			// warning is given.
			e.printStackTrace();
		}
		Date currentDate = new Date();
		long days = 0;

		if (passwordExpireDate != null && currentDate != null) days = SecurityToolUtil.subtract(currentDate, passwordExpireDate);

		int pwdExpireDays = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil().getPasswordExpireDays();
		//剩余的天数小于或等于密码过期提示天数，提示即将过期的信息，并允许用户进入系统
		if (days > 0 && days <= pwdExpireDays) {
			result.setErrorCode("40017");//$NON-NLS-1$
			result.setResult(true);
			return result;
		}
		return result;
	}
}
