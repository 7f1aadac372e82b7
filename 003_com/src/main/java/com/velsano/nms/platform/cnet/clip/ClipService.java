/*
 * Client end of a socket link that exchanges serialized MessageData objects. connect opens the
 * socket, and initialize builds the object streams, starts a daemon reader thread running run, and
 * sends a negotiation request. run loops over handlePacket, which drops instant messages, takes
 * the local IP from the server's negotiation reply and hands other objects to the subclass's
 * process. Outgoing messages pass through the synchronized writers (sendAtOnce,
 * postInstantMessage), so connect must have succeeded first. Connection changes are broadcast to
 * registered listeners, and the built-in listener starts or stops the ControlSystem's reconnect
 * task.
 */
package com.velsano.nms.platform.cnet.clip;

import com.velsano.nms.platform.cnet.IOServiceListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.io.AbstractIOService;
import com.velsano.nms.platform.cnet.msg.DeviceTransaction;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.platform.cnet.msg.MessageErrorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

public abstract class ClipService extends AbstractIOService {
	protected String serviceName;
	protected ControlSystem ctlSys = null;
	/**
	 * True from each negotiation request until the next object message arrives; handlePacket reads
	 * and clears it on the reader thread.
	 */
	boolean isWaitingNegotiation = true;
	private final Vector<IOServiceListener> listeners = new Vector<IOServiceListener>(8);
	/**
	 * Registered on every successful connect; registerIOListener ignores repeats, so reconnects
	 * never add it twice.
	 */
	private final IOServiceListener reconnectListener = new DefaultListener();
	/**
	 * Kept until a negotiation reply supplies "clip_ip".
	 */
	private String localIP = "127.0.0.1";
	
	public ClipService(String name_, ControlSystem cs_) {
		super();
		ctlSys = cs_;
		// Starts false so the first connect skips the disconnect-and-join step.
		isstarting = false;
		serviceName = name_;
	}
	
	public void setServiceName(String name){
		serviceName = name;
	}
	
	public String getServiceName(){
		return serviceName;
	}

	public synchronized void post(DeviceTransaction dt) throws IOException {
		this.sendAtOnce(dt);
	}
	
	/**
	 * Writes straight to oos instead of through sendAtOnce, so the send count is not raised and
	 * failures are only logged. It holds the same lock as sendAtOnce, so its bytes cannot
	 * interleave with another message.
	 */
	public synchronized void postInstantMessage(final String message) {
		String[] content={message};
		MessageData data = new MessageData(0,-2,0);
		data.setContentMessage(content);
	    try{
			packetCnt=true;
	    	data.writeExternal(oos);
	    	oos.flush();
	    	packetCnt=false;
	    } catch (Exception e) {
	    	logger.error(e);
	    }
	}
	
	/**
	 * Heartbeats return at once, and any other text also ends without action.
	 */
	private void handleReceivedInstantMsg(final String message) {
		if("heartbeat".equalsIgnoreCase(message)) {
			return;
		}		
	}
	
	public void run() {
		logger.info("Start socket receive thread!");
		isstarting = true;
		int errorCnt = 0;
		while (isstarting) {
			try {
				if (isstarting) {		
					// A false result means a malformed message. It counts only when
					// isAutoDisconnect is set, and any good packet resets the count, so maxError
					// bounds consecutive failures: with maxError 3, the fourth bad message in a
					// row closes the link.
					if(!this.handlePacket() && this.isAutoDisconnect) {
						errorCnt ++;
						if(errorCnt > maxError) {
							logger.error("Serial error count is larger than maxError");
							// isstarting is still true here, so the false broadcast makes the
							// default listener start a reconnect task; cleanup runs only
							// afterwards.
							this.disconnect();
							broadcastConnectionStatusChanged(false);
							cleanup();
							break;
						}
					} else {
						if(errorCnt > 0) {
							errorCnt = 0;
						}
					}
				} else {
					logger.error(this.serviceName + " closed due to isstarting = false");
					break;
				}
			} catch (Exception e) {
				// waitingDisconnect marks a closing we asked for, so the control system is set
				// inactive and no listener is told. Any other failure broadcasts false while
				// isstarting is still true, which starts a reconnect.
				if (waitingDisconnect) {
					logger.info("ClipService(" + hostname + ":" + portnum + ") disconnect.");	
					logger.error(e);
					ctlSys.inactive();
				} else {
					logger.error("ClipService(" + hostname + ":" + portnum + ") exception:");
					logger.error(e);
					broadcastConnectionStatusChanged(false);
				}
				// cleanup clears isstarting, so the loop ends at its next check.
				cleanup();
			} catch (Throwable e) {
				logger.error(e);
				logger.error("free memory:" + Runtime.getRuntime().freeMemory());
				logger.error("max memory:" + Runtime.getRuntime().maxMemory());
				logger.error("total memory:"	+ Runtime.getRuntime().totalMemory());
			}
		}
	}

