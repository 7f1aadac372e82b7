/*
 * Holds the communication layer's tuning values as one process-wide instance, built when the class
 * first loads. Each field starts with an in-code default. The private constructor then lets
 * config/communication.properties override those defaults, and only afterwards creates the
 * ConfContext and registers it and a JVMInfo bean with NMSJMXService under the WFChannel domain.
 * Callers reach the values through getRuntime() and the getters. The three notifying setters store
 * a new value and have the ConfContext emit an attribute change notification, so they depend on
 * that context already existing. The ThreadPoolConf getters return the live pool objects held in
 * the fields.
 */
package com.velsano.nms.platform.cnet.conf;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.jmx.bean.common.JVMInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommunicationRuntime {
    /**
     * Relative path, so it resolves against the process working directory; ConfContext.save()
     * reads and rewrites the same path.
     */
    public static final String CONF_FILE = "config/communication.properties";

    /**
     * command message processing thread pool
     */
    private ThreadPoolConf commandProcessRequestPool = new ThreadPoolConf(2, 20, true, 50, 500);

    /**
     * command message sending thread pool
     */
    private ThreadPoolConf commandOutboundPool = new ThreadPoolConf(2, 20, true, 50, 500);

    /**
     * event processing thread pool
     */
    private ThreadPoolConf eventProcessRequestPool = new ThreadPoolConf(2, 20, true, 50, 500);

    
  /**
   * Set from thread.event.transmit.isolation. Boolean.parseBoolean yields true only for the text
   * true in any letter case, so a value such as yes or 1 turns it off without raising an error.
   */
  private boolean eventTransmitIsolation = false;

    /**
     * event sending thread pool
     */
    private ThreadPoolConf eventOutboundPool = new ThreadPoolConf(2, 20, true, 50, 500);

    /**
     * event parsing thread pool
     */
    private ThreadPoolConf eventDispatchPool = new ThreadPoolConf(2, 20, false, 50, 500);

    /**
     * reconnection interval(millisecond)
     */
    private long reconnectInterval = 10000;

    /**
     * command timeout
     */
    private int commandTimeout = 30;

    /**
     * whether NE connection is kept when command processing.false means short connection,true means long connection
     */
    private boolean commandKeepConnection = true;

    /**
     * whether disconnect the connection depend on judgement that enabled or not
     */
    private boolean isAutoDisconnet = false;

    /**
     * error statistics at the time of disconnection
     */
    private int errorCount = 10;

    /**
     * whether heartbeat packet is enabled,enabled by default
     */
    private boolean heartbeatEnabled = true;

    /**
     * heartbeat interval,15s by default
     */
    private int heartbeatInterval = 15000;

    /**
     * heartbeat response timeout
     */
    private int heartbeatTimeout = -1;

    /**
     * Overridden only by the key evenchannel.check.interval, spelled exactly as in init().
     */
    private int checkEventChannelInterval = 7000;

    /**
     * Parsed with Long.parseLong, so file values beyond the int range are accepted here.
     */
    private long eventChannelIOTimeout = 2115098112;

    private int dbpoolCheckInterval = 300000;

    private long dbpoolConnectionTimeout = 180000;

    /**
     * Startup JMX port. setJmxPort below only stores it and notifies; ConfContext.setJmxPort
     * checks the range and reboots the service.
     */
    private int jmxPort = 9400;

    private boolean jmxAuthorization = true;

    private boolean isPrintIncorrectParam = false;

    /**
     * Changed through a plain setter that sends no attribute notification, unlike the timeout,
     * interval and port fields.
     */
    private boolean isLogCmdConnectStatus = false;

    /**
     * Created during class initialization, so the file read and the JMX registration happen once,
     * the first time the class is used; getRuntime() always returns this instance.
     */
    private static CommunicationRuntime runtime = new CommunicationRuntime();

    /**
     * Assigned only after init() returns, so it is null while init() runs. That is why init()
     * assigns fields directly instead of calling the notifying setters, which dereference it.
     */
    private ConfContext contex;

    private CommunicationRuntime() {


        // Runs after the field initializers, so any key missing from the file leaves that field's
        // default in place.
        init();

        contex = new ConfContext(this);
        // Registration happens inside the constructor, so a failure here, such as a missing
        // jmx.tree.common_conf key in the bundle, fails creation of the singleton itself.
        NMSJMXService.getInstance().register(contex, "WFChannel",
                "Type=" + CommunicationConstants.JMX_BUNDLE.getString("jmx.tree.common_conf") + ",Name=Communication");
        NMSJMXService.getInstance().register(new JVMInfo(), "WFChannel",
                "Type=" + CommunicationConstants.JMX_BUNDLE.getString("jmx.tree.common_conf") + ",Name=JVM");
    }

    public static CommunicationRuntime getRuntime() {
        return runtime;
    }

    private void init() {
        // Without the file, every field keeps its default and no JMX-visible value changes.
        if (!new File(CONF_FILE).exists()) {
            return;
        }
        Properties props = new Properties();
        InputStream inputStream=null;
        try {
            inputStream=new FileInputStream(CONF_FILE);
            // The whole file is loaded before any field is assigned, so an IOException here leaves
            // every field at its default.
            props.load(inputStream);

            // thread pools
            setPoolProperties("thread.event.processrequest", props, eventProcessRequestPool);
            setPoolProperties("thread.command.processrequest", props, commandProcessRequestPool);
            setPoolProperties("thread.event.outbound", props, eventOutboundPool);
            setPoolProperties("thread.command.outbound", props, commandOutboundPool);
            setPoolProperties("thread.event.dispatch", props, eventDispatchPool);

            //event transmit type
            eventTransmitIsolation = Boolean.parseBoolean(props.getProperty("thread.event.transmit.isolation", String.valueOf(eventTransmitIsolation)));

            // reconnection interval
            reconnectInterval = Long
                    .parseLong(props.getProperty("timer.reconnect.interval", String.valueOf(reconnectInterval)));

            commandKeepConnection = Boolean
                    .parseBoolean(props.getProperty("command.keep_connection", String.valueOf(commandKeepConnection)));

            // command timeout
            commandTimeout = Integer.parseInt(props.getProperty("command.timeout", String.valueOf(commandTimeout)));

            // error statistics
            isAutoDisconnet = Boolean
                    .parseBoolean(props.getProperty("error.disconnect.enabled", String.valueOf(isAutoDisconnet)));
            errorCount = Integer.parseInt(props.getProperty("error.disconnect.errorcount", String.valueOf(errorCount)));

            // heart beat settings
            heartbeatEnabled = Boolean
                    .parseBoolean(props.getProperty("connection.heartbeat.enabled", String.valueOf(heartbeatEnabled)));
            heartbeatInterval = Integer
                    .parseInt(props.getProperty("connection.heartbeat.interval", String.valueOf(heartbeatInterval)));
            // Stays at -1 when the key is absent.
            heartbeatTimeout = Integer
                    .parseInt(props.getProperty("connection.heartbeat.timeout", String.valueOf(heartbeatTimeout)));

            // event channel check thread interval
            checkEventChannelInterval = Integer.parseInt(props.getProperty("evenchannel.check.interval", String.valueOf(checkEventChannelInterval)));
            // event channel IOTimeout
            eventChannelIOTimeout = Long
                    .parseLong(props.getProperty("evenchannel.io.timeout", String.valueOf(eventChannelIOTimeout)));
            dbpoolCheckInterval = Integer.parseInt(props.getProperty("dbpool.check.interval", String.valueOf(dbpoolCheckInterval)));
            dbpoolConnectionTimeout = Long
              .parseLong(props.getProperty("dbpool.connection.timeout", String.valueOf(dbpoolConnectionTimeout)));
            //jmx
            jmxPort = Integer.parseInt(props.getProperty("jmx.port", String.valueOf(jmxPort)));

            //debug
            isPrintIncorrectParam = Boolean
                    .parseBoolean(props.getProperty("debug.objservice.incorrect_param", String.valueOf(isPrintIncorrectParam)));
            // Goes through the setter, which is allowed this early because that setter sends no
            // notification.
            setLogCmdConnectStatus(Boolean
                    .parseBoolean(props.getProperty("debug.objservice.log_cmd_connect_status", String.valueOf(isLogCmdConnectStatus))));
        } catch (IOException e) {
            // unreadable configuration keeps the defaults
        } finally {
            // Closed whether or not loading succeeded; a failure on close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore e
                }
            }
        }
    }

    /**
     * set parameters for given pool for pre-defined property key
     * 
     * @param propName -
     *            name for certain pool
     * @param properties -
     *            configuration
     */
    private void setPoolProperties(String propName, Properties properties, ThreadPoolConf conf) {
        // Every key is propName plus a suffix, for example thread.event.dispatch.core. A missing
        // key falls back to the pool's current value, so the defaults passed to the ThreadPoolConf
        // constructor survive.
        conf
                .setCoreSize(Integer.parseInt(properties.getProperty(propName + ".core", String.valueOf(conf
                        .getCoreSize()))));
        conf.setMaxSize(Integer
                .parseInt(properties.getProperty(propName + ".max", String.valueOf(conf.getMaxSize()))));
        conf.setAdaptive(Boolean.parseBoolean(properties.getProperty(propName + ".is_adaptive", String
                .valueOf(conf.isAdaptive()))));

        conf.setTickThreshold(Integer.parseInt(properties.getProperty(propName + ".tick_threshold",
                String.valueOf(conf.getTickThreshold()))));
        conf.setQueueThreshold(Integer.parseInt(properties.getProperty(propName + ".queue_threshold", String
                .valueOf(conf.getQueueThreshold()))));
    }

    /*******************************
     * PUBLIC METHODS
     ******************************/
    public long getReconnectInterval() {
        return reconnectInterval;
    }

    public void setReconnectInterval(long reconnectInterval) {
        // fire notification
        if (this.reconnectInterval != reconnectInterval) {
            // Notifies only on a real change: setting 10000 while the field already holds 10000
            // sends nothing. Otherwise the old value is captured before the overwrite so the
            // notification carries both values.
            long oldValue = this.reconnectInterval;
            this.reconnectInterval = reconnectInterval;
            contex.sendAttributeChangeNotification("reconnectInterval", oldValue, reconnectInterval);
        }
    }

    public boolean isAutoDisconnet() {
        return isAutoDisconnet;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getCommandTimeout() {
        return commandTimeout;
    }

    /**
     * Same compare, store, then notify order. There is no range check here;
     * ConfContext.setCommandTimeout rejects values below 1 before calling this.
     */
    public void setCommandTimeout(int commandTimeout) {

        // fire notification
        if (this.commandTimeout != commandTimeout) {
            int oldValue = this.commandTimeout;
            this.commandTimeout = commandTimeout;
            contex.sendAttributeChangeNotification("commandTimeout", oldValue, commandTimeout);
        }
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public int getJmxPort() {
        return jmxPort;
    }

    /**
     * Stores and notifies only; restarting JMX on the new port is done by ConfContext.setJmxPort.
     */
    public void setJmxPort(int jmxPort) {
        if (this.jmxPort != jmxPort) {
            int oldValue = this.jmxPort;
            this.jmxPort = jmxPort;
            contex.sendAttributeChangeNotification("jmxPort", oldValue, jmxPort);
        }
    }

    public boolean isJmxAuthorization() {
        return jmxAuthorization;
    }

    public boolean isPrintIncorrectParam() {
        return isPrintIncorrectParam;
    }

    public boolean isLogCmdConnectStatus() {
        return isLogCmdConnectStatus;
    }

    public void setLogCmdConnectStatus(boolean isLogCmdConnectStatus) {
        this.isLogCmdConnectStatus = isLogCmdConnectStatus;
    }

    public boolean isCommandKeepConnection() {
        return commandKeepConnection;
    }

    
  public boolean isEventTransmitIsolation() {
        return eventTransmitIsolation;
    }

    public ThreadPoolConf getCommandProcessRequestPool() {
        return commandProcessRequestPool;
    }

    public ThreadPoolConf getEventProcessRequestPool() {
        return eventProcessRequestPool;
    }

    public ThreadPoolConf getEventDispatchPool() {
        return eventDispatchPool;
    }

    public ThreadPoolConf getCommandOutboundPool() {
        return commandOutboundPool;
    }

    public ThreadPoolConf getEventOutboundPool() {
        return eventOutboundPool;
    }

    public int getCheckEventChannelInterval() {
        return checkEventChannelInterval;
    }

    public long getEventChannelIOTimeout() {
        return eventChannelIOTimeout;
    }

    public int getdbpoolCheckInterval() {
        return dbpoolCheckInterval;
    }

    public long getdbpoolConnectionTimeout() {
        return dbpoolConnectionTimeout;
    }
}
