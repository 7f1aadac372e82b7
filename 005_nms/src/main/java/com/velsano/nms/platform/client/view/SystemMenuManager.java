/*
 * Keeps one menu bar for the application frame, built from stubs that a MenuBuilder loads from
 * customization files under a base path. Stubs are kept in m_Menus in the order addMenuStub gives
 * them by precedence. Their root menus are added to m_MenuBar and then checked against the current
 * operation rights. Desktop events drive a second path: when a frame becomes active, its own menus
 * are rebuilt as stubs labelled with a "temp" prefix, checked, and inserted into the bar at
 * m_InsertAfter. They are taken out again on deactivation, when no frame is active, or before all
 * frames close, and a user change reported by the security center re-runs the permission check on
 * the Swing event thread.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.action.ActionAgent;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;
import com.velsano.nms.platform.client.view.menu.DefaultMenuStub;
import com.velsano.nms.platform.client.view.menu.LabeledMenu;
import com.velsano.nms.platform.client.view.menu.MenuBuilder;
import com.velsano.nms.platform.client.view.menu.MenuStub;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityListener;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * 菜单管理器的封装类.
 * 此类管理系统框架菜单. 在系统框架内有且仅有一个该类的实例.
 */
public class SystemMenuManager implements
        DesktopListener, SecurityListener {

    /**
     * 系统内惟一实例.
     */
    protected static SystemMenuManager m_This = null;

    /**
     * 系统中定制的所有菜单的列表.
     */
    protected Vector<MenuStub> m_Menus = new Vector<MenuStub>();

    /**
     * 菜单条.
     */
    protected JMenuBar m_MenuBar = new JMenuBar();

    /**
     * 系统执行命令代理.
     */
    protected ActionAgent m_ActionAgent = new ActionAgent();

    /**
     * 是否在关闭所有MDIFrame窗口, 如果在关闭所有MDIFrame窗口, 忽略窗口激活事件.
     */
    protected boolean m_IsClosingAllWindows = false;

    /**
     * 设置新菜单插入的位置(在哪个系统菜单之后)
     */
    protected int m_InsertAfter = 2;

    /**
     * 缺省的构造函数， 防止该类在系统外部被直接实例化.
     */
    protected SystemMenuManager() {
        // reserved.
    }

    /**
     * 获取该类的惟一实例.
     *
     * @return 该类的惟一实例.
     */
    public static SystemMenuManager getInstance() {
        // Created lazily on the first call, and the security listener is registered only at that
        // moment, so later calls do not register it again.
        if (m_This == null) {
            m_This = new SystemMenuManager();

            SecurityManagerCenter center = SecurityManagerCenter.getInstance();
            center.addSecurityListener(m_This);
        }
        return m_This;
    }

    /**
     * 获取菜单执行按钮的命令代理.
     *
     * @return 菜单执行按钮的命令代理.
     */
    public ActionListener getActionListener() {
        return m_ActionAgent;
    }

    /**
     * 从菜单定制文件中装载菜单.
     *
     * @param basepath 菜单装置文件所在的路径.
     * @return 菜单加载是否成功.
     */
    public boolean loadMenus(String basepath) {
        // builder engine.
        MenuBuilder builder = new MenuBuilder();

        //疑这个函数有问题，似乎永远返回是true
        int count = builder.loadMenus(basepath);
        // With no menus reported by the builder nothing is added or installed; the method returns
        // false in that case.
        if (count > 0) {

            // The builder's list is walked by index, and null entries are skipped so only real
            // stubs reach addMenuStub.
            Vector stubs = builder.getBuildedMenus();
            // count is reassigned here, so the returned value reflects the size of the built list
            // rather than the number the builder's loadMenus reported.
            count = stubs.size();

            for (int i = 0; i < count; i++) {
                MenuStub stub = (MenuStub) stubs.elementAt(i);
                if (stub != null) {
                    addMenuStub(stub);
                }
            }

            // Menus are installed only after every stub is in m_Menus, so the bar receives them in
            // precedence order; permissions are then applied to the installed menus.
            installMenus();

            validateSecurity();

            // Empties the builder's list once its stubs have been copied into m_Menus.
            stubs.removeAllElements();
        }
        return count > 0;
    }

    /**
     * Install loaded menus.
     */
    protected void installMenus() {
        // Adds each root menu to the bar in list order, then calls onLoaded so a stub can act once
        // its menu is in place.
        int count = m_Menus.size();
        for (int i = 0; i < count; i++) {
            MenuStub stub = m_Menus.elementAt(i);

            m_MenuBar.add(stub.getRootMenu());

            stub.onLoaded();
        }
    }

    /**
     * 使当前的操作权限生效.
     */
    public void validateSecurity() {
        // Passes every stub's root menu to the security center for checking against the current
        // user's rights; temporary menus are included while they sit in m_Menus.
        SecurityCenter center = SecurityCenter.getInstance();

        int count = m_Menus.size();
        for (int i = 0; i < count; i++) {
            MenuStub stub = m_Menus.elementAt(i);
            center.validate(stub.getRootMenu());
        }
    }

    /**
     * 按优先级在系统定制的菜单列表中添加菜单.
     *
     * @param stub 要添加的菜单对象.
     */
    public void addMenuStub(MenuStub stub) {
        // Linear scan: the new stub goes before the first stub for which comparePrecede returns a
        // positive value, otherwise it is appended, so stubs that compare equal keep their arrival
        // order.
        int count = getMenuCount();
        for (int i = 0; i < count; i++) {
            MenuStub ms = getMenuStubAt(i);
            if (stub.comparePrecede(ms) > 0) {
                m_Menus.add(i, stub);
                return;
            }
        }
        m_Menus.addElement(stub);
    }

    /**
     * 处理Desktop状态变化事件.
     *
     * @param e the Desktop event object.
     */
    public void onDesktopStautsChanged(DesktopEvent e) {
        int type = e.getType();

        switch (type) {
            // CLOSE_ALL sets a flag that makes FRAME_ACTIVATED events raised while frames are
            // closing be ignored, until ALL_CLOSED clears it.
            case DesktopEvent.CLOSE_ALL:
                m_IsClosingAllWindows = true;
                // 关闭所有MDIFrame窗口前, 删除临时Menu
                removeTempMenus();
                break;

            case DesktopEvent.FRAME_ACTIVATED:

                // 正处于关闭所有MDIFrame窗口过程中, 跳过窗口激活事件.
                if (m_IsClosingAllWindows) {
                    break;
                }

                WindowManager windowManager = WindowManager.getInstance();
                MDIFrame frame = windowManager.getActiveFrame();
                // 无任何活动焦点窗口, 删除临时菜单.
                if (frame == null) {
                    removeTempMenus();
                } else {
                    // 如果系统焦点窗口变化, 动态加载焦点窗口临时菜单.
                    JMenu[] menus = frame.getSystemMenus();
                    // A frame that returns null offers no menus of its own, so the bar goes back
                    // to its loaded menus only.
                    if (menus != null) {
                        // Permissions are applied to the frame's menus before insertTempMenus
                        // moves their items into new menus.
                        validAddedMenus(menus);
                        insertTempMenus(menus);
                    } else {
                        removeTempMenus();
                    }
                }
                break;
            // Losing focus removes the temporary menus; a following FRAME_ACTIVATED adds the new
            // frame's menus.
            case DesktopEvent.FRAME_DEACTIVATED:
                removeTempMenus();
                break;
            case DesktopEvent.ALL_CLOSED:
                m_IsClosingAllWindows = false;
                break;
        }
    }

    /**
     * 验证添加菜单的权限, 如果没有权限就置灰.
     *
     * @param menus 要添加的菜单.
     */
    protected void validAddedMenus(JMenu[] menus) {
        // Each menu is handed to the security center as a whole, and the security center decides
        // which parts are disabled.
        for (int i = 0; i < menus.length; i++) {
            SecurityCenter center = SecurityCenter.getInstance();
            center.validate(menus[i]);
        }
    }

    /**
     * 插入临时菜单.
     *
     * @param menus 要插入的菜单内容.
     */
    protected void insertTempMenus(JMenu[] menus) {
        // Earlier temporary menus are removed first, so only the current frame's menus are shown.
        removeTempMenus();

        // 加入新菜单, 并设置优先级
        int count = menus.length;
        // Walks backwards and inserts each menu at the same bar index, so the final order matches
        // the array: with two menus and m_InsertAfter 2, menus[1] goes to index 2, then menus[0]
        // takes index 2 and pushes menus[1] to 3. Each gets the label temp plus its index, which
        // removeTempMenus looks for, and precedence i.
        for (int i = count - 1; i >= 0; i--) {
            LabeledMenu menu = generateLabeledMenu(menus[i]);
            menu.setMenuLabel("temp" + i);
            DefaultMenuStub stub = new DefaultMenuStub();
            stub.setRootMenu(menu);
            stub.setPrecede(i);
            addMenuStub(stub);
            m_MenuBar.add(menu, m_InsertAfter);
        }
        // Revalidates so the bar lays out the inserted menus.
        m_MenuBar.validate();
    }

    /**
     * 构造一个LabeledMenu.
     *
     * @param menu 简单菜单.
     * @return LabeledMenu的实例.
     */
    protected LabeledMenu generateLabeledMenu(JMenu menu) {
        LabeledMenu labeledMenu = new LabeledMenu();

        // 设置菜单名
        labeledMenu.setText(menu.getText());

        // 添加菜单项
        JPopupMenu popup = menu.getPopupMenu();
        // Items come from the source menu's popup; adding a Swing component to a new parent takes
        // it out of its old one, so the items move rather than being copied.
        Component[] components = popup.getComponents();
        int count = components.length;
        for (int i = 0; i < count; i++) {
            Component c = components[i];
            // Separators are recreated rather than moved; components that are neither separators
            // nor menu items are not carried over.
            if (c instanceof JSeparator) {
                labeledMenu.addSeparator();
            } else if (c instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c;
                labeledMenu.add(item);
            } else if (c instanceof JMenu) {
                JMenu subMenu = (JMenu) c;
                labeledMenu.add(subMenu);
            }
        }

        return labeledMenu;
    }

    /**
     * Remove temp menus.
     */
    protected void removeTempMenus() {
        // Scans from the end so removing an element does not shift indexes still to be visited;
        // every stub whose root menu label starts with temp leaves both the bar and m_Menus.
        int count = getMenuCount();
        // 删除临时菜单栏
        for (int i = count - 1; i >= 0; i--) {
            MenuStub stub = getMenuStubAt(i);
            LabeledMenu menu = stub.getRootMenu();
            if (menu.getMenuLabel().startsWith("temp")) {
                m_MenuBar.remove(menu);
                m_Menus.removeElementAt(i);
            }
        }
        // Revalidating and repainting makes the bar close the gaps left by removed menus.
        m_MenuBar.validate();
        m_MenuBar.repaint();
    }

    /**
     * 取得主菜单.
     *
     * @return 主菜单.
     */
    public JMenuBar getSystemMenuBar() {
        return m_MenuBar;
    }

    /**
     * 取得菜单的数目.
     *
     * @return 菜单的数目.
     */
    public int getMenuCount() {
        return m_Menus.size();
    }

    /**
     * 按顺序取得菜单.
     *
     * @param index 菜单的顺序号..
     * @return 菜单.
     */
    public JMenu getRootMenuAt(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1,
        // so null comes back only for a null entry.
        MenuStub unit = m_Menus.elementAt(index);
        if (unit != null) {
            return unit.getRootMenu();
        } else {
            return null;
        }
    }

    /**
     * 通过Label取得菜单.
     *
     * @param label 菜单标签.
     * @return 菜单.
     */
    public JMenu getRootMenu(String label) {
        MenuStub unit = getMenuStub(label);
        if (unit != null) {
            return unit.getRootMenu();
        } else {
            return null;
        }
    }

    /**
     * 按照标签取得菜单项生成者类.
     *
     * @param label 菜单标签.
     * @return 菜单项生成者类.
     */
    public MenuStub getMenuStub(String label) {
        // Returns the first stub, in precedence order, whose label equals the argument, or null if
        // none does.
        int count = getMenuCount();
        for (int i = 0; i < count; i++) {
            MenuStub unit = m_Menus.elementAt(i);
            if (unit.getLabel().equals(label)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * 按照顺序取得菜单项生成者类.
     *
     * @param index 菜单项的顺序号.
     * @return 菜单项生成者类.
     */
    public MenuStub getMenuStubAt(int index) {
        return m_Menus.elementAt(index);
    }

    /**
     * 刷新所有的菜单.
     */
    public void refreshMenus() {
        // Lets each stub refresh its menu, in list order, temporary menus included.
        int count = getMenuCount();
        for (int i = 0; i < count; i++) {
            MenuStub unit = m_Menus.elementAt(i);
            unit.onRefresh();
        }
    }

    /**
     * 取消所有的未关闭的弹出菜单.
     */
    public void cancelAllPopup() {
        // Asks every stub, temporary ones included, to cancel its own open popup.
        int count = getMenuCount();
        for (int i = 0; i < count; i++) {
            MenuStub unit = m_Menus.elementAt(i);
            unit.cancelPopup();
        }
    }

    /**
     * 处理锁定状态变化事件.
     *
     * @param e 安全状态变化事件对象.
     */
    public void onSecurityStatusChanged(SecurityEvent e) {
        // Other security event types are ignored, and the re-check for a user change is queued
        // with invokeLater rather than run at once.
        if (e.getType() == SecurityEvent.USER_CHANGED) {
            // 在事件分发线程中处理.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    validateSecurity();
                }
            });
        }
    }
}
