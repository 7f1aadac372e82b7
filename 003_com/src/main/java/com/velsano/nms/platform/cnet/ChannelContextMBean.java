/*
 * Declares the JMX operations and attributes of a single channel, implemented by ChannelContext.
 * Each Description and PName value is a resource key resolved in the bundle named by
 * CommunicationConstants.JMX_BUNDLE_NAME, which gives management consoles readable text.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.jmx.annotate.PName;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.ArrayList;

@Description(value = "jmx.ChannelContextMBean", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
public interface ChannelContextMBean extends CommunicationJMXContextMBean {
	/**
	 * The host and port go straight to the channel's connect, and if no channel has the context's
	 * name the call does nothing.
	 */
	@Description(value = "jmx.ChannelContextMBean.connect", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void connect(@PName(value = "jmx.ChannelContextMBean.connect.host", bundle = CommunicationConstants.JMX_BUNDLE_NAME) String host,
			@PName(value = "jmx.ChannelContextMBean.connect.port", bundle = CommunicationConstants.JMX_BUNDLE_NAME) int port);
	
	@Description(value = "jmx.ChannelContextMBean.disconnect", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void disconnect();
	
	@Description(value = "jmx.ChannelContextMBean.reconnect", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void reconnect();
	
	/**
	 * Returns host:port text only while the channel is connected.
	 */
	@Description(value = "jmx.ChannelContextMBean.getConnectionInfo", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String getConnectionInfo();
	
	@Description(value = "jmx.ChannelContextMBean.getConnectionStatus", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String getConnectionStatus();
	
	/**
	 * The two counters below are kept by the context itself, not by the channel, so a reconnect
	 * leaves them as they are; resetStatistics zeroes both.
	 */
	@Description(value = "jmx.ChannelContextMBean.getSendCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	long getSendCount();
	
	@Description(value = "jmx.ChannelContextMBean.getReceiveCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	long getReceiveCount();
	
	@Description(value = "jmx.ChannelContextMBean.resetStatistics", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void resetStatistics();
	
	/**
	 * Names are listener class strings, and the list is empty for channels that are not event
	 * channels.
	 */
	@Description(value = "jmx.ChannelContextMBean.getAllChannelListeners", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	ArrayList<String> getAllChannelListeners();
	
	@Description(value = "jmx.ChannelContextMBean.isShared", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	boolean isShared();
}
