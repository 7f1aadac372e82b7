package com.velsano.nms.platform.cnet.channel;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.WFChannelMgr;
import com.velsano.nms.platform.cnet.clip.ClipService;
import com.velsano.nms.platform.cnet.clip.EventClipService;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.control.EventControlSystem;
import com.velsano.nms.platform.cnet.listener.DeviceListener;
import com.velsano.nms.platform.cnet.listener.EventDispatchListener;
import com.velsano.nms.platform.cnet.msg.MessageData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One-way channel. claimFunction variants answer null, and every message goes to the network and
 * is also delivered to local channels.
 */
public final class EventChannel extends WFChannel {

    // dispatches events to the channel listeners of this event channel
    private final EventDispatchListener eventDispatchListener;

    /**
     * Create an EventChannel.
     *
     * @param channelname : channel name
     * @param isShared    : shared the socket connection or not
     */
    public EventChannel(String channelname, boolean isShared) {
        super(channelname, isShared);
        logger = LogFactory.getLogger("EventChannel");

        eventDispatchListener = new EventDispatchListener(channelname);
    }

    @Override
    protected ControlSystem createControlSystem(String s) throws IOException {
        return new EventControlSystem(s);
    }

    /**
     * Returns null; callers get no response from an event channel.
     */
    @Override
    public ObjService claimFunction(String module, String command, String user,
                                    ObjService obj) {
        // not supported method
        return null;
    }

    @Override
    public ObjService claimFunction(String module, String command, String user,
                                    ObjService obj, int timeout) {
        // not supported method
        return null;
    }

    public ObjService claimFunction(ObjService obj) {
        // not supported method
        return null;
    }

    public ObjService claimFunction(ObjService obj, int timeout) {
        // not supported method
        return null;
    }

    public void cancelCurrentClaimFunction() {
    }

    public synchronized void sendMessage(String module, String commandLine,
                                         String user, ObjService content) {
        ObjService obj = new ObjService("");

        obj.setValue("Module", module);
        obj.setValue("Command", commandLine);
        obj.setValue("User", user);
        obj.addContainedObject(content);

        sendMessage(obj);
    }

    public synchronized void sendMessage(ObjService obj) {
        sendMessage(obj, null);
    }

    /**
     * A null or empty destination means every registered channel. When not connected the message
     * is dropped silently, with no local delivery either.
     */
    public synchronized void sendMessage(ObjService obj, String destChannelName) {
        String timeStamp = null;
        if (logger.isDebugEnabled()) {
            timeStamp = getCurrentTime();
        }

        MessageData eventData = new MessageData(obj);

        eventData.setSrcChannelName(channelName);

        if (destChannelName != null && destChannelName.length() != 0) {
            eventData.setDestChannelName(destChannelName);
        }

        if (!isConnected()) {
            return;
        }

        send(eventData, null);
        logData(obj, timeStamp);
    }

    private void logData(ObjService obj, String timeStamp) {
        if (logger.isDebugEnabled()) {
            ObjService _log = new ObjService("ChannelLog");
            ObjService _requestInLog = new ObjService("Request");
            _requestInLog.addContainedObject(obj);
            _log.setValue("Command", obj.getStringValue("Command"));
            _log.setValue("ClassName", obj.getStringValue("Module"));
            _log.setValue("User", obj.getStringValue("User"));
            _log.setValue("HostName", this.host);
            _log.setValue("Port", this.port);
            _log.setValue("TimeStamp", timeStamp);
            _log.setValue("ResponseTime", "NULL");
            _log.setValue("ErrCode", "NULL");
            _log.addContainedObject(_requestInLog);
            logger.debug(_log);
        }
    }

    /**
     * A network failure is only logged; local delivery is still attempted. The listener argument
     * is ignored.
     */
    @Override
    protected void send(MessageData eventData, DeviceListener dListener) {
        try {
            super.send(eventData, null);
        } catch (IOException ex) {
            logger.error(ex);
        }
        try {
            // also deliver the data to the local channels
            sendToSelf(eventData);
        } catch (Throwable t) {
            logger.error(t);
        }
    }

    /**
     * send data to local channel . Channeles connected will be notified.
     *
     * @param eventData the data to deliver
     */
    private void sendToSelf(MessageData eventData) {
        // With a destination, only that channel gets the data, and an unknown name is skipped.
        // Otherwise each registered channel, this one included, gets its own copy with its name as
        // destination and no source. A failure for one channel does not stop the rest.
        String destChannelName = eventData.getDestChannelName();

        // if dest channel name is set in eventData, then only send the data to
        // dest channel.
        if (destChannelName != null && destChannelName.length() != 0) {
            WFChannel destChannel = WFChannelMgr.getInstance().getChannel(
                    destChannelName);
            try {
                processToChannel(destChannel, eventData);
            } catch (Throwable t) {
                logger.error(t);
            }
        } else {
            // Get all channels to send the event.
            ArrayList<WFChannel> channels = WFChannelMgr.getInstance().getAllChannels();
            for (WFChannel destChannel : channels) {
                MessageData eventDataClone = new MessageData();
                eventData.copyInto(eventDataClone, true);
                eventDataClone.setDestChannelName(destChannel.getName());
                eventDataClone.setSrcChannelName(null); // set source channel
                // name to null
                try {
                    processToChannel(destChannel, eventDataClone);
                } catch (Throwable t) {
                    logger.error(t);
                }
            }
        }
    }

    /**
     * Skips channels that are unknown, have no control system, or whose IO is not connected. Only
     * event control systems receive the data, so command channels are passed over silently.
     */
    private void processToChannel(WFChannel destChannel,
                                  MessageData eventDataClone) throws IOException {
        if (destChannel == null) {// if the channel is not found, then return
            return;
        }

        // if the channel is not connected, then return
        ControlSystem cs = destChannel.getControlSystem();
        if (cs == null) {
            return;
        }
        ClipService ioservice = cs.getIOService();
        if (!ioservice.isConnected()) {
            logger.info("The dest channel '" + destChannel.getName()
                    + "' has not been initiated!");
            return;
        }

        // The source channel(this channel) and dest channel may be the same
        // channel.
        // And if this dest channel is a event channel, then process data to
        // client directly.
        if (cs instanceof EventControlSystem) {
            if (logger.isDebugEnabled()) {
                logger
                        .debug("The source and destination channel are the same as '"
                                + destChannel.getName()
                                + "'! The message data travels in the same client will not process by network.");
            }
            // Assumes an event control system's IO service is an EventClipService.
            EventClipService ecio = (EventClipService) ioservice;
            ecio.process(eventDataClone);
        }
    }

    public EventDispatchListener getEventDispatchListener() {
        return eventDispatchListener;
    }

    public void addChannelListener(ChannelListener cListener) {
        eventDispatchListener.addChannelListener(cListener);
    }

    public void removeChannelListener(ChannelListener cListener) {
        eventDispatchListener.removeChannelListener(cListener);
    }

    /**
     * broadcast the event to the registered channel listeners
     *
     * @param event the event to broadcast
     */
    public void broadcastEvent(ObjService event) {
        // Every broadcast counts as one received message in the JMX context.
        eventDispatchListener.broadcastEvent(event);
        context.increaseReceiveCount();
    }

    @Override
    public int getChannelType() {
        return 1;
    }
}
