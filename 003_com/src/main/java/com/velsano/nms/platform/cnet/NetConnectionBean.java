/*
 * Deprecated bean whose getters return zero counts or empty strings whatever the connection.
 */
package com.velsano.nms.platform.cnet;

/**
 * 用于管理前端控制台与Server的TCP连接的Bean，存储内容包括sesionID，登陆用户，IP地址，Request &
 * Response以及Event通道的IOService个数等
 */
@Deprecated
public class NetConnectionBean {
	public int getCmdIOServiceNum() {
		return 0;
	}

	public int getEventIOServiceNum() {
		return 0;
	}

	public int getTotalIOServiceNum() {
		return 0;
	}

	/**
	 * Mirrors the total service count, so it is also zero.
	 */
	public int getTotalRequestNum() {
		return getTotalIOServiceNum();
	}

	public String getIPAddress() {
		return "";
	}

	public String getUser() {
		return "";
	}

	public String getSessionID() {
		return "";
	}
};
