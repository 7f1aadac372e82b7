/*
 * Gathers the string and number constants shared by the communication layer. They cover the JMX
 * resource bundle, heartbeat and session values, protocol message names, and the class and
 * property names used when channel traffic and errors are logged.
 */
package com.velsano.nms.platform.cnet;

import java.util.ResourceBundle;

public interface CommunicationConstants {
	public static final String MODULE = "WFChannel";
	
	/**
	 * Every Description and PName annotation uses this same key as its bundle attribute, so moving
	 * the resource file means changing it here.
	 */
	String JMX_BUNDLE_NAME = "com.velsano.nms.platform.cnet.jmx.resource.Resource";
	/**
	 * The bundle loads when the interface is initialized. ResourceBundle.getBundle throws
	 * MissingResourceException if the bundle is absent, which shows up as an initialization error
	 * on first use of JMX_BUNDLE.
	 */
	ResourceBundle JMX_BUNDLE = ResourceBundle.getBundle(JMX_BUNDLE_NAME);
	
	/**
	 * 与业务无关的一些常量
	 */
	public static final String CLIP_IP = "clip_ip";

	/**
	 * 网络编程中的心跳逻辑
	 */
	// 服务程序默认心跳的目的地
	public static final int MSG_DST_HEARTBEAT = -2;

	/**
	 * 会话ID的起始值
	 */
	public static final int MSG_SESSION_ID = 1000;

	/**
	 * 消息分为：命令请求/返回消息、事件消息、心跳消息等
	 */
	public static final String MSG_HEARTBEAT = "heartbeat";

	/**
	 * 一些通信协议的常量
	 */
    public static final String COMMUNICATION_NEGOTIATE = "communication_negotiate";
	/**
	 * These values act as message names, so any peer that compares them must use exactly these
	 * strings.
	 */
	public static final String CLIENT_DISCONNECT = "client_disconnect";
	public static final String CONNECT_NEGOTIATE = "connect_negotiate";
	public static final String CHANGE_CHANNEL_NAMES = "change_channel_names";
	public static final String CONNECT_NEGOTIATE_KEEP_CONNECTION = "KEEP_CONNECTION";

	/**
	 * 日志记录相关的常量
	 */
	public static final String DB_CMD_CLASS = "com.velsano.nms.modules.util.DbAccess";
	public static final String LOG_COMMAND_CHANNEL = "CommandChannel";
	public static final String LOG_EVENT_CHANNEL = "EventChannel";
	public static final String CLS_CHANNELLOG = "ChannelLog";
	public static final String CLS_REQUEST = "Request";
	public static final String CLS_RESPONSE = "Response";
	public static final String PROP_MODULE = "Module";
	public static final String PROP_COMMAND = "Command";
	public static final String PROP_USER = "User";
	public static final String PROP_CLASS_NAME = "ClassName";
	public static final String PROP_TIMESTAMP = "TimeStamp";
	public static final String PROP_RESPONSETIME = "ResponseTime";
	
	public static final String PROP_HOSTNAME = "HostName";
	public static final String PROP_PORT = "Port";
	public static final String PROP_CMD_INTERFACE = "CmdInterface";
	public static final String PROP_CMD_METHOD = "Method";
	
	public static final String CMD_ADAPTER = "CommandAdapter";
	
	public static final String CLS_ERROR = "Error";
	public static final String PROP_ERRCODE = "ErrCode";
	public static final String PROP_ERRDESC = "ErrDesc";
	public static final String PROP_ERRLEVEL = "ErrLevel";
	public static final String PROP_ERRSUBCODE = "SubErrCode";
}