	/**
	 * Returns true when a message was handled or deliberately skipped, and false for a
	 * MessageErrorException or a message without an object. Other I/O errors propagate to run, and
	 * a null ois becomes a SocketException so it is treated as a lost link.
	 */
	private boolean handlePacket() throws IOException, ClassNotFoundException {
		logger.debug("ClipService(" + hostname + ":" + portnum + ") handlePacket() handle data packet...");
		if(ois == null) {
			throw new SocketException();
		}
		MessageData cData = new MessageData();
		try{
			//Blocking!
			cData.readExternal(ois);
			this.ctlSys.increaseReceiveCount();
		} catch (IOException e) {
			if(e instanceof MessageErrorException) {
				logger.error(e);
				return false;
			}
			throw e;
		} catch(Throwable e) {
			logger.error(e);
		} 
		// Any non-empty content array is treated as an instant message, and only its last element
		// is looked at. An empty array is logged and falls through to the object checks.
		String[] message=cData.getContentMessage();
		if(message != null){
			int len = message.length;
			if(len > 0){
				this.handleReceivedInstantMsg(message[len - 1]);
				logger.debug("ClipService(" + hostname + ":" + portnum + ") received and processed a heartbeat message.");
				return true;
			} else {
				logger.error("ClipService(" + hostname + ":" + portnum + ") received a message,that length==0.");
			}
		}
		ObjService objTemp = cData.getObjService();
		if (objTemp == null) {
			logger.error("An incorrect data: ClipService(" + hostname + ":" + portnum + ") received error message,that contained obj=null.");
			return false;
		}
		// Only the first object message after a request is tested. If it is not the negotiation
		// reply, waiting stops, localIP keeps its previous value and the message is processed
		// normally.
		if(isWaitingNegotiation){
			if ("communication_negotiate".equals(objTemp.getClsName())) {
			    // AsyncServer sent a correct response
				this.localIP = objTemp.getStringValue("clip_ip");
				logger.info("Local socket connection is using IP '" + this.localIP + "' for communication.");
				isWaitingNegotiation = false;
				logger.info("************* Receive Server Negotiate Datagram   ************");
				return true;
			} else {
				isWaitingNegotiation = false;
				logger.info("************* Not Receive Server Negotiate Datagram   ************");
			}
		}
		// Echoes of channel-name changes are consumed here and never reach process.
		if ("change_channel_names".equals(objTemp.getClsName())) {			
			return true;
		}
		this.process(cData);
		return true;
	}
	
	//Proxy for dispatching
	protected abstract void process(MessageData data);

	/**
	 * A running link is closed first, and the old reader thread is joined unless this call comes
	 * from that thread, since a thread joining itself would wait forever.
	 */
	public void connect(String host, int port) throws Exception{
		if(isstarting) {
			logger.debug("ClipService(" + hostname + ":" + portnum + ") isstarting is true,disconnect before connecting server.");
			this.disconnect();
			cleanup();
			if (readerThread != null && readerThread != Thread.currentThread()) {
				readerThread.join();
			}
		}
		this.hostname = (host == null ? "127.0.0.1" : host);
		this.portnum = port;
		try {
			this.hostSock = new Socket(this.hostname, port);
			CommunicationRuntime runtime = CommunicationRuntime.getRuntime();
			int heartBeat = runtime.getHeartbeatTimeout();		
			// The heartbeat timeout becomes the socket read timeout, so a peer silent for longer
			// makes the blocked read throw, and run handles that as a lost link.
			if (runtime.isHeartbeatEnabled() && heartBeat > 0) {
				hostSock.setSoTimeout(heartBeat);
			}
			// On the first connect the default listener is registered after this true broadcast,
			// so only listeners added earlier hear it.
			initialize();
			this.isstarting = true;
			this.broadcastConnectionStatusChanged(true);
			this.registerIOListener(reconnectListener);
		}catch (Exception e) {
			// Any failure, including one inside initialize, releases what was opened and rethrows.
			cleanup();
			throw e;
		}
	}
	
	public void reconnect() throws Exception{
		if (hostname == null || portnum == 0) {
			logger.error("ClipService(" + hostname + ":" + portnum + ") hostname == null or portnum == 0. cannot reconnect!");
		} else {
			logger.debug("ClipService(" + hostname + ":" + portnum + ") reconnect begin.");
			connect(hostname, portnum);
			logger.debug("ClipService(" + hostname + ":" + portnum + ") reconnect end.");
		}
	}
	
