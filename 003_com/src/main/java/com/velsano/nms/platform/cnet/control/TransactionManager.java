package com.velsano.nms.platform.cnet.control;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.listener.DeviceListener;
import com.velsano.nms.platform.cnet.msg.DeviceTransaction;

import java.util.Hashtable;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * <code>TransactionManager</code> manages device transaction by cache table.
 */
public class TransactionManager implements Runnable, CommunicationConstants {

    /**
     * Response Cache Map
     */
    private Hashtable<String, DeviceTransaction> cacheMap = new Hashtable<String, DeviceTransaction>();
    
    /**
     * Guards add and remove. findTransaction reads without it, relying on Hashtable's own
     * synchronization.
     */
    private final Object tableLock = new Object();
    
    private volatile boolean isActive = false;
    
    private Thread thread = null;
    
    /**
     * Response queue.
     */
    private LinkedBlockingQueue<DeviceTransaction> queue;
    
    private Logger logger = null;
    
    /**
     * Constructor.
     * @param threadName Managing thread name.
     */
    public TransactionManager(final String threadName) {
        // Unbounded queue, so put never waits for space.
        this.queue = new LinkedBlockingQueue<DeviceTransaction>();
        this.isActive = true;
        logger = LogFactory.getLogger("CommandChannel");
        // The daemon thread starts immediately and is never restarted once it exits.
        thread = new Thread(this, threadName);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Transaction is added into the cache table when request is sent to a
     * network element.
     * 
     * @param dt Transaction.
     */
    public final void addCache(final DeviceTransaction dt) {
        synchronized (tableLock) {
            //unique identifier for the transaction.
            String uid = createMessageUUID();
            // Each call assigns a fresh random UUID. Re-adding a transaction replaces its UUID and
            // leaves the old cache entry in place.
            dt.setMessageUUID(uid);
            dt.setState(1);
            cacheMap.put(uid, dt);
        }
    }
    
    /**
     * @return A new random message UUID.
     */
    private String createMessageUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
    
    /**
     * Transaction is removed from the cache table when response comes.
     * 
     * @param dt Transaction.
     */
    public final void removeTrans(final DeviceTransaction dt) {
        String mid = dt.getMessagUUID();
        // A null UUID means the transaction was never cached; it is logged and skipped.
        if (mid == null) {
            logger.error("Can't find message UUID for:\n" + dt);
            return;
        }
        
        synchronized (tableLock) {
            cacheMap.remove(mid);
        }
    }
    
    public final void suspendIO() {
        // The interrupt wakes the thread from its poll, and the run loop then exits.
        this.isActive = false;
        if(thread!= null)
            thread.interrupt();
    }
    
    /**
     * Find transaction by message UUID.
     * @param uuid Message UUID.
     */
    public final DeviceTransaction findTransaction(final String uuid) {
        return cacheMap.get(uuid);
    }
    
    /**
     * <p>Dispatch transaction to purposed listener.
     * <p>For synchronized message, <code>Object.notify()</code> must be called
     * to wake up main thread that keeps blocked. 
     * 
     * @param dt Network transaction response from channel.
     * @param listener Listener for call back.
     */
    private void dispatch(final DeviceTransaction dt, final DeviceListener listener) {
        // A null listener means a caller is blocked waiting on dt. Otherwise the callback runs on
        // this manager thread.
        if (listener == null) {
            synchronized (dt) {
                dt.notify();
            }
        } else {
            listener.deviceChanged(dt);
        }
    }
    
    /**
     * Put response into queue.
     * @param dt Response data.
     */
    public void putResponse(final DeviceTransaction dt) {
        try {
            // If interrupted, the response is dropped after logging.
            queue.put(dt);
        } catch (InterruptedException ex) {
            logger.error("Interrupt putting response data into queue!");
        }
    }
    
    /**
     * Queue processing thread.
     */
    public void run() {
        try {
            while (isActive) {
                try {
                    // The bounded wait rechecks isActive at least every 60 seconds; null means the
                    // wait timed out.
                    DeviceTransaction dt = queue.poll(60L, TimeUnit.SECONDS);
                    if(dt==null)continue;//timeout
                    // Cancelled transactions are skipped without dispatch or cache removal.
                    if (!dt.isCancelled()) {
                        dispatch(dt, dt.getListener());
                        // If incomplete after dispatch, state 4 is set and it stays cached. If
                        // complete, any waiter is woken and it is removed.
                        if (!dt.isComplete()) {
                            dt.setState(4);
                        } else {
                            synchronized (dt) {
                                dt.notify();
                                removeTrans(dt);
                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    logger.error("TransactionManager InterruptedException every 60s>>>queue processing response message!");
                    isActive = false;
                } catch (Exception ie) {
                    logger.error(ie);
                }
            }
        } catch (Exception e) {
            logger.error("Queue has been clean!");
            logger.error(e);
        }
    }
}
