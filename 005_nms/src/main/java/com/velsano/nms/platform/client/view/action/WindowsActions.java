package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.component.system.config.WindowsStyleConfigDialog;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.SystemMenuManager;
import com.velsano.nms.platform.client.view.SystemToolBarManager;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.menu.MenuStub;
import com.velsano.nms.platform.client.view.toolbar.ToolBarStub;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * 此类作为窗口相关菜单的Launcher。具体的功能的实现在调用的其他类或窗口中完成。
 * This class works as the Launcher for the window related menu item.
 * The functions are to be implemented in the called classes or windows.
 *
 */
public class WindowsActions extends Launcher {
    /**
     * Constructor
     */
    public WindowsActions() {
    }

    /**
     * Dispatches on the entry label, compared case-insensitively; an unknown label does nothing.
     */
    @Override
    public void launch(final AppEntry entry) {
        // Launchers run on a thread of their own; the docking windows change on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    launch(entry);
                }
            });
            return;
        }
        WindowManager windowManager = WindowManager.getInstance();

        String label = entry.getLabel();

        if (label.equalsIgnoreCase("closeall")) {
            windowManager.closeAllWindowExistTopo();
        } else if (label.equalsIgnoreCase("lockWindows")) {
            // For "lockWindows" the parameter must be the button that fired the action, and its
            // selected state decides whether views are locked or unlocked.
            Object obj = entry.getParameter();
            AbstractButton button1 = (AbstractButton)obj;
            AbstractButton button2 = null;
            // 菜单项与工具栏按钮的选中状态保持同步
            if (button1 instanceof JMenuItem) {
                // A clicked menu item is paired with the "windows" tool bar button of the same
                // label. A clicked tool bar button is paired with the "windows" menu item, so both
                // controls end with the same selection. Without that tool bar (the licence lists
                // none) the item is paired with itself.
                ToolBarStub windowsToolBar = SystemToolBarManager.getInstance()
                                             .getToolBarStub("windows");
                button2 = windowsToolBar == null ? button1 : windowsToolBar.getLabbedButton(label);
            } else {
                MenuStub windowMenu = SystemMenuManager.getInstance()
                                      .getMenuStub("windows");
                button2 = windowMenu.getLabeledMenuItem(label);
            }
            if (button1.isSelected()) {
                WindowManager.getInstance().lockViews();
                button2.setSelected(true);
            } else {
                WindowManager.getInstance().unlockViews();
                button2.setSelected(false);
            }
        } else if (label.equalsIgnoreCase("resetWindows")) {
            // Views are reset only when the window style is not 0.
            int windowStyle = windowManager.getWindowStyle();
            if (windowStyle != 0) {
                windowManager.resetViews();
            }
        } else if (label.equalsIgnoreCase("modifyStyle")) {
            // A new dialog, owned by the main frame, is created on every launch.
            WindowsStyleConfigDialog configDialog = new WindowsStyleConfigDialog(MainFrame.getInstance());
            configDialog.setVisible(true);
        }
    }
}
