/*
 * Declares the management operations and attributes that ConfContext implements, fixing which
 * communication settings are visible over JMX and which can be changed there. Each method and
 * parameter carries a @Description or @PName key of the form jmx.ConfContextMBean.<method> into
 * the com.velsano.nms.platform.cnet.jmx.resource.Resource bundle. Getters and is-methods without a
 * matching setter are read-only attributes. The setters declare Exception so that a rejected value
 * reaches the caller.
 */
package com.velsano.nms.platform.cnet.conf;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.jmx.annotate.PName;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

/**
 * The parent interface also supplies the logger field that ConfContext uses for its error and info
 * messages.
 */
@Description(value = "jmx.ConfContextMBean", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
public interface ConfContextMBean extends CommunicationJMXContextMBean {

    /**
     * A value set through setCommandTimeout is also pushed by ConfContext to every channel
     * WFChannelMgr returns.
     */
    @Description(value = "jmx.ConfContextMBean.getCommandTimeout", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getCommandTimeout();

    /**
     * The core and max pairs report the ThreadPoolConf sizes loaded at startup. No setters exist
     * for them here, so they are read-only over JMX.
     */
    @Description(value = "jmx.ConfContextMBean.getCommandProcessRequestCore", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getCommandProcessRequestCore();

    @Description(value = "jmx.ConfContextMBean.getCommandProcessRequestMax", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getCommandProcessRequestMax();

    @Description(value = "jmx.ConfContextMBean.getEventProcessRequestCore", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventProcessRequestCore();

    @Description(value = "jmx.ConfContextMBean.getEventProcessRequestMax", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventProcessRequestMax();

    @Description(value = "jmx.ConfContextMBean.getEventOutboundCore", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventOutboundCore();

    @Description(value = "jmx.ConfContextMBean.getEventOutboundMax", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventOutboundMax();

    @Description(value = "jmx.ConfContextMBean.getCommandOutboundCore", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getCommandOutboundCore();

    @Description(value = "jmx.ConfContextMBean.getCommandOutboundMax", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getCommandOutboundMax();

    /**
     * Returns the runtime's errorCount, loaded from error.disconnect.errorcount with a default of
     * 10.
     */
    @Description(value = "jmx.ConfContextMBean.getMaxErrorCount", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getMaxErrorCount();

    @Description(value = "jmx.ConfContextMBean.getEventDispatchCore", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventDispatchCore();

    @Description(value = "jmx.ConfContextMBean.getEventDispatchMax", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getEventDispatchMax();

    /**
     * Changing it through setJmxPort reboots the JMX service if it is already booted.
     */
    @Description(value = "jmx.ConfContextMBean.getJmxPort", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getJmxPort();

    /**
     * Milliseconds, 10000 by default, loaded from timer.reconnect.interval.
     */
    @Description(value = "jmx.ConfContextMBean.getReconnectInterval", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    long getReconnectInterval();

    @Description(value = "jmx.ConfContextMBean.isAutoDisconnet", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    boolean isAutoDisconnet();

    /**
     * The implementation throws for values below 1 and otherwise updates the runtime and the open
     * channels.
     */
    @Description(value = "jmx.ConfContextMBean.setCommandTimeout", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    void setCommandTimeout(@PName(value = "jmx.ConfContextMBean.setCommandTimeout.commandTimeout", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource") int commandTimeout)
            throws Exception;

    /**
     * whether NMS enable sending heart beat packet to network element or not, enabled by default
     * 
     * @return true means enable and false means disable
     */
    @Description(value = "jmx.ConfContextMBean.isHeartbeatEnabled", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    boolean isHeartbeatEnabled();

    /**
     * sending heart beat packet interval, unit: ms, 15s by default
     * 
     * @return sending heart beat packet interval, unit: ms
     */
    @Description(value = "jmx.ConfContextMBean.getHeartbeatInterval", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    long getHeartbeatInterval();

    /**
     * heart beat packet response message timeout
     * 
     * @return heart beat packet response message timeout
     */
    @Description(value = "jmx.ConfContextMBean.getHeartbeatTimeout", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    int getHeartbeatTimeout();

    /**
     * Rejects values below 1; an accepted interval changes only the runtime value and fires one
     * notification.
     */
    @Description(value = "jmx.ConfContextMBean.setReconnectInterval", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    void setReconnectInterval(@PName(value = "jmx.ConfContextMBean.setReconnectInterval.reconnectInterval", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource") long interval)
            throws Exception;

    /**
     * Accepts 0 through 65535; passing the current port is a no-op.
     */
    @Description(value = "jmx.ConfContextMBean.setJmxPort", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    void setJmxPort(@PName(value = "jmx.ConfContextMBean.setJmxPort.jmxPort", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource") int jmxPort) throws Exception;

    /**
     * Writes current values into config/communication.properties while keeping other keys already
     * there; failures are logged rather than thrown.
     */
    @Description(value = "jmx.ConfContextMBean.save", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    void save();

    /**
     * Read-only here; its value comes only from thread.event.transmit.isolation at startup.
     */
    @Description(value = "jmx.ConfContextMBean.isEventTransmitIsolation", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    boolean isEventTransmitIsolation();

    /**
     * whether the connection status of command connections is logged
     */
    @Description(value = "jmx.ConfContextMBean.isLogCmdConnectStatus", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    boolean isLogCmdConnectStatus();

    /**
     * set whether the connection status of command connections is logged
     * 
     * @param isLogCmdConnectStatus -
     */
    @Description(value = "jmx.ConfContextMBean.setLogCmdConnectStatus", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    void setLogCmdConnectStatus(@PName(value = "jmx.ConfContextMBean.setLogCmdConnectStatus.isLogCmdConnectStatus", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource") boolean isLogCmdConnectStatus);
}
