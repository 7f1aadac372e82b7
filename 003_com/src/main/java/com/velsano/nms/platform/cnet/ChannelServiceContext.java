/*
 * Wraps one BaseSocketService for JMX, reading the service's client table, its server field and
 * its inbound and outbound pool executors directly. It also keeps its own total, processed and
 * dispatched message counters, which the service side bumps through the increase methods. The
 * lifecycle controls act on the same service object, and start relies on the port given earlier
 * through setPort.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.notify.JMXNotifySupport;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;
import com.velsano.nms.platform.cnet.jmx.utils.JMXUtils;
import com.velsano.nms.platform.cnet.server.GenericService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicLong;

public class ChannelServiceContext extends JMXNotifySupport implements ChannelServiceContextMBean {
	private BaseSocketService service;
	private String name;
	/**
	 * The port stays 0 until setPort is called. start hands it to initialize unchanged, and the
	 * log lines print it.
	 */
	private int port;

	private AtomicLong totalCount = new AtomicLong(0);
	private AtomicLong processedCount = new AtomicLong(0);
	private AtomicLong dispatchCount = new AtomicLong(0);

	public ChannelServiceContext(BaseSocketService service, String name) {
		this.service = service;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void increaseTotalCount() {
		totalCount.incrementAndGet();
	}

	public void increaseProcessedCount() {
		processedCount.incrementAndGet();
	}

	public void increaseDispatchCount() {
		dispatchCount.incrementAndGet();
	}

	@Override
	public ArrayList<String> getAllChannels() {
		// Each connected client adds its toString text, in the order the table's enumeration
		// yields them.
		Enumeration<GenericService> enumeration = service.clientTable.elements();
		ArrayList<String> channels = new ArrayList<String>();
		while (enumeration.hasMoreElements()) {
			channels.add(enumeration.nextElement().toString());
		}

		return channels;
	}

	@Override
	public long getTotalMessageCount() {
		return totalCount.get();
	}

	@Override
	public long getProcessedMessageCount() {
		return processedCount.get();
	}

	@Override
	public long getDispatchMessageCount() {
		return dispatchCount.get();
	}

	@Override
	public void resetStatistics() {
		totalCount.set(0);
		processedCount.set(0);
		dispatchCount.set(0);

		CommunicationJMXContextMBean.logger.info("Reset service " + port + " statistics");
	}

	@Override
	public void resetInboundPool() {
		service.resetInboundPool();
		CommunicationJMXContextMBean.logger.info("Reset generic " + port + " in-bound pool.");
	}

	@Override
	public void resetOutboundPool() {
		service.resetOutboundPool();
	}

	@Override
	public String[] getInboundPoolInfo() {
		// JMXUtils.getThreadPoolInfo formats the pool details, and the outbound variant below does
		// the same for the other executor.
		return JMXUtils.getThreadPoolInfo(service.inboundPoolExecutor);
	}

	@Override
	public String[] getOutboundPoolInfo() {
		return JMXUtils.getThreadPoolInfo(service.outboundPoolExecutor);
	}

	@Override
	public int getClientConnectionCount() {
		return service.clientTable.size();
	}

	@Override
	public void stop() {
		// A null server means the service is already stopped, so a second stop does nothing. The
		// port is read before close so that the log line can report it.
		if (null != service.server) {
			int port = service.getServicePort();
			service.close();
			CommunicationJMXContextMBean.logger.info("Stop service on port: " + port);
		}
	}

	@Override
	public void start() {
		try {
			service.initialize(port);
			CommunicationJMXContextMBean.logger.info("Start service on port:" + port);
		} catch (IOException e) {
			CommunicationJMXContextMBean.logger.error(e);
		}
	}

	@Override
	public void reStart() {
		// The counters are zeroed between stop and start, so after a restart the message totals
		// cover only the new run.
		stop();
		resetStatistics();
		start();
	}

	@Override
	public String getStatus() {
		// The status depends only on whether service.server is set, the same check that stop uses.
		return null == service.server ? "Stopped" : "Running";
	}

	@Override
	public int getInboundActive() {
		return service.inboundPoolExecutor.getActiveCount();
	}

	@Override
	public int getInboundCore() {
		return service.inboundPoolExecutor.getCorePoolSize();
	}

	@Override
	public int getInboundPoolSize() {
		return service.inboundPoolExecutor.getPoolSize();
	}

	@Override
	public int getInboundQueueLength() {
		return service.inboundPoolExecutor.getQueue().size();
	}

	@Override
	public int getOutboundActive() {
		return service.outboundPoolExecutor.getActiveCount();
	}

	@Override
	public int getOutboundCore() {
		return service.outboundPoolExecutor.getCorePoolSize();
	}

	@Override
	public int getOutboundPoolSize() {
		return service.outboundPoolExecutor.getPoolSize();
	}

	@Override
	public int getOutboundQueueLength() {
		return service.outboundPoolExecutor.getQueue().size();
	}

}
