package com.velsano.nms.platform.cnet.control;

import com.velsano.nms.jmx.annotate.Description;

/**
 * CommandControlSystemContextMBean
 */
@Description(value = "jmx.CommandControlSystemContextMBean", bundle = "com.velsano.nms.platform.cnet.jmx.resource.Resource")
public interface CommandControlSystemContextMBean extends ControlSystemContextMBean {

}
