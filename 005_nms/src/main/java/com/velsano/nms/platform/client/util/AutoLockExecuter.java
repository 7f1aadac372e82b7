/*
 * Named executer that locks the main window when it is not already locked. The lock runs on a
 * newly started thread, so execute returns at once, possibly before the lock has taken effect.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.view.BaseExecuter;
import com.velsano.nms.platform.client.view.MainFrame;

/**
 * <p>类功能描述：自动锁定窗口</p>
 *
 */
public class AutoLockExecuter extends BaseExecuter {
    public static final String AUTO_LOCK = "Auto_Lock";
    protected static AutoLockExecuter m_oThis = null;

    public AutoLockExecuter() {
        m_Name = AUTO_LOCK;
    }

    public static AutoLockExecuter getInstance() {
        if (m_oThis == null) {
            m_oThis = new AutoLockExecuter();
        }
        return m_oThis;
    }

    public void execute() {
        boolean bLock = MainFrame.getInstance().isSystemLocked();
        // The window is already locked, so nothing is done, and repeated triggers never start a
        // second lock.
        if (bLock) {
        } else {
            Runnable rub = new Runnable() {
                public void run() {
                    try {
                        MainFrame.getInstance().lockSystem();
                    } catch (Exception ex) {

                    }
                }
            };
            Thread t = new Thread(rub);
            t.start();
        }
    }
}
