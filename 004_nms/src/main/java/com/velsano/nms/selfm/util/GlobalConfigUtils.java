/*
 * Holds process-wide settings as static state, loaded from NNM5/globalconfig/System.properties
 * when the class is first used. The static block calls init, which detects the OS and resolves the
 * host name. It then reads the addresses, language, develop mode, MQ port and agent heartbeat into
 * fields and keeps the whole Properties table for getProperty lookups. Addresses are normalised
 * through IPv6Util when IPType is ipv6. Setters change only the in-memory values, and calling init
 * again rereads the file and replaces them.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * <p>
 * 全局管理类，配置相关的参数都从该类中读取
 * 
 */
public class GlobalConfigUtils implements SelfmConstants {
    /**
     * 日志对象
     */
    private static Logger logger = LogFactory.getLogger("selfm");
    /**
     * 操作系统类别：true为Windows, false为Linux
     */
    private static boolean isWinOS = true;
    /**
     * 命令行启动相关参数文件
     */
    private static Properties props = null;
    /**
     * 本地地址IP
     */
    private static String localIP;
    /**
     * 外提地址IP
     */
    private static String outerIP;
    /**
     * 服务器地址IP
     */
    private static String serverIP;
    /**
     * 消息队列端口
     */
    private static String mqOuterPort = "61616";
    /**
     * 系统使用的语言
     */
    private static String language = "";

    /**
     * @return the agentHeartBeat
     */
    public static long getAgentHeartBeat() {
        // Milliseconds; the default is 300000 (300 s), and init replaces it when Agent_Heart_Beat
        // is set.
        return agentHeartBeat;
    }

    /**
     * @param heartBeat
     */
    public static void setAgentHeartBeat(long heartBeat) {
        agentHeartBeat = heartBeat;
    }

    /**
     * Agent心跳时间
     */
    private static long agentHeartBeat = Long.parseLong("300") * 1000;

    public static void setServerIP(String serverIP) {
        GlobalConfigUtils.serverIP = serverIP;
    }

    public static String getServerIP() {
        return serverIP;
    }

    /**
     * 是否开发模式
     */
    private static boolean isDevelopMode = false;

    /**
     * The "ipv4" default lasts only until init runs, which overwrites it with the IPType property,
     * or with null if that key is absent.
     */
    private static String ipv4Orv6 = "ipv4";

    /**
     * 从命令行启动相关参数文件读取所有配置属性
     */
    static {
        // Runs once on class load, after the field initializers declared above it; a false result
        // is only logged, and the class stays usable with whatever init had assigned.
        if (!init()) {
            logger.error("Read file 'globalconfig/System.properties' failed!");
        }
    }

    /**
     * 初始化配置文件属性值
     * 
     * @return
     */
    public static boolean init() {
        // Any OS name without "linux", compared case-insensitively, counts as Windows, so platform
        // branches elsewhere take the Windows path on other systems too.
        isWinOS = !(System.getProperty("os.name").toLowerCase().contains("linux"));
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.info("Failed to get local host due to: " + e);
            logger.info("Try to get host by exception details...");
            String message = e.getMessage();
            try {
                // The fallback takes the text before the first ':' of the exception message; with
                // no ':' or a null message the call throws and the name becomes "UnknownHost".
                hostName = message.substring(0, message.indexOf(":"));
            } catch (Exception e1) {
                logger.error(e1);
                hostName = "UnknownHost";
            }
        }
        logger.info("Get hostName as " + hostName + ".");

        logger.info("Load properties from file '../globalconfig/System.properties'.");
        // props is non-null from here on, so later getProperty calls find an empty table rather
        // than failing when the file cannot be read.
        props = new Properties();
        InputStream inputStream = null;
        try {
            String path = getNNM5Path() + "globalconfig/System.properties";
            logger.info("Load globalconfig System.properties path " + path);
            inputStream = new FileInputStream(path);
            props.load(inputStream);
            GlobalConfigUtils.ipv4Orv6 = props.getProperty("IPType");
            localIP = props.getProperty("LocalIP");
            outerIP = props.getProperty("OuterIP");
            serverIP = props.getProperty("serverIP");
            // A null address passed here comes back as "" (ipv6ToFixed catches and logs the
            // exception), so the empty checks below still reject a missing LocalIP or serverIP.
            if (GlobalConfigUtils.ipv4Orv6 != null && "ipv6".equals(GlobalConfigUtils.ipv4Orv6)) {
                localIP = IPv6Util.ipv6ToFixed(localIP);
                outerIP = IPv6Util.ipv6ToFixed(outerIP);
                serverIP = IPv6Util.ipv6ToFixed(serverIP);
            }
            language = props.getProperty("language");
            // A missing key, or any text other than "true" in any letter case, gives false.
            isDevelopMode = Boolean.parseBoolean(props.getProperty("Develop_Mode"));

            // A blank or missing port keeps the current value, which is 61616 unless a setter
            // changed it.
            String strMQOuterPort = props.getProperty("MQ_Outer_Port");
            if (strMQOuterPort != null && !strMQOuterPort.trim().equalsIgnoreCase("")) {
                mqOuterPort = strMQOuterPort.trim();
            }
            // Example: "5" gives 5 * 60 * 1000 = 300000 ms. A non-numeric value throws
            // NumberFormatException, which is not an IOException and so propagates out of init.
            String strAgentHearbeat = props.getProperty("Agent_Heart_Beat");
            if (strAgentHearbeat != null && !strAgentHearbeat.trim().equalsIgnoreCase("")) {
                // 配置值单位为分钟
                agentHeartBeat = Long.parseLong(strAgentHearbeat.trim()) * 60L
                        * 1000L;
            }

            // Values assigned above stay in place even when this check fails and false is
            // returned.
            if (localIP == null || localIP.equals("")) {
                logger.error("LocalIP can not be null!");
                return false;
            }

            if (serverIP == null || serverIP.equals("")) {
                logger.error("serverIP can not be null!");
                return false;
            }
            return true;
        } catch (IOException e) {
            logger.error(e);
            return false;
        } finally {
            // Closes the stream on every outcome; a failure to close is only logged and does not
            // change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }
    }

