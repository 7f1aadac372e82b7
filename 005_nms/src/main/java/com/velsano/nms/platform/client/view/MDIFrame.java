/*
 * Provides the abstract base for a docked child window. Its content is built lazily by the
 * subclass's initView and placed in the center, with any menu bar above it, when the window is
 * opened or activated. setLabel parses the window label into a network element id and a list of
 * resource objects, and getResObjects returns that list. Topology windows report their first
 * selected resource instead. Subclasses override the onFrame hooks and the menu, button, toolbar
 * and print getters. Title and icon changes are reported to WindowManager as frame-property-change
 * events.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.integration.TopoMainViewFrame;
import com.velsano.nms.component.topo.integration.custom.view.TopoViewFrame;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.platform.client.ui.PrintSupport;
import com.velsano.nms.platform.client.view.docking.DockingView;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;
import com.velsano.nms.util.RsURLParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 类说明：
 * <p>
 * 该类描述了每一个窗口所必须具有的基本属性和行为
 */
@SuppressWarnings("serial")
public abstract class MDIFrame extends DockingView implements PropertyChangeListener {
	public String getRealResID() {
		return realResID;
	}

	/**
	 * setLabel reads this only when a card label carries no card id, so it must be set before
	 * setLabel is called. The constructors call setLabel while this is still empty.
	 */
	public void setRealResID(String realResID) {
		this.realResID = realResID;
	}

	/**
	 * 变量m_strLabel 窗口的代号，记录相关信息
	 */
	private String m_strLabel= "Untitled";

	/**
	 * 变量mainComponent 窗口的内容对象
	 */
	private Component mainComponent;

	/**
	 * 网元主键
	 */
	private String ne_id = "";
	/**
	 * 真实资源主键，板卡窗口代号中不含板卡信息时使用
	 */
	private String realResID = "";

	/**
	 * 对应资源对象
	 */
	private Vector<ResObject> resObj = new Vector<ResObject>();

	/**
	 * <p> Description: 无参数的构造方法</p>
	 */
	public MDIFrame() {
		// No label is parsed here, so the label stays "Untitled" and the resource list stays empty
		// until setLabel is called.
		super("MDIFrame",null,new JPanel());
		setLayout(new BorderLayout(0, 0));
		super.getOptimizedWindow().getWindowProperties().setCloseEnabled(true);
		// Applies the current look and feel to the new component tree before the first validation.
		SwingUtilities.updateComponentTreeUI(this);
		validate();
	}

	/**
	 * <p> Description: 带窗口代号的构造方法</p>
	 * @param label 窗体代号
	 */
	public MDIFrame(String label) {
		super(label,null,new JPanel());
		// setLabel runs after the field initializers, so realResID is still empty here and a card
		// label without a card id keeps its parsed id.
		setLabel(label);
		setLayout(new BorderLayout(0, 0));
		super.getOptimizedWindow().getWindowProperties().setCloseEnabled(true);
		SwingUtilities.updateComponentTreeUI(this);
		validate();
	}

	/**
	 * 带窗口风格参数的构造方法
	 * @param label 窗体代号
	 * @param style 风格代号（未使用）
	 */
	public MDIFrame(String label, int style) {
		// The style argument is not read; this behaves like the label-only constructor.
		super(label,null,new JPanel());
		setLabel(label);
		setLayout(new BorderLayout(0, 0));
		super.getOptimizedWindow().getWindowProperties().setCloseEnabled(true);
		SwingUtilities.updateComponentTreeUI(this);
		validate();
	}

	/**
	 *<p> Description: 重新刷新内容面板</p>
	 */
	private void reloadContentPane() {
		// A null component, from a failing or empty initView, is skipped. Adding only when the
		// component has no parent keeps repeated opening and activation from adding it twice.
		if (getMainComponent() == null) return;
		if (getMainComponent().getParent() == null)
			add(getMainComponent(),BorderLayout.CENTER);
	}

