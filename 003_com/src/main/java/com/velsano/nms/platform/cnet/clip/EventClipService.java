/*
 * Event-channel variant that queues each incoming message on a thread pool, so the reader thread
 * never waits on delivery. Each pooled task works out the target channel names, either filtered
 * for broadcasts or looked up by destination, and calls broadcastEvent on each event channel. It
 * always asks the server to keep the connection.
 */
package com.velsano.nms.platform.cnet.clip;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.channel.EventChannel;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.control.EventControlSystem;
import com.velsano.nms.platform.cnet.factory.ChannelChangeEventDispatchThreadFactory;
import com.velsano.nms.platform.cnet.jmx.utils.JMXUtils;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.platform.cnet.thread.ThreadPoolExecutorFactory;

import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

public final class EventClipService extends ClipService {
	
	private ThreadPoolExecutor dispatchPool;
	
	public EventClipService(String name, ControlSystem cs) {
		super(name, cs);
		logger = LogFactory.getLogger("EventChannel");
		this.dispatchPool = ThreadPoolExecutorFactory.createExecutor(
				new ChannelChangeEventDispatchThreadFactory(this.serviceName),
				CommunicationRuntime.getRuntime().getEventDispatchPool());
	}

	public void process(MessageData data) {
		this.dispatchPool.execute(new ThreadPoolTask(data));
	}
	
	/**
	 * shutdownNow drops queued tasks and interrupts running ones, so events still waiting at reset
	 * are lost. A new pool is built from the same factory and configured size.
	 */
	public void resetDispatchPool() {
		if(this.dispatchPool != null) {
			this.dispatchPool.shutdownNow();
			this.dispatchPool = ThreadPoolExecutorFactory.createExecutor(
					new ChannelChangeEventDispatchThreadFactory(this.serviceName), CommunicationRuntime.getRuntime().getEventDispatchPool());
		}
	}
	
	public String[] showDispatchPoolInfo() {
		return JMXUtils.getThreadPoolInfo(this.dispatchPool);
	}

	private class ThreadPoolTask implements Runnable {
		private MessageData event = null;
		
		public ThreadPoolTask(MessageData event) {
			super();
			this.event = event;
		}
		
		public void run() {
			try {
				Vector<String> channelNames = null;
				// For a broadcast, the filter is the source channel name only when the destination
				// client ID equals the event's own client ID; otherwise it is null.
				if(event.isBroadcastEvent()) {
					String filter = null;
					String destClientID = event.getDestClientID();
					if(destClientID != null && destClientID.equals(event.getClientID())) {
						filter = event.getSrcChannelName();
					}					
					channelNames = ((EventControlSystem)ctlSys).getFilteredChannelNames(filter);
				} else {
					channelNames = ctlSys.getChannelNames(event.getDestChannelName());
				}
				if(channelNames == null || channelNames.size() == 0) {
					return;
				}		
				ObjService data = event.getObjService();
				logger.debug("Try to broadcast event:\n" + event);
				for(String name : channelNames) {
					WFChannel channel = WFChannel.getChannel(name);
					// channel type 2 is a command channel
					if(channel == null || channel.getChannelType() == 2) {
						logger.error("Found channel '" + name + "' null or a command channel while broadcasting event!");
						continue;
					} 
					((EventChannel)channel).broadcastEvent(data);						
				}
			} catch(Throwable e) {
				logger.error(e);
			}
		}
	}

	public boolean isKeepConnection() {
		return true;
	}
}
