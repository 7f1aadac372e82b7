package com.velsano.nms.platform.cnet.control;

import com.velsano.common.logging.LogFactory;

import java.io.IOException;

/**
 * <code>EventControlSystem</code> that specifies the implementation of event
 * channel.
 */
public final class EventControlSystem extends ControlSystem {
    
    /**
     * Construct a channel with a unique identification.
     * @param name Unique ID.
     */
    public EventControlSystem(String name) throws IOException {
        // The base constructor creates an EventClipService because isSpecialChannel returns true.
        super(name);
        context = new EventControlSystemContext(this, null);
        logger = LogFactory.getLogger("EventChannel");
    }
    
    /*
     * (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystem#isSpecialChannel()
     */
    @Override
    public boolean isSpecialChannel() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.velsano.nms.platform.cnet.control.ControlSystem#createCheckerName(
     * java.lang.String, int)
     */
    @Override
    protected String createCheckerName(String hostname, int port) {
        return "WFChannel-Client-Reconnect-Event(" + hostname + "_" + port + ")";
    }

    @Override
    protected int getType() {
        // 1 makes the JMX name use TypeName=Event.
        return 1;
    }
    
}
