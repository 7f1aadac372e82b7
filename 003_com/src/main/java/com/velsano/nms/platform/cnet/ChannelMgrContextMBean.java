/*
 * Declares the JMX view of the channel manager, implemented by ChannelMgrContext. Its annotation
 * values are keys looked up in the communication JMX resource bundle.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.jmx.annotate.PName;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.ArrayList;

@Description(value = "jmx.ChannelMgrContextMBean", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
public interface ChannelMgrContextMBean extends CommunicationJMXContextMBean {
	/**
	 * Each entry is the toString text of one channel known to the manager.
	 */
	@Description(value = "jmx.ChannelMgrContextMBean.getLocalChannels", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	ArrayList<String> getLocalChannels();

	@Description(value = "jmx.ChannelMgrContextMBean.getCommunicationIP", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String getCommunicationIP();

	/**
	 * The implementation logs removal failures instead of throwing them back to the JMX caller.
	 */
	@Description(value = "jmx.ChannelMgrContextMBean.removeChannel", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void removeChannel(@PName(value = "jmx.ChannelMgrContextMBean.removeChannel.channelName", bundle = CommunicationConstants.JMX_BUNDLE_NAME) String channelName);

	/**
	 * Creation is skipped when a channel of that name already exists; otherwise type and isShared
	 * are passed to WFChannel.getChannel unchanged.
	 */
	@Description(value = "jmx.ChannelMgrContextMBean.createChannel", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void createChannel(@PName(value = "jmx.ChannelMgrContextMBean.createChannel.channelName", bundle = CommunicationConstants.JMX_BUNDLE_NAME) String channelName,
			@PName(value = "jmx.ChannelMgrContextMBean.createChannel.type", bundle = CommunicationConstants.JMX_BUNDLE_NAME) boolean type,
			@PName(value = "jmx.ChannelMgrContextMBean.createChannel.isShared", bundle = CommunicationConstants.JMX_BUNDLE_NAME) boolean isShared);
}
