/*
 * Holds one service endpoint: name, alias, IP address, port, a special flag and an enabled flag.
 * Name, alias and both flags are fixed once constructed, while IP and port can still be changed.
 */
package com.velsano.nms.platform.client;

public class ServiceInfo {
    protected String m_strName = "";
    protected String m_strAlias = "";
    /**
     * Stays null until the constructor or setIP gives it a value, since nothing else fills it in.
     */
    protected String m_strIP = null;
    protected int m_iPort = 0;
    protected boolean m_IsSpecial = false;
    protected boolean m_IsOn = false;


    public ServiceInfo(String name, String alias, String ip,int port, boolean isSpecial, boolean isOn) {
        this.m_strName = name;
        this.m_strAlias = alias;
        this.m_strIP = ip;
        this.m_iPort = port;
        this.m_IsSpecial = isSpecial;
        this.m_IsOn = isOn;
    }


    public String getName() {
        return m_strName;
    }

    public String getAlias() {
        return m_strAlias;
    }


    public String getIP() {
        return m_strIP;
    }

    public void setIP(String ip) {
        this.m_strIP = ip;
    }

    public int getPort() {
        return m_iPort;
    }

    public void setPort(int port) {
        this.m_iPort = port;
    }


    public boolean isSpecial() {
        return m_IsSpecial;
    }


    public boolean isOn() {
        return m_IsOn;
    }


    /**
     * Shows the alias, so any list or combo box holding ServiceInfo objects displays aliases
     * rather than names.
     */
    public String toString() {
        return m_strAlias;
    }
}
