/*
 * Keeps the print and preview buttons in step with the active desktop window. onLoaded takes the
 * buttons labelled "print" and "preview", disables them and registers as a desktop listener.
 * Desktop events then either give both buttons a new AppEntry carrying the active frame's
 * PrintSupport, or disable them and clear their parameter. onDispose removes the listener again.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.PrintSupport;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;

import javax.swing.AbstractButton;

/**
 * 执行系统操作工具条类
 */
public class SystemToolBar extends ToolBarStub implements DesktopListener {

    /**
     * These stay null until onLoaded finds the labelled buttons, and every helper checks for null
     * before using them.
     */
    protected JExtendButton m_Print = null;
    protected JExtendButton m_Preview = null;

    public SystemToolBar() {
    }

    public void onLoaded() {
        // A button with this label is cast to JExtendButton, and a missing label leaves the field
        // null.
        AbstractButton btnPrint = super.getLabbedButton("print");
        if (btnPrint != null) {
            m_Print = (JExtendButton) btnPrint;
        }
        AbstractButton btnPreview = super.getLabbedButton("preview");
        if (btnPreview != null) {
            m_Preview = (JExtendButton) btnPreview;
        }
        // Both buttons start disabled until a window with print support is activated.
        setPrintEnable(false);
        // 添加桌面变化的监听
        WindowManager wm = WindowManager.getInstance();
        wm.addDesktopListener(this);
    }

    /**
     * 设置打印、预览按钮有效/无效状态
     *
     * @param enable
     */
    protected void setPrintEnable(boolean enable) {
        if (m_Print != null) {
            m_Print.setEnabled(enable);
            // Disabling also clears the parameter, so the print support of a previously active
            // window is no longer held by the button.
            if (!enable) {
                m_Print.setParameter(null);
            }
        }
        if (m_Preview != null) {
            m_Preview.setEnabled(enable);
            if (!enable) {
                m_Preview.setParameter(null);
            }
        }
    }

    /**
     * 通过不同窗口重新设置<code>AbstractButton</code>的<code>AppEntry</code>
     *
     * @param support
     */
    protected void setPrintSupport(PrintSupport support) {
        // Each button gets its own AppEntry. Its label matches the button, its launcher is
        // SystemActions, and its parameter is the given PrintSupport.
        if (m_Print != null) {
            AppEntry entry = new AppEntry();
            entry.setLabel("print");
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.SystemActions");
            entry.setParameter(support);
            m_Print.setParameter(entry);
        }
        if (m_Preview != null) {
            AppEntry entry = new AppEntry();
            entry.setLabel("preview");
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.SystemActions");
            entry.setParameter(support);
            m_Preview.setParameter(entry);
        }
    }

    public void onDispose() {
        // 删除桌面变化侦听
        WindowManager wm = WindowManager.getInstance();
        wm.removeDesktopListener(this);
    }

    public void onRefresh() {
    }

    /**
     * 当桌面状态发生变化时进行处理
     *
     * @param e
     */
    public void onDesktopStautsChanged(DesktopEvent e) {
        WindowManager wm = WindowManager.getInstance();
        int type = e.getType();
        switch (type) {
            // Type 9 is activation. With no active frame the buttons keep their state, and a frame
            // without print support disables them.
            case 9:
                // 某个窗口被激活
                MDIFrame frame = wm.getActiveFrame();
                if (frame != null) {
                    PrintSupport support = frame.getPrintSupport();
                    if (support != null) {
                        setPrintEnable(true);
                        setPrintSupport(support);
                    } else {
                        setPrintEnable(false);
                    }
                }
                break;
            // Type 6 is closing, and the buttons are disabled only once no windows remain.
            case 6:
                // 某个窗口被关闭
                if (wm.getWindowCount() == 0) {
                    setPrintEnable(false);
                }
                break;
            // Type 11 is removal, which always disables both buttons.
            case 11:
                // 某个窗口被删除
                setPrintEnable(false);
                break;
            default:
                break;
        }
    }
}
