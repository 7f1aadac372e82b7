package com.velsano.nms.platform.cnet.control;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

import java.util.Vector;

/**
 * ControlSystemContext
 */
public interface ControlSystemContextMBean extends CommunicationJMXContextMBean {
    
    /**
     * @return Sent packets.
     */
    @Description(value = "jmx.ControlSystemContextMBean.getSendCount", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public long getSendCount();

    /**
     * @return Received packets.
     */
    @Description(value = "jmx.ControlSystemContextMBean.getReceiveCount", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public long getReceiveCount();


    /**
     * Reset statistic
     */
    @Description(value = "jmx.ControlSystemContextMBean.resetStatistic", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public void resetStatistic();
    
    /**
     * @return Registered channel names.
     */
    @Description(value = "jmx.ControlSystemContextMBean.getAllChannels", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public Vector<String> getAllChannels();
}
