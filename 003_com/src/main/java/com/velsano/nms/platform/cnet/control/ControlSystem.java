package com.velsano.nms.platform.cnet.control;

import com.velsano.common.logging.Logger;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.IOServiceListener;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.WFChannelMgr;
import com.velsano.nms.platform.cnet.clip.ClipService;
import com.velsano.nms.platform.cnet.clip.CommandClipService;
import com.velsano.nms.platform.cnet.clip.EventClipService;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.msg.DeviceTransaction;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * <code>ControlSystem</code> is the base class that defines the implementation
 * of physical connection.
 */
public abstract class ControlSystem implements CommunicationConstants {
    /** Underlying I/O service. */
    protected ClipService service = null;
    /** For reconnect checker. */
    private Timer timer;
    
    protected String timerName;
    /**
     * Timer task for reconnection.
     */
    private TimerTask task;
    
    /** Channel name link to the control system */
    protected String name = null;
    
    /** channel has been activated. */
    protected boolean active = false;
    
    /** general logger */
    protected Logger logger = null;
    /** jmx context */
    protected ControlSystemContext context;
    /** Channel names */
    protected Vector<String> channelNames = new Vector<String>(4);
    /** Index for allocating specified connection. */
    protected int index = 0;
    
    /**
     * Flag that the channel is posting message.
     */
    private boolean isPosting = false;
    
    /**
     * Construct a physical connection with unique ID.
     * @param name Unique ID.
     */
    public ControlSystem(final String name) throws IOException {
        // init() runs before the subclass constructor body, so isSpecialChannel must not depend on
        // subclass fields. Logger and context are still null here.
        this.name = name;
        init();
    }
    
    String getName() {
        return name;
    }
    
   public abstract boolean isSpecialChannel();

    /**
     * Creates the I/O service.
     * @throws IOException
     */
    private void init() throws IOException {
        getIOService();
    }
    
    /**
     * Builds the JMX name as Type=...,MgrType=...,TypeName=Event for type 1 (Command
     * otherwise),Name=name. Runs on every connect and reconnect.
     */
    private void registerContext() {
        context.setName("Type="
                + JMX_BUNDLE.getString("jmx.tree.local_channel")
                + ",MgrType=" + JMX_BUNDLE.getString("jmx.tree.connections")
                + ",TypeName=" + (getType() == 1 ? "Event" : "Command")
                + ",Name=" + name);
        NMSJMXService.getInstance().register(context,
                                             "WFChannel",
                                             context.getName());
    }
    
    protected abstract int getType();

    /**
     * Establish physical connection.
     * @param host Host name.
     * @param port Port number. 0-65535, notice the port number toward IPv4.
     * @throws Exception <code>IOException</code> or other exception
     *         customized by io service.
     * @see #service
     */
    synchronized public void connect(final String host, final int port)
            throws Exception {
        // When already connected the connect is skipped, but the channel list below is still
        // resent.
        if (!isConnected()) {
            logger.debug("Channel :"+this.name+" isnot connected,connect server begin");
            // timerName is set here, and startReconnectTask uses it to name its timer.
            timerName = createCheckerName(host, port);
            this.service.connect(host, port);
            // active is set only after service.connect returns, so a failed connect leaves it
            // false.
            this.active = true;
            registerContext();
           logger.debug("Channel :"+this.name+" isnot connected,connect server end");
        }
        logger.debug("Channel :"+this.name+" has connected server.");
        notifyClientChannels();
    }
    
    /**
     * Create checker name.
     * @param hostname Host name.
     * @param port Port.
     * @return Checker name.
     */
    protected abstract String createCheckerName(final String hostname,
            final int port);

    /**
     * Disconnect.
     * @param channel Control system channel.
     * @throws IOException Exception on I/O failed.
     * @see #service
     */
    synchronized public void disconnect(final WFChannel channel)
            throws IOException {
        String channelName = channel.getName();
        // Removal and notification happen for every caller; the physical connection closes only
        // when the last channel leaves.
        channelNames.remove(channelName);
        notifyClientChannels();
        if(channelNames.isEmpty()) {
            String host = channel.getHost();
            int port = channel.getPort();
            disconnect();
            if(channel.isShared())
                WFChannelMgr.getInstance().removeChannelIO(this,host,port);
        }
    }
    
