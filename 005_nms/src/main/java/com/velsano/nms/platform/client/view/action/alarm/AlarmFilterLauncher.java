/*
 * Opens the alarm filter rule window for a menu entry and keeps one window per entry label: an
 * open frame is raised, otherwise a new FilterRuleMgtFrame is created, titled and registered.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.filter.view.FilterRuleMgtFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.ResourceBundle;

/**
 * 过滤器规则配置启动类.
 * 
 */
public class AlarmFilterLauncher extends Launcher {

    /** 国际化消息资源绑定 */
    protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

    /**
     * 构造方法.
     */
    public AlarmFilterLauncher() {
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
        // The lookup uses the entry's own label, so each entry routed to this launcher gets its
        // own window.
        if (windowManager.isFrameOpened(label)) {
            MDIFrame frame = windowManager.getFrameByLabel(label);
            frame.toFront();
        } else {
            FilterRuleMgtFrame frame = new FilterRuleMgtFrame();
            // The label has to be set before add, because isFrameOpened finds frames by it; a
            // second click then raises this frame instead of opening a copy.
            frame.setLabel(label);
            frame.setTitle(ResourceManager.getString(m_Bundle,
                    "11.title.ALARM_FILTER_POLICY"));
            windowManager.add(frame);
            frame.setVisible(true);
        }
    }

}
