package com.velsano.nms.platform.cnet.conf;

/**
 * Thread pool configuration.
 * 
 */
public class ThreadPoolConf {
    
    /**
     * Initial/core thread numbers in pool.
     */
    public static final int DEFAULT_CORE_SIZE = 1;
    /**
     * Maximum thread numbers in pool.
     */
    public static final int DEFAULT_MAX_CORE_SIZE = 1;
    /**
     * Whether configure the size of thread pool dynamically by memory remains.
     */
    public static final boolean DEFAULT_IS_ADAPTIVE = false;
    /**
     * Peek maximum of ticks to wait for getting available thread from pool.
     */
    public static final int DEFAULT_TICK_THRESHOLD = 100;
    /**
     * Peek maximum of queue size to promote thread in pool.
     */
    public static final int DEFAULT_QUEUE_THRESHOLD = 100;
    
    /**
     * Initial/core thread numbers in pool.
     * @see {@link #DEFAULT_CORE_SIZE}
     */
    private int coreSize;
    /**
     * Maximum thread numbers in pool.
     * @see {@link #DEFAULT_MAX_CORE_SIZE}
     */
    private int maxSize;
    /**
     * Whether configure the size of thread pool dynamically by memory remains.
     * @see {@link #DEFAULT_IS_ADAPTIVE}
     */
    private boolean isAdaptive;
    /**
     * Peek maximum of ticks to wait for getting available thread from pool.
     * @see {@link #DEFAULT_TICK_THRESHOLD}
     */
    private int tickThreshold;
    
    /**
     * Peek maximum of queue size to promote thread in pool.
     * @see {@link #DEFAULT_QUEUE_THRESHOLD}
     */
    private int queueThreshold;
    
    /**
     * Order matters: maxSize is raised to coreSize on the raw arguments, before the setters
     * replace non-positive values. Example: (4, 2) gives core 4 and max 4; (3, -1) gives 3 and 3;
     * (-3, 2) gives core 1 and max 2.
     */
    public ThreadPoolConf(int coreSize, int maxSize, boolean isAdaptive,
            int tickThreshold, int queueThreshold) {
        super();
        if (maxSize < coreSize) {
            maxSize = coreSize;
        }
        setCoreSize(coreSize);
        setMaxSize(maxSize);
        setAdaptive(isAdaptive);
        setTickThreshold(tickThreshold);
        setQueueThreshold(queueThreshold);
    }

    /**
     * @return the coreSize
     */
    public int getCoreSize() {
        return coreSize;
    }

    /**
     * @return the maxSize
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * @return the isAdaptive
     */
    public boolean isAdaptive() {
        return isAdaptive;
    }

    /**
     * @return the tickThreshold
     */
    public int getTickThreshold() {
        return tickThreshold;
    }
    
    /**
     * @return the queueThreshold
     */
    public int getQueueThreshold() {
        return queueThreshold;
    }
    
    /**
     * Non-positive values fall back to 1. The setters do not re-check maxSize against coreSize, so
     * later calls can leave max below core.
     */
    public void setCoreSize(int coreSize) {
        this.coreSize = (coreSize > 0 ? coreSize : DEFAULT_CORE_SIZE);
    }
    
    public void setMaxSize(int maxSize) {
        this.maxSize = (maxSize > 0 ? maxSize : DEFAULT_CORE_SIZE);
    }
    
    public void setAdaptive(boolean isAdaptive) {
        this.isAdaptive = isAdaptive;
    }
    
    /**
     * Non-positive values fall back to 100; the same holds for the queue threshold.
     */
    public void setTickThreshold(int tickThreshold) {
        this.tickThreshold = (tickThreshold > 0 ? tickThreshold
                : DEFAULT_TICK_THRESHOLD);
    }
    
    public void setQueueThreshold(int queueThreshold) {
        this.queueThreshold = queueThreshold > 0 ?
                queueThreshold : DEFAULT_QUEUE_THRESHOLD;
    }
}
