/*
 * Adapts WFChannelMgr and the WFChannel registry to JMX, turning channel listing, removal and
 * creation into management operations. Failures are reported through the log or through returned
 * text instead of as exceptions.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.notify.JMXNotifySupport;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.io.IOException;
import java.util.ArrayList;

public class ChannelMgrContext extends JMXNotifySupport implements ChannelMgrContextMBean {

	private WFChannelMgr mgr;

	public ChannelMgrContext(WFChannelMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public ArrayList<String> getLocalChannels() {
		ArrayList<WFChannel> channels = mgr.getAllChannels();
		ArrayList<String> list = new ArrayList<String>(channels.size());

		for (WFChannel w : channels) {
			list.add(w.toString());
		}

		return list;
	}

	@Override
	public String getCommunicationIP() {
		String ip = null;

		try {
			ip = mgr.getDefaultLocalCommunicationIP();
		} catch (Exception e) {
			// On failure the exception message stands in for the address, so the caller gets text,
			// possibly null, rather than an error.
			ip = e.getMessage();
		}

		return ip;
	}

	@Override
	public void removeChannel(String channelName) {
		try {
			mgr.removeChannel(channelName);
			CommunicationJMXContextMBean.logger.info("Removed channel: " + channelName);
		} catch (IOException e) {
			CommunicationJMXContextMBean.logger.error(e);
		}
	}

	@Override
	public void createChannel(String channelName, boolean type, boolean isShared) {
		// An existing name leaves that channel untouched, and nothing is logged.
		if (null != WFChannel.getChannel(channelName)) {
			return;
		}
		
		WFChannel.getChannel(channelName, type, isShared);
		CommunicationJMXContextMBean.logger.info("Created channel: " + channelName);
	}
}
