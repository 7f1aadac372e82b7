/*
 * Concrete view logic shared by subclasses. The constructor reads the profile and builds
 * TopoModel, initModel loads data and subscribes to resource-model messages, and initUI builds the
 * tree, map and extension panels. associateModelToView or refreshModel then shows a subnetwork on
 * the map. Incoming messages are applied to the model on the Swing event thread, and the map and
 * tree are redrawn once per message when anything changed. dispose tears down the UI but keeps the
 * model and subscription, so refreshModel can rebuild the UI later and restore the double-click
 * listeners that dispose set aside.
 */
package com.velsano.nms.topo.client.core.view.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuFrameFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;
import com.velsano.nms.topo.client.core.view.data.ITopoModel;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.data.model.TopoLink;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedEvent;
import com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedListener;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.ViewProfileManager;
import com.velsano.nms.topo.client.core.view.ui.extendpane.AbstractExtendPanel;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMapMenuOperator;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMapPanel;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.ITopoElementDoubleClickListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.TopoElementDoubleClickEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkCollapseListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkExpandListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkIntoListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkCollapseEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkExpandEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkIntoEvent;
import com.velsano.nms.topo.client.core.view.ui.popupmenu.IExtendPopupMenuGenerator;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

import twaver.Element;
import twaver.Generator;
import twaver.tree.TTree;

/**
 * 拓扑视图的实现：数据来自资源模型（TopoModel），拓扑树是 TTree，网络图是 TopoMapPanel，
 * 扩展面板由视图配置指定。资源模型的增删改消息（消费者 TopoSymbol、ResModel）随时更新视图。
 */
public abstract class InternalTopoView extends AbstractTopoView implements MessageDispatchListener {

	private static final long serialVersionUID = 1L;

	/**
	 * applyChange compares message types with these three constants using equals; any other type
	 * changes nothing.
	 */
	public static final String MESSAGE_ADD = "plateform.resmodel.core.add";

	public static final String MESSAGE_MODIFY = "plateform.resmodel.core.modify";

	public static final String MESSAGE_DELETE = "plateform.resmodel.core.delete";

	protected final ResObject viewData;

	protected final IViewProfileManager viewProfileManager;

	protected final TopoModel topoModel;

	/**
	 * When false, initModel zeroes the new-alarm counts on every map element after each initial
	 * load.
	 */
	protected final boolean isLoadAlarm;

	private boolean isProductView = false;

	private boolean isShowSelfAttachment = false;

	/**
	 * Read by showModel: when true, the shown subnetwork's tree node is also selected.
	 */
	private boolean isRootNodeSelected = false;

	/**
	 * Action name to validator class; each new menu operator receives every entry, and setting the
	 * same action again replaces the earlier class.
	 */
	private final Map<String, String> actionValidAdapters = new HashMap<String, String>();

	private final List<SelectionChangedListener> selectionListeners = new CopyOnWriteArrayList<SelectionChangedListener>();

	/**
	 * Rebuilt by each initUI call and emptied by dispose after each panel is disposed.
	 */
	private final List<AbstractExtendPanel> extendPanels = new ArrayList<AbstractExtendPanel>();

	/**
	 * Null before initUI and after dispose; most UI methods return early while it is null.
	 */
	private TopoMapPanel topoMapPanel = null;

	/**
	 * Stays null when the profile hides the tree, so every tree step is guarded.
	 */
	private TTree topoTree = null;

	/**
	 * Set once a consumer accepted this view, so repeated initModel calls do not register it
	 * again.
	 */
	private boolean isListening = false;

	/**
	 * Set by associateModelToView and by a refresh that rebuilds the UI, cleared by dispose;
	 * refreshModel redisplays only when it is set or the UI is gone.
	 */
	private boolean isModelAssociated = false;

	/** dispose 时取下的双击监听器，refreshModel 重建界面时装回（其窗口不再打开，不会再加） */
	private final List<ITopoElementDoubleClickListener> disposedDoubleClickListeners = new ArrayList<ITopoElementDoubleClickListener>();

