/*
 * Passes an AppEntry parameter to the shared LauncherManager for processing; it returns true for
 * an AppEntry and false for anything else.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;

/**
 * 真正执行拓扑资源管理器委托的命令
 * 
 * 
 */
public class ProcessAppEntryCmd extends Command {

    /**
     * 执行方法
     * 
     * @param pContext
     * @param pParameter
     * @return Object
     */
    public Object execute(Object pContext, Object pParameter) {
        if (pParameter instanceof AppEntry) {
            AppEntry appEntry = (AppEntry) pParameter;

            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(appEntry);
            return new Boolean(true);
        }
        return new Boolean(false);
    }
}
