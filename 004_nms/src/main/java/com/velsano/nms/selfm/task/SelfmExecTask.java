/*
 * Wraps an ISelfmTask as a Runnable so it can run on its own thread; run logs the task's class on
 * the "selfm" logger, calls execTask, and logs any Exception at level 500 instead of letting it
 * escape.
 */
package com.velsano.nms.selfm.task;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.selfm.inf.ISelfmTask;

/**
 * 自管理线程任务类
 *
 */
public class SelfmExecTask implements Runnable {
    private ISelfmTask selfmTask = null;

    public SelfmExecTask(ISelfmTask selfmTask) {
        this.selfmTask = selfmTask;
    }

    public void run() {
        Logger logger = LogFactory.getLogger("selfm");
        try {
            logger.info("Begin to execute task: " + selfmTask.getClass());
            selfmTask.execTask();
        } catch (Exception e) {
            logger.log(500, e);
        }
    }
}
