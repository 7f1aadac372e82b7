/*
 * Declares the JMX interface for a socket service, implemented by ChannelServiceContext. It covers
 * message counters, the client listing, thread pool gauges, and start, stop and restart controls.
 * Every Description value is a resource key resolved in the bundle named by
 * CommunicationConstants.JMX_BUNDLE_NAME.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.ArrayList;

@Description(value = "jmx.ChannelServiceContextMBean", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
public interface ChannelServiceContextMBean extends CommunicationJMXContextMBean {
	/**
	 * Client entries come from the service's client table, one toString string each. The count
	 * below is that table's size at the moment of the call.
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.getAllChannels", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	ArrayList<String> getAllChannels();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getClientConnectionCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getClientConnectionCount();
		
	/**
	 * The three message counters are kept by the context, not by the service, and both
	 * resetStatistics and reStart set them back to zero.
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.getTotalMessageCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	long getTotalMessageCount();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getProcessedMessageCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	long getProcessedMessageCount();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getDispatchMessageCount", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	long getDispatchMessageCount();
	
	@Description(value = "jmx.ChannelServiceContextMBean.resetStatistics", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void resetStatistics();
	
	/**
	 * Resetting a pool is delegated to the service, and JMXUtils builds the info arrays from the
	 * matching executor.
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.resetInboundPool", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void resetInboundPool();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getInboundPoolInfo", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String[] getInboundPoolInfo();
	
	@Description(value = "jmx.ChannelServiceContextMBean.resetOutboundPool", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void resetOutboundPool();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getOutboundPoolInfo", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String[] getOutboundPoolInfo();
	
	/**
	 * stop does nothing when no server is running, and start uses the port set on the context.
	 * reStart runs stop, resetStatistics and start in that order.
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.stop", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void stop();
	
	@Description(value = "jmx.ChannelServiceContextMBean.start", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void start();
	
	@Description(value = "jmx.ChannelServiceContextMBean.reStart", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	void reStart();
	
	/**
	 * Returns "Stopped" when the service has no server object, otherwise "Running".
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.getStatus", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	String getStatus();
	
	/**
	 * The gauges below read the inbound and outbound executors afresh on each call, so two reads
	 * taken one after the other need not agree.
	 */
	@Description(value = "jmx.ChannelServiceContextMBean.getInboundQueueLength", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getInboundQueueLength();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getInboundCore", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getInboundCore();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getInboundPoolSize", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getInboundPoolSize();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getInboundActive", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getInboundActive();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getOutboundQueueLength", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getOutboundQueueLength();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getOutboundCore", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getOutboundCore();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getOutboundPoolSize", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getOutboundPoolSize();
	
	@Description(value = "jmx.ChannelServiceContextMBean.getOutboundActive", bundle = CommunicationConstants.JMX_BUNDLE_NAME)
	int getOutboundActive();
}
