/*
 * Abstract base for named communication channels; the static getChannel methods fetch instances
 * from the WFChannelMgr singleton. connect asks the manager to create channel IO when no control
 * system exists, then connects that control system, and every send, listener and status call goes
 * through it. A JMX context is registered at construction as disconnected and registered again
 * under the host and port once connected. Subclasses supply the control system, listeners, sending
 * and claimFunction, while send wraps payloads in a DeviceTransaction and posts it only while
 * connected.
 */
package com.velsano.nms.platform.cnet;

import com.velsano.common.logging.Logger;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.clip.ClipService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.listener.DeviceListener;
import com.velsano.nms.platform.cnet.msg.DeviceTransaction;
import com.velsano.nms.platform.cnet.msg.MessageData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;


public abstract class WFChannel implements CommunicationConstants
{
	public static final int EVENT_CHANNEL = 1;
	public static final int COMMAND_CHANNEL = 2;

	protected ControlSystem controlSystem;
	protected String channelName;
	/**
	 * Defaults to the runtime's command timeout and can be overridden through setTimeout.
	 */
	protected int timeout = CommunicationRuntime.getRuntime().getCommandTimeout();
	protected DeviceTransaction newdt = null;
	protected boolean isShared = false;
	protected Logger logger = null;
	protected static ResourceBundle bundle = ResourceBundle.getBundle("com.velsano.nms.platform.cnet.resource.Resource");

	protected ChannelContext context;
	protected String host = null;
	protected int port;


