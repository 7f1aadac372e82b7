/*
 * Contract for a selfm scheduled task, run through its single method.
 */
package com.velsano.nms.selfm.inf;

/**
 * <p>Title: com.velsano.nms.selfm.inf.ISelfmTask</p>
 * <p>Description:selfm定时任务的接口.</p>
 */
public interface ISelfmTask {
    public void execTask();
}