    /**
     * Disconnect. After disconnecting, channels can be reconnected by
     * {@link #reconnect()}
     * @throws IOException Exception on I/O failed.
     * @see #service
     */
    synchronized protected void disconnect() throws IOException {
        // Leaves active, the JMX registration and the reconnect task unchanged.
        service.disconnect();
    }
    
    public void inactive() {
        this.active = false;
        stopReconnectTask();
        // A null name means not registered; clearing it makes repeated calls skip the unregister.
        if(context.getName() != null) {
            NMSJMXService.getInstance().unregister("WFChannel",context.getName());
            context.setName(null);
        }
    }
    
    /**
     * Reconnect.
     * @throws Exception Exception on I/O failed.
     * @see #service
     */
    public void reconnect() throws Exception {
        // Re-registers JMX and resends the channel list after each reconnect that does not throw.
        service.reconnect();
        registerContext();
        notifyClientChannels();
    }
    
 
    /**
     * @param channel Channel to check.
     * @return Whether the channel is registered and connected.
     * @throws IOException 
     */
    public boolean isConnected(WFChannel channel) throws IOException {
        // True only if the channel is registered here and the physical link is up.
        return channelNames.contains(channel.getName()) && isConnected();
    }
    
    /**
     * Query control system connection status.
     * @return Status of physical connection.
     * @see #service
     */
    synchronized public boolean isConnected() throws IOException {
        return service.isConnected();
    }

    
    
    /**
     * Get IO Service if service is not been initialized.
     * @return Purposed IO service instance.
     * @throws IOException Exception on creating IO service. 
     */
    public ClipService getIOService() throws IOException {
        // Created lazily: event channels get an EventClipService, others a CommandClipService. Any
        // construction failure becomes an IOException.
        if (service == null) {
            try {
                service = isSpecialChannel() ? new EventClipService(this.name, this)
                        : new CommandClipService(this.name, this);
            } catch (Exception e) {
                throw new IOException("Failed to initialize I/O service dut to: "
                        + e);
            }
        }
        if (service == null) {
            throw new IOException("Can not get unique I/O service");
        }
        return service;
    }
    
    public void registerIOListener(final IOServiceListener s) {
        // Without a service the listener is logged and ignored, not kept for later.
        if(service == null) {
            logger.error("I/O connection has not initiated!");
            return;
        }
        service.registerIOListener(s);
        
    }
    
    public void unregisterIOListener(final IOServiceListener s) {
        if(service == null) {
            logger.error("I/O connection has not initiated!");
            return;
        }
        service.unregisterIOListener(s);
    }
    
    /**
     * @param channelName
     */
    public synchronized void addChannel(String channelName) {
        // Duplicate names are ignored, so each name appears once.
        if(channelNames.contains(channelName))
            return;
        channelNames.add(channelName);
    }
    
    /**
     * @return Channel names.
     */
    public Vector<String> getChannelNames() {
        // Returns the live vector, not a copy.
        return channelNames;
    }
    
    /**
     * @param filter Filtered channel name.
     * @return Registered channel names.
     */
    public Vector<String> getFilteredChannelNames(final String filter) {
        // Drops every exact, case-sensitive match; a null filter keeps all names.
        Vector<String> names = new Vector<String>(channelNames.size());
        for (String name : new Vector<String>(channelNames)) {
            if (name.equals(filter)) continue;
            names.add(name);
        }
        return names;
    }
    
    /**
     * @param destChannelName Channel name to look up, ignoring case.
     * @return Matching registered channel name, if any.
     */
    public Vector<String> getChannelNames(String destChannelName) {
        // Holds at most one name, the first case-insensitive match, and is empty if none match.
        Vector<String> names = new Vector<String>(1);
        for (String name : new Vector<String>(channelNames)) {
            if(name.equalsIgnoreCase(destChannelName)) {
                names.add(name);
                break;
            }
        }
        
        return names;
    }
    