	/**
	 * registerContext runs here and calls the abstract getChannelType, which executes before the
	 * subclass's own field initializers have run.
	 */
	protected WFChannel( String name, boolean isShared ) {
		channelName = name;
		this.isShared = isShared;
		registerContext(false);
	}
	public static void disconnectAll() {
		WFChannelMgr.getInstance().disconnectAll();
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static void freeChannel(WFChannel chan) {
	}
	public static synchronized WFChannel getChannel( String name ) {
		return WFChannelMgr.getInstance().getChannel(name);
	}
	public static synchronized WFChannel getChannel(String name, boolean type) {
		return WFChannelMgr.getInstance().getChannel(name, type, true);
	}
	public static synchronized WFChannel getChannel(String name, boolean type, boolean isShared) {
		return WFChannelMgr.getInstance().getChannel(name, type, isShared);
	}
	public ClipService getIOService() {
		if (controlSystem == null)
			return null;
		ClipService ioService = null;
		try {
			ioService = controlSystem.getIOService();
		} catch (Exception e) {
			logger.error(e);
		}
		return ioService;
	}

	/**
	 * host and port are stored before any attempt so that reconnectIO can reuse them. If creating
	 * the IO throws, the error is logged and the method returns; connect errors are logged, not
	 * thrown. The JMX name switches to host_port only after controlSystem.connect returns
	 * normally.
	 */
	public synchronized void connect(String host, int port) {
		if (controlSystem != null && isConnected()) {
			return;
		}
		this.host = host;
		this.port = port;
		if (controlSystem == null) {
			try {
				WFChannelMgr.getInstance().createChannelIO(this, host, port);
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		try {
			controlSystem.connect(host, port);
			registerContext(true);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * The old registration is unregistered only when its name differs. The new context is built
	 * from the previous one and registered on every call.
	 */
	private void registerContext(boolean isConnected) {
		String name = "Type="+JMX_BUNDLE.getString("jmx.tree.local_channel")+","
				+ "MgrType="+JMX_BUNDLE.getString("jmx.tree.channels")+","
				+ "TypeName="+(getChannelType() == EVENT_CHANNEL ? "Event" : "Command")+","
				+ "LocalInfo="+(isConnected ? host+"_"+port : "disconnected")+","
				+ "Name="+channelName;

		String oldName = (context == null ? null : context.getName());
		if (oldName != null && !oldName.equals(name)) {
			NMSJMXService.getInstance().unregister("WFChannel", context.getName());
		}

		context = new ChannelContext(channelName, name, context);
		NMSJMXService.getInstance().register(context, "WFChannel", context.getName());
	}

	/**
	 * The control system is named from the channel name and key, so "ch" with key "k" gives
	 * "ch(k)". An IOException is logged and leaves controlSystem unchanged.
	 */
	protected void initIO(String key) {
		String name = channelName+"("+key+")";
		try {
			controlSystem = createControlSystem(name);
			controlSystem.addChannel(channelName);
			controlSystem.notifyClientChannels();
		} catch (IOException e) {
			logger.error(e);
		}
	}
	/**
	 * Returns 1 when connected after the attempt and -1 otherwise.
	 */
	public synchronized int connectNegotiated( String host, int port ) {
		connect(host, port);
		return isConnected() ? 1 : -1;
	}

	/**
	 * Steps run in order: unregister from the manager, disconnect, clear the control system, then
	 * unregister from JMX. If an earlier step throws, the later steps are skipped and the error is
	 * only logged.
	 */
	public synchronized void disconnect() {
		if ( controlSystem == null )
			return;
		try {
			WFChannelMgr.getInstance().unRegisterChannel(getName());
			controlSystem.disconnect(this);
			controlSystem = null;
			NMSJMXService.getInstance().unregister("WFChannel", context.getName());
		} catch (Exception e) {
			logger.error(e);
		} catch (Throwable e) {
			logger.error(e);
		}
	}
	public synchronized void reconnect() {
		if (isIOConnected()) {
			return;
		}
		reconnectIO();
	}

	protected synchronized boolean isIOConnected() {
		if (controlSystem == null)
			return false;
		try {
			return controlSystem.isConnected(this);
		} catch (Exception e) {
			logger.error(e);
		}
		return false;
	}

	/**
	 * With no control system it needs the host and port stored by an earlier connect, treating
	 * port 0 as unset. Unlike connect, it registers the connected JMX name before
	 * controlSystem.connect is attempted. With an existing control system it only delegates to
	 * that system's reconnect.
	 */
	private synchronized void reconnectIO() {
		if( controlSystem == null ) {
			if( host == null || port == 0 ) {
				logger.error("Incorrect remote service host or port! Will Try to use a default host and port");
				return;
			}
			try {
				WFChannelMgr.getInstance().createChannelIO(this, host, port);
				registerContext(true);
			} catch (Exception e) {
				logger.error(e);
				return;
			}
			try {
				controlSystem.connect(host, port);
			} catch (Exception e) {
				logger.error(e);
			}
		} else {
			try {
				controlSystem.reconnect();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}


	public synchronized boolean isConnected() {
		return isIOConnected();
	}

	protected abstract ControlSystem createControlSystem(String name)
			throws IOException;

	public abstract void addChannelListener( ChannelListener listener );

	public abstract void removeChannelListener(ChannelListener listener);


	public abstract void sendMessage( String name, String value, String host,
															ObjService oservice );

	public abstract void sendMessage(ObjService oservice);

	public abstract void sendMessage( ObjService msg, String host );


	public abstract ObjService claimFunction( String name, String value, String host,
															ObjService oservice );

	public abstract ObjService claimFunction( String name, String value, String host,
															ObjService oservice, int timeout );
	public abstract ObjService claimFunction( ObjService oservice );


	public abstract ObjService claimFunction( final ObjService oservice, final int seconds );


	public abstract  void cancelCurrentClaimFunction();


	public abstract int getChannelType();

	/**
	 * newdt always records the latest transaction, even when it is not posted. The transaction is
	 * posted and counted only while connected; otherwise it is dropped without error.
	 */
	protected void send(MessageData messageData, DeviceListener listener) throws IOException {
		DeviceTransaction dt = new DeviceTransaction( channelName, messageData, listener );
		newdt = dt;
		if (controlSystem != null && isConnected()) {
			controlSystem.post(dt);
			context.increaseSendCount();
		}
	}

	/**
	 * Requires a control system; unlike the other callers it does not check for null.
	 */
	protected void postHeartbeat() {
		controlSystem.postHeartbeat();
	}


	/**
	 * Builds a new SimpleDateFormat on every call, giving millisecond text such as year/month/day
	 * hour:minute:second.millis.
	 */
	protected String getCurrentTime() {
		Date currentTime = new Date ();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss.SSS");
		return formatter.format(currentTime);
	}


	public void registerIOListener(String name_, final IOServiceListener s) {
		registerIOListener(s);
	}
	public void unregisterIOListener(String name_, final IOServiceListener s) {
		unregisterIOListener(s);
	}
	/**
	 * When no control system exists yet, the request is logged and ignored. The overloads that
	 * take a name ignore it.
	 */
	public void registerIOListener(final IOServiceListener s) {
		if (controlSystem == null) {
			logger.error("Control system has not initiated for channel '"+channelName+"'!");
			return;
		}
		controlSystem.registerIOListener(s);
	}
	public void unregisterIOListener(final IOServiceListener s) {
		if (controlSystem == null) {
			logger.error("Control system has not initiated for channel '"+channelName+"'!");
			return;
		}
		controlSystem.unregisterIOListener(s);
	}
	/**
	 * Besides storing the control system, adds this channel's name to it.
	 */
	void setControlSystem(ControlSystem controlSystem) {
		this.controlSystem = controlSystem;
		if (controlSystem != null)
			controlSystem.addChannel(this.channelName);
	}
	public ControlSystem getControlSystem() {
		return this.controlSystem;
	}
	public String getName() { return this.channelName;	}

	public String getHost() throws IOException {
		return this.host;
	}

	public int getPort() throws IOException {
		return this.port;
	}

	public void setTimeout( int second ) {
		this.timeout = second;
	}

	public boolean isShared() {
		return isShared;
	}

	public String getLocalCommunicationIP() {
		if (controlSystem == null)
			return null;
		try {
			return controlSystem.getIOService().getLocalIP();
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}


	/**
	 * getHost and getPort only return fields, so the catch block is never reached in this class.
	 * For a channel "ev" connected to host "h" on port 1, the result is "<SubclassName>[ev]h:1",
	 * and a null host prints as "null". The string is interned.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		try {
			sb.append(getClass().getSimpleName()+"["+channelName+"]"+getHost()+":"+getPort());
		} catch (IOException e) {
		}
		return sb.toString().intern();
	}


}
