/*
 * Holds the SNMP settings for one agent: version, communities, timeout, retry count and port for
 * v1 and v2, plus user and security fields for v3. Setters store values without checking them.
 */
package com.velsano.nms.platform.client;

public class SNMPInfo {
	/**
	 * Version numbers stored in m_SNMPVersion. Nothing in this class restricts the field to these
	 * values.
	 */
	public static final int SNMP_V1 = 1;
	public static final int SNMP_V2 = 2;
	public static final int SNMP_V3 = 3;
	
	/**
	 * Security level strings stored in m_SecurityLevel. Matching is by exact text, so spelling and
	 * case matter.
	 */
	public static final String NOAUTH_NOPRIV = "noAuth,noPriv";
	public static final String AUTH_NOPRIV   = "Auth,noPriv";
	public static final String AUTH_PRIV     = "Auth,Priv";

	/**
	 * Defaults used by the no-argument constructor: read community "public", write community
	 * "private", version 2, two retries, a timeout of 1, and port 161, the standard SNMP agent
	 * port.
	 */
	protected String m_ReadCommunity = "public";
	protected String m_WriteCommunity = "private";
	protected int    m_SNMPVersion = SNMP_V2;
	protected int    m_Retry = 2;
	protected int    m_Timeout = 1;
	protected int	 m_Port = 161;
	
	/**
	 * The v3 fields start empty with no authentication and no privacy. Neither constructor with
	 * arguments sets them, so they must be set through their setters.
	 */
	protected String m_UserName = "";
	protected String m_SecurityLevel = NOAUTH_NOPRIV;
	protected String m_AuthPtol = "";
	protected String m_AuthPwd = "";
	protected String m_PrivPtol = "";
	protected String m_PrivPwd = "";

	public SNMPInfo() {
	}

	/**
	 * Delegates to the six-argument constructor with port 161.
	 */
	public SNMPInfo(int ver, String rc, String wc, int timeout, int retry) {
		this(ver, rc, wc, timeout, retry, 161);
	}

	/**
	 * The timeout comes before the retry count in the argument list, but the field declarations
	 * list them the other way round.
	 */
	public SNMPInfo(int ver, String rc, String wc, int timeout, int retry, int port) {
		this.m_SNMPVersion = ver;
		this.m_ReadCommunity = rc;
		this.m_WriteCommunity = wc;
		this.m_Timeout = timeout;
		this.m_Retry = retry;
		this.m_Port = port;
	}

	public int getSNMPVersion() {
		return m_SNMPVersion;
	}

	public String getReadCommunity() {
		return m_ReadCommunity;
	}

	public String getWriteCommunity() {
		return m_WriteCommunity;
	}

	public int getTimeout() {
		return m_Timeout;
	}

	public int getRetry() {
		return m_Retry;
	}

	public int getPort() {
		return m_Port;
	}
	
	public void setSNMPVersion(int version) {
		m_SNMPVersion = version;
	}

	public void setReadCommunity(String community) {
		m_ReadCommunity = community;
	}

	public void setWriteCommunity(String community) {
		m_WriteCommunity = community;
	}

	public void setTimeout(int timeout) {
		m_Timeout = timeout;
	}

	public void setRetry(int retry) {
		m_Retry = retry;
	}

	public void setPort(int port) {
		m_Port = port;
	}
	
	public void setUserName(String userName) {
		this.m_UserName = userName;
	}
	
	public String getUserName() {
		return m_UserName;
	}
	
	public void setSecurityLevel(String securityLevel) {
		this.m_SecurityLevel = securityLevel;
	}
	
	public String getSecurityLevel() {
		return m_SecurityLevel;
	}
	
	public void setAuthorityProtocol(String protocol) {
		this.m_AuthPtol = protocol;
	}
	
	public String getAuthorityProtocol() {
		return m_AuthPtol;
	}
	
	public void setAuthorityPassword(String password) {
		this.m_AuthPwd = password;
	}
	
	public String getAuthorityPassword() {
		return m_AuthPwd;
	}
	
	public void setPrivacyProtocol(String protocol) {
		this.m_PrivPtol = protocol;
	}
	
	public String getPrivacyProtocol() {
		return m_PrivPtol;
	}
	
	public void setPrivacyPassword(String password) {
		this.m_PrivPwd = password;
	}
	
	public String getPrivacyPassword() {
		return m_PrivPwd;
	}
}