	protected InternalTopoView(ResObject viewData, boolean isFilterSecurity, boolean isLoadAlarm) {
		this.viewData = viewData;
		this.isLoadAlarm = isLoadAlarm;
		// The profile is built first because TopoModel takes it as a constructor argument.
		this.viewProfileManager = new ViewProfileManager(viewData);
		this.topoModel = new TopoModel(viewData, viewProfileManager, isFilterSecurity);
		setLayout(new BorderLayout());
	}

	// ------------------------------------------------------------ model

	public void initModel() {
		topoModel.loadModel();
		if (!isLoadAlarm) {
			for (Element element : topoModel.getMapDataBox().getAllElements()) {
				// For example, the CRITICAL level writes "0" under NEW_CRITICAL_ALARM_COUNT; each
				// of the five levels is reset on each element.
				for (String level : new String[] { "CRITICAL", "MAJOR", "MINOR", "WARNING", "INDETERMINATE" }) {
					element.putUserProperty("NEW_" + level + "_ALARM_COUNT", "0");
				}
			}
		}
		// Subscribing after the load means the message handlers always find a loaded model.
		listenToMessages();
	}

	/**
	 * 在消费者 TopoSymbol 和 ResModel 上听资源模型的增删改消息
	 */
	private synchronized void listenToMessages() {
		if (isListening) {
			return;
		}
		ConsumerFactory factory = ConsumerFactory.getInstance();
		// isListening becomes true if either consumer exists; when neither exists, a later call
		// tries again.
		for (String name : new String[] { "TopoSymbol", "ResModel" }) {
			BaseMessageConsumer consumer = factory.getConsumerByName(name);
			if (consumer != null) {
				consumer.addMessageDispatchListener(this);
				isListening = true;
			}
		}
	}

	public boolean refreshModel() {
		// The current subnetwork's symbol ID is kept before reloading, so the redisplay can return
		// to it; showModel falls back to the root if it no longer exists.
		TopoSubNetwork current = getTopoMapPanel() == null ? null : topoMapPanel.getCurrentTopoSubNetWork();
		String currentID = current == null ? null : current.getSymbolID();
		topoModel.loadModel();
		// A UI that is built but not yet associated only gets fresh data here;
		// associateModelToView will show it later.
		if (isModelAssociated || topoMapPanel == null) {
			Runnable show = new Runnable() {
				public void run() {
					// disposed when its frame closed (Change user closes all windows, then shows the main view's again)
					if (topoMapPanel == null) {
						initUI();
						doubleClickListeners.addAll(disposedDoubleClickListeners);
						disposedDoubleClickListeners.clear();
						isModelAssociated = true;
					}
					showModel(currentID);
				}
			};
			// Runs at once on the event thread, otherwise it is queued there, so the method can
			// return before the map is updated.
			if (SwingUtilities.isEventDispatchThread()) {
				show.run();
			} else {
				SwingUtilities.invokeLater(show);
			}
		}
		// Always reports success; load problems are not reflected here.
		return true;
	}

	public ITopoModel getTopoModel() {
		return topoModel;
	}

	public IViewProfileManager getViewProfileManager() {
		return viewProfileManager;
	}

	public ResObject getViewData() {
		return viewData;
	}

