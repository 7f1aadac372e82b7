/*
 * Exposes the CommunicationRuntime singleton as a JMX bean and lets operators change some of its
 * values while running. Getters delegate straight to the runtime or to its ThreadPoolConf objects.
 * The setters for command timeout, reconnect interval and JMX port first check their input. A bad
 * value is logged and rejected with an Exception whose text comes from the resource bundle. A good
 * value is passed to the runtime, whose setters call back into this object's inherited
 * sendAttributeChangeNotification. save() merges the live values into the properties file that
 * CommunicationRuntime reads at startup.
 */
package com.velsano.nms.platform.cnet.conf;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.jmx.notify.JMXNotifySupport;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.WFChannelMgr;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

public class ConfContext extends JMXNotifySupport implements ConfContextMBean {

    /**
     * The runtime also holds this object, created in its constructor, to send its change
     * notifications, so the two refer to each other.
     */
    private final CommunicationRuntime runtime;

    public ConfContext(CommunicationRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public int getCommandTimeout() {
        return runtime.getCommandTimeout();
    }

    @Override
    public int getCommandProcessRequestCore() {
        return runtime.getCommandProcessRequestPool().getCoreSize();
    }

    @Override
    public int getCommandProcessRequestMax() {
        return runtime.getCommandProcessRequestPool().getMaxSize();
    }

    @Override
    public int getEventProcessRequestCore() {
        return runtime.getEventProcessRequestPool().getCoreSize();
    }

    @Override
    public int getEventProcessRequestMax() {
        return runtime.getEventProcessRequestPool().getMaxSize();
    }

    @Override
    public int getEventOutboundCore() {
        return runtime.getEventOutboundPool().getCoreSize();
    }

    @Override
    public int getEventOutboundMax() {
        return runtime.getEventOutboundPool().getMaxSize();
    }

    @Override
    public int getCommandOutboundCore() {
        return runtime.getCommandOutboundPool().getCoreSize();
    }

    @Override
    public int getCommandOutboundMax() {
        return runtime.getCommandOutboundPool().getMaxSize();
    }

    @Override
    public int getMaxErrorCount() {
        return runtime.getErrorCount();
    }

    @Override
    public int getEventDispatchCore() {
        return runtime.getEventDispatchPool().getCoreSize();
    }

    @Override
    public int getEventDispatchMax() {
        return runtime.getEventDispatchPool().getMaxSize();
    }

    @Override
    public int getJmxPort() {
        return runtime.getJmxPort();
    }

    @Override
    public long getReconnectInterval() {
        return runtime.getReconnectInterval();
    }

    @Override
    public boolean isAutoDisconnet() {
        return runtime.isAutoDisconnet();
    }

    @Override
    public void setCommandTimeout(int commandTimeout) throws Exception {
        // Values of 0 or below are rejected before anything changes. For example, 0 logs an error
        // and throws, leaving the runtime and all channels at the old timeout.
        if (commandTimeout < 1) {
            CommunicationJMXContextMBean.logger.error("Change timeout of command message failed! Invalid timeout: " + commandTimeout);
            throw new Exception(ResourceBundle.getBundle("com.velsano.nms.platform.cnet.jmx.resource.Resource")
                    .getString("jmx.desc.invalid_command_timeout"));
        } else {
            // The runtime is updated first, and then the same value is pushed to each channel that
            // WFChannelMgr returns at this moment.
            runtime.setCommandTimeout(commandTimeout);
            // change time out for all channels
            ArrayList<WFChannel> channels = WFChannelMgr.getInstance().getAllChannels();
            for (WFChannel channel : channels) {
                channel.setTimeout(commandTimeout);
            }
        }
    }

    @Override
    public void setReconnectInterval(long reconnectInterval) throws Exception {
        // Only values of at least 1 pass. Unlike setCommandTimeout, nothing beyond the runtime
        // value is updated here.
        if (reconnectInterval < 1) {
            CommunicationJMXContextMBean.logger.error("Change reconnecting interval failed! Invalid interval: " + reconnectInterval);
            throw new Exception(ResourceBundle.getBundle("com.velsano.nms.platform.cnet.jmx.resource.Resource")
                    .getString("jmx.desc.invalid_reconnect_interval"));
        } else {
            runtime.setReconnectInterval(reconnectInterval);
        }
    }

    /**
     * set JMX port and reboot JMX service immediately when port is changed
     * 
     * @param jmxPort -
     *            the JMX listening port
     */
    @Override
    public void setJmxPort(int jmxPort) throws Exception {
        int oldPort = getJmxPort();

        // Compared with the current port first, so passing the same port returns at once, with no
        // range check, notification or reboot.
        if (oldPort == jmxPort) {
            return;
        }

        // Accepts 0 through 65535. For example, 70000 is logged and rejected before the runtime
        // changes.
        if (jmxPort < 0 || jmxPort > 65535) {
            CommunicationJMXContextMBean.logger.error("Change jmx port failed! Invalid JMX port: " + jmxPort);
            throw new Exception(ResourceBundle.getBundle("com.velsano.nms.platform.cnet.jmx.resource.Resource")
                    .getString("jmx.desc.invalid_jmx_port"));
        }

        // change JMX port and reboot JMX service
        runtime.setJmxPort(jmxPort);
        // The runtime already holds the new port at this point. If the service is not booted, only
        // the stored value changes. A failed reboot is logged, not thrown, so the caller returns
        // normally while the stored port is the new one.
        if (NMSJMXService.getInstance().isBooted()) {
            try {
                NMSJMXService.getInstance().reBoot(jmxPort);
                CommunicationJMXContextMBean.logger.info("Changed jmx port from " + oldPort + " to " + jmxPort
                        + "! Reboot JMX service!");
            } catch (Exception e) {
                CommunicationJMXContextMBean.logger.error("Error occurred while rebooting JMX service due to: " + e);
            }
        }
    }

    @Override
    public void save() {
        // load original properties
        Properties props = new Properties();
        InputStream inputStream = null;
        // Existing entries are loaded first so that keys this method does not set, such as the
        // dbpool or debug entries, survive the rewrite. A missing or unreadable file means
        // starting from an empty set.
        if (new File(CommunicationRuntime.CONF_FILE).exists()) {
            try {
                inputStream = new FileInputStream(CommunicationRuntime.CONF_FILE);
                props.load(inputStream);
            } catch (IOException e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // common config
        props.setProperty("command.timeout", String.valueOf(getCommandTimeout()));
        props.setProperty("command.keep_connection", String.valueOf(runtime.isCommandKeepConnection()));
        props.setProperty("connection.heartbeat.enabled", String.valueOf(isHeartbeatEnabled()));
        props.setProperty("connection.heartbeat.interval", String.valueOf(getHeartbeatInterval()));
        props.setProperty("connection.heartbeat.timeout", String.valueOf(getHeartbeatTimeout()));
        props.setProperty("error.disconnect.enabled", String.valueOf(isAutoDisconnet()));
        props.setProperty("error.disconnect.errorcount", String.valueOf(getMaxErrorCount()));
        props.setProperty("jmx.port", String.valueOf(getJmxPort()));

        //thread pools
        props.setProperty("thread.command.processrequest.core", String.valueOf(getCommandProcessRequestCore()));
        props.setProperty("thread.command.processrequest.max", String.valueOf(getCommandProcessRequestMax()));
        props.setProperty("thread.event.processrequest.core", String.valueOf(getEventProcessRequestCore()));
        props.setProperty("thread.event.processrequest.max", String.valueOf(getEventProcessRequestMax()));
        props.setProperty("thread.event.Outbound.core", String.valueOf(getEventOutboundCore()));
        props.setProperty("thread.event.Outbound.max", String.valueOf(getEventOutboundMax()));
        props.setProperty("thread.command.Outbound.core", String.valueOf(getCommandOutboundCore()));
        props.setProperty("thread.command.Outbound.max", String.valueOf(getCommandOutboundMax()));
        props.setProperty("thread.event.dispatch.core", String.valueOf(getEventDispatchCore()));
        props.setProperty("thread.event.dispatch.max", String.valueOf(getEventDispatchMax()));

        // reconnect interval
        props.setProperty("timer.reconnect.interval", String.valueOf(getReconnectInterval()));

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file, and store writes every entry again.
            // Properties keeps neither the original key order nor the file's comment lines.
            fos = new FileOutputStream(CommunicationRuntime.CONF_FILE);
            props.store(fos, "save configuration");
            CommunicationJMXContextMBean.logger.info("Save communication configurations to file '" + CommunicationRuntime.CONF_FILE + "'.");
        } catch (FileNotFoundException e) {
            // Write failures are only logged; the JMX caller of save() sees no error.
            CommunicationJMXContextMBean.logger.error(e);
        } catch (IOException e) {
            CommunicationJMXContextMBean.logger.error(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public long getHeartbeatInterval() {
        return runtime.getHeartbeatInterval();
    }

    @Override
    public boolean isHeartbeatEnabled() {
        return runtime.isHeartbeatEnabled();
    }

    @Override
    public int getHeartbeatTimeout() {
        return runtime.getHeartbeatTimeout();
    }

    @Override
    public boolean isEventTransmitIsolation() {
        return runtime.isEventTransmitIsolation();
    }

    @Override
    public boolean isLogCmdConnectStatus() {
        return runtime.isLogCmdConnectStatus();
    }

    @Override
    public void setLogCmdConnectStatus(boolean isLogCmdConnectStatus) {
        // Takes effect at once and sends no attribute notification.
        runtime.setLogCmdConnectStatus(isLogCmdConnectStatus);
    }
}
