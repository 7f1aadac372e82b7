/*
 * Manages, as one shared instance, the child frames shown in the client's docking workspace. It
 * adds, finds, activates and closes frames by label, keeps the main frame title in step with the
 * active frame, and sends each change as a DesktopEvent to the registered desktop listeners. A
 * window style (single frame, navigator or plain) and per-type limits on how many frames may be
 * open come from an XML configuration or from built-in defaults, and can be written back. An inner
 * docking listener on the workspace root window turns focus changes, closes and moves between the
 * workspace and floating windows into the same events. Opening and closing frames also keeps a
 * count per network element id, so the element is dropped from the alarm mapping only after its
 * last frame closes.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.alarm.mapping.AlarmMappingManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.docking.DockingView;
import com.velsano.nms.platform.client.view.docking.DockingWindowUtil;
import com.velsano.nms.platform.client.view.docking.Workspace;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;
import com.velsano.nms.util.encoder.XMLFileEncoder;

import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.FloatingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;

public class WindowManager extends Workspace {
	private static final long serialVersionUID = 2516540418272608230L;

	/**
	 * Values held in m_CurrentStyle. The same numbers are the windowStyle argument of
	 * saveConfiguration, where 1 and 2 make navigator or plain the default and 0 makes neither the
	 * default.
	 */
	public static final int SDI = 0;
	public static final int MDI_NAVIGATOR = 1;
	public static final int MDI_PLAIN = 2;

	/**
	 * loadConfiguration reads this file from the configured config directory, and
	 * saveConfiguration writes it to the config folder under the working directory.
	 */
	protected static final String CONFIG_FILE = "window.xml";
	public static final String EMS_WINDOW = "ems";
	public static final String TOPO_WINDOW = "topo";
	public static final String PERF_WINDOW = "performance";

	/**
	 * Set from the enable flag of the limitation record. While it is false, isOpenWindowAllowed
	 * lets every frame open.
	 */
	protected boolean m_WindowLimitationEnabled = false;
	/**
	 * Policies keyed by their name property, such as ems, topo or performance. Each configuration
	 * load puts new policy objects in place of earlier entries with the same name.
	 */
	protected Hashtable<String, WindowLimitationPolicy> m_LimitPolicy = new Hashtable<String, WindowLimitationPolicy>();

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	protected static WindowManager m_oThis = null;
	protected Vector<DesktopListener> m_vDesktopListeners = new Vector<DesktopListener>();
	protected WorkspaceListener workspaceListener = new WorkspaceListener();
	private String strMainFrameTitle = "";
	/**
	 * Frame of the last FRAME_ACTIVATED event. Any FRAME_CLOSED event clears it, and a frame
	 * focused inside a floating window never sets it.
	 */
	private MDIFrame lastActivated = null;
	protected int m_CurrentStyle = MDI_NAVIGATOR;

	/**
	 * Last frame added or focused anywhere, frames in floating windows included.
	 */
	private MDIFrame securityLastActivated = null;
	/**
	 * Number of open frames for each network element id, taken from frame labels. closeWindow uses
	 * it to unregister an element from the alarm mapping only when its last frame closes.
	 */
	private Hashtable<String, Integer> frameCount4NE = new Hashtable<String, Integer>();
	/**
	 * Allowed counts per policy type that saveConfiguration writes out. Every policy type needs an
	 * entry here before saving, because the stored value is unboxed.
	 */
	protected Hashtable<String, Integer> m_LimitCount = new Hashtable<String, Integer>();

	/**
	 * Remembers, for each view id, whether the view was last seen in the workspace or in a
	 * floating window, so that a move between the two can be told apart from a plain add.
	 */
	class WorkspaceListener extends DockingWindowAdapter {
		private Hashtable<Integer, String> dockingAt = new Hashtable<Integer, String>();
		private static final String WORKSPACE = "WORKSPACE";
		private static final String FLOATINGWINDOW = "FLOATINGWINDOW";

		/**
		 * Records the same place for every view in the list.
		 */
		private void setDockingPlace(Vector<DockingView> views, String strPlace) {
			for (int i = 0; i < views.size(); i++) {
				setDockingPlace(views.get(i), strPlace);
			}
		}

		private void setDockingPlace(DockingView view, String strPlace) {
			dockingAt.remove(Integer.valueOf(view.getId()));
			dockingAt.put(view.getId(), strPlace);
		}

		/**
		 * 将默认视图激活
		 */
		private void setDefaultFocus() {
			boolean isSendDeactivatedEvent = true;
			// Falls back to the root window's default docking view. If there is one, it gets focus
			// and becomes the active frame. Otherwise a deactivation event puts the base title
			// back on the main frame.
			RootWindow root = getWorkspaceRootWindow();
			DockingWindow window = DockingWindowUtil.getDefaultDockingView(root);
			if (window != null && isSendDeactivatedEvent) {
				MDIFrame active = (MDIFrame) window;
				active.restoreFocus();
				// 向每个监听器发送激活事件
				DesktopEvent event = new DesktopEvent(this,
						DesktopEvent.FRAME_ACTIVATED, active);
				firePropertyChanged(event);
			} else {
				// 向每个监听器发送停用事件
				DesktopEvent event = new DesktopEvent(this,
						DesktopEvent.FRAME_DEACTIVATED, null);
				firePropertyChanged(event);
			}
		}

		private void addDockingView(DockingView addedWindow) {
			MDIFrame frame = (MDIFrame) addedWindow;
			// Place recorded before this add. windowAdded updates it only after this method runs,
			// so it still holds the old location. A view seen for the first time has no place and
			// fires nothing.
			String strPlace = dockingAt.get(Integer.valueOf(frame.getId()));
			if (DockingWindowUtil.isInFloatingWindow(addedWindow)) {
				// 窗口从工作区移到浮动区域
				if (WORKSPACE.equals(strPlace)) {
					// 激活工作区中的默认DockingView
					setDefaultFocus();
				}
			} else {
				// 如果窗口从浮动区域停靠到工作区中
				if (FLOATINGWINDOW.equals(strPlace)) {
					DesktopEvent event = new DesktopEvent(this,
							DesktopEvent.FRAME_ACTIVATED, frame);
					firePropertyChanged(event);
				}
			}
		}

		@Override
		public void windowAdded(DockingWindow addedToWindow,
				DockingWindow addedWindow) {
			try {
				// Handles a single view, a tab or split container (each view inside it is
				// handled), or a whole floating window, which only moves focus back to the
				// workspace default view.
				if (addedWindow instanceof DockingView) {
					addDockingView((DockingView) addedWindow);
				} else if (addedWindow instanceof TabWindow || addedWindow instanceof SplitWindow) {
					Vector views = new Vector();
					DockingWindowUtil.getViews(addedWindow, views);
					for (int i = 0; i < views.size(); i++) {
						addDockingView((DockingView) views.get(i));
					}
				} else if (addedWindow instanceof FloatingWindow) {
					// 激活工作区中的默认DockingView
					setDefaultFocus();
				}
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}

			try {
				// Runs after the events above, so those compared against the old place. It now
				// records where each view under the added window lives.
				Vector views = new Vector();
				DockingWindowUtil.getViews(addedWindow, views);
				if (DockingWindowUtil.isInFloatingWindow(addedWindow)) {
					setDockingPlace(views, FLOATINGWINDOW);
				} else {
					setDockingPlace(views, WORKSPACE);
				}
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}

		}

		@Override
		public void windowRemoved(DockingWindow removedFromWindow,
				DockingWindow removedWindow) {
			try {
				// Removing a floating window that still holds views closes each of those frames
				// through the manager's close path.
				if (removedWindow instanceof FloatingWindow
						&& removedWindow.getChildWindowCount() > 0) {
					Vector<View> views = new Vector<View>();
					DockingWindowUtil.getViews(removedWindow, views);
					for (int i = 0; i < views.size(); i++) {
						MDIFrame frame = (MDIFrame) views.get(i);
						dockingAt.remove(Integer.valueOf(frame.getId()));
						closeWindow(frame);
					}
				}
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}
		}

		@Override
		public void viewFocusChanged(View previouslyFocusedView,
				View focusedView) {
			// 视图焦点改变应用到全局，即将最后一个激活的窗口激活
			if (focusedView == null) {
				return;
			}
			try {
				MDIFrame frame = (MDIFrame) focusedView;

				// Set before the floating check, so this field follows focus inside floating
				// windows too, unlike lastActivated.
				securityLastActivated = (MDIFrame) focusedView;
				frame.frameActivated();

				// 如果ChildFrame处于浮动区域
				if (DockingWindowUtil.isInFloatingWindow(focusedView)) {
					// Frames in floating windows get no FRAME_ACTIVATED event, so the title and
					// lastActivated keep the last workspace frame.
					return;
				}

				DesktopEvent event = new DesktopEvent(this,
						DesktopEvent.FRAME_ACTIVATED, frame);
				firePropertyChanged(event);
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}
		}

		@Override
		public synchronized void windowClosed(DockingWindow window) {
			if (!(window instanceof MDIFrame)) {
				return;
			}

			MDIFrame frame = (MDIFrame) window;
			dockingAt.remove(Integer.valueOf(frame.getId()));

			// Drops the place record, then runs the manager's full close path: alarm mapping
			// cleanup, frame callbacks and the FRAME_CLOSED event.
			WindowManager.this.closeWindow(frame);
		}

		@Override
		public void windowMinimized(DockingWindow window) {
			if (!(window instanceof MDIFrame)) {
				return;
			}

			DesktopEvent event = new DesktopEvent(
					this,
					DesktopEvent.FRAME_MINIMIZED,
					(MDIFrame) window);
			firePropertyChanged(event);
		}

		@Override
		public void windowMaximized(DockingWindow window) {
			if (!(window instanceof MDIFrame)) {
				return;
			}

			DesktopEvent event = new DesktopEvent(this, DesktopEvent.FRAME_MAXIMIZED, (MDIFrame) window);

			firePropertyChanged(event);
		}
	}

	protected WindowManager() {
		lockViews(); // 锁定DockingView
		// The workspace listener is attached once, here, so each later add, focus change or close
		// in the root window reaches it.
		getWorkspaceRootWindow().addListener(workspaceListener); // 增加WorkspaceListener
		// MainFrame must already exist. Its current title becomes the base title that activation
		// events prefix with the frame title.
		strMainFrameTitle = MainFrame.getInstance().getTitle();
	}

	public static WindowManager getInstance() {
		// Created lazily on the first call; every later call returns the same instance.
		if (m_oThis == null) {
			m_oThis = new WindowManager();
		}

		return m_oThis;
	}

	public boolean loadConfiguration() {
		// The configured config directory plus window.xml, resolved to a URL through
		// ClientUtilities.
		String fileName = SystemRuntime.getPath("dir.config") + CONFIG_FILE;
		URL fileURL = ClientUtilities.getResourceURL(fileName);
		return initializeFromPropertyFile(fileURL);
	}

	/**
	 * 通过窗口配置文件初始化窗口样式和窗口限制策略
	 * 
	 * @param fileName
	 *            配置文件的URL
	 * @return true：成功；false：失败
	 */
	public boolean initializeFromPropertyFile(URL fileName) {
		try {
			// 从文件中初始化窗口配置，文件内容为空时使用默认配置
			XMLFileDecoder decoder = new XMLFileDecoder();
			// A decode that returns null falls back to the built-in defaults. Any exception,
			// including one from a malformed record, is logged and reported as false.
			DataObject result = (DataObject) decoder.decode(fileName);

			if (result != null) {
				return registWindowConfigures(result);
			} else {
				result = initWindowConfiguresData();
				return registWindowConfigures(result);
			}
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	/**
	 * Built-in configuration laid out as the file must be: child 0 holds the styles, child 1 holds
	 * the limitation flag and the policies. Navigator is the default style and limits are off.
	 * Each policy allows 5 frames within a range of 1 to 10, and topo is allowed only in navigator
	 * style.
	 */
	protected DataObject initWindowConfiguresData() {
		DataObject datas = new DataObject("windows");

		DataObject styles_Records = new DataObject("styles");
		DataObject style_Navigator = new DataObject("style");
		style_Navigator.setProperty("name", "navigator");
		style_Navigator.setProperty("default", "true");

		DataObject style_Plain = new DataObject("style");
		style_Plain.setProperty("name", "plain");
		style_Plain.setProperty("default", "false");
		styles_Records.addObject(style_Navigator);
		styles_Records.addObject(style_Plain);

		DataObject limitation_records = new DataObject("limitation");
		limitation_records.setProperty("enable", "false");

		DataObject emsRecord = new DataObject("policy");
		emsRecord.setProperty("name", "ems");
		// Keywords are comma-separated substrings that isMatched looks for in frame labels.
		emsRecord.setProperty("keyword", "device,OPCOM3500");
		emsRecord.setProperty("count", "5");
		emsRecord.setProperty("max", "10");
		emsRecord.setProperty("min", "1");
		emsRecord.setProperty("style", "navigator,plain");

		DataObject topoRecord = new DataObject("policy");
		topoRecord.setProperty("name", "topo");
		topoRecord.setProperty("keyword", "topo");
		topoRecord.setProperty("count", "5");
		topoRecord.setProperty("max", "10");
		topoRecord.setProperty("min", "1");
		topoRecord.setProperty("style", "navigator");

		DataObject perRecord = new DataObject("policy");
		perRecord.setProperty("name", "performance");
		perRecord.setProperty("keyword", "performance");
		perRecord.setProperty("count", "5");
		perRecord.setProperty("max", "10");
		perRecord.setProperty("min", "1");
		perRecord.setProperty("style", "navigator,plain");

		limitation_records.addObject(emsRecord);
		limitation_records.addObject(perRecord);
		limitation_records.addObject(topoRecord);

		datas.addObject(styles_Records);
		datas.addObject(limitation_records);
		return datas;
	}

	/**
	 * 注册窗口信息
	 * 
	 * @param windows
	 *            配置信息
	 * @return 是否注册成功
	 */
	protected boolean registWindowConfigures(DataObject windows) {
		// Children are read by position, so child 0 must be the styles record and child 1 the
		// limitation record, as initWindowConfiguresData and saveConfiguration build them.
		int number = windows.getContainedObjectCount();
		if (number == 0) {
			LogFactory.getLogger("Platform").error("Can not find the server properties!");
			return false;
		}

		DataObject stylesData = (DataObject) windows.getContainedObjectAt(0);
		int stylesCount = stylesData.getContainedObjectCount();
		for (int i = 0; i < stylesCount; i++) {
			DataObject styleData = (DataObject) stylesData.getContainedObjectAt(i);
			String name = styleData.getStringProperty("name");
			String styleDefault = styleData.getStringProperty("default");
			// The first style marked "true" wins. If none is marked, m_CurrentStyle keeps its
			// previous value. A style record without a default property is skipped.
			if ("true".equalsIgnoreCase(styleDefault)) {
				getWindowDefaultStyle(name);
				break;
			}
		}

		DataObject limitationData = (DataObject) windows
				.getContainedObjectAt(1);
		String enableStr = limitationData.getStringProperty("enable");
		boolean enable = enableStr.equalsIgnoreCase("true");
		setWindowLimitationEnabled(enable);

		int policyCount = limitationData.getContainedObjectCount();
		// A policy whose name is already present replaces the earlier object. Names missing from
		// this configuration keep the policies from earlier loads.
		for (int j = 0; j < policyCount; j++) {
			DataObject policyData = (DataObject) limitationData.getContainedObjectAt(j);
			String name = policyData.getStringProperty("name");
			WindowLimitationPolicy limitationPolicy = new WindowLimitationPolicy(policyData);
			m_LimitPolicy.put(name, limitationPolicy);
		}
		return true;
	}

	private void getWindowDefaultStyle(String styleName) {
		// Names are compared ignoring case, and any name other than navigator or plain selects
		// SDI.
		if (styleName.equalsIgnoreCase("navigator")) {
			m_CurrentStyle = MDI_NAVIGATOR;
		} else if (styleName.equalsIgnoreCase("plain")) {
			m_CurrentStyle = MDI_PLAIN;
		} else {
			m_CurrentStyle = SDI;
		}
	}

	/**
	 * Stores the count that the next saveConfiguration writes for this type. It does not change
	 * the live policy.
	 */
	public void setNewLimitationCount(String name,int count){
		m_LimitCount.put(name, count);
	}
	/**
	 * 设置样式
	 * 
	 * @param style
	 *            1=navigator; 2=plain
	 * @return 样式配置数据
	 */
	private DataObject setStylesData(int style) {
		DataObject styles_Records = new DataObject("styles");
		DataObject style_Navigator = new DataObject("style");
		style_Navigator.setProperty("name", "navigator");

		DataObject style_Plain = new DataObject("style");
		style_Plain.setProperty("name", "plain");

		// Any other value, such as 0 for SDI, leaves both records without a default. A later load
		// then selects no style from them, and m_CurrentStyle keeps its current value.
		if (style == 1) {
			style_Navigator.setProperty("default", "true");
			style_Plain.setProperty("default", "false");
		} else if (style == 2) {
			style_Navigator.setProperty("default", "false");
			style_Plain.setProperty("default", "true");
		}
		styles_Records.addObject(style_Navigator);
		styles_Records.addObject(style_Plain);
		return styles_Records;
	}

	/**
	 * 保存配置
	 * 
	 * @param windowStyle
	 *            0=SDI;1=NAVIGATOR;2=PLAIN
	 * @param limitationEnable
	 *            是否启动窗口限制
	 * @return 是否保存成功
	 */
	public boolean saveConfiguration(int windowStyle, boolean limitationEnable) {
		DataObject datas = new DataObject("windows");
		DataObject styles_Records = setStylesData(windowStyle);
		// Each policy's keyword, range and style come from the loaded policy, but its count comes
		// from m_LimitCount. A change made only through setAllowedOpenWindowCount is therefore not
		// saved.
		Enumeration elements = m_LimitPolicy.elements();
		DataObject limitation_records = new DataObject("limitation");
		limitation_records.setProperty("enable", String.valueOf(limitationEnable));
		while (elements.hasMoreElements()) {
			WindowLimitationPolicy limitation = (WindowLimitationPolicy) elements.nextElement();
			DataObject record = new DataObject("policy");
			record.setProperty("name", limitation.getType());
			record.setProperty("keyword", limitation.getKeyword());
			int count = m_LimitCount.get(limitation.getType());
			record.setProperty("count", String.valueOf(count));
			record.setProperty("max", String.valueOf(limitation.getMaxCount()));
			record.setProperty("min", String.valueOf(limitation.getMinCount()));
			record.setProperty("style", String.valueOf(limitation.getStyle()));
			limitation_records.addObject(record);
		}
		datas.addObject(styles_Records);
		datas.addObject(limitation_records);
		// Written under the JVM working directory, whereas loadConfiguration resolves its path
		// through SystemRuntime.
		String file = System.getProperty("user.dir") + "/config/" + CONFIG_FILE;
		try {
			XMLFileEncoder encoder = new XMLFileEncoder(file);
			return encoder.encode(datas);
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			Poster.exception(e);
			return false;
		}
	}
	
	public void setWindowLimitationEnabled(boolean enabled) {
		m_WindowLimitationEnabled = enabled;
	}

	public boolean isWindowLimitationEnabled() {
		return m_WindowLimitationEnabled;
	}

	public void setAllowedOpenWindowCount(String type, int count) {
		// Changes the count in the live policy only, and unknown types are ignored. The next
		// configuration load, which each getAllowed call performs, replaces the policy with the
		// value from the file.
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);
		if (policy != null) {
			policy.setCount(count);
		}
	}

	public int getAllowedOpenWindowCount(String type) {
		// Reloads the configuration on every call so the value follows the file. With no policy
		// for the type the result is 0, which isOpenWindowAllowed treats as no limit.
		loadConfiguration();
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);
		if (policy != null) {
			return policy.getCount();
		}

		return 0;
	}

	public int getAllowedMaxOpenWindowCount(String type) {
		loadConfiguration();
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);
		if (policy != null) {
			return policy.getMaxCount();
		}

		// Defaults used when the type has no policy: a maximum of 10 here and a minimum of 1
		// below.
		return 10;
	}

	public int getAllowedMixOpenWindowCount(String type) {
		loadConfiguration();
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);
		if (policy != null) {
			return policy.getMinCount();
		}

		return 1;
	}

	public int getCurrentOpendWindowCount(String type) {
		int result = 0;
		// An unknown type has no policy and counts 0 open frames.
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);

		if (policy != null) {
			Vector<DockingView> views = getAllDockingViews();
			for (int i = 0; i < views.size(); i++) {
				try {
					MDIFrame frame = (MDIFrame) views.get(i);
					String label = frame.getLabel();
					LogFactory.getLogger("Platform").error("\r\n");
					LogFactory.getLogger("Platform").error("MDI Frame Label  is ----------" + i + "----" + label);
					// For topo, a label containing both device and topo is not counted; for
					// example, device-topo-1 is skipped. Any other label counts when it contains
					// one of the policy's keywords.
					if (type.equalsIgnoreCase("topo")) {
						int n = label.indexOf("device");
						int m = label.indexOf("topo");
						if (n >= 0 && m >= 0) {
							continue;
						}
					}
					
					if (policy.isMatched(label)) {
						result++;
					}
				} catch (Exception e) {
					LogFactory.getLogger("Platform").error("\r\n");
					LogFactory.getLogger("Platform").error(e);
				}
			}
		}
		
		return result;
	}

	public boolean isOpenWindowAllowed(String type) {
		if (isWindowLimitationEnabled()) {
			int count = getAllowedOpenWindowCount(type);

			// A count of 0, which an unknown type also yields, means there is no limit.
			if (count == 0) {
				return true;
			}
			int opened = getCurrentOpendWindowCount(type);
			
			// Suppose the ems policy allows 5 frames and five open frames have labels containing
			// an ems keyword. Then opened is 5, the user is told the limit, and the open is
			// refused. Types other than ems and topo get the performance message.
			if (opened >= count) {
				if (type.equalsIgnoreCase("ems")) {
					Poster.info(ResourceManager.getString("client", "msg.WINDOWS_EMS_ALLOW_MSG")+ getAllowedOpenWindowCount(EMS_WINDOW));
				} else if (type.equalsIgnoreCase("topo")) {
					Poster.info(ResourceManager.getString("client", "msg.WINDOWS_TOPO_ALLOW_MSG")+ getAllowedOpenWindowCount(TOPO_WINDOW));
				} else {
					Poster.info(ResourceManager.getString("client", "msg.WINDOWS_PERFORMANCE_ALLOW_MSG")+ getAllowedOpenWindowCount(PERF_WINDOW));
				}

				return false;
			}
		}
		return true;
	}

	public int getWindowStyle() {
		return m_CurrentStyle;
	}

	public boolean checkWindowStyle(String type) {
		WindowLimitationPolicy policy = m_LimitPolicy.get(type);
		String style = "";
		String label = "";
		if (policy != null) {
			style = policy.getStyle();
		}

		// Any style other than navigator, SDI included, is compared as plain.
		int currentStyle = getWindowStyle();
		if (currentStyle == MDI_NAVIGATOR) {
			label = "navigator";
		} else {
			label = "plain";
		}

		// Checks whether the style name contains any entry. For example, policy style
		// navigator,plain in plain style matches on plain. With no policy the style stays empty,
		// and its single empty entry is contained in any name, so the result is true.
		String[] styles = style.split(",");
		for (int i = 0; i < styles.length; i++) {
			if (label.indexOf(styles[i]) != -1) {
				return true;
			}
		}

		return false;
	}

	public void add(MDIFrame frame) {
		// SDI keeps one frame at a time: every open window is closed before the new one is added,
		// and its title tab is hidden.
		if (getWindowStyle() == SDI) {
			if (getWindowCount() > 0) {
				closeAllWindow();
			}
			frame.getViewProperties().setAlwaysShowTitle(false);
		} else {
			frame.getViewProperties().setAlwaysShowTitle(true);
		}

		addDockingView(frame);

		securityLastActivated = frame;

		String neID = frame.getNeIDFromFrameLabel();
		// An empty id means the label names no network element. Otherwise the element is passed to
		// the alarm mapping as an NE resource on each open, and its frame count goes up by one.
		if (!neID.equalsIgnoreCase("")) {
			ResObject res = ResObjectFactory.createResObject("NE");
			res.setResID(neID);
			res.setProperty("IRCNETNODEID", neID);
			AlarmMappingManager.getInstance().addRes(res);
			checkLabel4NE(neID);
		}

		// 通知窗口已被打开
		frame.frameOpened();

		DesktopEvent event = new DesktopEvent(this, DesktopEvent.FRAME_OPENED, frame);
		firePropertyChanged(event);
	}

	/**
	 * Example: the first frame for an id stores 1, and a second frame for the same id raises it to
	 * 2.
	 */
	private void checkLabel4NE(String neID) {
		if (frameCount4NE.containsKey(neID)) {
			int i = frameCount4NE.get(neID);
			i++;
			frameCount4NE.put(neID, i);
		} else {
			frameCount4NE.put(neID, 1);
		}
	}

	/**
	 * Returns true when the caller should remove the alarm resource, that is, when the last frame
	 * for the id closes or the id was never counted. With a count of 2, the first close lowers it
	 * to 1 and returns false; the second removes the entry and returns true.
	 */
	private boolean deleteLable4NE(String neID) {
		if (frameCount4NE.containsKey(neID)) {
			int i = frameCount4NE.get(neID);
			if (i > 1) {
				i--;
				frameCount4NE.put(neID, i);
				return false;
			} else {
				frameCount4NE.remove(neID);
			}
		}
		return true;
	}

	/**
	 * Needs an exact label match and returns the first match in docking view order, or null if
	 * none matches. A view that throws, for example one that is not an MDIFrame, is logged and
	 * skipped.
	 */
	public MDIFrame getFrameByLabel(String label) {
		Vector<DockingView> views = getAllDockingViews();

		for (int i = 0; i < views.size(); i++) {
			try {
				MDIFrame frame = (MDIFrame) views.get(i);
				if (!frame.getLabel().equals(label)) {
					continue;
				}
				return frame;
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}
		}

		return null;
	}

	public List<MDIFrame> getFramesByURL(String url) {
		List<MDIFrame> mdiFrames = new ArrayList<MDIFrame>();

		Vector<DockingView> views = getAllDockingViews();
		for (int i = 0; i < views.size(); i++) {
			try {
				MDIFrame frame = (MDIFrame) views.get(i);
				String frameLabel = frame.getLabel();
				// Matches any frame whose label contains the given text, so one text can return
				// several frames.
				if (frameLabel != null && frameLabel.indexOf(url) >= 0) {
					mdiFrames.add(frame);
				}
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}

		}

		return mdiFrames;
	}

	public boolean isFrameOpened(String label) {
		MDIFrame frame = getFrameByLabel(label);
		if (frame != null) {
			// A frame found by label but detached from any root window is added back to the
			// workspace as a side effect.
			if (frame.getRootWindow() == null) {
				this.addDockingView(frame);
			}
			return true;
		}

		return false;
	}

	public boolean closeWindow(String label) {
		try {
			return closeWindow(getFrameByLabel(label));
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}

		return false;
	}

	public boolean closeWindow(MDIFrame frame) {
		if (frame == null) {
			return false;
		}
		// A frame that is not closable stays open, and the method returns false.
		if (!frame.isClosable()) {
			return false;
		}
		try {
			// The view leaves the workspace before the frame callbacks run. ALL_CLOSED follows
			// FRAME_CLOSED only when no docking view is left.
			removeDockingView(frame);

			String neID = frame.getNeIDFromFrameLabel();

			if (deleteLable4NE(neID)) {
				ResObject resObj = ResObjectFactory.createResObject("NE");
				resObj.setResID(neID);
				resObj.setProperty("IRCNETNODEID", neID);
				AlarmMappingManager.getInstance().removeRes(resObj);
			}

			frame.onFrameClosed();

			frame.close();

			DesktopEvent event = new DesktopEvent(this, DesktopEvent.FRAME_CLOSED, frame);
			firePropertyChanged(event);
			if (getAllDockingViews().size() == 0) {
				event = new DesktopEvent(this, DesktopEvent.ALL_CLOSED, frame);
				firePropertyChanged(event);
			}
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		return false;
	}

	public boolean minimizeWindow(String label) {
		MDIFrame frame = getFrameByLabel(label);
		if (frame == null) {
			return false;
		}
		frame.minimize();
		return true;
	}

	public boolean maximizeWindow(String label) {
		MDIFrame frame = getFrameByLabel(label);
		if (frame == null) {
			return false;
		}
		frame.maximize();
		return true;
	}

	public boolean activateWindow(String label) {
		MDIFrame frame = getFrameByLabel(label);
		return activateWindow(frame);
	}

	public boolean activateWindow(MDIFrame frame) {
		if (frame == null) {
			return false;
		}

		// A detached frame is docked again. An attached one is shown, focused and brought to the
		// front of whichever top-level window holds it.
		if (frame.getRootWindow() == null) {
			this.addDockingView(frame);
		} else {
			// 将ChildFrame置于JDesktopPane最前面
			// 如果ChildFrame不处于浮动区域
			if (!DockingWindowUtil.isInFloatingWindow(frame)) {
				restoreFocus();
			}

			frame.makeVisible();
			frame.restoreFocus();
			// 将ChildFrame所在的窗口置于最前面
			toFrontContainWindow(frame);
		}
		return true;
	}

	public boolean closeAllWindowExistTopo() {
		DesktopEvent e = new DesktopEvent(this, DesktopEvent.CLOSE_ALL);
		firePropertyChanged(e);
		Vector<DockingView> views = getAllDockingViews();
		for (int i = 0; i < views.size(); i++) {
			try {
				MDIFrame frame = (MDIFrame) views.get(i);
				int windowsStyle = getWindowStyle();
				// In plain style the frame labelled exactly topo stays open. Every other closable
				// frame is closed, and ALL_CLOSED is sent in any case.
				if (!(windowsStyle == WindowManager.MDI_PLAIN && frame.getLabel().equals("topo"))) {
					if (frame.isClosable())
						frame.close();
				}
			} catch (Exception exception) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(exception);
			}
		}

		e = new DesktopEvent(this, DesktopEvent.ALL_CLOSED);
		firePropertyChanged(e);
		return true;
	}

	public boolean closeAllWindow() {
		DesktopEvent e = new DesktopEvent(this, DesktopEvent.CLOSE_ALL);
		firePropertyChanged(e);
		Vector<DockingView> views = getAllDockingViews();
		for (int i = 0; i < views.size(); i++) {
			try {
				MDIFrame frame = (MDIFrame) views.get(i);
				// Closes frames directly, without closeWindow's closable check or its alarm
				// mapping cleanup. Listeners get CLOSE_ALL before and ALL_CLOSED after.
				frame.close();
			} catch (Exception exception) {
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(exception);
			}
		}

		e = new DesktopEvent(this, DesktopEvent.ALL_CLOSED);
		firePropertyChanged(e);
		return true;
	}

	public boolean maximizeAllWindow() {
		return true;
	}

	public boolean minimizeAllWindow() {

		return true;
	}

	public boolean cascadeWindows() {
		return true;
	}

	public void arrangeWindows(int layout) {
	}

	public boolean recoverAllWindow() {
		return true;
	}

	public Vector<String> getAllWindowLabels() {
		Vector<String> labels = new Vector<String>();

		Vector<DockingView> views = getAllDockingViews();
		for (int i = 0; i < views.size(); i++) {
			// Casts each docking view to MDIFrame, so each view in the workspace is expected to be
			// a frame.
			labels.add(((MDIFrame) views.get(i)).getLabel());
		}

		return labels;
	}

	/**
	 * 
	 * @return 当前激活的窗口；焦点在浮动区域时返回最后激活的窗口
	 */
	public MDIFrame getActiveFrame() {
		DockingView view = getFocusedView();

		if (view != null) {
			if (DockingWindowUtil.isInFloatingWindow(view)) {
				return lastActivated;
			} else {
				return (MDIFrame) view;
			}
		}
		return lastActivated;
	}

	/**
	 * 获取所有窗口中最后激活的窗口，不受浮动区域窗口影响。
	 */
	public MDIFrame getSecurityLastActiveatedFrame() {
		return securityLastActivated;
	}

	private void toFrontContainWindow(DockingWindow window) {
		try {
			Window w = SwingUtilities.windowForComponent(window);

			if (w != null && w instanceof JFrame) {
				// A minimized top-level frame is restored first. toFront is skipped when the
				// window is already the main frame's activated window.
				if (((JFrame) w).getState() == Frame.ICONIFIED) {
					((JFrame) w).setState(Frame.NORMAL);
				}
			}

			if (MainFrame.getInstance().getActivatedWindow() != w)
				w.toFront();
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
	}

	public int getWindowCount() {
		// Counts the docking views in the workspace, floating ones included as far as the
		// Workspace count covers them.
		return getDockingViewCount();
	}

	public void addDesktopListener(DesktopListener listener) {
		// A listener already registered is not added a second time.
		if (m_vDesktopListeners.contains(listener)) {
			return;
		}

		m_vDesktopListeners.addElement(listener);
	}

	public void removeDesktopListener(DesktopListener listener) {
		if (m_vDesktopListeners.contains(listener)) {
			m_vDesktopListeners.remove(listener);
		}
	}

	public void firePropertyChanged(final DesktopEvent event) {
		logger.debug("firePropertyChanged() " + event.getType() + " : "
				+ event.getParameter());

		try {
			Enumeration<DesktopListener> e = m_vDesktopListeners.elements();
			while (e.hasMoreElements()) {
				final DesktopListener listener = e
						.nextElement();
				// Each listener is called later on the Swing event thread through its own queued
				// task. lastActivated and the title change at once, inside this call, so listeners
				// already see the new state.
				Runnable poster = new Runnable() {
					@Override
					public void run() {
						listener.onDesktopStautsChanged(event);
					}
				};

				SwingUtilities.invokeLater(poster);
			}

			if (event.getType() == DesktopEvent.FRAME_ACTIVATED) {
				MDIFrame frame = (MDIFrame) event.getParameter();
				lastActivated = frame;
				// For example, activating a frame titled X sets the main title to X, a dash, and
				// the base title.
				MainFrame.getInstance().setTitle(frame.getTitle() + " - " + strMainFrameTitle);
			} else if (event.getType() == DesktopEvent.FRAME_DEACTIVATED) {
				MainFrame.getInstance().setTitle(strMainFrameTitle);

			} else if (event.getType() == DesktopEvent.FRAME_CLOSED) {
				MainFrame.getInstance().setTitle(strMainFrameTitle);
				lastActivated = null;
			}
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
	}

	/**
	 * Live view over one policy record. The getters read the record each time, and setCount writes
	 * into it, so the record decoded from the file changes in memory.
	 */
	protected class WindowLimitationPolicy {
		protected DataObject m_Data = null;

		public WindowLimitationPolicy(DataObject data) {
			m_Data = data;
		}

		public String getType() {
			return m_Data.getStringProperty("name");
		}

		public String getKeyword() {
			return m_Data.getStringProperty("keyword");
		}

		public int getCount() {
			return m_Data.getIntegerProperty("count");
		}

		public void setCount(int count) {
			m_Data.setProperty("count", String.valueOf(count));
		}

		public int getMaxCount() {
			return m_Data.getIntegerProperty("max");
		}

		public int getMinCount() {
			return m_Data.getIntegerProperty("min");
		}

		public String getStyle() {
			return m_Data.getStringProperty("style");
		}

		public boolean isMatched(String label) {
			// Example: with keywords device,topo, a label containing device matches on the first
			// entry, and a label containing neither keyword does not match.
			String[] keyword = getKeyword().split(",");
			for (int i = 0; i < keyword.length; i++) {
				if (label.indexOf(keyword[i]) != -1) {
					return true;
				}
			}
			return false;
		}
	}
}
