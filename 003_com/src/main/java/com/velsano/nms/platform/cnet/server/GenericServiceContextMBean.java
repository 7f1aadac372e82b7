/*
 * Declares the JMX management view of a generic service context on top of
 * CommunicationJMXContextMBean: channel names, receive and send counters, and a statistics reset.
 * Each member's @Description names a key in the given resource bundle that supplies its JMX
 * description text.
 */
package com.velsano.nms.platform.cnet.server;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.Vector;

@Description(
		value="jmx.GenericServiceContextMBean",
		bundle="com.velsano.nms.platform.cnet.jmx.resource.Resource"
		)
public interface GenericServiceContextMBean extends CommunicationJMXContextMBean {
	@Description(
			value="jmx.GenericServiceContextMBean.getChannelNames",
			bundle="com.velsano.nms.platform.cnet.jmx.resource.Resource"
			)
	public Vector<String> getChannelNames();
	
	@Description(
			value="jmx.GenericServiceContextMBean.getReceiveCount",
			bundle="com.velsano.nms.platform.cnet.jmx.resource.Resource"
			)
	public long getReceiveCount();

	@Description(
			value="jmx.GenericServiceContextMBean.getReceiveCount",
			bundle="com.velsano.nms.platform.cnet.jmx.resource.Resource"
			)
	public long getSendCount();

	@Description(
			value="jmx.GenericServiceContextMBean.resetStatistics",
			bundle="com.velsano.nms.platform.cnet.jmx.resource.Resource"
			)
	public void resetStatistics();
}
