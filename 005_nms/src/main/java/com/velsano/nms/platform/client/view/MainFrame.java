/*
 * Holds the application's single main window, reached through getInstance. initView assembles it
 * from the shared ViewEnvironment wrapped in a waiting-layer panel, a system menu bar and toolbar
 * loaded from configuration, and a status bar. Window listeners on the frame and on the view
 * environment track which window is active. Closing asks for confirmation, sends a logout message
 * while waiting at most about two seconds, and shuts the system down. The frame also handles
 * screen locking and user switching through the login dialog behind a full-screen mask dialog. It
 * switches the shared input monitor on and off for the auto-lock and auto-exit executers.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServiceDetect;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JStatusBar;
import com.velsano.nms.platform.client.ui.toolbar.JDockableToolBar;
import com.velsano.nms.platform.client.util.AutoExitExecuter;
import com.velsano.nms.platform.client.util.AutoLockExecuter;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.InputEventMonitor;
import com.velsano.nms.platform.client.view.docking.ViewEnvironment;
import com.velsano.nms.securitymgt.client.login.dialog.UserLoginDialog;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.topo.client.core.util.waitinglayer.LayerAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 类说明：
 * <p>
 * 该类描述了主框架窗口MainFrame，MainFrame包括系统菜单、工具栏和状态栏
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame {
	//框架的唯一实例
	protected static MainFrame m_oThis = null;
	//屏蔽屏幕的可视遮挡对话类
	protected FrameMask m_FrameMask = null;
	//对话框容器
	protected JExtendDialog mask_Dialog = null;

	//当前激活的子窗口
	private Window m_ActivatedWindow = null;
	//系统锁住标志
	protected boolean m_Islocked = false;

	//等待层面板
	private LayerAdapter maskPanel = null;

	//系统输入事件捕获器
	protected InputEventMonitor m_Monitor = new InputEventMonitor();

	/**
	 * 构造函数
	 */
	protected MainFrame() {
		//设置默认尺寸大小
		super.setExtendedState(JFrame.MAXIMIZED_BOTH );
		// The frame opens maximized; 800x600 is only the size it has when not maximized.
		setSize(800, 600);
		// Closing through the window system does nothing by itself. windowClosing routes to
		// closeFrame, which may cancel the exit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle(ResourceManager.getString("client", "label.NMS_TITLE"));
		setIconImage(ResourceManager.getImage("client","image.TRADEMARK"));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeFrame();
			}

			public void windowActivated(WindowEvent e) {
				// Activation of the main frame records it as the active window.
				frameActivated((JFrame)e.getSource());
			}
		});
	}


	/**
	 * 取得框架中当前被激活的窗口
	 * @return JFrame 激活的窗口，非JFrame时返回主框架
	 */
	public JFrame getActivatedFrame(){
		// Any window that is not a JFrame, or no window at all, yields the main frame itself.
		return m_ActivatedWindow instanceof JFrame ? (JFrame)m_ActivatedWindow : this;
	}

	/**
	 * 取得框架中当前被激活的窗口
	 * @return Window 激活的窗口
	 */
	public Window getActivatedWindow(){
		return m_ActivatedWindow;
	}

	/**
	 * 提供外部取得视图环境的方法
	 * @return ViewEnvironment
	 */
	public ViewEnvironment getViewEnvironment(){
		return ViewEnvironment.getInstance();
	}

	/**
	 * 取得应用框架唯一实例
	 * @return MainFrame
	 */
	public static MainFrame getInstance() {
		// Created lazily on the first call; later calls return the same instance.
		if (m_oThis == null)
			m_oThis = new MainFrame();
		return m_oThis;
	}

	/**
	 * 关闭主框架操作
	 * @return true, 关闭框架 false, 不关闭
	 */
	public boolean closeFrame() {
		// Yes is the confirming answer. Any other answer leaves the application running and
		// returns false.
		if(Poster.confirm(this,ResourceManager.getString("client","msg.EXIT_CONFIRM"))==Poster.YES_OPTION){

			// The logout is sent on a separate thread so the exit waits for it at most about two
			// seconds. The caller sleeps up to 2000 ms, and the worker interrupts it once the
			// logout is done, ending the wait early, but only while waiting[0] is still true.
			final Thread thread = Thread.currentThread();
			final boolean[] waiting = {true};
			Thread t = new Thread("dying gasp") {
				public void run() {
					if(ServiceDetect.isOnline())
						UserManagerCenter.getInstance().sendLogoutMessage(ResourceManager.getString("securitymgt","msg.USER_LOGOUT_NORMAL"));
					synchronized (waiting) {
						if (waiting[0])
							thread.interrupt();
					}
				}
			};

			t.start();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			// The flag is cleared and the interrupt status reset under the same lock the worker
			// uses. A late interrupt therefore cannot arrive after this block, and one that
			// arrived before it does not leave the calling thread marked as interrupted.
			synchronized (waiting) {
				waiting[0] = false;
				Thread.interrupted();
			}

			// Shutdown runs whether or not the logout finished.
			BootManager manager = BootManager.getInstance();
			manager.shutDownSystem();

			return true;
		}
		return false;
	}

	/**
	 * 初始化视图
	 * <p>
	 * 这里是设置框架内部布局
	 */
	public void initView() {
		// 初始化视图环境
		ViewEnvironment.getInstance().initViewEnvironment();

		// 设置主框架的布局
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.add(ViewEnvironment.getInstance(), BorderLayout.CENTER); // 视图环境
        // The waiting layer is sized to the usable screen area, which is the screen size minus the
        // insets of the frame's graphics configuration. For example, a 1920x1080 screen with a
        // 40-pixel taskbar at the bottom gives 1920x1040; without a configuration the full screen
        // size is used.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getScreenSize();
        GraphicsConfiguration graphicsconfiguration = getGraphicsConfiguration();
        if(graphicsconfiguration != null)
        {
            Insets insets = toolkit.getScreenInsets(graphicsconfiguration);
            dimension.width -= insets.left + insets.right;
            dimension.height -= insets.top + insets.bottom;
        }
        maskPanel = LayerAdapter.getMaskpanel(centerPanel, dimension, true);
		contentPane.add(maskPanel, BorderLayout.CENTER); // 等待层面板
		contentPane.repaint();


		//取得主框架器唯一的系统菜单
		SystemMenuManager menuManager = SystemMenuManager.getInstance();
		// Menus and toolbars are loaded from these configuration paths before their bars are
		// fetched, so each load must come first.
		menuManager.loadMenus("config/menu/system");
		JMenuBar menuBar = menuManager.getSystemMenuBar();
		setJMenuBar(menuBar);

		// 初始化状态栏
		StatusManager statusManager = StatusManager.getInstance();
		statusManager.initStatusBar();
		JStatusBar statusBar = statusManager.getSatusBar();
		contentPane.add(statusBar, BorderLayout.SOUTH);

		//取得工具条
		SystemToolBarManager toolbarManager = SystemToolBarManager.getInstance();
		toolbarManager.loadToolBars("config/toolbar/system");
		JComponent toolBar = toolbarManager.getSystemToolBar();
		contentPane.add(toolBar, BorderLayout.NORTH);

		//增加视图到焦点切换监听器
		ViewEnvironment.getInstance().addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				frameActivated(e.getSource());
			}
			public void windowDeactivated(WindowEvent e) {
				frameActivated(MainFrame.getInstance());
			}
		});
	}

	/**
	 * 框架窗口取得焦点
	 */
	private void frameActivated(Object frame) {
		try {
			// A source that is not a Window makes the cast fail; the error is logged and the
			// previous active window is kept.
			m_ActivatedWindow = (Window)frame;
		} catch (Exception ex) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(ex);
		}
	}

	/**
	 * 启动应用框架窗口
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		// Maximizing again after showing makes the frame fill the screen each time it is made
		// visible.
		super.setVisible(b);
		if(b)
			super.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * 设置系统自动锁屏是否起作用
	 * @param b true, 监视系统输入事件 false, 不监视系统输入事件
	 */
	public void setAutoLockSystemEnabled(boolean b) {
		AutoLockExecuter autoLock = AutoLockExecuter.getInstance();
		String name = autoLock.getName();
		// Auto-lock and auto-exit share one input monitor, keyed by executer name. Enabling
		// registers the executer and turns monitoring on if it is off. Disabling removes the
		// executer and resets its counter, but stops monitoring only when no executer remains, so
		// the other feature keeps working.
		if (b) {
			m_Monitor.addExecuter(name,autoLock);
			if (!m_Monitor.isMonitoring())
				m_Monitor.setEnabled(b);


		} else {
			m_Monitor.deleteExecuter(name);
			autoLock.clearCounter();
			if (m_Monitor.getExecuteListSize()<=0)
				m_Monitor.setEnabled(b);


		}
	}

	/**
	 * 设置系统自动锁屏的时间间隔
	 * @param interval 时间间隔值
	 */
	public void setAutoLockSystemInterval(int interval) {
		AutoLockExecuter autoLock = AutoLockExecuter.getInstance();
		autoLock.setInterval(interval);
	}

	/**
	 * 设置系统自动退出是否起作用
	 * @param b true, 监视系统输入事件 false, 不监视系统输入事件
	 */
	public void setAutoExitSystemEnabled(boolean b) {
		AutoExitExecuter autoExit = AutoExitExecuter.getInstance();
		String name = autoExit.getName();
		// Follows the same sharing rules as auto-lock, using the auto-exit executer.
		if (b) {
			m_Monitor.addExecuter(name,autoExit);
			if (!m_Monitor.isMonitoring())
				m_Monitor.setEnabled(b);
		} else {
			//停止监视
			m_Monitor.deleteExecuter(name);
			autoExit.clearCounter();
			if (m_Monitor.getExecuteListSize()<=0)
				m_Monitor.setEnabled(b);


		}
	}

	/**
	 * 设置系统自动退出的时间间隔
	 * @param interval 时间间隔值
	 */
	public void setAutoExitSystemInterval(int interval) {
		AutoExitExecuter autoExit = AutoExitExecuter.getInstance();
		autoExit.setInterval(interval);
	}

	/**
	 * 系统外观锁住操作
	 * @return true, 用户验证通过已解锁 false, 未解锁
	 */
	public boolean lockSystem() {
		// The mask is shown and the lock flag set before the login dialog opens, and Escape is
		// unbound so the dialog cannot be dismissed with it. Only a validated user removes the
		// mask and clears the flag; otherwise both stay and false is returned.
		showMask(true);
		//屏幕被锁
		m_Islocked = true;
		UserLoginDialog login = UserLoginDialog.getInstance(this,2);
		//把ESC动作清除掉
		login.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		login.setVisible(true);
		if (login.isUserValidate()) {
			//关闭屏幕遮盖
			showMask(false);

			//屏幕解锁
			m_Islocked = false;

			return true;
		}
		return false;
	}

	public boolean isSystemLocked() {
		return m_Islocked;
	}
	/**
	 * 切换用户操作
	 */
	public boolean changeUser() {
        //切换用户窗口，并且显示用户登录对话框
		UserLoginDialog login = UserLoginDialog.getInstance(this,3);

		// Unlike lockSystem, no mask is shown and no lock state changes.
		login.setVisible(true);
		// A user switch counts only when the dialog returned OK_OPTION and validation passed.
		if (login.getReturnType()==JExtendDialog.OK_OPTION) {
			if (login.isUserValidate()) {
				//切换用户
				return true;
			}
		}
		return false;
	}

	/**
	 * 视图遮罩
	 * @param b true, 显示遮罩 false, 释放遮罩
	 */
	public void showMask(boolean b) {
		// Before masking, the views of the environment and of WindowManager are put back into
		// their docking positions.
		if (b) {
			//把停靠窗口放到预定的位置
			ViewEnvironment.getInstance().dockingAllViews();
			//窗口管理器中的窗口也停靠
			WindowManager.getInstance().dockingAllViews();
		}
		// The mask dialog is built once, on the first call, and reused afterwards. It takes the
		// full screen size without subtracting insets and is centered on screen.
		if (m_FrameMask==null) {
			m_FrameMask = new FrameMask();

			//创建对话框容器
			mask_Dialog = new JExtendDialog(getInstance());
			getInstance();
			//这样可以保证屏幕的全屏显示
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension dimension = toolkit.getScreenSize();
			mask_Dialog.setSize(dimension.width,dimension.height);
			//对话框居中显示
			mask_Dialog.setLocationRelativeTo(null);
			mask_Dialog.add(m_FrameMask);

			//设置窗口标题
			mask_Dialog.setTitle(ResourceManager.getString("client","label.NMS_TITLE"));
		}
		// Visibility follows the argument, so showMask(false) hides the same dialog.
		mask_Dialog.setVisible(b);
	}

	/**
	 * 让遮罩帧显示一个屏幕背景图片
	 */
	private class FrameMask extends JPanel {
			//背景图片，平铺绘制
			protected Image m_BackgroundImage = ClientUtilities.getImage("resource/image/back_gray.gif");
			protected FrameMask() {
				// The panel takes the main frame's current size at creation.
				MainFrame mainFrame = MainFrame.getInstance();
				//设置本视图界面尺寸
				setSize(mainFrame.getSize());
				setOpaque(true);
		}
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (m_BackgroundImage!=null) {
				Dimension size = getSize();
				int width = size.width;
				int height = size.height;
				int imageWidth = m_BackgroundImage.getWidth(this);
				int imageHeight = m_BackgroundImage.getHeight(this);
				// One extra tile per axis covers the remainder. A 1000-pixel-wide panel with a
				// 64-pixel image gives 1000/64 + 1 = 16 columns, 1024 pixels in all.
				int xcount = width/imageWidth + 1;
				int ycount = height/imageHeight + 1;
				for (int i=0;i<xcount;i++) {
					for (int j=0;j<ycount;j++) {
						g.drawImage(m_BackgroundImage,imageWidth*i,imageHeight*j,this);
					}
				}
			}
		}
	}

    /**
	 * 取得系统视图中使用的工具条
	 */
	public JDockableToolBar getSystemToolBar() {
		// The cast requires the managed toolbar to be a JDockableToolBar.
		return (JDockableToolBar)SystemToolBarManager.getInstance().getSystemToolBar();
	}
	/**
	 * 取得系统框架中使用的菜单条
	 */
	public JMenuBar getSystemMenuBar() {
		return SystemMenuManager.getInstance().getSystemMenuBar();
	}

	/**
	 * 取得系统视图中使用的状态栏
	 */
	public JStatusBar getSystemStatusBar() {
		return StatusManager.getInstance().getSatusBar();
	}

	/**
	 * 显示或隐藏等待层
	 *
	 * @param isShow
	 */
	public void showWatingLayer(boolean isShow) {
		// maskPanel is created in initView, so initView must have run first. The mask changes only
		// when the requested state differs from the current one.
		boolean oldShow = maskPanel.isMask();
		if (isShow && !oldShow) {
			maskPanel.setMask(true);
		} else if (!isShow && oldShow) {

			maskPanel.setMask(false);

		}
	}
}
