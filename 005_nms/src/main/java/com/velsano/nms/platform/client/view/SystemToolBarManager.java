package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.toolbar.JDockableToolBar;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;
import com.velsano.nms.platform.client.view.action.ActionAgent;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;
import com.velsano.nms.platform.client.view.toolbar.DefaultToolBarStub;
import com.velsano.nms.platform.client.view.toolbar.ToolBarBuilder;
import com.velsano.nms.platform.client.view.toolbar.ToolBarStub;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityListener;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * 此类为系统的工具条管理器. 此类为单例模式.在系统框架内有且仅有一个实例. 由于采用单例设计,请确保同一进程只有一个该类的实例.
 */
public class SystemToolBarManager implements
        DesktopListener, SecurityListener {

    /**
     * 系统中惟一的类实例.
     */
    protected static SystemToolBarManager m_This = null;

    /**
     * 工具条.
     */
    protected LabeledToolBar m_ToolBar = new LabeledToolBar(
            ResourceManager.getIcon("client", "image.TITLE"));

    /**
     * 工具条生成器类列表.
     */
    protected Vector<ToolBarStub> m_Bars = new Vector<ToolBarStub>();

    /**
     * 菜单命令代理.
     */
    protected ActionAgent m_ActionAgent = new ActionAgent();

    /**
     * 临时工具条.
     */
    protected DefaultToolBarStub m_TempToolBar = null;

    /**
     * 是否在关闭所有MDIFrame窗口, 如果在关闭所有MDIFrame窗口, 忽略窗口激活事件.
     */
    protected boolean m_IsClosingAllWindows = false;

    /**
     * 设置新重复工具条插入的位置(在哪个系统菜单之后)
     */
    protected int m_InsertAfter = 2;

    /**
     * 缺省的构造函数， 防止该类在系统外部被直接实例化.
     */
    protected SystemToolBarManager() {
        // Reserved.
    }

    /**
     * 取得类的惟一实例.
     *
     * @return 类的惟一实例.
     */
    public static SystemToolBarManager getInstance() {
        // Created lazily on the first call; the security listener is registered together with
        // creation, so it is added once.
        if (m_This == null) {
            m_This = new SystemToolBarManager();

            SecurityManagerCenter center = SecurityManagerCenter.getInstance();
            center.addSecurityListener(m_This);
        }
        return m_This;
    }

    /**
     * 从工具条定制文件中装载工具条.
     *
     * @param basepath 工具条定制文件所在的路径.
     * @return 工具条是否加载成功.
     */
    public boolean loadToolBars(String basepath) {
        // Builder engine.
        ToolBarBuilder builder = new ToolBarBuilder();

        int count = builder.loadToolBars(basepath);
        if (count > 0) {

            // Every element is cast to ToolBarStub and prepared before it is ordered, so
            // prepareToolBar has run before addToolBarStub compares it.
            Vector stubs = builder.getBuildedToolBars();
            count = stubs.size();

            for (int i = 0; i < count; i++) {
                ToolBarStub stub = (ToolBarStub) stubs.elementAt(i);
                stub.prepareToolBar();
                addToolBarStub(stub);
            }

            // Units are installed only after all stubs are ordered, and then checked against
            // permissions.
            installToolBars();

            validateSecurity();

            // Empties the builder's list once its stubs live in m_Bars.
            stubs.removeAllElements();
        }
        return true;
    }

    /**
     * 安装已装载的工具条.
     */
    protected void installToolBars() {
        // Each visible stub's unit is passed to addToolBar with first argument 0; hidden stubs are
        // not added but still receive onLoaded.
        int count = m_Bars.size();
        for (int i = 0; i < count; i++) {
            ToolBarStub stub = m_Bars.elementAt(i);

            if (stub.isVisible()) {
                m_ToolBar.addToolBar(0, stub.getToolBarUnit());
            }
            stub.onLoaded();
        }
    }

    /**
     * 使当前的操作权限对生效.
     */
    public void validateSecurity() {
        // The unit is cast to Container for the security center's check, which also covers the
        // temporary unit while it is in m_Bars.
        SecurityCenter center = SecurityCenter.getInstance();

        int count = m_Bars.size();
        for (int i = 0; i < count; i++) {
            ToolBarStub stub = m_Bars.elementAt(i);
            center.validate((Container) stub.getToolBarUnit());
        }
    }

    /**
     * 添加新的Bar到系统中.
     *
     * @param stub 工具条.
     */
    public void addToolBarStub(ToolBarStub stub) {
        // The new stub goes before the first stub for which comparePrecede returns a positive
        // value, otherwise it is appended, so stubs that compare equal keep their arrival order.
        int count = getStubCount();
        // TODO: 加快处理.
        for (int i = 0; i < count; i++) {
            // 找到第一个优先级低的替代
            ToolBarStub ts = getToolBarStubAt(i);
            if (stub.comparePrecede(ts) > 0) {
                m_Bars.add(i, stub);

                return;
            }
        }
        m_Bars.addElement(stub);
    }

    /**
     * 处理Desktop状态变化事件.
     *
     * @param e 窗口状态变化事件.
     */
    public void onDesktopStautsChanged(DesktopEvent e) {
        int type = e.getType();

        switch (type) {
            // CLOSE_ALL blocks FRAME_ACTIVATED handling until ALL_CLOSED resets the flag, so no
            // temporary bar is built for frames that are being closed.
            case DesktopEvent.CLOSE_ALL:
                m_IsClosingAllWindows = true;
                // 关闭所有MDIFrame窗口前, 删除临时Button
                removeTempToolBar();
                break;

            case DesktopEvent.FRAME_ACTIVATED:
                // 正处于关闭所有MDIFrame窗口过程中, 跳过窗口激活事件.
                if (m_IsClosingAllWindows) {
                    break;
                }

                WindowManager windowManager = WindowManager.getInstance();
                MDIFrame frame = windowManager.getActiveFrame();
                // 无任何活动焦点窗口, 删除临时工具条.
                if (frame == null) {
                    removeTempToolBar();
                } else {
                    // 如果系统焦点窗口变化, 动态加载焦点窗口临时工具条.
                    JButton[] buttons = frame.getSystemButtons();
                    // Null means the frame has no buttons of its own, so the previous frame's
                    // temporary bar is removed.
                    if (buttons != null) {
                        validAddedButtons(buttons);
                        insertTempToolBar(buttons);
                    } else {
                        removeTempToolBar();
                    }
                }
                break;
            case DesktopEvent.ALL_CLOSED:
                m_IsClosingAllWindows = false;
                break;
        }
    }

    /**
     * 验证添加菜单项的权限, 创建后的操作权限需要在此处有效.
     *
     * @param buttons 要添加的按钮.
     */
    protected void validAddedButtons(JButton[] buttons) {
        // Only buttons that implement Operator are checked; a failed check disables the button,
        // and nothing here re-enables one that passes.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] instanceof Operator) {
                SecurityCenter center = SecurityCenter.getInstance();
                if (!center.validate((Operator) buttons[i])) {
                    buttons[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * 取得临时工具条所在的优先级, 缺省为0.
     * @return 临时工具条所在的优先级.
     */
    protected int getTempToolBarPrecede() {
        // Overridable hook whose value becomes the temporary stub's precedence, which
        // addToolBarStub then uses to place it in m_Bars.
        return 0;
    }

    /**
     * 插入临时工具条.
     *
     * @param buttons 要插入的临时按钮.
     */
    protected void insertTempToolBar(JButton[] buttons) {
        int count = buttons.length;
        // With an empty array nothing changes, so a temporary bar from an earlier frame stays in
        // place.
        if (count > 0) {
            if (m_TempToolBar != null) {
                removeTempToolBar();
            }

            // The buttons are added to a new unit labelled temp in array order.
            ToolBarUnit unit = new ToolBarUnit("temp", "Addtional");
            for (int i = 0; i < count; i++) {
                unit.add(buttons[i]);
            }

            m_TempToolBar = new DefaultToolBarStub();
            m_TempToolBar.setToolBarUnit(unit);
            // 获取临时工具条的优先级别
            int precede = getTempToolBarPrecede();
            m_TempToolBar.setPrecede(precede);
            // The stub is placed in m_Bars, where validateSecurity and refreshToolBars reach it,
            // and its unit is also inserted into the visible bar at m_InsertAfter.
            addToolBarStub(m_TempToolBar);

            // 插入临时工具条
            m_ToolBar.insertToolBar(0, m_InsertAfter, unit);
        }
    }

    /**
     * 删除临时工具条.
     */
    protected void removeTempToolBar() {
        // Does nothing when no temporary bar exists; clearing the field afterwards keeps a second
        // call from removing it again.
        if (m_TempToolBar != null) {
            ToolBarUnit unit = m_TempToolBar.getToolBarUnit();
            m_ToolBar.removeToolBarUnit(0, unit);
            m_Bars.remove(m_TempToolBar);

            m_TempToolBar = null;
        }
    }

    /**
     * 获取按钮的命令监听器.
     *
     * @return 按钮的命令监听器.
     */
    public ActionListener getActionListener() {
        return m_ActionAgent;
    }

    /**
     * 取得主工具条.
     *
     * @return 主工具条.
     */
    public JComponent getSystemToolBar() {
        return m_ToolBar;
    }

    /**
     * 取得工具条的数目.
     *
     * @return 工具条的数目.
     */
    public int getStubCount() {
        return m_Bars.size();
    }

    /**
     * 取得工具条生成者类.
     *
     * @param index 该工具条生成者类的顺序号.
     * @return 工具条生成者子类的引用.
     */
    public ToolBarStub getToolBarStubAt(int index) {
        return m_Bars.elementAt(index);
    }

    /**
     * 描述: 按标签获取工具条生成者类.<P>
     *
     * @param label 工具条标签.
     * @return 工具条生成者类引用.
     */
    public ToolBarStub getToolBarStub(String label) {
        int count = getStubCount();
        for (int i = 0; i < count; i++) {
            ToolBarStub bar = getToolBarStubAt(i);
            // Returns the first match in precedence order, or null when no stub has the label.
            if (bar.getLabel().equals(label)) {
                return bar;
            }
        }
        return null;
    }

    /**
     * 取得某一条工具条的可见属性.
     *
     * @param label 该工具条的标识名字.
     * @return 工具条是否可见.
     */
    public boolean isToolBarVisible(String label) {
        // Visibility is read from the docked tool bar by label, not from the stubs' own isVisible
        // flag used at install time.
        return m_ToolBar.isToolBarVisible(label);
    }

    /**
     * 设置某条工具条是否可见.
     *
     * @param label   该工具条的标识名字.
     * @param visible 工具条是否可见.
     */
    public void setToolBarVisible(String label, boolean visible) {
        m_ToolBar.setToolBarVisible(label, visible);
    }

    /**
     * 刷新工具条.
     */
    public void refreshToolBars() {
        // Calls onRefresh on each stub in precedence order, the temporary one included while
        // present.
        int count = getStubCount();
        for (int i = 0; i < count; i++) {
            ToolBarStub bar = getToolBarStubAt(i);
            bar.onRefresh();
        }
    }

    /**
     * 描述: 带有标识图标的JToolBar.<P>
     */
    protected class LabeledToolBar extends JDockableToolBar {

        /**
         * 标识图标.
         */
        protected ImageIcon m_Icon = null;

        /**
         * 构造函数.
         *
         * @param icon 标识图标.
         */
        public LabeledToolBar(ImageIcon icon) {
            // The icon is stored before initToolBar runs; paintComponent skips drawing while it is
            // null.
            m_Icon = icon;

            initToolBar();
        }

        /**
         * 初始化JToolBar.
         */
        protected void initToolBar() {
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        if (e.isAltDown() && e.isShiftDown()) {
                            JOptionPane.showMessageDialog(
                                    null,
                                    "<html><b>Acme NView Products</b><br>" +
                                            "Acme Co. Ltd. Sample City<br>" +
                                            "Copyright 2002-2007.<br>" +
                                            "All Rights Reserved.</html>",
                                    "Copyright",
                                    JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            });
        }

        /**
         * 绘制图标.
         *
         * @param g 绘图环境.
         */
        protected void paintComponent(Graphics g) {
            // The normal bar is painted first, so the icon is drawn over it at the top edge.
            super.paintComponent(g);

            if (m_Icon != null) {
                // 图标的左边要去2个像素.
                int barWidth = getSize().width;
                int imageWidth = m_Icon.getIconWidth();

                // 取得坐标
                int x = barWidth - imageWidth - 2;
                // Right-aligned with a 2-pixel margin: a 400-pixel bar and a 16-pixel icon give x
                // = 400 - 16 - 2 = 382.
                m_Icon.paintIcon(this, g, x, 0);
            }
        }
    }

    /**
     * 处理锁定状态变化事件.
     *
     * @param e 权限状态变化事件.
     */
    public void onSecurityStatusChanged(SecurityEvent e) {
        // Only user changes re-run validateSecurity, and it runs directly on the calling thread.
        if (e.getType() == SecurityEvent.USER_CHANGED) {
            validateSecurity();
        }
    }
}
