package com.velsano.nms.platform.cnet.control;

import com.velsano.nms.jmx.annotate.Description;

/**
 * EventControlSystemContextMBean
 * 
 */
@Description(value = "jmx.EventControlSystemContextMBean", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
public interface EventControlSystemContextMBean extends ControlSystemContextMBean {
    
    /**
     * Reset dispatch thread pool.
     */
    @Description(value = "jmx.EventControlSystemContextMBean.resetDispatchPool", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public void resetDispatchPool();
    
    /**
     * Get dispatch pool information.
     */
    @Description(value = "jmx.EventControlSystemContextMBean.getDispacthPoolInfo", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
    public String[] getDispacthPoolInfo();
}
