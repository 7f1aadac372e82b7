package com.velsano.nms.platform.cnet.control;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Used for control system status management object.
 */
public class ControlSystemContext implements ControlSystemContextMBean {

    /** Control system */
    protected ControlSystem control;
    /** Specific domain name */
    private String name;
    /** Sent packets */
    private final AtomicLong sendCount = new AtomicLong(0);
    /** Received packets */
    private final AtomicLong receiveCount = new AtomicLong(0);

    /**
     * Constructor
     * @param control Control system
     * @param name Specific domain name
     */
    public ControlSystemContext(ControlSystem control, String name) {
        this.control = control;
        // Name stays null until the control system registers with JMX; ControlSystem.inactive
        // treats null as unregistered.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }
    
    public void increaseReceiveCount() {
        // AtomicLong lets I/O threads count without locking.
        receiveCount.incrementAndGet();
    }
    
    public void increaseSendCount() {
        sendCount.incrementAndGet();
    }

    /*
     * (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystemContextMBean
     * #getReceiveCount()
     */
    public long getReceiveCount() {
        return receiveCount.get();
    }

    /*
     * (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystemContextMBean
     * #getSendCount()
     */
    public long getSendCount() {
        return sendCount.get();
    }

    /* (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystemContextMBean#getAllChannels()
     */
    public Vector<String> getAllChannels() {
        // Returns the control system's live channel vector.
        return control.getChannelNames();
    }

    /* (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystemContextMBean#resetStatistic()
     */
    public void resetStatistic() {
        // The two resets are separate, so a concurrent reader may briefly see one counter reset
        // and the other not.
        receiveCount.set(0);
        sendCount.set(0);
        logger.info("Reset control system statistics: "
                + control.getName());
    }
}
