package com.velsano.nms.platform.cnet;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.channel.CommandChannel;
import com.velsano.nms.platform.cnet.channel.EventChannel;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.ControlSystem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide registry of channels by name, plus the control systems of shared channels keyed by
 * "ip_port", so that shared channels to the same endpoint reuse one connection.
 */
public class WFChannelMgr implements CommunicationConstants {

    private Hashtable<String, WFChannel> channels = new Hashtable<String, WFChannel>();
    private Hashtable<String, ControlSystem> sharedControlSystem =
            new Hashtable<String, ControlSystem>(8);
    /**
     * Created when the class loads, so the heartbeat timer and the JMX registration start on first
     * use of the class.
     */
    private static WFChannelMgr instance = new WFChannelMgr();
    private ChannelMgrContext context;

    /**
     * 获得当前Client端唯一的ChannelsMgr对象.
     *
     * @return ChannelsMgr实例.
     */
    public static WFChannelMgr getInstance() {
        return instance;
    }

    /**
     * Standard ChannelsMgr Constructor.
     */
    private WFChannelMgr() {
        // heartbeat for client
        startHeartbeatTask();

        // The context is created after the timer starts; the heartbeat task only reads the two
        // tables, never the context.
        this.context = new ChannelMgrContext(this);

        // register it into JMX NMSService
        NMSJMXService.getInstance().register(
                context, "WFChannel",
                "Type=" + JMX_BUNDLE.getString("jmx.tree.local_channel") + ",Name="
                        + JMX_BUNDLE.getString("jmx.tree.channel_manage"));
    }

    /**
     * The timer thread is a daemon, so it never keeps the JVM alive. The first beat fires at once.
     * Timer.schedule rejects an interval of zero or less.
     */
    private synchronized void startHeartbeatTask() {
        if (CommunicationRuntime.getRuntime().isHeartbeatEnabled()) {
            Timer _timer =
                    new Timer("WFChannel-Client-Heartbeat-Channels", true);
            TimerTask _task = new HeartbeatTask();
            long _interval =
                    CommunicationRuntime.getRuntime().getHeartbeatInterval();
            _timer.schedule(_task, 0, _interval);
        }
    }

    /**
     * Get a WFChannel from ChannelMgr. if the channel isn't registered, then
     * null is returned.
     *
     * @param channelname The name of the channel.
     * @return The specified channel if it has been registered. If it hasn't
     * registered, then null is returned.
     */
    public WFChannel getChannel(String channelname) {
        return channels.get(channelname);
    }

    /******************** About Channels *******************************************************************/
    /**
     * create a new channel, or get the exist channel.
     *
     * @param channelName : The name of channel.
     * @param isEvent     : true - if create an EventChannel. False - if create
     *                    a CommandChannel.
     * @param isShared    : true if this channel share the existing socket
     *                    connection.
     * @return the created WFChannel, or the existing one if the channel exists.
     */
    synchronized WFChannel getChannel(String channelName, boolean isEvent,
                                      boolean isShared) {
        // Synchronized so two callers asking for the same new name get one channel. An existing
        // channel is returned as is, even if it was created with a different event or shared flag.
        WFChannel channel;
        channel = getChannel(channelName);

        if (channel == null) {
            channel =
                    isEvent ? new EventChannel(channelName, isShared)
                            : new CommandChannel(channelName, isShared);
            channels.put(channelName, channel);
            context.sendNotification(
                    "WFChannel", "Create new "
                            + (isEvent ? "event" : "command") + " channel: "
                            + channelName);
        }

        return channel;
    }

    /**
     * get the all Channels.
     *
     * @return All registered WFChannels in a list
     */
    public ArrayList<WFChannel> getAllChannels() {
        // Returns a new list; adding to or removing from it does not change the registry.
        ArrayList<WFChannel> _v = new ArrayList<WFChannel>(channels.size());
        for (Iterator<WFChannel> iter = channels.values().iterator(); iter
                .hasNext(); ) {
            _v.add(iter.next());
        }
        return _v;
    }