    /**
     * 获取NNM5目录路径
     * 
     */
    public static String getNNM5Path() {
        // Cuts user.dir at the later of "NNM5" or "nnm5", so "/opt/nnm5/bin" gives "/opt/NNM5/".
        // If neither occurs, the path is relative to the working directory.
        String basedir = System.getProperty("user.dir");
        int index1 = basedir.indexOf("NNM5");
        int index2 = basedir.indexOf("nnm5");
        int index = (index1 > index2) ? index1 : index2;

        String nviewBasePath = (index < 0) ? "" : basedir.substring(0, index);

        return nviewBasePath + "NNM5" + File.separator;
    }

    /**
     * 获取本地地址IP
     * 
     * @return
     */
    public static String getLocalIP() {
        return localIP;
    }

    /**
     * 设置本机地址IP
     * 
     * @param localIP
     */
    public static void setLocalIP(String localIP) {
        GlobalConfigUtils.localIP = localIP;
    }

    /**
     * 获取外提地址IP
     * 
     * @return
     */
    public static String getOuterIP() {
        return outerIP;
    }

    /**
     * 设置外提地址IP
     * 
     * @param outerIP
     */
    public static void setOuterIP(String outerIP) {
        GlobalConfigUtils.outerIP = outerIP;
    }

    /**
     * 获取消息队列端口
     * 
     * @return
     */
    public static String getMQOuterPort() {
        return mqOuterPort;
    }

    /**
     * 设定消息队列端口
     * 
     * @param mqOuterPort
     */
    public static void setMQOuterPort(String mqOuterPort) {
        GlobalConfigUtils.mqOuterPort = mqOuterPort;
    }

    /**
     * 获取系统使用语言
     * 
     * @return
     */
    public static String getLanguage() {
        return language;
    }

    /**
     * 设定系统使用的语言
     * 
     * @param language
     */
    public static void setLanguage(String language) {
        GlobalConfigUtils.language = language;
    }

    /**
     * 设置是否开发模式
     * 
     * @param isDevelopMode
     */
    public static void setDevelopMode(boolean isDevelopMode) {

        GlobalConfigUtils.isDevelopMode = isDevelopMode;
    }

    /**
     * 获取是否开发模式
     * 
     * @return
     */
    public static boolean isDevelopMode() {
        return isDevelopMode;
    }

    public static String getProperty(String propName) {
        // Reads the table loaded by init and returns null for a missing key.
        return props.getProperty(propName);
    }

    public static int getIntProperty(String propName, int defaultValue) {
        // The default is used only when the key is absent; a present but non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(props.getProperty(propName,
                String.valueOf(defaultValue)));
    }

    public static String getProperty(String propName, String defaultValue) {
        return props.getProperty(propName, defaultValue);
    }

    /**
     * 判断是否为Windows平台. 
     * 
     * @return Windows平台true, 否则false.
     */
    public static boolean isWinOS() {
        return isWinOS;
    }

    /**
     * Declared after the static block with no initializer, so the value init stores survives class
     * loading; adding an initializer here would overwrite it.
     */
    private static String hostName;

    /**
     * 获取主机名
     * 
     * @return 当前主机名.
     */
    public static String getHostName() {
        return hostName;
    }

    /**
     * @return the ipv4Orv6
     */
    public static String getIpv4Orv6() {
        return ipv4Orv6;
    }

    /**
     * @param ipv4Orv6 the ipv4Orv6 to set
     */
    public static void setIpv4Orv6(String ipv4Orv6) {
        GlobalConfigUtils.ipv4Orv6 = ipv4Orv6;
    }
}
