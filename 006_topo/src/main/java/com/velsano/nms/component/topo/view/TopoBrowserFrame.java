/*
 * Hosts one TopoBrowser as an MDI window and ties the browser into the shared controllers over the
 * window's life. On opening it lays the map out, listens to the browser's NavigationController,
 * links the browser's context manager to its action proxy and registers the view with
 * TopoController. Closing undoes the controller and navigation registrations before disposing the
 * browser. Navigation and activation events keep the window label, title and icon in step with the
 * group the browser shows, and title changes are reported to WindowManager.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.NavigationEvent;
import com.velsano.nms.component.topo.event.NavigationListener;
import com.velsano.nms.component.topo.event.TopoViewEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.event.DesktopEvent;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * 拓扑及子图窗口，所有组态窗口的基类。
 *
 */
public class TopoBrowserFrame extends MDIFrame implements NavigationListener {
	// 构造函数
	public TopoBrowserFrame(TopoBrowser browser) {
		super();
		m_Browser = browser;
		// Only view type 30 gets the device icon at creation; every other type starts with the
		// subnet icon.
		if (browser.getViewType() == 30)
			super.setFrameIcon(DEVICE_ICON);
		else
			super.setFrameIcon(SUBNET_ICON);
	}

	/** 初始化窗口 */
	protected Component initView() {
		return m_Browser;
	}

	/** 处理窗口创建，并重新计算和布局拓扑图 */
	public void onFrameOpened() {
		// A layout failure is logged, and the listener and controller registration below still
		// runs.
		try {
			m_Browser.performLayout();
			m_Browser.revalidateView();
		} catch (Exception ex) {
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(ex);
		}

		// 增加到导航控件中
		NavigationController navigator = m_Browser.getNavigationController();
		navigator.addNavigationListener(this);
		// the map's selection (context event 4) reaches the shared action proxy, as TopoControlPaneII ties it in style 2
		m_Browser.getContextManager().addContextListener(m_Browser.getActionProxy());

		TopoController controller = TopoController.getInstance();
		controller.addTopoView(m_Browser);
	}
	
	/** 处理窗口激活 */
	public void onFrameActived() {
		// Tells other views which group is now active by passing its symbol ID as the event
		// parameter.
		String groupid = m_Browser.getSymbolData().getSymbolID();
		TopoViewEvent e = new TopoViewEvent(m_Browser, TopoViewEvent.NAVIGATION_CHANGED);
		e.setParameter(groupid);
		TopoController.getInstance().fireViewChangedEvent(e);

		validate();
	}

	/** 处理窗口关闭 */
	public void onFrameClosed() {
		// 从控制器TopoController中移除
		TopoController controller = TopoController.getInstance();
		// The view is removed from the controller and the navigator before dispose, so no event
		// reaches a disposed browser through them.
		controller.removeTopoView(m_Browser);

		// 从导航控制器中移除
		NavigationController navigator = m_Browser.getNavigationController();
		navigator.removeNavigationListener(this);

		m_Browser.dispose();
	}

	/** 返回内部的拓扑背景类 */
	public TopoBrowser getTopoBrowser() {
		return m_Browser;
	}
	
	/** 处理位置改变 */
	public void onPositionChanged(NavigationEvent e) {
		String oldGroupID = e.getOldGroupID();
		// Relocates the node of the group that was left, within the group now shown.
		if (oldGroupID != null)
			m_Browser.locateNode(oldGroupID); // 定位到原来的节点位置

		// 更新窗口标签与标题
		NetworkNode group = m_Browser.getSymbolData();

		String symbolid = group.getSymbolID();
		// View type 20 gets the map label and every other type gets the device label, both keyed
		// by the new symbol ID.
		if (m_Browser.getViewType() == 20)
			setLabel(TopoUtilities.getTopoMapFrameLabel(symbolid));
		else
			setLabel(TopoUtilities.getTopoDeviceFrameLabel(symbolid));

		String groupName = group.getSymbolName();
		updateFrameTitle(groupName);

		m_Browser.performLayout();
	}

	/** 刷新窗口的标题 */
	public void updateFrameTitle(String title) {
		String oldTitle = this.getTitle();
	
		NetworkNode group = m_Browser.getSymbolData();
		// With no symbol data, the title, icon and listeners stay unchanged.
		if (group != null) {
			// Subnet nodes use the topology prefix whatever the view type; other nodes are
			// prefixed by view type 20 or 30, or left bare.
			if (group.isSubnetNode()) {
				setTitle(ResourceManager.getString("topo", "label.TOPO") + ":" + title);
				setFrameIcon(SUBNET_ICON);
			} else {
				if (m_Browser.getViewType() == 20) {
					setTitle(ResourceManager.getString("topo", "label.SUBGRAPH") + ":" + title);
					setFrameIcon(SUBNET_ICON);
				} else if (m_Browser.getViewType() == 30) {
					setTitle(ResourceManager.getString("topo","label.DEVICE_VIEW") + ":" + title);
					setFrameIcon(DEVICE_ICON);
				} else {
					setTitle(title);
					setFrameIcon(SUBNET_ICON);
				}
			}
	
			// Sends the old and new titles so that window listeners can update their entries.
			DesktopEvent event = new DesktopEvent(this, DesktopEvent.FRAME_PROPERTY_CHANGED, this);
			event.setOldValue(oldTitle);
			event.setNewValue(getTitle());
			WindowManager.getInstance().firePropertyChanged(event);
		}
	}

	protected TopoBrowser m_Browser = null;
	/**
	 * Loaded once when the class loads and shared by all frames.
	 */
	protected static ImageIcon SUBNET_ICON = ResourceManager.getIcon("topo", "image.NET_L0");
	protected static ImageIcon DEVICE_ICON = ResourceManager.getIcon("topo", "image.DEVICE");
}