    /**
     * Throws if no channel is registered, or if no connected channel reports a non-empty local IP.
     * Hashtable order is unspecified, so which channel's IP wins is arbitrary when several
     * qualify.
     */
    public String getDefaultLocalCommunicationIP() throws Exception {
        if (channels.size() == 0) {
            throw new Exception("No communication channel!");
        }

        for (Iterator<WFChannel> iter = channels.values().iterator(); iter.hasNext(); ) {
            WFChannel cc = iter.next();
            if (cc.isIOConnected()) {
                String _ip = cc.getLocalCommunicationIP();
                if (_ip != null && _ip.length() != 0) {
                    return _ip;
                }
            }
        }

        throw new Exception("No communication channel has connected!");
    }

    synchronized void createChannelIO(WFChannel channel, String host, int port)
            throws Exception {
        String s = getIP(host) + "_" + port;
        if (channel.isShared()) {
            ControlSystem cs = sharedControlSystem.get(s);

            if (cs != null) {
                // A connection whose control system reports itself special cannot be shared by a
                // command channel.
                if (cs.isSpecialChannel() && channel instanceof CommandChannel) {
                    throw new Exception(
                            "The type of the new channel doesn't match an existing channel, of which the socket connection it try to share with.");
                } else {
                    channel.setControlSystem(cs);
                    return;
                }
            }
        }

        // Reached by non-shared channels and by the first shared channel for an endpoint; only the
        // latter is then published for reuse.
        channel.initIO(s);

        // set the shared channel's control system into the shared ControlSystem
        // Table
        if (channel.isShared()) {
            add(s, channel.getControlSystem());
        }
    }

    /**
     * used to remove a shared channel io from channel mgr.
     */
    public void removeChannelIO(ControlSystem channel, String host, int port) {
        // The key must be built exactly as in createChannelIO, or the entry is not found.
        String s = getIP(host) + "_" + port;
        sharedControlSystem.remove(s);
    }

    private void add(String sServer, ControlSystem cs) {
        sharedControlSystem.put(sServer, cs);
    }

    /**
     * Channels stay registered after this; only their connections are closed.
     */
    void disconnectAll() {
        for (Iterator<WFChannel> iter = channels.values().iterator(); iter.hasNext(); ) {
            WFChannel cc = iter.next();
            cc.disconnect();
        }
    }

    private static String getIP(String host) {
        try {
            InetAddress _ia = InetAddress.getByName(host);
            return _ia.getHostAddress();
        } catch (UnknownHostException e) {
            return host;
        }
    }

    /**
     * Shared connections get one beat per control system, and non-shared channels beat
     * individually. Shared channels are skipped in the second loop so no connection beats twice.
     * Each step catches Throwable because an exception escaping run() would cancel the Timer.
     * Hashtable enumerations are not fail-fast, so tables changing meanwhile do not abort the
     * pass.
     */
    private class HeartbeatTask extends TimerTask {

        HeartbeatTask() {
            super();
        }

        @Override
        public void run() {
            Enumeration<ControlSystem> _sysEnum = sharedControlSystem.elements();
            while (_sysEnum.hasMoreElements()) {
                try {
                    ControlSystem _cSys = _sysEnum
                            .nextElement();
                    if (_cSys.isConnected()) {
                        _cSys.postHeartbeat();
                    }
                } catch (Throwable t) {// Error may be thrown here. we must
                    // catch here.
                }
            }

            Enumeration<WFChannel> _enum = channels.elements();
            while (_enum.hasMoreElements()) {
                try {
                    WFChannel _cc = _enum.nextElement();
                    if (!_cc.isShared() && _cc.isConnected()) {
                        _cc.postHeartbeat();
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Only disconnects; the channel stays registered until unRegisterChannel.
     */
    public void removeChannel(String channelName) throws IOException {
    	WFChannel wfc =getChannel(channelName);
        if (wfc != null ) {
        	wfc.disconnect();
        }
    }
    
    /**
     * removes the channel from the manager and unregisters it from JMX.
     */
    protected void unRegisterChannel(String channelName) {
    	WFChannel wfc =getChannel(channelName);
        if (wfc != null ) {
        	channels.remove(channelName);
        	
        	// The JMX name comes from the channel's own context.
        	NMSJMXService.getInstance().unregister("WFChannel", wfc.context.getName());
        	context.sendNotification("WFChannel", "Remove channel: " + channelName);
        }
    }

}
