/*
 * Builds the window menu in two parts: a check item for each closable docking pane, added once by
 * onLoaded, then a separator, then one radio item per open MDI frame that follows desktop events.
 * onLoaded must run before any events arrive, because it registers this menu as both desktop and
 * docking listener; onDispose removes both registrations. m_Maps pairs each frame with its radio
 * item so lookups work in either direction, and m_Group keeps one frame item selected. Clicking a
 * radio item activates its frame, while docking close and show events set the matching pane item's
 * check mark.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendCheckBoxMenuItem;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.SystemMenuManager;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.docking.AbstractControlPane;
import com.velsano.nms.platform.client.view.docking.ControlPaneManager;
import com.velsano.nms.platform.client.view.docking.DockingPane;
import com.velsano.nms.platform.client.view.docking.ViewEnvironment;
import com.velsano.nms.platform.client.view.docking.event.DockingEvent;
import com.velsano.nms.platform.client.view.docking.event.DockingEventListener;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>Description: 显示系统窗口菜单</p>
 *
 */
public class WindowsMenu
        extends MenuStub
        implements DesktopListener, ActionListener, DockingEventListener {
    /**
     * Fallback icon for frame items whose frame reports no icon, used both when a frame opens and
     * when its properties change.
     */
    protected static ImageIcon ICON_WINDOW = ResourceManager.getIcon("client",
            "image.WINDOW");

    /**
     * Command name placed in the AppEntry of every pane item; the shared system-menu listener gets
     * that entry through the item.
     */
    private static String COMMAND =
            "com.velsano.nms.platform.client.view.action.SystemPaneActions";

    /**
     * Holds Window2MenuItem pairs in the order frames opened; both lookups scan it linearly and
     * compare by identity, not equals.
     */
    protected Vector m_Maps = new Vector();

    /**
     * Radio group shared by all frame items, so selecting one deselects the others.
     */
    protected ButtonGroup m_Group = new ButtonGroup();

    public WindowsMenu() {

    }

    public void onLoaded() {
        ActionListener al = SystemMenuManager.getInstance().getActionListener();
        ControlPaneManager cpm = ControlPaneManager.getInstance();

        int count = cpm.getControlPaneCount();
        for (int i = 0; i < count; i++) {
            AbstractControlPane cp = cpm.getControlPaneAt(i);
            // Panes that are not closable get no menu item.
            if (cp.isClosable()) {
                // If one pane's item fails to build, the exception is swallowed and the loop goes
                // on with the next pane.
                try {
                    JMenuItem newItem = createMenuItem(cp);
                    m_Menu.add(newItem);
                    // Pane items report to the system-menu listener, not to actionPerformed here,
                    // which only reacts to radio items.
                    newItem.addActionListener(al);
                } catch (Exception ex) {
                }
            }
        }
        // Divides the pane items from the frame items that onDesktopStautsChanged appends later.
        m_Menu.addSeparator();

        WindowManager wm = WindowManager.getInstance();
        wm.addDesktopListener(this);

        ViewEnvironment.getInstance().addDockingEventListener(this);
    }

    private JMenuItem createMenuItem(AbstractControlPane cp) {

        // 文字
        String menuLabel = cp.getMenuName();

        // 图标
        String icon = cp.getIconFile();

        // 短键
        String shortkey = cp.getShortKey();

        // 指定系统窗口ID为字符窗口标识
        String frameLabel = String.valueOf(cp.getId());

        // Every pane item gets the same operation id and type.
        int operationID = 0;
        int operationtype = 1;

        // 构造一个复选菜单项
        JMenuItem item = new JExtendCheckBoxMenuItem(menuLabel, true);
        ((JExtendCheckBoxMenuItem) item).setOperationID(operationID);
        ((JExtendCheckBoxMenuItem) item).setOperationType(operationtype);

        // 菜单图标
        if (!icon.equals("")) {
            ImageIcon i = ClientUtilities.getIcon(icon);
            item.setIcon(i);
        }

        // 快捷键
        if (!shortkey.equals("")) {
            KeyStroke ks = ClientUtilities.getKeyStroke(shortkey);
            item.setAccelerator(ks);
        }

        // The frame label is the pane id as text, e.g. pane id 7 gives "7"; onDockingStautsChanged
        // builds the same string to find this item again.
        AppEntry entry = new AppEntry(menuLabel, frameLabel, COMMAND, true,
                                      item);
        ((Operator) item).setParameter(entry);

        return item;
    }

    /**
     * Stops further desktop and docking events; items already in the menu stay.
     */
    public void onDispose() {
        WindowManager wm = WindowManager.getInstance();
        wm.removeDesktopListener(this);

        ViewEnvironment.getInstance().removeDockingEventListener(this);
    }

    public void onRefresh() {
    }

    /**
     * Reacts only to radio frame items; a click on an item no longer in m_Maps finds no frame and
     * does nothing.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source instanceof JRadioButtonMenuItem) {
            MDIFrame frame = getMDIFrame((JRadioButtonMenuItem) source);
            if (frame != null) {
                WindowManager manager = WindowManager.getInstance();
                manager.activateWindow(frame);
            }
        }
    }

    /**
     * Returns null when the item was already removed from m_Maps.
     */
    private MDIFrame getMDIFrame(JRadioButtonMenuItem menuitem) {
        int count = m_Maps.size();
        for (int i = 0; i < count; i++) {
            Window2MenuItem wm = (Window2MenuItem) m_Maps.elementAt(i);
            if (wm.getMenuItem() == menuitem) {
                return wm.getFrame();
            }
        }
        return null;
    }

    public JMenuItem getMenuItem(MDIFrame frame) {
        int count = m_Maps.size();
        for (int i = 0; i < count; i++) {
            Window2MenuItem wm = (Window2MenuItem) m_Maps.elementAt(i);
            if (wm.getFrame() == frame) {
                return wm.getMenuItem();
            }
        }
        return null;
    }

    /**
     * Any open popup is closed first, so items are not added or removed while the menu is showing.
     */
    public void onDesktopStautsChanged(DesktopEvent event) {

        JMenu m = (JMenu) getRootMenu();
        if (m.isPopupMenuVisible()) {
            m.setPopupMenuVisible(false);
            m.setSelected(false);
        }

        int type = event.getType();
        MDIFrame window = (MDIFrame) event.getParameter();

        String title = null;
        Icon frameIcon = null;
        JRadioButtonMenuItem item = null;
        switch (type) {
        case DesktopEvent.FRAME_OPENED:
            // 新加窗口
            title = window.getTitle();
            frameIcon = window.getIcon();
            if (frameIcon == null) {
                frameIcon = ICON_WINDOW;
            }
            // New frame items start selected, which through m_Group deselects the previous frame's
            // item; they are appended below the separator.
            item = new JRadioButtonMenuItem(title, frameIcon);
            item.setSelected(true);
            item.addActionListener(this);
            m_Maps.addElement(new Window2MenuItem(window, item));
            m_Group.add(item);
            super.getRootMenu().add(item);
            break;
        case DesktopEvent.FRAME_CLOSED:
            // 删除窗口
            item = (JRadioButtonMenuItem) getMenuItem(window);
            if (item != null) {
                super.getRootMenu().remove(item);
                removeWindow2MenuItem(window);
            }
            break;
        case DesktopEvent.FRAME_ACTIVATED:
            // 将要激活状态
            item = (JRadioButtonMenuItem) getMenuItem(window);
            if (item != null) {
                item.setSelected(true);
            }
            break;
        // A title or icon change rewrites the existing item in place rather than replacing it, so
        // its group and listener stay.
        case DesktopEvent.FRAME_PROPERTY_CHANGED:
            // 改名
            item = (JRadioButtonMenuItem) getMenuItem(window);
            if (item != null) {
                title = window.getTitle();
                frameIcon = window.getIcon();
                if (frameIcon == null) {
                    frameIcon = ICON_WINDOW;
                }
                item.setText(title);
                item.setIcon(frameIcon);
            }
            break;
        case DesktopEvent.ALL_CLOSED:
            removeAllWindowItems();
            break;
        }
    }

    /**
     * Removes only the first pair for the frame and returns at once, so removing from m_Maps
     * inside the loop is harmless; the caller has already taken the item out of the menu.
     */
    protected void removeWindow2MenuItem(MDIFrame frame) {
        int count = m_Maps.size();
        for (int i = 0; i < count; i++) {
            Window2MenuItem wm = (Window2MenuItem) m_Maps.elementAt(i);
            if (wm.getFrame() == frame) {
                JMenuItem item = wm.getMenuItem();
                item.removeActionListener(this);
                m_Group.remove(item);
                wm.dispose();
                m_Maps.remove(wm);
                return;
            }
        }
    }

    /**
     * <p>如果有拓扑窗口，关闭后仍保留拓扑窗口选项</p>
     */
    protected void removeAllWindowItems() {
        int count = m_Maps.size();
        // Walks backwards so m_Maps.remove(i) does not shift entries still to be visited, e.g.
        // with three pairs it removes index 2, then 1, then 0.
        for (int i = count - 1; i >= 0; i--) {
            Window2MenuItem wm = (Window2MenuItem) m_Maps.elementAt(i);
            JMenuItem item = wm.getMenuItem();

            int windowsStyle = WindowManager.getInstance().getWindowStyle();
            MDIFrame frame = WindowManager.getInstance()
                             .getFrameByLabel("topo");
            String title = "";
            if (frame != null) {
                title = frame.getTitle();
            }
            // With window style 2, the item whose text equals the title of the frame labelled
            // "topo" is kept and selected, and every other item is removed; when no such frame
            // exists, the title compared against is the empty string.
            if (windowsStyle == 2 // 如果是固定多窗口
                &&
                item.getText().equals(title) // 且是拓扑窗口
                ) {
                item.setSelected(true); // 则不remove
            } else {
                if (item != null) {
                    item.removeActionListener(this);
                    m_Group.remove(item);
                    super.getRootMenu().remove(item);
                }
                wm.dispose();
                m_Maps.remove(i);
            }
        }
    }

    /**
     * Pairs one MDI frame with its radio item; dispose clears both references once the pair leaves
     * m_Maps.
     */
    protected class Window2MenuItem {
        protected MDIFrame m_Frame;
        protected JMenuItem m_MenuItem;

        public Window2MenuItem(MDIFrame frame, JMenuItem menuItem) {
            m_Frame = frame;
            m_MenuItem = menuItem;
        }

        public MDIFrame getFrame() {
            return m_Frame;
        }

        public JMenuItem getMenuItem() {
            return m_MenuItem;
        }

        public void dispose() {
            m_Frame = null;
            m_MenuItem = null;
        }
    }

    // ****************************Handle Events****************************
    public void onDockingStautsChanged(DockingEvent event) {
        // Keeps a pane item's check mark matching whether the pane is shown, however the pane was
        // closed or opened; the lookup uses the same id text stored as the frame label in
        // createMenuItem.
        DockingPane p = (DockingPane) event.getDockingWindow();
        if (event.getType() == DockingEvent.CLOSED) {
            // 如果窗口关闭，需要保证选项框为false。因为不能区分是按exit关闭窗口，还是菜单中的exit关闭窗口。
            JCheckBoxMenuItem _menu =
                    (JCheckBoxMenuItem) getLabeledMenuItem("" + p.getId());
            if (_menu != null) {
                _menu.setSelected(false);
            }
        } else if (event.getType() == DockingEvent.SHOWN) {
            JCheckBoxMenuItem _menu =
                    (JCheckBoxMenuItem) getLabeledMenuItem("" + p.getId());
            if (_menu != null) {
                _menu.setSelected(true);
            }
        }
    }

}
