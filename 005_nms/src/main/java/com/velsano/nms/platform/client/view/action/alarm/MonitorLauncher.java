/*
 * Opens the alarm monitor window for a menu entry, or raises the open frame that carries the
 * entry's label, so each label has at most one monitor window.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.rule.monitor.AlarmMonitorFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.ResourceBundle;

/**
 * 报警监视器启动类.
 * 
 */
public class MonitorLauncher extends Launcher {

    /** 国际化消息资源绑定 */
    protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

    /**
     * 构造方法.
     */
    public MonitorLauncher() {
 	}

    /**
     * 创建label所要启动的界面,及对应的动作.
     * 
     * @param entry
     *            启动的节点名称.
     */
    @Override
    public void launch(AppEntry entry) {
        WindowManager windowManager = WindowManager.getInstance();
        String label = entry.getLabel();
        // The frame is looked up by the entry label; an open frame is only brought to the front,
        // and its contents are left as they are.
        if (windowManager.isFrameOpened(label)) {
            MDIFrame frame = windowManager.getFrameByLabel(label);
            frame.toFront();
        } else {
            AlarmMonitorFrame frame = new AlarmMonitorFrame();
            frame.setTitle(ResourceManager.getString(m_Bundle,
                    "11.title.MONITOR"));
            // The label only has to be set before add, not before the title, for the later
            // isFrameOpened lookup to find this frame.
            frame.setLabel(label);
            windowManager.add(frame);
            frame.setVisible(true);
        }
    }

}
