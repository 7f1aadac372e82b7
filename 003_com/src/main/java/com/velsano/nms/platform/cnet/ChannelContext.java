/*
 * Exposes one named channel to JMX. Every operation looks up the WFChannel by channelName on each
 * call, so once no channel has that name the controls do nothing and the status queries return
 * empty or fallback values. The send and receive totals are kept here rather than in the channel.
 * They live in AtomicLongs that other code bumps through the increase methods, and a replacement
 * context can inherit them through the constructor.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.platform.cnet.channel.EventChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public class ChannelContext implements ChannelContextMBean {

	private String channelName;
	private String name;

	private AtomicLong sendCount = new AtomicLong(0);
	protected AtomicLong receiveCount = new AtomicLong(0);

	/**
	 * Passing the previous context for the same channel carries its totals forward: 120 sent and
	 * 80 received stay 120 and 80. Passing null starts both at zero.
	 */
	public ChannelContext(String channelName, String name, ChannelContext old) {
		this.channelName = channelName;
		this.name = name;
		if (null != old) {
			sendCount.set(old.getSendCount());
			receiveCount.set(old.getReceiveCount());
		}
	}

	public String getName() {
		return name;
	}

	public void increaseReceiveCount() {
		receiveCount.incrementAndGet();
	}

	public void increaseSendCount() {
		sendCount.incrementAndGet();
	}

	@Override
	public void connect(String host, int port) {
		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel) {
			channel.connect(host, port);
			// logger is the field inherited from CommunicationJMXContextMBean.
			logger.info("Connect channel: " + channelName + ", host=" + host + ", port=" + port);
		}
	}

	@Override
	public void disconnect() {
		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel) {
			channel.disconnect();
			logger.info("Disconnect channel: " + channelName);
		}
	}

	@Override
	public void reconnect() {
		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel) {
			channel.reconnect();
			logger.info("Reconnect channel: " + channelName);
		}
	}

	@Override
	public String getConnectionInfo() {
		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel && channel.isIOConnected()) {
			try {
				return "RemoteHost=" + channel.getHost() + ":" + channel.getPort();
			} catch (IOException e) {
				// A host or port lookup that fails yields an empty string, which differs from the
				// disconnected message returned below.
				return "";
			}
		} else {
			return "Channel is disconnected to remote service";
		}
	}

	@Override
	public long getSendCount() {
		return sendCount.get();
	}
    
	@Override
	public long getReceiveCount() {
		return receiveCount.get();
	}

	@Override
	public ArrayList<String> getAllChannelListeners() {
		WFChannel channel = WFChannel.getChannel(channelName);
		// Only event channels carry a dispatch listener, so any other kind of channel, or a
		// missing one, reports an empty list.
		if (null == channel || !(channel instanceof EventChannel)) {
			return new ArrayList<String>(0);
		}
		
		EventChannel eventChannel = (EventChannel) channel;
		Vector<ChannelListener> listeners = eventChannel.getEventDispatchListener().getListeners();
		ArrayList<String> list = new ArrayList<String>(listeners.size());
		for (ChannelListener listener : listeners) {
			// Each entry is the listener's class text, such as "class pkg.Name", not a name for
			// the instance.
			list.add(listener.getClass().toString());
		}

		return list;
	}

	@Override
	public String getConnectionStatus() {
		String status = "";

		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel) {
			status = channel.isIOConnected() ? "connected" : "disconnected";
		}

		return status;
	}

	@Override
	public boolean isShared() {
		WFChannel channel = WFChannel.getChannel(channelName);
		if (null != channel) {
			return channel.isShared();
		}
		
		return false;
	}

	@Override
	public void resetStatistics() {
		receiveCount.set(0);
		sendCount.set(0);
		logger.info("Reset channel statistics: " + channelName);
	}

}
