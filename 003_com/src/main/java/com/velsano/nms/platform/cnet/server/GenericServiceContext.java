/*
 * Keeps per-service statistics and a send-timeout probe for a GenericService, and exposes them
 * over JMX through GenericServiceContextMBean. Callers bump the receive and send counters and
 * stamp System.nanoTime before and after posting a message. isTimeout then reads those two stamps,
 * the client ID from the service and the IO timeout taken from CommunicationRuntime to decide
 * whether the last or current post has stalled. resetStatistics zeroes only the counters, not the
 * stamps.
 */
package com.velsano.nms.platform.cnet.server;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.jmx.notify.JMXNotifySupport;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public class GenericServiceContext extends JMXNotifySupport implements GenericServiceContextMBean {

	private final GenericService service;
	
	private String name;
	private long receiveCount = 0;
	private long sendCount = 0;
	Logger channel_logger = LogFactory.getLogger("CheckEventChannel");
	
	public GenericServiceContext(GenericService service, String name) {
		this.service = service;
		this.name = name;
		// Field initializers run before the constructor body, so this runtime value replaces the
		// literal given at the field declaration.
		iIOTimeout = CommunicationRuntime.getRuntime().getEventChannelIOTimeout();
	}

	public void increaseReceiveCount() {
		receiveCount++;
	}
	
	public void increaseSendCount() {
		sendCount++;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector<String> getChannelNames() {
		return this.service.getClientChannelNames();
	}
	
	public long getReceiveCount() {
		return receiveCount;
	}

	public long getSendCount() {
		return sendCount;
	}
	
	public void resetStatistics() {
		this.receiveCount = 0;
		this.sendCount = 0;
		CommunicationJMXContextMBean.logger.info("Reset generic service statistics: host=" 
				+ this.service.getHostName()
				+ ", port=" + this.service.getPort());
	}
	
	/**
	 * Both stamps come from System.nanoTime, and zero means a stamp was never set; isTimeout
	 * compares the pair to tell idle, in-flight and finished posts apart.
	 */
	private volatile AtomicLong startTime = new AtomicLong(0);
	private volatile AtomicLong endTime = new AtomicLong(0);
	/**
	 * Compared directly against differences of System.nanoTime values in isTimeout.
	 */
	private long iIOTimeout = -323855360;
	/**
	 * Counts checks that found a first post started but not finished; the second such check
	 * reports a timeout and resets it to zero.
	 */
	int failedCount = 0;
	
	public void setPostMessageStartTime(){
		this.startTime.set(System.nanoTime());
	}
	
	public void setPostMessageEndTime(){
		this.endTime.set(System.nanoTime());
	}
	
	/**
	 * Returns true only for a stalled or over-long post, choosing the branch from the two stamps.
	 * Example with a timeout of 5,000,000: start 1,000 and end 4,000,000 give 3,999,000, under the
	 * limit, so false. Start 9,000,000 and end 4,000,000 mean a post is in flight, and true comes
	 * once System.nanoTime minus 9,000,000 reaches 5,000,000.
	 */
	public boolean isTimeout() {
		long inputTime = this.startTime.longValue();
		long outputTime = this.endTime.longValue();
		int clientID = this.service.getClientID();
		channel_logger.info("Current client ID is:"+clientID+",inputTime = "+inputTime+",outputTime = "+outputTime);
		if(inputTime == 0 && outputTime == 0) {
			channel_logger.info("Current client ID is:"+clientID + ",It has never transmit packets successfully.");
			return false;
		}
		// First post started but never finished: the first such check is forgiven, and the next
		// one in a row returns true.
		if(inputTime != 0 && outputTime == 0) {
			if (failedCount > 0) {
				failedCount = 0;
				channel_logger.error("Current client ID is:"+clientID + ",the first packet,but send error!");
				return true;
			}
			failedCount++;
			channel_logger.info("Current client ID is:"+clientID + ",the first packet,but the first try,continue!");
			return false;
		}
		if(inputTime == outputTime && outputTime > 0) {
			channel_logger.info("Current client ID is:"+clientID + ",time consuption too few,continue!");
			return false;
		}
		// last time packet send successfully
		if (inputTime < outputTime && inputTime > 0) {
			if ((outputTime - inputTime) > this.iIOTimeout) {
				channel_logger.error("Current client ID is:"+clientID + ",time consuption too long,error!");
				return true;
			} else {
				channel_logger.info("Current client ID is:"+clientID + ",send packet successfully,continue!");
				return false;
			}
		}
		if(inputTime > outputTime && outputTime > 0) {
				long currentTimestick = System.nanoTime();
				long timeLong = currentTimestick - inputTime;
				if (timeLong < this.iIOTimeout) {
					channel_logger.info("Current client ID is:"+clientID + ",sending packet....try again!");
					return false;
				} else {
					channel_logger.info("Current client ID is:"+clientID+",time consuption:" + timeLong);
					channel_logger.error("Current client ID is:"+clientID + ",sending packet.....error!");
					return true;
				}
		}
		// Reached, for example, when only the end stamp is set.
		channel_logger.info("Current client ID is:"+clientID + ",checking,do nothing.");
		return false;
	}
}
