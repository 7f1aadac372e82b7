/*
 * Relays each event received from one client to the other connected clients. It also runs a
 * periodic timer that closes remote clients whose socket IO has timed out. For each event, process
 * encodes the current object service once, then queues a copy to every other client in clientTable
 * with its destination client ID set. Broadcast events go to all of them; other events go only to
 * clients subscribed to the destination channel name. initialize starts the check timer after the
 * base setup, and freeService stops it before closing and removes the JMX registration.
 */
package com.velsano.nms.common.service.socket;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.BaseSocketService;
import com.velsano.nms.platform.cnet.TransMessage;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.conf.ThreadPoolConf;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.platform.cnet.server.GenericService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class EventService extends BaseSocketService {

	protected EventService() {
		serviceType = 2;
		logger = LogFactory.getLogger("EventService");
	}

	@Override
	protected void process(TransMessage dt) {
		int clientID = dt.getClientID();
		if(logger.isDebugEnabled()){
		    logger.debug("Receive message from " + clientID);
		    logger.debug(dt.getObjService());
		}
		
		
		MessageData data = dt.getData();
		// Encoded once, before the per-destination copies are made from dt.
		data.encodeCurrentObjService();
		
		Enumeration<Integer> enums = clientTable.keys();
		StringBuilder sb = new StringBuilder();
		if (data.isBroadcastEvent()) {			 		    
			while (enums.hasMoreElements()) {//broadcast event to all the wfchannel client						
				int destClientID = enums.nextElement();
				// The sender never receives its own event: with clients 1, 2 and 3 and sender 2,
				// copies go to 1 and 3.
				if (clientID == destClientID)
					continue;
				sb.append(destClientID).append(", ");
				
				// Each destination gets its own copy so setting its destination ID does not affect
				// the others.
				TransMessage tmp = new TransMessage(dt, false);
				tmp.getData().setDestClientID(destClientID);
				add2Outbound(destClientID, tmp);
			}
		} else {
			String destChannelName = data.getDestChannelName();
			while (enums.hasMoreElements()) {//only broadcast event to the destination channel
				int destClientID = enums.nextElement();
				if (clientID == destClientID)
					continue;
				GenericService service = clientTable.get(destClientID);
				Vector<String> channelNames = service.getClientChannelNames();
				// The match is by string equality against the client's registered channel names.
				if (channelNames.contains(destChannelName)) {
					sb.append(destClientID).append(", ");
					
					TransMessage tmp = new TransMessage(dt, false);
					tmp.getData().setDestClientID(destClientID);
					add2Outbound(destClientID, tmp);
				}
			}
		}
		if(logger.isDebugEnabled()){
		    logger.debug("Broadcasted event to: " + sb.toString());
		}
	}

	@Override
	protected ThreadPoolConf getInboundPoolConf() {
		return CommunicationRuntime.getRuntime()
				.getEventProcessRequestPool();
	}

	@Override
	protected ThreadPoolConf getOutboundPoolConf() {
		return CommunicationRuntime.getRuntime().getEventOutboundPool();
	}

	private Timer timer;
	private TimerTask task;
	
	
	/**
	 * Creates a daemon timer named after the class and service port. It first runs one interval
	 * after start and then every interval ms: with 30000, checks happen at 30 s, 60 s, and so on.
	 * A second call while the timer exists does nothing.
	 */
	private synchronized void startCheckTask(){
		if(timer==null){
		    timer= new Timer("WFChannel-Service-CheckIO-"+this.getClass().getSimpleName()+"_" + getServicePort(), true);
		    task=new CheckIOTask();
		    long interval = CommunicationRuntime.getRuntime().getCheckEventChannelInterval();
		    timer.schedule(task, interval, interval);
		    getChannelLogger().info(this.getClass().getSimpleName()+":"+getServicePort()+": checkIO task has been started! Interval is "+interval+" ms!");
		}
	}
	
	/**
	 * Nulling both fields lets a later startCheckTask create a new timer, since a cancelled Timer
	 * cannot be reused.
	 */
	private synchronized void stopCheckIOTask(){
		if(timer!=null){
		  timer.cancel();
		  task.cancel();
		  timer=null;
		  task=null;
		  getChannelLogger().info(this.getClass().getSimpleName()+":"+getServicePort()+": checkIO task has been stopped!");
		}
	}
	
	/**
	 * Periodically closes remote event clients whose socket IO has timed out; local clients are skipped.
	 */
	private class CheckIOTask extends TimerTask{
		public void run(){
			Enumeration<GenericService> clients = clientTable.elements();
			while(clients.hasMoreElements()){
				try {
					GenericService client=clients.nextElement();
					int clientID=client.getClientID();
					// Clients whose trimmed host name is the loopback literal are never checked or
					// closed.
					if(client==null||"127.0.0.1".equalsIgnoreCase(client.getHostName().trim()))continue;
					if(client.getContext().isTimeout()){
						getChannelLogger().error("client ID:"+clientID+",socket IO timeout,this client should be closed! start......");
						client.cleanup();
						getChannelLogger().error("client ID:"+clientID+",socket IO timeout,this client should be closed! end......");
					}else{
						getChannelLogger().info("client ID："+clientID+",socket IO status is:NORMAL");
					}
				} catch (Throwable e) {
					getChannelLogger().info(e);
				}
				
			}
		}
		
	}

	@Override
	public void freeService() {
		stopCheckIOTask(); // before close(), which clears the server socket this logs the port of
		super.close();
		NMSJMXService.getInstance().unregister("WFChannel", context.getName());
	}
	
	@Override
	public int initialize(int port) throws IOException {
		// If the base initialize throws IOException, no check timer is started.
		int newPort = super.initialize(port);
		startCheckTask();
		return newPort;
	}
}
