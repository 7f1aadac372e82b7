package com.velsano.nms.securitymgt.common.message;

/**
 * 安全管理出入NMS服务器消息常量类
 * 
 */
public class SecMessageConstants {

	/**
	 * 安全管理出入NMS服务器目标地址
	 */
	public static String SEC_CLIENT = "sec_client";
	/**
	 * 安全管理出入NMS服务器目标地址
	 */
	public static String SEC_SERVER = "sec_server";

	/**
	 * 客户端上线时，对客户端进行验证
	 */
	public static String SEC_VERIFY = "sec_verify";
	/**
	 * 维持在线状态
	 */
	public static String SEC_HEARTBEAT = "sec_heartbeat";

	/**
	 * 通知客户端所有用户下线
	 */
	public static String SEC_ALL_OFFLINE = "sec_alloffline";

	/**
	 * 从客户端删除用户
	 */
	public static String SEC_USER_OFFLINE = "sec_useroffline";

	/**
	 * 客户端用户登录
	 */
	public static String SEC_USER_LOGIN = "sec_login";

	/**
	 * 客户端用户登出
	 */
	public static String SEC_USER_LOGOUT = "sec_logout";

	/**
	 * 安全服务器同步用户权限
	 */
	public static String SEC_PERMISSION_CHANGE = "sec_permission_change";

	/**
	 * ACL权限组更改
	 */
	public static String SEC_ACL_CHANGE = "sec_acl_change";

	/**
	 * 通知更新密码策略的缓存数据
	 */
	public static String SEC_PASSWORD_STRATEGY = "sec_password_strategy";
	/**
	 * 通知更新日志策略的缓存数据
	 */
	public static String SEC_LOG_STRATEGY = "sec_log_strategy";
	/**
	 * 通知更新账户策略的缓存数据
	 */
	public static String SEC_ACCOUNT_STRATEGY = "sec_account_strategy";

	/**
	 * 验证用户名和密码的合法性
	 */
	public static String SEC_USER_LOGIN_VERIFY = "sec_login_verify";

	/**
	 * 验证是否强制修改密码
	 */
	public static String SEC_IS_FORCE_MODIFY_PASSWORD = "sec_is_force_modify_password";

	/**
	 * 修改密码
	 */
	public static String SEC_MODIFY_PASSWORD = "sec_modify_password";

	/**
	 * 重设用户密码
	 */
	public static String SEC_RESET_PASSWORD = "sec_reset_password";
}
