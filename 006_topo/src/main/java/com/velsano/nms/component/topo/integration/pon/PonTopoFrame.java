/*
 * Window that shows a topology view limited to one subnet root and everything under its map
 * hierarchy. The constructor creates the view and sets the title. initView sets the view profile,
 * flags the view as a product view and loads the model through hierarchy filters. onFrameOpened
 * registers listeners on a worker thread, then hands view association, layout and the isInit flag
 * to the Swing thread. refreshPONView swaps in another root in the same window, and onFrameClosed
 * disposes the view.
 */
package com.velsano.nms.component.topo.integration.pon;

import com.velsano.nms.component.topo.integration.TopoFrame;
import com.velsano.nms.component.topo.integration.listener.DeviceDoubleClickListener;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.TopoViewFactory;
import com.velsano.nms.topo.client.core.view.data.ITopoModel;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMapLayoutType;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMapPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PonTopoFrame extends TopoFrame {

	private AbstractTopoView m_TopoView = null;
	private String m_NodeFilter = "";
	private String m_SubnetFilter = "";
	/**
	 * Root symbol whose MAP_HIERARCHY drives every filter in initModel; callers get a clone of it
	 * from getPONRootResObject.
	 */
	private ResObject resObject = null;

	public PonTopoFrame() {
		super();
	}

	/**
	 * 创建子网拓补视图
	 * 
	 * @param OLTSymbolObject
	 *            子网根的父节点(OLT)符号
	 * @param resObject
	 *            所选子网根对象(目前为PON口)
	 */
	public PonTopoFrame(ResObject OLTSymbolObject, ResObject resObject) {
		super();
		this.resObject = resObject.clone();

		// 先生成内置拓扑视图
		
		m_TopoView = TopoViewFactory.createTopoView("TOPO_MAIN_VIEW", 1, true, true);
		// The title is the parent name and the root name joined by an underscore, e.g.
		// OLT1_PON-0/1.
		String viewName = OLTSymbolObject.getName();
		viewName += "_" + resObject.getName();
		this.setTitle(viewName);

		this.setFrameIcon(ResourceManager.getIcon("topo", "image.NET_L0"));
	}

	/**
	 * 初始化ui视图
	 */
	protected Component initView() {
		// When a graphics configuration is available, the view is sized to the screen minus its
		// screen insets.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimension = toolkit.getScreenSize();
		GraphicsConfiguration graphicsconfiguration = getGraphicsConfiguration();
		if (graphicsconfiguration != null) {
			Insets insets = toolkit.getScreenInsets(graphicsconfiguration);
			dimension.width -= insets.left + insets.right;
			dimension.height -= insets.top + insets.bottom;
		}

		JPanel topoPanel = new JPanel();
		topoPanel.setLayout(new BorderLayout());
		// Profile settings and the product-view flag are applied before initModel, which reads its
		// filters from the same profile manager. The flag also makes OpenPonValidator disable
		// openPON inside this window.
		dealWithViewProfile();
		m_TopoView.setIsProductView(true);
		initModel();
		
		m_TopoView.setSize(dimension);

		topoPanel.add(m_TopoView, BorderLayout.CENTER);

		return topoPanel;
	}

	public void onFrameOpened() {
		initUI();

	}

	private void initUI() {
		m_TopoView.initUI();
		//激活等待层
		MainFrame.getInstance().showWatingLayer(true);
		// 在新线程中注册监听器
		Thread loadDataThread = new Thread() {
			// Listener registration runs off the event thread while the waiting layer is shown;
			// everything that touches the view's map is queued back to Swing below.
			public void run() {
				m_TopoView.addSubNetworkCollapseListener(TopoModel2Controller.getInstance());
				m_TopoView.addSubNetworkExpandListener(TopoModel2Controller.getInstance());
				m_TopoView.addSubNetworkIntoListener(TopoModel2Controller.getInstance());
				m_TopoView.addTopoElementDoubleClickListener(new DeviceDoubleClickListener((InternalTopoView) m_TopoView));

				
				// 整个topo视图的初始化必须在swing线程中完成
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TopoMapPanel m_TopoMapPanel = null;
						m_TopoMapPanel = ((InternalTopoView) m_TopoView).getTopoMapPanel();
						// The root node is selected unless the frame's label is PON_LABEL followed
						// by PON_LOCATE_LABEL.
						if (!PonTopoFrame.this.getLabel().equals(PonConstants.PON_LABEL + PonConstants.PON_LOCATE_LABEL)) {
							PonTopoFrame.this.m_TopoView.setRootNodeSelected(true);
						}
						m_TopoView.associateModelToView();
						// 布局不是"10000"或"1"时改用树形布局并保存
						TopoSubNetwork topoSubNetwork = m_TopoMapPanel.getCurrentTopoSubNetWork();
						Object layout = topoSubNetwork.getUserProperty("LAYOUT");
						// A saved layout of "10000" or "1" is kept; any other value, including
						// none, is replaced by a tree layout, which is then saved.
						if(! "10000".equals(layout) 
								&&!"1".equals(layout)){
							m_TopoMapPanel.setLayoutType(TopoMapLayoutType.TREE);						
							m_TopoMapPanel.saveLayout();
						}						
						// Hides the waiting layer turned on in initUI.
						MainFrame.getInstance().showWatingLayer(false);
						//代表已经完成了对视图的初始化操作，在视图激活的时候可以进行数据的加载啦
						PonTopoFrame.this.isInit = true;
					}
				});

			}
		};
		loadDataThread.start();
	}

	@Override
	public void onFrameClosed() {
		// Components are removed and the view is disposed before the superclass handler runs. The
		// view and root fields are then null, so methods that use them must not be called after
		// closing.
		removeAll();
		if (m_TopoView != null) {
			m_TopoView.dispose();
			m_TopoView = null;
		}
		resObject = null;
		super.onFrameClosed();
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * 设置视图显示配置和右键菜单过滤
	 */
	private void dealWithViewProfile() {

		// The view shows its own attachments, menu bar and topology tree, and the openPON context
		// action is routed through OpenPonValidator by class name.
		m_TopoView.setIsShowSelfAttachment(true);

		IViewProfileManager viewProfileManager = m_TopoView.getViewProfileManager();

		viewProfileManager.setShowMenuBar(true);
		viewProfileManager.setShowTopoTree(true);
		// 设置右键菜单过滤操作
		m_TopoView.setActionValidAdapter("openPON", "com.velsano.nms.component.topo.integration.pon.OpenPonValidator");

	}

	/**
	 * 初始化数据模型
	 */
	public void initModel() {

		IViewProfileManager viewProfileManager = m_TopoView.getViewProfileManager();

		String MAP_HIERARCHY = resObject.getProperty("MAP_HIERARCHY");
		// For a root hierarchy of '/1/5/', nodes and subnets get MAP_HIERARCHY like '/1/5/%' and
		// links get SRC_MAP_HIERARCHY like '/1/5/%'. Only elements under the root, and links whose
		// source lies under it, are loaded.
		m_NodeFilter = "MAP_HIERARCHY like '" + MAP_HIERARCHY + "%'";
		m_SubnetFilter = "MAP_HIERARCHY like '" + MAP_HIERARCHY + "%'";
		String linkFilter = "SRC_MAP_HIERARCHY like '" + MAP_HIERARCHY + "%'";

		viewProfileManager.setNodeFilter(m_NodeFilter);
		viewProfileManager.setSubnetFilter(m_SubnetFilter);
		viewProfileManager.setLinkFilter(linkFilter);
		// The filters must be set on the profile before this call loads the model.
		m_TopoView.initModel();

	}

	/**
	 * 获取PON网络拓扑视图
	 * 
	 * @return PON网络拓扑视图
	 */
	public AbstractTopoView getPONView() {
		return m_TopoView;
	}

	/**
	 * 获取PON网络根节点
	 * 
	 * @return PON网络根节点
	 */
	public ResObject getPONRootResObject() {
		return resObject.clone();
	}

	public void refreshPONView(ResObject OLTSymbolObject, ResObject rootSymbolObject) {

		// The new root is stored before validation; if validation fails, the method returns and
		// the view keeps its current content and title.
		resObject = rootSymbolObject;
		if (!TopoUtilities.validateRootSymbolObject(rootSymbolObject))
			return;
		String viewName = OLTSymbolObject.getName();
		viewName += "_" + resObject.getName();
		this.setTitle(viewName);

		InternalTopoView internaltopoView = (InternalTopoView) m_TopoView;
		ITopoModel topoModel = internaltopoView.getTopoModel();
		// The old model is cleared first so elements of the previous root do not remain next to
		// the newly loaded ones.
		topoModel.clearModel();
		initModel();
		m_TopoView.associateModelToView();

		TopoMapPanel m_TopoMapPanel = null;
		m_TopoMapPanel = ((InternalTopoView) m_TopoView).getTopoMapPanel();
		// Unlike the first load, a refresh always switches to a tree layout and saves it.
		m_TopoMapPanel.setLayoutType(TopoMapLayoutType.TREE);
		m_TopoMapPanel.saveLayout();
	}

	public TopoView getTopoView() {
		// Returns null when the view has been disposed or is not a TopoView.
		return m_TopoView instanceof TopoView ? (TopoView) m_TopoView : null;
	}

}