	/**
	 * The output stream is built before the input stream because the ObjectInputStream constructor
	 * blocks until it reads the peer's stream header; building it first on both ends would
	 * deadlock. The reader runs one priority level above the caller, capped at MAX_PRIORITY.
	 */
	protected void initialize() throws IOException {
		outStream = hostSock.getOutputStream();
		oos = new ObjectOutputStream(outStream);
		inStream = hostSock.getInputStream();		
		ois = new ObjectInputStream(inStream);
		readerThread = new Thread(this, "WFChannel-Client-Receive-"+this.serviceName);
		readerThread.setDaemon(true);
		int priority = readerThread.getPriority();
		readerThread.setPriority(priority<Thread.MAX_PRIORITY?priority+1:priority);
		readerThread.start();
		this.sendNegotiateRequest();
	}
	
	/**
	 * The flag is set before sending so that the reader can recognise a reply arriving right away.
	 */
	private void sendNegotiateRequest() throws IOException{
    	logger.info("************* Send to Server Negotiate Datagram   ************");
		this.isWaitingNegotiation = true;
		ObjService obj = new ObjService("communication_negotiate");
		obj.setValue("KEEP_CONNECTION", isKeepConnection());
		MessageData data = new MessageData(obj);
		DeviceTransaction dt = new DeviceTransaction(null, data, null);
		this.sendAtOnce(dt);
	}
	
	public abstract boolean isKeepConnection();
	
	/**
	 * Each name is stored as both key and value.
	 */
	public void sendChannelNames(Vector<String> names) throws IOException{
		logger.info("************* change_channel_names ************");
		ObjService obj = new ObjService("change_channel_names");
		for(String name : names)
			obj.setValue(name, name);
		MessageData data = new MessageData(obj);
		DeviceTransaction dt = new DeviceTransaction(null, data, null);
		this.sendAtOnce(dt);
		logger.info("Sent channel names!");
	}
	
	/**
	 * Send failures are logged and not thrown, so disconnect always returns normally.
	 */
	private void sendDisconnectRequest() {
		logger.info("************* client_disconnect ************");
		ObjService obj = new ObjService("client_disconnect");
		MessageData data = new MessageData(obj);
		DeviceTransaction dt = new DeviceTransaction(null, data, null);
		try {
			this.sendAtOnce(dt);
			logger.debug("Sent client disconnect request successfully.");
		} catch (Exception e) {
			logger.error("Sent client disconnect request error!");
			logger.error(e);
		}
	}
	
	/**
	 * Synchronized so that two threads' messages cannot interleave on oos; the send count rises
	 * only after a successful flush.
	 */
	private synchronized void sendAtOnce(final DeviceTransaction dt )
	throws IOException {
		MessageData data = dt.getRequest();
		packetCnt = true;
		data.writeExternal(oos);
		oos.flush();
		packetCnt = false;
		ctlSys.increaseSendCount();
	}	

	/**
	 * Only flags the closing and asks the server to drop the link; the socket itself is released
	 * by cleanup.
	 */
	public void disconnect() {
		logger.info("Disconnect connection");
		if (this.isConnected()) {
			waitingDisconnect=true;
			this.sendDisconnectRequest();
		} else {
			logger.debug("ClipService(" + hostname + ":" + portnum + ") isConnected()==false,don't send disconnect request!");
		}
	}
	
	public String getHostName() {
		return hostname;
	}
	
	public int getPort() {
		return portnum;
	}
	
	public String getLocalIP() {
		return this.localIP;
	}
	
	/**
	 * Clearing isstarting after super.disconnect stops the reader loop and makes the default
	 * listener skip reconnecting.
	 */
	protected void cleanup() {
		logger.debug("ClipService(" + hostname + ":" + portnum + ") cleanup begin");
		super.disconnect();
		isstarting = false;
		logger.debug("ClipService(" + hostname + ":" + portnum + ") cleanup end");
	}
	
	/*===========================The following are Listener maintenance================================*/
	
	private void broadcastConnectionStatusChanged(boolean status) {
    	// Listeners run in registration order on the calling thread, which is either the reader
    	// thread or the caller of connect.
    	for(IOServiceListener listener : listeners) {
			listener.onServiceChanged(status);
		}
	}	
	
	public void registerIOListener(IOServiceListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void unregisterIOListener(IOServiceListener listener) {		
		listeners.remove(listener);
	}
	
	private class DefaultListener implements IOServiceListener {
		
		/**
		 * A false status with isstarting still true starts reconnecting, while a false status
		 * after cleanup does nothing. A true status stops any reconnect task.
		 */
		public void onServiceChanged(boolean status) {
			if(!status) {
				if (isstarting) {
					logger.info("Service Channel " + serviceName + " is offLine");
					ctlSys.startReconnectTask();
				} else {
					logger.debug("ClipService(" + hostname + ":" + portnum + ") isstarting==false, cannot start reconnect timer task!");
				}
			} else {
				logger.info("Service Channel " + serviceName + " is onLine");
				ctlSys.stopReconnectTask();
			}
		}
	}
	
	/*===========================The following are Listener maintenance end================================*/
}