	/**
	 * 资源模型消息：本视图的符号和连线的增加、修改、删除
	 */
	public void messageDispatchReceive(RCMQMessage message) {
		String type = message.getMessageType();
		Object object = message.getSerializedObject();
		// A single object or a vector is normalised into one list; any other payload gives an
		// empty list and no change.
		final List<ResObject> objects = new ArrayList<ResObject>();
		if (object instanceof ResObject) {
			objects.add((ResObject) object);
		} else if (object instanceof VectorResObject) {
			VectorResObject vector = (VectorResObject) object;
			for (int i = 0; i < vector.getSize(); i++) {
				objects.add(vector.getResObject(i));
			}
		}
		// A null message type becomes "", which matches none of the constants, so such messages
		// change nothing.
		final String messageType = type == null ? "" : type;
		// The model is changed on the event thread, where the map and the tree read it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean changed = false;
				for (ResObject resObject : objects) {
					// The non-short-circuit |= applies every object even after one has already
					// changed the view.
					changed |= applyChange(messageType, resObject);
				}
				if (changed) {
					// One redraw per message, however many objects it carried.
					refreshView();
				}
			}
		});
	}

	/**
	 * @return 视图是否变化
	 */
	protected boolean applyChange(String messageType, ResObject resObject) {
		String resType = resObject.getResType();
		// Symbols of a different custom view, told apart by VIEW_ID, are ignored; TOPO_SUBNET
		// objects are treated as symbols only in views that are not custom.
		boolean isCustom = "TOPO_CUSTOM_VIEW".equalsIgnoreCase(viewData.getResType());
		if (isCustom && !resObject.getProperty("VIEW_ID").equals(viewData.getResID())
				&& resType.equalsIgnoreCase(topoModel.getSymbolResType())) {
			return false;
		}
		if (resType.equalsIgnoreCase(topoModel.getSymbolResType())
				|| (!isCustom && resType.equalsIgnoreCase("TOPO_SUBNET"))) {
			String symbolID = resObject.getProperty("SYMBOL_ID");
			// A missing SYMBOL_ID is filled from the resource ID, writing it into the message
			// object too, so the model sees one consistent key.
			if (symbolID.length() == 0) {
				symbolID = resObject.getResID();
				resObject.setProperty("SYMBOL_ID", symbolID);
			}
			if (messageType.equals(MESSAGE_DELETE)) {
				// The existence check runs before removal, so deleting a symbol this view never
				// held reports no change.
				boolean exists = topoModel.getElementByID(TopoModel.SYMBOL_PREFIX + symbolID) != null;
				topoModel.removeSymbol(symbolID);
				return exists;
			} else if (messageType.equals(MESSAGE_ADD) || messageType.equals(MESSAGE_MODIFY)) {
				// A non-null result from addSymbol counts as a change; add and modify take the
				// same path.
				return topoModel.addSymbol(resObject) != null;
			}
		} else if (resType.equalsIgnoreCase(topoModel.getLinkResType())) {
			String linkID = resObject.getProperty("LINK_SYMBOL_ID");
			if (linkID.length() == 0) {
				linkID = resObject.getResID();
				resObject.setProperty("LINK_SYMBOL_ID", linkID);
			}
			if (messageType.equals(MESSAGE_DELETE)) {
				topoModel.removeLink(linkID);
				// Link deletion always counts as a change, whether or not the link was present.
				return true;
			} else if (messageType.equals(MESSAGE_ADD) || messageType.equals(MESSAGE_MODIFY)) {
				return topoModel.addLink(resObject) != null;
			}
		} else if (TopoTool.isRelateResource(resType) && messageType.equals(MESSAGE_MODIFY)) {
			TopoResBufferController buffer = TopoResBufferController.getInstance();
			if (buffer.isResObjectCached(resType, resObject.getResID())) {
				buffer.getResObject(resType, resObject.getResID(), true);
			}
		}
		return false;
	}

	/**
	 * 数据变化后重画网络图和拓扑树
	 */
	protected void refreshView() {
		// Without a UI only the model was updated; the next showModel displays it.
		if (topoMapPanel == null) {
			return;
		}
		TopoSubNetwork current = topoMapPanel.getCurrentTopoSubNetWork();
		// If the shown subnetwork was deleted, the map returns to the root; otherwise it only
		// relayouts in place.
		if (current != null && topoModel.getElementByID(current.getID().toString()) == null) {
			topoMapPanel.getTopoMap().setCurrentSubNetwork(topoModel.getRootSubNetwork());
		} else {
			topoMapPanel.getTopoMap().relayout(false);
		}
		if (topoTree != null) {
			topoTree.updateTViewUI();
		}
	}

	// ------------------------------------------------------------ UI

	public void initUI() {
		// removeAll lets this run again when refreshModel rebuilds a disposed view, replacing the
		// old components.
		removeAll();
		topoMapPanel = new TopoMapPanel(this);
		Component center = topoMapPanel;
		if (viewProfileManager.isShowTopoTree()) {
			topoTree = new TTree(topoModel.getTreeDataBox());
			// Tree selection is not copied from the data box automatically; showModel and
			// locateSymbol set it explicitly.
			topoTree.setAutoSyncSelectionFromDataBoxToView(false);
			topoTree.setElementIconGenerator(new Generator() {
				public Object generate(Object object) {
					if (object instanceof TopoSymbol) {
						// The tree icon is chosen by the symbol's TOPO_TYPE_ID.
						return TopoTypeCache.getInstance().getTreeIcon(((TopoSymbol) object).getProperty("TOPO_TYPE_ID"));
					}
					return null;
				}
			});
			topoTree.setElementLabelGenerator(new Generator() {
				public Object generate(Object object) {
					return object instanceof Element ? getElementLabel((Element) object) : null;
				}
			});
			topoTree.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					TreePath path = topoTree.getPathForLocation(e.getX(), e.getY());
					if (path == null || !(path.getLastPathComponent() instanceof TopoSymbol)) {
						return;
					}
					// The tree element is exchanged for the element topoModel holds under the same
					// ID before entering or locating.
					TopoSymbol treeSymbol = (TopoSymbol) path.getLastPathComponent();
					// A double click enters a subnetwork. A single click locates the symbol
					// without touching the tree selection, which the click already set. A double
					// click on any other symbol does nothing here.
					if (e.getClickCount() >= 2 && treeSymbol instanceof TopoSubNetwork) {
						intoSubNetwork((TopoSubNetwork) topoModel.getElementByID(treeSymbol.getID().toString()));
					} else if (e.getClickCount() == 1) {
						locateSymbol((TopoSymbol) topoModel.getElementByID(treeSymbol.getID().toString()), false);
					}
				}
			});
			// Tree on the left at 200 pixels, map on the right.
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(topoTree), topoMapPanel);
			split.setDividerLocation(200);
			center = split;
		}
		extendPanels.clear();
		for (String className : viewProfileManager.getExtendPanelClasses()) {
			try {
				// Panels are created by class name from the profile; Throwable is caught so that a
				// missing class or a linkage error skips only that panel.
				AbstractExtendPanel panel = (AbstractExtendPanel) Class.forName(className).getDeclaredConstructor().newInstance();
				panel.initUI(this);
				// Panels that implement the selection listener receive every later
				// fireSelectionChanged.
				if (panel instanceof SelectionChangedListener) {
					addSelectionChangedListener((SelectionChangedListener) panel);
				}
				extendPanels.add(panel);
			} catch (Throwable e) {
				TopoTool.printLog(2, "Extend panel " + className + " not created: " + e);
			}
		}
		if (!extendPanels.isEmpty()) {
			Component bottom;
			// A single panel sits directly under the map, while two or more go into tabs titled by
			// getTitle.
			if (extendPanels.size() == 1) {
				bottom = extendPanels.get(0);
			} else {
				JTabbedPane tabs = new JTabbedPane();
				for (AbstractExtendPanel panel : extendPanels) {
					tabs.addTab(panel.getTitle(), panel);
				}
				bottom = tabs;
			}
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, center, bottom);
			// The map side receives 75% of any extra height when the split resizes.
			split.setResizeWeight(0.75);
			center = split;
		}
		add(center, BorderLayout.CENTER);
		revalidate();
	}

	public void associateModelToView() {
		// Set before showing, so later refreshModel calls redisplay the data.
		isModelAssociated = true;
		showModel(null);
	}

	private void showModel(String subnetID) {
		if (topoMapPanel == null) {
			return;
		}
		TopoSubNetwork subnet = null;
		// A null ID, or one naming an element that is not a subnetwork, falls back to the root
		// subnetwork.
		if (subnetID != null) {
			Element element = topoModel.getElementByID(TopoModel.SYMBOL_PREFIX + subnetID);
			if (element instanceof TopoSubNetwork) {
				subnet = (TopoSubNetwork) element;
			}
		}
		if (subnet == null) {
			subnet = topoModel.getRootSubNetwork();
		}
		topoMapPanel.getTopoMap().setCurrentSubNetwork(subnet);
		if (topoTree != null) {
			topoTree.updateTViewUI();
			// The tree node is found in the tree data box by the subnet's ID, expanded, and
			// selected only if isRootNodeSelected.
			Element treeRoot = subnet == null ? null : topoModel.getTreeDataBox().getElementByID(subnet.getID());
			if (treeRoot != null) {
				topoTree.expand(treeRoot);
				if (isRootNodeSelected) {
					TreePath path = topoTree.pathOf(treeRoot);
					if (path != null) {
						topoTree.setSelectionPath(path);
					}
				}
			}
		}
	}

	public void doDeafultSort() {
		if (topoTree != null) {
			// Subnetworks sort before other symbols, then names compare case-insensitively with
			// null as "": subnet "b" precedes node "A", and nodes "a", "B" stay in that order.
			topoTree.setSortComparator(new Comparator<Element>() {
				public int compare(Element a, Element b) {
					boolean aSubnet = a instanceof TopoSubNetwork;
					boolean bSubnet = b instanceof TopoSubNetwork;
					if (aSubnet != bSubnet) {
						return aSubnet ? -1 : 1;
					}
					String an = a.getName() == null ? "" : a.getName();
					String bn = b.getName() == null ? "" : b.getName();
					return an.compareToIgnoreCase(bn);
				}
			});
			topoTree.updateTViewUI();
		}
	}

	public void dispose() {
		// Panels are disposed before the lists are cleared; initUI recreates them and re-adds any
		// that are selection listeners.
		for (AbstractExtendPanel panel : extendPanels) {
			panel.dispose();
		}
		extendPanels.clear();
		selectionListeners.clear();
		disposedDoubleClickListeners.clear();
		// Double-click listeners are moved aside rather than dropped, so refreshModel can restore
		// them after rebuilding; the subnetwork listeners stay registered throughout.
		disposedDoubleClickListeners.addAll(doubleClickListeners);
		doubleClickListeners.clear();
		removeAll();
		topoMapPanel = null;
		topoTree = null;
		// Cleared so that refreshModel sees a missing UI and rebuilds it.
		isModelAssociated = false;
	}

	/**
	 * 图元的标签：视图配置的第一个显示属性的当前值（如改了IP后的新值）
	 */
	public String getElementLabel(Element element) {
		// Element 0 always exists because ViewProfileManager adds SYMBOL_NAME1 when the profile
		// lists none; an empty value falls back to the element name, or "" if that is null.
		String name = viewProfileManager.getSymbolDisplayName().get(0).getName();
		Object value = element.getUserProperty(name);
		if (value == null || value.toString().length() == 0) {
			return element.getName() == null ? "" : element.getName();
		}
		return value.toString();
	}

	public TopoMapPanel getTopoMapPanel() {
		return topoMapPanel;
	}

	public TTree getTopoTree() {
		return topoTree;
	}

	public TopoSubNetwork getRootSubNetwork() {
		return topoModel.getRootSubNetwork();
	}

	// ------------------------------------------------------------ selection and locate

	public void addSelectionChangedListener(SelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	public void fireSelectionChanged() {
		// One event, built from the current map selection, is shared by all listeners.
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelectionSymbolObjects());
		for (SelectionChangedListener listener : selectionListeners) {
			listener.onSelectionChanged(event);
		}
	}

	private List<TopoSymbol> getSelectedSymbols() {
		// Without a UI the selection is an empty list, so callers need no null check.
		return topoMapPanel == null ? new ArrayList<TopoSymbol>() : topoMapPanel.getTopoMap().getSelection();
	}

	/** 选中的符号资源对象 */
	public VectorResObject getSelectionSymbolObjects() {
		VectorResObject result = new VectorResObject();
		for (TopoSymbol symbol : getSelectedSymbols()) {
			result.addResObject(symbol.getSymbolResObject());
		}
		return result;
	}

	public VectorResObject getSelectionResObjects() {
		VectorResObject result = new VectorResObject();
		for (TopoSymbol symbol : getSelectedSymbols()) {
			ResObject resource = getResourceOf(symbol);
			// Each selected symbol yields exactly one entry: its real resource when there is one,
			// otherwise its own symbol object.
			result.addResObject(resource != null ? resource : symbol.getSymbolResObject());
		}
		return result;
	}

	/** 根符号资源对象 */
	public ResObject getRootSymbolObject() {
		TopoSubNetwork root = topoModel.getRootSubNetwork();
		return root == null ? null : root.getSymbolResObject();
	}

	/**
	 * 符号对应的实际资源
	 * @return 不对应实际资源时为null
	 */
	public ResObject getResourceOf(TopoSymbol symbol) {
		String realType = symbol.getProperty("REAL_RES_TYPE_NAME");
		String realID = symbol.getProperty("REAL_RES_ID");
		// A symbol maps to a resource only with a non-empty REAL_RES_ID and a REAL_RES_TYPE_NAME
		// accepted by isRelateResource.
		if (realID.length() == 0 || !TopoTool.isRelateResource(realType)) {
			return null;
		}
		return TopoResBufferController.getInstance().getResObject(realType, realID);
	}

	public VectorResObject getChildrenResourceResObjects(String subnetId) {
		VectorResObject result = new VectorResObject();
		Element subnet = topoModel.getElementByID(TopoModel.SYMBOL_PREFIX + subnetId);
		if (subnet != null) {
			// Only direct children are scanned; links and symbols without a real resource are
			// skipped.
			for (Element child : subnet.getChildren()) {
				if (child instanceof TopoSymbol && !(child instanceof TopoLink)) {
					ResObject resource = getResourceOf((TopoSymbol) child);
					if (resource != null) {
						result.addResObject(resource);
					}
				}
			}
		}
		return result;
	}

	public boolean locate(ResObject resObject) {
		if (resObject == null) {
			return false;
		}
		String resType = resObject.getResType();
		TopoSymbol symbol = null;
		// Related resources are found through the model's resource index, anything else by its
		// SYMBOL_ID, or by its resource ID when SYMBOL_ID is empty.
		if (TopoTool.isRelateResource(resType)) {
			symbol = topoModel.getSymbolByResource(resType, resObject.getResID());
		} else {
			String symbolID = resObject.getProperty("SYMBOL_ID");
			if (symbolID.length() == 0) {
				symbolID = resObject.getResID();
			}
			Element element = topoModel.getElementByID(TopoModel.SYMBOL_PREFIX + symbolID);
			if (element instanceof TopoSymbol) {
				symbol = (TopoSymbol) element;
			}
		}
		if (symbol == null) {
			return false;
		}
		final TopoSymbol target = symbol;
		if (SwingUtilities.isEventDispatchThread()) {
			locateSymbol(target, true);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					locateSymbol(target, true);
				}
			});
		}
		// True means the view holds the symbol; off the event thread the map is updated later, and
		// without a UI it is not updated at all.
		return true;
	}

	/**
	 * 显示符号所在的子网并选中它
	 */
	protected void locateSymbol(TopoSymbol symbol, boolean isSelectInTree) {
		if (symbol == null || topoMapPanel == null) {
			return;
		}
		Element parent = symbol.getParent();
		TopoSubNetwork current = topoMapPanel.getCurrentTopoSubNetWork();
		// The parent subnetwork is entered only if it is not already shown and the symbol is not
		// visible, for example inside an expanded subnet; a top-level subnetwork is entered
		// itself.
		if (parent instanceof TopoSubNetwork && parent != current
				&& !topoMapPanel.getTopoMap().getVisibleSymbols().contains(symbol)) {
			intoSubNetwork((TopoSubNetwork) parent);
		} else if (parent == null && symbol instanceof TopoSubNetwork && symbol != current) {
			intoSubNetwork((TopoSubNetwork) symbol);
		}
		// Selection on the map happens after any subnetwork switch, so the selected symbol is on
		// the displayed level.
		topoMapPanel.getTopoMap().select(symbol, false);
		if (isSelectInTree && topoTree != null) {
			Element treeElement = topoModel.getTreeDataBox().getElementByID(symbol.getID());
			TreePath path = treeElement == null ? null : topoTree.pathOf(treeElement);
			if (path != null) {
				topoTree.setSelectionPath(path);
				topoTree.scrollPathToVisible(path);
			}
		}
	}

	// ------------------------------------------------------------ subnetworks

	public String getViewID() {
		return viewData.getResID();
	}

	/**
	 * 进入子网：网络图显示它的内容
	 */
	public void intoSubNetwork(TopoSubNetwork subnet) {
		if (subnet == null || topoMapPanel == null) {
			return;
		}
		// The map switches first, then the into listeners run, then a selection event goes out, so
		// listeners observe the new subnetwork.
		topoMapPanel.getTopoMap().setCurrentSubNetwork(subnet);
		SubNetworkIntoEvent event = new SubNetworkIntoEvent(this, getViewID(), subnet.getSymbolID(), this);
		for (ISubNetworkIntoListener listener : intoListeners) {
			listener.processInto(event);
		}
		fireSelectionChanged();
	}

	/**
	 * 展开子网：在网络图的原位显示它的内容
	 */
	public void expandSubNetwork(TopoSubNetwork subnet) {
		if (subnet == null || topoMapPanel == null) {
			return;
		}
		// Expansion state is keyed by symbol ID; no selection event is fired, unlike
		// intoSubNetwork.
		topoMapPanel.getTopoMap().setExpanded(subnet.getSymbolID(), true);
		SubNetworkExpandEvent event = new SubNetworkExpandEvent(this, getViewID(), subnet.getSymbolID());
		for (ISubNetworkExpandListener listener : expandListeners) {
			listener.processExpand(event);
		}
	}

	/**
	 * 收起展开的子网
	 */
	public void collapseSubNetwork(TopoSubNetwork subnet) {
		if (subnet == null || topoMapPanel == null) {
			return;
		}
		topoMapPanel.getTopoMap().setExpanded(subnet.getSymbolID(), false);
		SubNetworkCollapseEvent event = new SubNetworkCollapseEvent(this, getViewID(), subnet.getSymbolID());
		for (ISubNetworkCollapseListener listener : collapseListeners) {
			listener.processCollapse(event);
		}
	}

	/**
	 * 双击符号：子网（PON 口子网除外）进入，其他交给双击监听器
	 */
	public void processElementDoubleClick(TopoSymbol symbol) {
		// An unselected symbol is selected first, so the map selection matches the symbol handled
		// below.
		if (topoMapPanel != null && !topoMapPanel.getTopoMap().getSelection().contains(symbol)) {
			topoMapPanel.getTopoMap().select(symbol, false);
		}
		// A subnetwork whose REAL_RES_TYPE_NAME is PORT is not entered; it goes to the
		// double-click listeners like any other symbol.
		boolean isPonPort = "PORT".equalsIgnoreCase(symbol.getProperty("REAL_RES_TYPE_NAME"));
		if (symbol instanceof TopoSubNetwork && !isPonPort) {
			intoSubNetwork((TopoSubNetwork) symbol);
			return;
		}
		TopoElementDoubleClickEvent event = createDoubleClickEvent(symbol);
		for (ITopoElementDoubleClickListener listener : doubleClickListeners) {
			listener.processDoubleClick(event);
		}
	}

	protected TopoElementDoubleClickEvent createDoubleClickEvent(TopoSymbol symbol) {
		// The event carries the symbol object, the real resource (null if none) and a fresh menu
		// operator with the current validators.
		return new TopoElementDoubleClickEvent(this, symbol.getSymbolResObject(), getResourceOf(symbol), createMenuOperator());
	}

	// ------------------------------------------------------------ popup menu

	/**
	 * 网络图的右键菜单：子网的进入、展开、收起
	 */
	public void showPopupMenu(Component invoker, int x, int y) {
		JPopupMenu menu = createPopupMenu();
		// An empty menu is not shown at all.
		if (menu.getComponentCount() > 0) {
			menu.show(invoker, x, y);
		}
	}

	/**
	 * 菜单操作者：选中的对象，动作的校验器是 setActionValidAdapter 指定的
	 */
	public TopoMapMenuOperator createMenuOperator() {
		TopoMapMenuOperator operator = new TopoMapMenuOperator(this);
		for (Map.Entry<String, String> entry : actionValidAdapters.entrySet()) {
			operator.setValidAdapter(entry.getKey(), entry.getValue());
		}
		return operator;
	}

	/**
	 * 右键菜单：子网的进入、展开、收起，视图配置的菜单模块的动作，扩展菜单
	 */
	protected JPopupMenu createPopupMenu() {
		// Order: subnet items, configured module items, then a View submenu from the generator;
		// each separator is added only when items exist on both sides.
		JPopupMenu menu = createSubnetMenu();
		TopoMapMenuOperator operator = createMenuOperator();
		if (!viewProfileManager.getMenuModules().isEmpty()) {
			MenuModle modle = new MenuModle();
			modle.setInnerModuleList(new ArrayList<String>(viewProfileManager.getMenuModules()));
			JPopupMenu configured = new MenuFrameFactory(SecurityManagerCenter.getInstance()).createPopupMenu(operator, modle);
			if (configured.getComponentCount() > 0 && menu.getComponentCount() > 0) {
				menu.addSeparator();
			}
			// getComponents returns an array, and adding a Swing component to this menu removes it
			// from the configured menu, so iterating the array still visits every item.
			for (Component item : configured.getComponents()) {
				menu.add(item);
			}
		}
		String generatorClass = viewProfileManager.getPopupMenuGeneratorClass();
		if (generatorClass.length() > 0) {
			try {
				// The generator is created anew each time a menu is built; any failure is logged
				// and the rest of the menu is kept.
				IExtendPopupMenuGenerator generator = (IExtendPopupMenuGenerator) Class.forName(generatorClass)
						.getDeclaredConstructor().newInstance();
				JPopupMenu extend = generator.generatepopupMenu(operator);
				if (extend != null && extend.getComponentCount() > 0) {
					JMenu view = new JMenu(text("label.newtopo.view", "View"));
					view.setName("view");
					for (Component item : extend.getComponents()) {
						view.add(item);
					}
					if (menu.getComponentCount() > 0) {
						menu.addSeparator();
					}
					menu.add(view);
				}
			} catch (Exception e) {
				TopoTool.printLog(2, "Popup menu generator " + generatorClass + ": " + e);
			}
		}
		return menu;
	}

	private JPopupMenu createSubnetMenu() {
		JPopupMenu menu = new JPopupMenu();
		List<TopoSymbol> selected = getSelectedSymbols();
		// Items appear only when exactly one subnetwork is selected; getSelectedSymbols is empty
		// without a UI, so topoMapPanel is non-null inside this branch.
		if (selected.size() == 1 && selected.get(0) instanceof TopoSubNetwork) {
			final TopoSubNetwork subnet = (TopoSubNetwork) selected.get(0);
			final boolean isExpanded = topoMapPanel.getTopoMap().isExpanded(subnet.getSymbolID());
			menu.add(menuItem("into", "label.newtopo.into", "Into", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					intoSubNetwork(subnet);
				}
			}));
			// The second item's label and action follow the expansion state captured when the menu
			// was built.
			menu.add(menuItem(isExpanded ? "collapse" : "expand", isExpanded ? "label.newtopo.collapse" : "label.newtopo.expand",
					isExpanded ? "Collapse" : "Expand", new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (isExpanded) {
								collapseSubNetwork(subnet);
							} else {
								expandSubNetwork(subnet);
							}
						}
					}));
		}
		return menu;
	}

	private static String text(String key, String defaultText) {
		String text = ResourceManager.getString("newtopo", key);
		// Falls back when the lookup returns null or echoes the key; for example a missing
		// "label.newtopo.into" shows "Into".
		return text == null || text.equals(key) ? defaultText : text;
	}

	protected static JMenuItem menuItem(String name, String key, String defaultText, ActionListener listener) {
		JMenuItem item = new JMenuItem(text(key, defaultText));
		item.setName(name);
		item.addActionListener(listener);
		return item;
	}

	// ------------------------------------------------------------ settings

	public void setRootNodeSelected(boolean isSelected) {
		this.isRootNodeSelected = isSelected;
	}

	public void setIsProductView(boolean isProductView) {
		this.isProductView = isProductView;
	}

	public boolean getIsProductView() {
		return isProductView;
	}

	public void setIsShowSelfAttachment(boolean isShow) {
		this.isShowSelfAttachment = isShow;
	}

	public boolean getIsShowSelfAttachment() {
		return isShowSelfAttachment;
	}

	public void setActionValidAdapter(String action, String validatorClass) {
		// A later call for the same action replaces the earlier validator and affects only
		// operators created afterwards.
		actionValidAdapters.put(action, validatorClass);
	}
}
