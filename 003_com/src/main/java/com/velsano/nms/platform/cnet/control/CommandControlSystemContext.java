package com.velsano.nms.platform.cnet.control;

/**
 * Used for CommandControlSystem status management object.
 */
public class CommandControlSystemContext extends ControlSystemContext
        implements CommandControlSystemContextMBean {

    /**
     * Constructor
     * @param control
     * @param domain
     */
    public CommandControlSystemContext(ControlSystem control, String domain) {
        // Domain may be null; the JMX name is set when the system connects.
        super(control,domain);
    }
    
}