    /**
     * Post a facade transaction.
     * @param dt Facade transaction.
     * @throws IOException Exception on I/O failed.
     */
    synchronized public void post(final DeviceTransaction dt) throws IOException {
        // Posts through the transaction's own service, not this.service. While inactive the
        // message is dropped with only a debug log.
        if (active) {
            // isPosting makes postHeartbeat skip sending while a post is in progress.
            isPosting = true;
            ClipService service = dt.getIOService();
            if (service == null) {
                isPosting = false;
                throw new IOException("ControlSystem has no service.");
            }
            try {
                service.post(dt);
            } catch (IOException e) {
                throw e;
            } finally {
                isPosting = false;
            }
        } else {
            logger.debug("ClipService-"+this.service.getHostName()+":"+this.service.getPort()+" don't post msg beacause of controlSys is not actived!");
        }
    }
    
    public void postHeartbeat() {
        if (active) {
            try {
                ClipService service = getIOService();
                if (service == null) {
                    logger.error("postHeartbeat failed beacause of ControlSystem has no service.");
                    return;
                }
                // Only services that keep the connection open get heartbeats.
                if (!service.isKeepConnection()) {
                    return;
                }
                if (!isPosting) {
                    service.postInstantMessage("heartbeat");
                    logger.debug("ClipService-"+service.getHostName()+":"+service.getPort()+" posted heartbeat!");
                }
            } catch (IOException e) {
                logger.error("ClipService-"+this.service.getHostName()+":"+this.service.getPort()+" posted heartbeat failed!");
                logger.error(e);
            }
        } else {
            logger.debug("ClipService-"+this.service.getHostName()+":"+this.service.getPort()+" don't send heartbeat beacause of controlSys is not actived!");
        }
    }
    
    public void suspendIO() throws IOException {
        if (active) {
            // Flush comes before the disconnect so buffered output is written. Threads waiting on
            // this are woken afterwards.
            service.flush();
            disconnect();
            active = false;
            synchronized(this){
                notify();
             }
           
        }
    }
    
    public void finish() {
        // Exceptions are swallowed, and name is cleared regardless.
        try {
            suspendIO();
        } catch (Exception ex) {
        }
        name = null;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    public void finalize() throws Throwable {
        finish();
    }

    
    /**
     * Stop reconnect task.
     */
    public synchronized void stopReconnectTask() {
        // Does nothing when nothing is scheduled; otherwise both timer and task are cancelled and
        // nulled.
        if(timer != null) {
            timer.cancel();
            timer = null;
            logger.info(name + ": WFChannel reconnect timer has been cancelled!");
        }
        
        if(task != null) {
            task.cancel();
            task = null;
            logger.info(name + ": WFChannel reconnect task has been stopped!");
        }
    }
    
    ///////////////////////////////////////
    //      reconnect task
    ///////////////////////////////////////
    public synchronized void startReconnectTask() {
        // Cancels any earlier timer, so at most one reconnect timer runs per system.
        stopReconnectTask();
        // Daemon timer, so it does not keep the JVM alive; its name comes from connect().
        timer = new Timer(timerName, true);
        task = new ReconnectTask();
        long interval = CommunicationRuntime.getRuntime()
                .getReconnectInterval();
        // The first check runs immediately, then every interval milliseconds.
        timer.schedule(task, 0, interval);
        logger.info(name + ": reconnect task has been started! Retry interval is "
                + interval + " ms!");
    }
    
    public void increaseReceiveCount() {
        context.increaseReceiveCount();
    }
    
    public void increaseSendCount() {
        context.increaseSendCount();
    }
    
    public void notifyClientChannels() {
        try {
            // Channel names are sent only while connected; an I/O error is logged, not thrown.
            if (isConnected()) {
                this.service.sendChannelNames(this.channelNames);
            }
        } catch (IOException e) {
            logger.error(e);
        }
    }
    ///////////////////////////////////////
    //      TimerTask to monitor connect status to NMS Server
    ///////////////////////////////////////
    /**
     * Reconnect task.
     * 
     */
    private class ReconnectTask extends TimerTask {
        /*
         * (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            // Throwable is caught because an exception escaping a TimerTask ends the Timer thread
            // and stops all later retries.
            try {
                if (!isConnected()) {
                    logger.debug("ReconnectTask start reconnect channel :" + ControlSystem.this.name);
                    reconnect();
                    logger.debug("ReconnectTask end reconnect channel :" + ControlSystem.this.name);
                } else {
                    logger.debug("Channel :" + ControlSystem.this.name + " is connected,ReconnectTask do nothing!");
                }
            } catch (IOException ex) {
                logger.error(ex);
            } catch (Throwable t) {
                logger.error(t);
            }
        }
    }
    
}
