/*
 * Exposes an event control system's dispatch thread pool to management calls, on top of the name
 * and counters inherited from the base context. Both operations fetch the I/O service from the
 * control system and cast it to the event service type, so the control system must hold that type
 * or the cast fails.
 */
package com.velsano.nms.platform.cnet.control;

import com.velsano.nms.platform.cnet.clip.EventClipService;

import java.io.IOException;

/**
 * Used for EventControlSystem status management object.
 */
public class EventControlSystemContext extends ControlSystemContext
        implements EventControlSystemContextMBean {

    /**
     * Constructor
     * @param control
     * @param domain
     */
    public EventControlSystemContext(ControlSystem control, String domain) {
        super(control,domain);
    }

    /* (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.EventControlSystemContextMBean#resetDispatchPool()
     */
    public void resetDispatchPool() {
        try {
            // getIOService builds the service on first use; if that fails, the IOException is
            // logged and no reset happens.
            EventClipService ioService = (EventClipService) control.getIOService();
            ioService.resetDispatchPool();
            logger.info("Reset dispatch thread pool: "
                    + control.getName());
        } catch (IOException e) {
            logger.error(e);
        }
    }

    /* (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.EventControlSystemContextMBean#getDispacthPoolInfo()
     */
    public String[] getDispacthPoolInfo() {
        try {
            EventClipService ioService = (EventClipService) control.getIOService();
            return ioService.showDispatchPoolInfo();
        } catch (IOException e) {
            logger.error(e);
            // Returns a one-element array holding the error text instead of throwing, so an I/O
            // failure still yields a displayable result.
            return new String[] {"Unknown due to: " + e};
        }
    }

    
}
