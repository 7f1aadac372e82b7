/*
 * Named executer whose execute call shuts the whole client down through BootManager. getInstance
 * lazily creates one shared instance, while the public constructor still allows separate
 * instances, each named "Auto_Exit".
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.view.BaseExecuter;

/**
 * <p>类功能描述：自动退出系统</p>
 */

public class AutoExitExecuter extends BaseExecuter {
    public static final String AUTO_EXIT = "Auto_Exit";
    protected static AutoExitExecuter m_oThis = null;

    public AutoExitExecuter() {
        m_Name = AUTO_EXIT;
    }

    public static AutoExitExecuter getInstance() {
        if (m_oThis == null) {
            m_oThis = new AutoExitExecuter();
        }
        return m_oThis;
    }

    public void execute() {
        BootManager manager = BootManager.getInstance();
        manager.shutDownSystem();
    }
}
