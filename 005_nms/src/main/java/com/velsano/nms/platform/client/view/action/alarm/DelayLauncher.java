/*
 * Opens the alarm delay rule window for a menu entry, or brings an already open frame with the
 * same label to the front instead of creating a second one.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.delay.view.DelayRuleMgtFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.ResourceBundle;

/**
 * 延迟规则配置启动类.
 * 
 */
public class DelayLauncher extends Launcher {

    /** 国际化消息资源绑定 */
    protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

    /**
     * 构造方法.
     */
    public DelayLauncher() {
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
        // isFrameOpened and getFrameByLabel both key on the entry label, so the check and the
        // fetch refer to the same frame.
        if (windowManager.isFrameOpened(label)) {
            MDIFrame frame = windowManager.getFrameByLabel(label);
            frame.toFront();
        } else {
            DelayRuleMgtFrame frame = new DelayRuleMgtFrame();
            // The label is set before add, because WindowManager finds the frame by that label on
            // the next launch; without it every click would open a new window.
            frame.setLabel(label);
            frame.setTitle(ResourceManager.getString(m_Bundle,
                    "00.title.ALARM_DELAY"));
            windowManager.add(frame);
            frame.setVisible(true);
        }
    }

}