	/**
	 * Description: 获得窗口的内容对象（可能已经初始化）
	 * @return 可重用窗口的内容对象
	 */
	private synchronized Component getMainComponent() {
		// The content is built at most once on success. If initView throws or returns null, the
		// field stays null and the next call tries again; exceptions are logged and turned into a
		// null result.
		try {
			if (mainComponent != null)
				return mainComponent ;
			mainComponent = initView();
			return mainComponent;
		} catch (Exception ex) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(ex);
		}
		return null;
	}

	/**
	 * Description: 子类初始化界面的方法。在内容对象为空时被调用。由各子类继承并实现
	 * @return 窗口的界面对象
	 */
	protected abstract Component initView();

	/**
	 * Description:  获得从窗口代号中解析出的网元ID，未解析时为空字符串
	 */
	public String getNeIDFromFrameLabel() {
		return this.ne_id;
	}

	/**
	 * 获得MDIFrame所对应的资源对象，拓扑窗口返回第一个选中的资源对象
	 */
	public Vector<ResObject> getResObjects(){
		String frameLabel = getLabel();

		// Only the exact label "topo" (any case), or a label containing the custom-view marker,
		// takes this path. Any other label returns the list built by setLabel.
		if (frameLabel.equalsIgnoreCase("topo") || frameLabel.indexOf("topo:TOPO_CUSTOME_VIEW")>-1) {
			// A topology frame with a non-empty selection yields a new one-element vector holding
			// the first selected resource; with no selection it falls through to the stored list.
			// A topology label on a frame of neither type returns null rather than an empty
			// vector.
			if (this instanceof TopoMainViewFrame) {
				TopoMainViewFrame frame = (TopoMainViewFrame)this;
				VectorResObject resObjects = frame.getSelectionResourceObjects();
				if(resObjects != null && resObjects.getSize() > 0) {
					ResObject res = resObjects.getResObject(0);
					Vector<ResObject> v = new Vector<ResObject>();
					v.add(res);
					return v;
				}
			}else if( ((Object) this) instanceof TopoViewFrame){
				TopoViewFrame frame = (TopoViewFrame)(Object)this;
				VectorResObject resObjects = frame.getSelectionResourceObjects();
				if(resObjects != null && resObjects.getSize() > 0) {
					ResObject res = resObjects.getResObject(0);
					Vector<ResObject> v = new Vector<ResObject>();
					v.add(res);
					return v;
				}
			} else
				return null;
		}
		// Returns the stored vector itself, so a caller that changes it changes this frame's list.
		return this.resObj;
	}

	/**
	 * 设置对应资源对象
	 * @param res
	 */
	protected void setResObjects(Vector<ResObject> res){
		// The vector is kept as given; a later setLabel replaces it with a fresh one.
		this.resObj = res;
	}

	/**
	 * Description: 窗口打开时需要执行的操作，有子窗口决定是否重写覆盖
	 */
	public void onFrameOpened(){
	};

	/**
	 * Description: 窗口关闭时需要执行的操作，有子窗口决定是否重写覆盖
	 */
	public void onFrameClosed(){
	};

	/**
	 * Description: 窗口激活时需要执行的操作，有子窗口决定是否重写覆盖
	 */
	public void onFrameActived(){
	};


	/**
	 * Description: 窗口打开时监听事件
	 */
	protected void frameOpened() {
		try {
			// getJMenuBar builds the bar anew on each opening from getSystemMenus, and no bar is
			// added when that returns null.
			JMenuBar menubar = getJMenuBar();

			if(menubar != null)
				add(menubar, BorderLayout.NORTH);
			reloadContentPane();

			// The subclass hook runs after the content is attached, so it can rely on initView
			// having run. Layout is redone afterwards to take in anything the hook added, and any
			// exception is logged, not rethrown.
			onFrameOpened();

			doLayout();
			revalidate();
		} catch (Exception ex) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(ex);
		}
	}

	/**
	 * Description: 窗口激活时监听事件
	 */
	protected void frameActivated() {
		try {
			reloadContentPane();
			onFrameActived();
		} catch (Exception ex) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(ex);
		}
	}

	/**
	 * Description: 设置窗口代号，并从代号中解析网元ID和对应的资源对象
	 * @param label 窗体代号
	 */
	public void setLabel(String label) {
		// Each call starts a new resource list. A label without "device" leaves the list empty,
		// while ne_id keeps whatever value it had.
		resObj = new Vector<ResObject>();
		String frameLabel = label;
		String resID = "";
		String resTypeName = "";

		m_strLabel = label;

		// Branches are tried in the order topo, chassis, card, "#", plain. Each id is cut with
		// substring from a fixed offset after a marker up to the following "@..." or "#" end
		// marker, so the label must contain that end marker or substring throws.
		if (frameLabel.indexOf("device") > -1) {
			//拓扑图中的网元
			if (frameLabel.indexOf("topo") > -1) {
				if (frameLabel.indexOf("device") > -1) {
					// The start skips nine characters from the beginning of "topo", and the end is
					// the "@device" marker. The id is used directly as the network element id.
					resID = frameLabel.substring(frameLabel.indexOf("topo") + 9,frameLabel.indexOf("@device"));
					this.ne_id = resID;
					resTypeName = TopoUtilities.RES_NE;
				}

			} else if (frameLabel.indexOf("chassis") > -1) { //框
				// Adding seven skips "device" and one separator: "device:N1@chassis" yields "N1".
				// The network element id is then derived from that resource id by RsURLParser.
				resID = frameLabel.substring(frameLabel.indexOf("device") + 7,frameLabel.indexOf("@chassis"));
				this.ne_id = RsURLParser.getNetNodeID(resID);
				resTypeName = TopoUtilities.RES_CHASSIS;
			} else if (frameLabel.indexOf("card") > -1) { //板
				resID = frameLabel.substring(frameLabel.indexOf("device") + 7,frameLabel.indexOf("@card"));
				// When the cut-out id lacks "card" and realResID is non-blank, realResID is used
				// instead.
				if(resID.indexOf("card")<0){
					String realResIDString = getRealResID();
					if(realResIDString != null && realResIDString.trim().length()>0){
						resID = realResID;
					}
				}
				this.ne_id = RsURLParser.getNetNodeID(resID);
				// The type starts as remote device and falls back to card only when the resource
				// buffer holds no remote-device object under this id.
				resTypeName = TopoUtilities.RES_REMOTE_DEV;
				ResObject resobj = TopoResBufferController.getInstance().getResObject(resTypeName, resID);
				if (resobj == null) {
					resTypeName = TopoUtilities.RES_CARD;
				}
			}else if (frameLabel.indexOf("#") > -1) {
				// For example, "device:N1#2" gives "N1".
				resID = frameLabel.substring(frameLabel.indexOf("device") + 7,frameLabel.indexOf("#"));
				this.ne_id = resID;
				resTypeName = TopoUtilities.RES_NE;
			} else {
				// With no end marker the rest of the label is the id, so "device:N1" gives "N1".
				resID = frameLabel.substring(frameLabel.indexOf("device") + 7);
				this.ne_id = resID;
				resTypeName = TopoUtilities.RES_NE;
			}

			// A resource object is added only when both a type and a non-empty id were found.
			if(!resTypeName.equalsIgnoreCase("") && !resID.equalsIgnoreCase("")){
				ResObject res = ResObjectFactory.createResObject(resTypeName);
				res.setResID(resID);
				resObj.add(res);
			}
		}
	}

	/**
	 * 返回窗口的代号
	 * @return String
	 */
	public String getLabel() {
		return m_strLabel;
	}

	/**
	 * 设置框架标题
	 * @param title 框架标题
	 */
	public void setTitle(String title) {
		String oldTitle = getTitle();
		String newTitle = title;
		// The comparison ignores case, so a change only in letter case neither updates the view
		// nor fires an event. A real change updates the view properties and sends the old and new
		// titles to WindowManager.
		if (!oldTitle.equalsIgnoreCase(newTitle)) {
			getViewProperties().setTitle(newTitle);
			DesktopEvent event = new DesktopEvent(this,DesktopEvent.FRAME_PROPERTY_CHANGED, this);
			event.setOldValue(oldTitle);
			event.setNewValue(newTitle);
			WindowManager.getInstance().firePropertyChanged(event);
		}
	}

	/**
	 * 获得框架标题
	 * @return 框架标题
	 */
	public String getTitle() {
		return getViewProperties().getTitle();
	}

	/**
	 * 获得框架菜单
	 * @return 框架的菜单条
	 */
	public JMenuBar getJMenuBar() {
		// A new bar is built on every call, with the menus in array order; a null array means no
		// bar.
		JMenu[] menus = getSystemMenus();
		if (menus == null) return null;
		JMenuBar bar = new JMenuBar();
		for(int i = 0; i < menus.length; i++)
			bar.add(menus[i]);
		return bar;
	}
	/**
	 * 获得框架的系统按钮
	 *
	 * @return 框架系统按钮数组，默认为null
	 */
	public JButton[] getSystemButtons() {
		return null;
	}

	/**
	 * 获得框架的菜单数组，供getJMenuBar()使用
	 * @return 框架的菜单数组,默认为null，各类窗口如果另备有其他菜单，可以直接另写getSystemMenus
	 */
	public JMenu[] getSystemMenus() {
		return null;
	}
	/**
	 * 获得框架工具栏
	 * @return 框架的工具条
	 */
	public JComponent getToolBar() {
		return null;
	}

	/**
	 * 设置框架风格
	 * @param style 风格类型
	 */
	public void setStyle(int style) {

	}

	/**
	 * 激活该窗口
	 */
	public void toFront() {
		WindowManager.getInstance().activateWindow(this);
	}

	/**
	 * 返回内容面板窗口
	 * @return Container
	 */
	public Container getContentPane() {
		// Returns the view itself, so code written for Swing frames adds components straight into
		// this BorderLayout panel.
		return this;
	}

	/**
	 * 设置框架是否可调整大小
	 * @param value 是否可调整大小
	 */
	public void setResizable(boolean value) {

	}
	/**
	 * 是否调整为最大窗口
	 * @param isMaximum boolean
	 * @throws PropertyVetoException
	 */
	public void setMaximum(boolean isMaximum) throws PropertyVetoException {

	}
	/**
	 * 获得打印支持，默认为null
	 */
	public PrintSupport getPrintSupport() {
		return null;
	}

	public void setFrameIcon(Icon icon) {
		// A null icon is ignored. Otherwise the view icon is replaced and WindowManager receives
		// the old and new icons; unlike setTitle, an identical icon still fires an event.
		if (icon != null) {
			Icon oldIcon = getIcon();
			getViewProperties().setIcon(icon);
			DesktopEvent event = new DesktopEvent(this,DesktopEvent.FRAME_PROPERTY_CHANGED, this);
			event.setOldValue(oldIcon);
			event.setNewValue(icon);
			WindowManager.getInstance().firePropertyChanged(event);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {

	}

	public void setTopMost(boolean flag) {

	}
	public boolean isTopMost() {
		return false;
	}

	public void setClosable(boolean b) {

	}


	public void doDefaultCloseAction() {

	}
}
