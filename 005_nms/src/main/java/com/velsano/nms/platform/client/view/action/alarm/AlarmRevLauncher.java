package com.velsano.nms.platform.client.view.action.alarm;

import com.oss.nms.component.alarm.reverse.view.AlarmRevFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.client.view.WindowManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

/**
 * 报警反转窗口启动类.
 * 
 */
public class AlarmRevLauncher extends Launcher {

    /** 国际化消息资源绑定 */
    private ResourceBundle Bundle = ResourceManager.getModuleRB("alarm");

    /**
     * 构造方法.
     */
    public AlarmRevLauncher() {
	    }

    /**
     * 创建label所要启动的界面,及对应的动作.
     * 
     * @param entry
     *            启动的节点名称.
     */
    @Override
    public void launch(AppEntry entry) {
        // Frames are keyed by the entry label; an open window is only brought to front.
        final WindowManager windowManager = WindowManager.getInstance();
        String label = entry.getLabel();
        if (windowManager.isFrameOpened(label)) {
            MDIFrame frame = windowManager.getFrameByLabel(label);
            frame.toFront();
        } else {
            final AlarmRevFrame frame = new AlarmRevFrame();
            frame.setLabel(label);
            frame.setTitle(ResourceManager.getString(Bundle,
                    "11.title.ALARM_REVERSE"));
            // The waiting dialog is owned by the activated window, taken as a Dialog when it is
            // one and as a Frame otherwise.
            Window parent = MainFrame.getInstance().getActivatedWindow();
            final WaitingDialog dialog;
            if (parent instanceof Dialog) {
                dialog = WaitingDialog.newInstance((Dialog) parent);
            } else {
                dialog = WaitingDialog.newInstance((Frame) parent);
            }
            dialog.showDialog();
            // Registering the frame runs on a new thread while the waiting dialog is showing. The
            // dialog is hidden once it shows. If the tree failed to build,
            // the frame is still shown, then an error is posted and the frame is closed. frame,
            // dialog and windowManager are final so this Runnable can use them.
            new Thread(new Runnable() {
                public void run() {
                    windowManager.add(frame);
                    dialog.hideDialog();
                    frame.setVisible(true);
                    if (!frame.isBuildTreeSuccess()) {
                        Poster.error(ResourceManager
                                .getString(Bundle,
                                        "11.msg.TREE_BULID_FAILURE"));
                        frame.close();
                    }
                }
            }).start();
        }
    }

}
