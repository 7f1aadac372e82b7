package com.velsano.nms.platform.cnet.control;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.msg.DeviceTransaction;
import com.velsano.nms.platform.cnet.msg.MessageData;

import java.io.IOException;

/**
 * CommandControlSystem
 * 
 */
public final class CommandControlSystem extends ControlSystem {
    private final TransactionManager tmgr;
    /**
     * Separate from the inherited name field; finish() clears only the inherited one.
     */
    private String name = "";
    
    /**
     * Construct a channel with a unique identification.
     * @param name Unique ID.
     */
    public CommandControlSystem(String name) throws IOException {
        // The base constructor already creates the I/O service, so logger and context are still
        // null while it runs.
        super(name);
        logger = LogFactory.getLogger("CommandChannel");
        context = new CommandControlSystemContext(this,null);
        this.name = name;
        // Starts the response-dispatch daemon thread immediately.
        tmgr = new TransactionManager("WFChannel-Client-ProcessResponse-" + name);
    }
    
    /*
     * (non-Javadoc)
     * @see com.velsano.nms.platform.cnet.control.ControlSystem#isSpecialChannel()
     */
    @Override
    public boolean isSpecialChannel() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.velsano.nms.platform.cnet.control.ControlSystem#createCheckerName(
     * java.lang.String, int)
     */
    @Override
    protected String createCheckerName(String hostname, int port) {
        return "WFChannel-Client-Reconnect-Command(" + hostname + "_" + port + ")";
    }

    /**
     * Handle the response packet for the channel.
     * @param result Response packet.
     */
    public void handleResponse(MessageData result) {
        final DeviceTransaction dt = tmgr.findTransaction(result.getMesssageUUID());
        // if the operation has been cancelled, the transaction has been
        // deleted from the cache. Then the response packet will be discarded
        // here.
        if (dt == null) {
            logger.debug("The operation has cancelled for response: \n" + result);
            return;
        }
        // With no listener, a caller is waiting on dt itself. State 4 is set and the caller is
        // woken under dt's lock, then dt is dropped from the cache.
        if (dt.getListener() == null) {
            synchronized (dt) {
                dt.setResponse(result);
                dt.setState(4);
                dt.notify();
            }
            tmgr.removeTrans(dt); // otherwise leave transaction manage remove it
        } else {
            // With a listener, the manager thread delivers the response and removes the
            // transaction once it is complete.
            dt.setState(3);
            dt.setResponse(result);
            queueUp(dt);
            synchronized (this) {
                notify();
            }
            Thread.yield();
        }
    }

    /**
     * Put response into queue.
     * @param dt Response data.
     */
    private void queueUp(final DeviceTransaction dt) {
        // While inactive the response is dropped.
        if (active) {
            tmgr.putResponse(dt);
        }
    }

    /**
     * The method first caches the transaction and then post the message out.
     * @param dt
     * @throws IOException
     */
    @Override
    synchronized public void post(final DeviceTransaction dt) throws IOException {
        // Caching first assigns the message UUID, so handleResponse can find the transaction even
        // if the reply arrives immediately.
        if (active) {
            tmgr.addCache(dt);
        }
        super.post(dt);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.velsano.nms.platform.cnet.control.ControlSystem#suspendIO()
     */
    @Override
    public void suspendIO() throws IOException {
        if (active) {
            tmgr.suspendIO();
        }
        super.suspendIO();
    }

    /**
     * Remove a transaction from channel transaction manager.
     * @param dt Transaction.
     */
    public void removeTrans(DeviceTransaction dt) {
        tmgr.removeTrans(dt);
    }

    @Override
    protected int getType() {
        // 2 makes the JMX name use TypeName=Command.
        return 2;
    }

    @Override
    protected void disconnect() throws IOException {
        // Also stops the manager thread, whether or not the system is active.
        super.disconnect();
        tmgr.suspendIO();
    }

    @Override
    public void connect(final String host, final int port) throws Exception {
        super.connect(host, port);        
    }
    
}
