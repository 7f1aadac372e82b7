/*
 * Shows one level of the network topology, the children of a parent symbol, as nodes, pins and
 * links in a Swing panel, with action and alarm panes docked beside and below the graph. showTopo
 * looks up the parent symbol in the shared TopoModel, rebuilds the context from predefined values,
 * the symbol, its property sheet and any bound entity, fires a created event, and then hands
 * drawing to a browser renderer from the renderer factory. Model events that reach onModelChanged
 * are queued onto the event dispatch thread and routed by type to handlers that add or remove
 * visual elements, often re-running the installed layouter. Context events build or remove the
 * tool bar and menu bar, and property changes on the shown symbol refresh its layout or
 * background. m_SymbolData, m_BrowserRenderer and m_Layouter are the state that showTopo,
 * clearBrowser, dispose and the model-disposed handler set up and tear down.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.actionx.Action;
import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextManager;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.event.SelectionChangedEvent;
import com.velsano.nms.component.topo.event.SelectionChangedListener;
import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.component.topo.event.TopoViewEvent;
import com.velsano.nms.component.topo.graphic.Background;
import com.velsano.nms.component.topo.graphic.ElementSet;
import com.velsano.nms.component.topo.graphic.Link;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.Pin;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.layout.LayoutProperty;
import com.velsano.nms.component.topo.layout.LayoutReport;
import com.velsano.nms.component.topo.layout.TopoLayoutManager;
import com.velsano.nms.component.topo.layout.TopoLayouter;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.swing.CSMenuBar;
import com.velsano.nms.component.topo.swing.CSToolBar;
import com.velsano.nms.component.topo.util.DefaultClickAdapter;
import com.velsano.nms.component.topo.util.DefaultMenuBarFactory;
import com.velsano.nms.component.topo.util.DefaultToolBarFactory;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.MenuBarFactory;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.PopupMenuFactory;
import com.velsano.nms.component.topo.util.SatelliteViewFrame;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.ToolBarFactory;
import com.velsano.nms.component.topo.util.TopoBrowserRenderer;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.util.ZoomSlider;
import com.velsano.nms.component.topo.view.renderer.AbstractRendererFactory;
import com.velsano.nms.component.topo.view.renderer.DefaultPinRenderer;
import com.velsano.nms.component.topo.view.renderer.RendererFactoryManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.docking.DockingPane;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;
import com.velsano.nms.util.visualgraph.util.GraphUtilities;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DefaultDockingTheme;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.tabbedpanel.TabAreaVisiblePolicy;

/**
 * The browser receives popup requests from its scene, selection changes from its view, its own
 * context events, and property changes of the symbol it shows.
 */
public class TopoBrowser extends AbstractTopoView implements
		PopupMenuAdapter, SelectionChangedListener, ContextListener,
		PropertyChangeListener {
	/**
	 * Key of the graph pane in m_viewMap; getDockingPane looks panes up by these keys.
	 */
	public static final int BROWSER_PANE_INDEX = 1;

	/**
	 * Key of the action pane in m_viewMap; setActionPaneVisible looks it up by this key.
	 */
	public static final int ACTION_PANE_INDEX = 2;

	/**
	 * Key of the alarm pane in m_viewMap; setAlarmPaneVisible looks it up by this key.
	 */
	public static final int ALARM_PANE_INDEX = 3;

	/**
	 * Created once in init and never replaced, so listeners and components registered on it stay
	 * valid for the browser's whole life.
	 */
	protected Scene m_TopoScene;

	protected TopoActionPane m_ActionsPane;

	protected TopoAlarmPane m_AlarmPane;

	protected NavigationController m_Navigation;

	/**
	 * Parent symbol whose children are shown. It is null before the first successful showTopo and
	 * after dispose or a model-disposed event. While it is set, this browser is registered as a
	 * property change listener on it.
	 */
	protected NetworkNode m_SymbolData = null;

	/**
	 * Installed layouter. It is null until setLayout or setLayouter is called, and clearBrowser
	 * uninstalls it and sets it back to null.
	 */
	protected TopoLayouter m_Layouter = null;

	/**
	 * True while showTopo or refreshTopo rebuilds the scene. onModelChanged drops events that
	 * arrive during that time instead of queuing them.
	 */
	protected boolean m_IsNavigating = false;

	/**
	 * Set after the context created event has fired and cleared by destoryContext. Listeners that
	 * run during the created event still see false.
	 */
	protected boolean m_IsContextCreated = false;

	/**
	 * Holds the docking root window in the centre and, when one is installed, the tool bar in the
	 * north.
	 */
	protected JPanel m_ContentPane;

	/**
	 * Several methods branch on this value: 20 adds the zoom slider and runs layout updates, 30
	 * re-renders through the browser renderer on model events, and 40 skips navigation, listeners
	 * and the docking panes.
	 */
	protected int m_ViewType = 20;

	/**
	 * Maps the three pane keys to their DockingPane views. It is filled in initContentPane and so
	 * stays empty for view type 40.
	 */
	protected ViewMap m_viewMap = new ViewMap();

	protected ZoomSlider m_Slider;

	protected TopoBrowserRenderer m_BrowserRenderer = null;

	/**
	 * Created lazily on the first call to setSatelliteViewVisible and kept for later show and hide
	 * calls.
	 */
	protected SatelliteViewFrame m_SatelliteView = null;

	public TopoBrowser() {
		// Without an argument the browser uses view type 20, the type that gets the zoom slider.
		this(20);
	}

	public TopoBrowser(int viewType) {
		init(viewType);
	}

	protected void init(int viewType) {
		setViewType(viewType);

		// The scene has to exist before the slider, the view listeners and the tool tip
		// registration that use it further down.
		m_TopoScene = new Scene();
		m_ActionsPane = new TopoActionPane();
		m_AlarmPane = new TopoAlarmPane();
		m_ContentPane = new JPanel(new BorderLayout());
		m_Slider = new ZoomSlider(m_TopoScene);
		m_ViewType = viewType;
		// For view type 40, no navigation controller is created and no context or selection
		// listener is registered, so m_Navigation stays null for such a browser.
		if (viewType != 40) {
			m_Navigation = new NavigationController(this);
			ContextManager context = getContextManager();
			context.addContextListener(this);

			m_TopoScene.getView().addSelectionChangedListener(this);
		}
		// The background colour comes from the shared settings and is only applied when the key
		// yields a colour. Otherwise the view keeps its default.
		TopoSettings settings = TopoController.getInstance().getSettings();
		Color color = settings.getColorValue("browser.background");
		if (color != null) {
			m_TopoScene.getView().setBackground(color);
		}

		// The tool tip manager is shared by the whole Swing process, so the 30 second dismiss
		// delay applies to every component, not only to this scene.
		ToolTipManager manager = ToolTipManager.sharedInstance();
		manager.setDismissDelay(30000);
		manager.registerComponent(m_TopoScene);

		// Called last because it uses the scene, the panes and the slider created above.
		initBrowser();
	}

	/**
	 * Set the type of the view.
	 * 
	 * @param type
	 */
	public void setViewType(int type) {
		m_ViewType = type;
	}

	/**
	 * Get the type of the view.
	 * 
	 * @return view type.
	 */
	public int getViewType() {
		return m_ViewType;
	}

	/**
	 * Show or hide the satellite view.
	 * 
	 * @param visible
	 *            true or false
	 */
	public void setSatelliteViewVisible(boolean visible) {
		// The first call creates the frame and places it at the bottom right of the visible part
		// of the scroll pane, 40 pixels above the bottom edge. For a visible rectangle at (0,0) of
		// 800 by 600 and a 200 by 150 frame, it lands at x=600, y=410.
		VisualGraph graph = getTopoScene().getVisualGraph();
		if (m_SatelliteView == null) {
			m_SatelliteView = new SatelliteViewFrame(graph);
			JScrollPane scrollPane = GraphUtilities.findScrollPane(graph);
			Rectangle viewRect = scrollPane.getVisibleRect();
			int x = viewRect.x + viewRect.width - m_SatelliteView.getWidth();
			int y = viewRect.y + viewRect.height - m_SatelliteView.getHeight()
					- 40;
			m_SatelliteView.setLocation(x, y);
		}

		// The frame is added to the graph view only when it is not showing yet, so repeated show
		// calls do not add it twice. Hiding uses the frame's default close action instead of
		// removing it.
		if (visible) {
			if (!isSatelliteViewVisible()) {
				graph.getView().add(m_SatelliteView);
				m_SatelliteView.setVisible(visible);
			}
		} else {
			if (isSatelliteViewVisible()) {
				m_SatelliteView.doDefaultCloseAction();
			}
		}
	}

	/**
	 * Get satellite view is showing.
	 * 
	 * @return
	 */
	public boolean isSatelliteViewVisible() {
		// Reports false until the frame has been created by setSatelliteViewVisible.
		if (m_SatelliteView != null) {
			return m_SatelliteView.isVisible();
		} else {
			return false;
		}
	}

	/**
	 * Get the docking pane by id.
	 * 
	 * @param index
	 *            the id of the docking pane
	 * @return the docking pane
	 */
	public DockingPane getDockingPane(int index) {
		// The view stored under the key is cast to DockingPane. The visibility setters check the
		// result for null before using it.
		return (DockingPane) m_viewMap.getView(index);
	}

	/**
	 * Set the action pane visible.
	 * 
	 * @param visible
	 *            true or false
	 */
	public void setActionPaneVisible(boolean visible) {
		// Showing restores the pane and subscribes the action pane to context events. Hiding
		// unsubscribes it before closing the pane, so a closed pane gets no context updates.
		DockingPane pane = getDockingPane(ACTION_PANE_INDEX);
		if (pane != null) {
			// The pane's component is expected to be the TopoActionPane placed there by
			// initContentPane.
			TopoActionPane actionPane = (TopoActionPane) pane.getComponent();
			if (visible) {
				pane.restore();
				ContextManager context = getContextManager();
				context.addContextListener(actionPane);
			} else {
				ContextManager context = getContextManager();
				context.removeContextListener(actionPane);
				pane.close();
			}
		}
	}

	/**
	 * Set the alarm pane visible.
	 * 
	 * @param visible
	 *            true or false
	 */
	public void setAlarmPaneVisible(boolean visible) {
		// Besides the context subscription, the alarm pane is registered with the alarm center
		// when shown and unregistered when hidden.
		DockingPane pane = getDockingPane(ALARM_PANE_INDEX);
		if (pane != null) {
			TopoAlarmPane alarmPane = (TopoAlarmPane) pane.getComponent();
			if (visible) {
				pane.restore();
				alarmPane.register2AlarmCenter(true);
				ContextManager context = getContextManager();
				context.addContextListener(alarmPane);
				// Called after restore, once the pane is back inside its docking pane, so that
				// revalidateView can find it as the grandparent.
				revalidateView();
			} else {
				alarmPane.register2AlarmCenter(false);
				ContextManager context = getContextManager();
				context.removeContextListener(alarmPane);
				pane.close();
			}
		}
	}

	/**
	 * Add the paging tool bar of the alarm pane to its docking pane.
	 */
	public void revalidateView() {
		// Walks two levels up from the alarm pane and only adds the paging tool bar when that
		// container is a DockingPane. Otherwise it does nothing.
		Container c = m_AlarmPane.getParent().getParent();
		if (c instanceof DockingPane) {
			m_AlarmPane.addPagingToolBar2DockingPane((DockingPane) c);
		}
	}

	/**
	 * Install a deault set of interactors.
	 */
	protected void installInteractors() {
		View view = m_TopoScene.getView();

		// The selection interactor is pushed onto the view, and then its multiple-selection
		// modifier is set to 2.
		SelectInteractor selectInteractor = new SelectInteractor();
		view.pushInteractor(selectInteractor);
		selectInteractor.setMultipleSelectionModifier(2);
	}

	/**
	 * Initialize the content pane.
	 */
	protected void initContentPane() {
		// Builds the docking layout. The graph pane, the action pane and the alarm pane are
		// registered in m_viewMap and arranged with two split windows.
		RootWindowProperties properties = new RootWindowProperties();
		properties.getTabWindowProperties().getCloseButtonProperties()
				.setVisible(false);
		properties.getViewProperties().getViewTitleBarProperties()
				.setVisible(true);
		// The tab area is shown only when a tab window holds more than one tab.
		properties
				.getTabWindowProperties()
				.getTabbedPanelProperties()
				.getTabAreaProperties()
				.setTabAreaVisiblePolicy(TabAreaVisiblePolicy.MORE_THAN_ONE_TAB);

		DockingWindowsTheme theme = new DefaultDockingTheme();
		properties.addSuperObject(theme.getRootWindowProperties());

		JPanel topoPane = new JPanel(new BorderLayout());
		topoPane.add(m_TopoScene, BorderLayout.CENTER);
		// The zoom slider sits west of the scene only for view type 20. That matches the slider
		// reset done in showTopo and refreshTopo.
		if (getViewType() == 20) {
			topoPane.add(m_Slider, BorderLayout.WEST);
		}
		DockingPane dockingPane = new DockingPane(ResourceManager.getString(
				"topo", "title.TOPO_BROWSER"), ResourceManager.getIcon("topo",
				"image.CREATE_TOPO"), topoPane);
		// The graph pane cannot be closed, undocked, dragged or minimized, so it always stays in
		// the layout.
		dockingPane.getWindowProperties().setCloseEnabled(false);
		dockingPane.getWindowProperties().setUndockEnabled(false);
		dockingPane.getWindowProperties().setDragEnabled(false);
		dockingPane.getWindowProperties().setMinimizeEnabled(false);
		m_viewMap.addView(BROWSER_PANE_INDEX, dockingPane);

		DockingPane dockingPane2 = new DockingPane(ResourceManager.getString(
				"topo", "title.ACTION_PANE"), ResourceManager.getIcon("topo",
				"image.ACTION_LIST"), m_ActionsPane);
		dockingPane2.getWindowProperties().setCloseEnabled(false);
		dockingPane2.getWindowProperties().setUndockEnabled(false);
		dockingPane2.getWindowProperties().setDragEnabled(false);
		// Unlike the graph pane, the action pane can be minimized but not maximized.
		dockingPane2.getWindowProperties().setMaximizeEnabled(false);
		dockingPane2.getWindowProperties().setMinimizeEnabled(true);
		m_viewMap.addView(ACTION_PANE_INDEX, dockingPane2);

		// The alarm pane has no title and no icon in its docking pane.
		DockingPane dockingPane3 = new DockingPane("", null, m_AlarmPane);
		dockingPane3.getWindowProperties().setCloseEnabled(false);
		dockingPane3.getWindowProperties().setUndockEnabled(false);
		dockingPane3.getWindowProperties().setDragEnabled(false);
		dockingPane3.getWindowProperties().setMinimizeEnabled(true);
		m_viewMap.addView(ALARM_PANE_INDEX, dockingPane3);

		RootWindow rootWindow = DockingUtil.createRootWindow(m_viewMap, true);
		rootWindow.getRootWindowProperties().addSuperObject(properties);
		// Passing null removes the root window's popup menu. Together with the disabled close,
		// drag and undock flags, this fixes the layout in place.
		rootWindow.setPopupMenuFactory(null);
		rootWindow.getWindowProperties().setCloseEnabled(false);
		rootWindow.getWindowProperties().setDragEnabled(false);
		rootWindow.getWindowProperties().setUndockEnabled(false);
		rootWindow.getWindowProperties().setUndockOnDropEnabled(false);

		// The first split puts the graph and the action pane side by side, with 75 percent for the
		// graph. The second split stacks that pair over the alarm pane, with 70 percent for the
		// top. In a 1000 by 800 window, that gives about 750 pixels of graph width and about 560
		// pixels of height above the alarm pane.
		SplitWindow sw1 = new SplitWindow(true, 0.75f, dockingPane, dockingPane2);
		SplitWindow sw2 = new SplitWindow(false, 0.70f, sw1, dockingPane3);
		rootWindow.setWindow(sw2);

		m_ContentPane.add(rootWindow, BorderLayout.CENTER);

		add(m_ContentPane, BorderLayout.CENTER);

		// Initial pane visibility is read from the settings. This runs after the panes are in
		// m_viewMap, so the visibility setters can find them.
		TopoSettings settings = TopoController.getInstance().getSettings();
		boolean actionPaneVisible = settings
				.getBooleanValue("browser.action.visible");
		boolean alarmPaneVisible = settings
				.getBooleanValue("browser.alarm.visible");
		setActionPaneVisible(actionPaneVisible);
		setAlarmPaneVisible(alarmPaneVisible);
	}

	/**
	 * Initialize the browser.
	 */
	protected void initBrowser() {
		installInteractors();

		m_TopoScene.setPopupMenuAdapter(this);
		m_TopoScene.setClickAdapter(new DefaultClickAdapter(this));

		// For view type 40 no docking layout is built at all, so m_ContentPane is never added and
		// the pane setters find nothing.
		if (getViewType() != 40) {
			initContentPane();
		}

		// When the component is resized, the layout is re-run only if the installed layouter's
		// property ID is 2 or 6. Other layouts keep their positions.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (m_Layouter != null) {
					LayoutProperty layoutProperty = m_Layouter.getProperty();
					if (layoutProperty != null) {
						int layoutID = layoutProperty.getID();
						if (layoutID == 2 || layoutID == 6) {
							performLayout();
						}
					}
				}
			}
		});
	}

	/**
	 * Set up a menu bar.
	 * 
	 * @param menubar
	 *            menu bar.
	 */
	public void setMenuBar(CSMenuBar menubar) {
		// A null argument removes the first CSMenuBar child of this panel and unsubscribes it from
		// context events. Any other value is added north and subscribed.
		ContextManager cm = getContextManager();
		if (menubar == null) {
			int count = getComponentCount();
			for (int i = 0; i < count; i++) {
				Component c = getComponent(i);
				if (c instanceof CSMenuBar) {
					remove(c);
					cm.removeContextListener((CSMenuBar) c);
					return;
				}
			}
		} else {
			add(menubar, BorderLayout.NORTH);
			cm.addContextListener(menubar);
		}
	}

	/**
	 * Set up a tool bar.
	 * 
	 * @param toolbar
	 */
	public void setToolBar(CSToolBar toolbar) {
		// Works like setMenuBar, except that the tool bar is kept in m_ContentPane rather than in
		// the browser panel itself.
		ContextManager cm = getContextManager();
		if (toolbar == null) {
			int count = m_ContentPane.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component c = m_ContentPane.getComponent(i);
				if (c instanceof CSToolBar) {
					m_ContentPane.remove(c);
					cm.removeContextListener((CSToolBar) c);
					return;
				}
			}
		} else {
			m_ContentPane.add(toolbar, BorderLayout.NORTH);
			cm.addContextListener(toolbar);
		}
	}

	protected void initializeContext(Hashtable predefinedContext) {
		/**
		 * 合并默认变量
		 */
		ContextManager manager = super.getContextManager();
		Context context = manager.getContext();

		// The context is filled in this order: predefined entries, the symbol's own properties,
		// its property sheet values, and then the properties of a bound entity. Predefined keys
		// and values must be Strings because of the casts below.
		if (predefinedContext != null) {
			Enumeration keys = predefinedContext.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = (String) predefinedContext.get(key);
				context.put(key, value);
			}
		}
		// Symbol, sheet and entity data are merged only when a symbol is set. Without one, the
		// context holds just the predefined entries.
		NetworkNode symbol = getSymbolData();
		if (symbol != null) {
			Hashtable symbolData = symbol.getProperties().getCurrentHashtable();
			Enumeration keys = symbolData.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				Object value = symbolData.get(key);
				context.putValue(key, value);
			}

			PropertyManager properties = PropertyManager.getInstance();
			PropertySheet sheet = properties.getProperties(symbol);
			if (sheet != null) {
				int count = sheet.getCount();
				for (int i = 0; i < count; i++) {
					Property property = sheet.getPropertyAt(i);
					String key = (String) property.getKey();
					Object value = property.getValue();
					context.putValue(key, value);
				}
			}

			// Entity properties are added only for symbols bound to an entity, and only when that
			// entity object is available.
			if (symbol.isEntityBinding()) {
				EntityObject entity = symbol.getEntityObject();
				if (entity != null) {
					Hashtable entityData = entity.getProperties()
							.getCurrentHashtable();
					keys = entityData.keys();
					while (keys.hasMoreElements()) {
						String key = (String) keys.nextElement();
						Object value = entityData.get(key);
						context.putValue(key, value);
					}
				}
			}
		}

		/**
		 * 激活视图加载事件
		 */
		ContextEvent e = new ContextEvent(this, ContextEvent.CONTEXT_CREATED);
		// The created event fires before the flag is set, so listeners reached by this event still
		// read m_IsContextCreated as false.
		manager.fireContextChangedEvent(e);
		m_IsContextCreated = true;
	}

	protected void destoryContext() {
		/**
		 * 销毁变量
		 */
		ContextManager manager = super.getContextManager();
		Context context = manager.getContext();
		// The context is cleared before the destroyed event fires, so listeners of that event see
		// an empty context.
		context.clear();
		m_IsContextCreated = false;

		/**
		 * 激活视图销毁事件
		 */
		ContextEvent e = new ContextEvent(this, ContextEvent.CONTEXT_DESTORIED);
		manager.fireContextChangedEvent(e);
	}

	/**
	 * Get the navigation controller of the browser.
	 * 
	 * @return the navigation controller
	 */
	public NavigationController getNavigationController() {
		return m_Navigation;
	}

	@Override
	public ToolBarFactory getToolBarFactory() {
		// A new factory is returned on each call. onContextChanged asks for one each time a
		// context is created.
		return new DefaultToolBarFactory();
	}

	@Override
	public MenuBarFactory getMenuBarFactory() {
		return new DefaultMenuBarFactory();
	}

	/**
	 * Get the renderer factory of the browser.
	 * 
	 * @return renderer factory.
	 */
	public AbstractRendererFactory getRendererFactory() {
		RendererFactoryManager manager = RendererFactoryManager.getInstance();
		// The factory is chosen per browser by the shared RendererFactoryManager. The add methods
		// and showTopo call this each time they need a renderer.
		return manager.getRendererFactory(this);
	}

	public void setRendererFactory(AbstractRendererFactory rendererFactory) {

	}

	/**
	 * See if the browser is showing the root subnet.
	 * 
	 * @return true or false.
	 */
	public boolean isRootBrowser() {
		// The root is the symbol whose id is "0". With no symbol shown, the result is false.
		if (m_SymbolData != null) {
			return m_SymbolData.getSymbolID().equals("0");
		} else {
			return false;
		}
	}

	/**
	 * Scroll selections to be visible.
	 */
	public void scrollSelectionsToVisible() {
		// A new thread waits about 500 ms and then posts the scroll to the event dispatch thread,
		// so the caller returns at once.
		Runnable run = new Runnable() {
			public void run() {
				try {
					// An interrupted sleep is ignored and the scroll is still posted.
					Thread.sleep(500);
				} catch (Exception e) {
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_TopoScene.scrollSelectionsToVisible();
					}
				});
			}
		};
		Thread thread = new Thread(run);
		thread.start();
	}

	public JPopupMenu setupPopupMenu(final PopupEvent e) {
		// The event is not used. The menu is built from this browser alone, and null is returned
		// when no popup factory is configured.
		PopupMenuFactory factory = super.getPopupMenuFactory();
		if (factory != null) {
			return factory.createPopupMenu(this);
		} else {
			return null;
		}
	}

	/**
	 * Get the topo scene of the browser.
	 * 
	 * @return the TopoScene instance.
	 */
	public Scene getTopoScene() {
		return m_TopoScene;
	}

	/**
	 * Get the visual TopoNode by symbol id.
	 * 
	 * @param symbolid
	 *            symbol id.
	 * @return the visual TopoNode.
	 */
	public Node getNode(String symbolid) {
		// Linear scan of the view's nodes, each cast to TopoNode. symbolid must not be null, since
		// equals is called on it, and the first match wins.
		View view = m_TopoScene.getView();
		int count = view.getNodeCount();
		for (int i = 0; i < count; i++) {
			TopoNode node = (TopoNode) view.getNodeAt(i);
			String id = node.getID();

			if (symbolid.equals(id)) {
				return node;
			}
		}

		return null;
	}

	/**
	 * Get the visual topo link by link id.
	 * 
	 * @param linkID
	 *            link id.
	 * @return the visual TopoLink object.
	 */
	public Link getLink(String linkID) {
		View view = m_TopoScene.getView();
		int count = view.getLinkCount();
		for (int i = 0; i < count; i++) {
			// Every link on the view is expected to be a TopoLink. linkID must not be null.
			TopoLink link = (TopoLink) view.getLinkAt(i);
			String id = link.getID();
			if (linkID.equals(id)) {
				return link;
			}
		}
		return null;
	}

	/**
	 * Get the visual pin of the group node by pin id.
	 * 
	 * @param symbolid
	 *            pin id.
	 * @return the visual pin of the group node.
	 */
	public Pin getPin(String symbolid) {
		// Searches every pin of every node, so the cost grows with nodes times pins. Only pins are
		// matched, never the nodes themselves.
		View view = m_TopoScene.getView();
		int nodeCount = view.getNodeCount();
		for (int i = 0; i < nodeCount; i++) {
			TopoNode node = (TopoNode) view.getNodeAt(i);
			int pinCount = node.getPinCount();
			for (int j = 0; j < pinCount; j++) {
				TopoPin pin = (TopoPin) node.getPinAt(j);
				String pinid = pin.getID();
				if (symbolid.equals(pinid)) {
					return (Pin) pin;
				}
			}
		}

		return null;
	}

	/**
	 * Add a visual topo node by symbol data.
	 * 
	 * @param node
	 *            symbol data
	 * @return visual node.
	 */
	public TopoNode addNode(NetworkNode node) {
		View view = getTopoScene().getView();
		// The visual node is bound to the current view and then placed through the other addNode
		// overload.
		final TopoNode topoNode = new TopoNode(view, node);
		addNode(topoNode);
		return topoNode;
	}

	/**
	 * Add topo node to browser.
	 * 
	 * @param topoNode
	 */
	public void addNode(TopoNode topoNode) {
		NetworkNode node = topoNode.getData();
		View view = getTopoScene().getView();
		// The position comes from the "x" and "y" properties. If either one is missing or not a
		// number, parseInt throws before the node is added.
		int x = Integer.parseInt(node.getProperty("x"));
		int y = Integer.parseInt(node.getProperty("y"));
		view.addNode(topoNode, x, y);
		// The renderer is chosen by the node data and the current view type, and it is set after
		// the node is already on the view.
		topoNode.setRenderer(getRendererFactory().getNodeRenderer(node,
				m_ViewType));
	}

	/**
	 * Remove topo node from the browser.
	 * 
	 * @param symbolid
	 */
	public void removeNode(String symbolid) {
		View view = m_TopoScene.getView();
		int count = view.getNodeCount();
		// Only the first node with a matching id is removed.
		for (int i = 0; i < count; i++) {
			TopoNode node = (TopoNode) view.getNodeAt(i);
			String id = node.getID();
			if (symbolid.equals(id)) {
				// delete the connected pins to this node
				int pinCount = node.getPinCount();
				// Pins are visited from the last index down, so removing one does not shift the
				// pins that are still to be visited. Each pin's links go with it.
				for (int j = pinCount - 1; j >= 0; j--) {
					TopoPin pin = (TopoPin) node.getPinAt(j);
					String pinID = pin.getID();
					pin.dispose();
					node.removePin(pin);
					removeLinkConnectWithNode(pinID);
				}

				// delete the node and the links connected to it
				node.dispose();
				// After the pins, the node itself is removed, and then every link whose src or
				// dest is the node's own id.
				view.removeNode(node);
				removeLinkConnectWithNode(symbolid);
				return;
			}
		}
	}

	public void removeLinkConnectWithNode(String symbolid) {
		View view = m_TopoScene.getView();
		int count = view.getLinkCount();
		// Iterates backwards so that removing a link keeps the indices of the remaining links
		// valid. Every link must carry "src" and "dest" properties.
		for (int j = count - 1; j >= 0; j--) {
			TopoLink link = (TopoLink) view.getLinkAt(j);
			NetworkLink data = link.getData();
			if (data.getProperty("src").equals(symbolid)
					|| data.getProperty("dest").equals(symbolid)) {
				link.dispose();
				view.removeLink(link);
			}
		}
	}

	/**
	 * Add a visual topo link by link symbol.
	 * 
	 * @param link
	 *            link symbol.
	 * @return visual topolink.
	 */
	public TopoLink addLink(NetworkLink link) {
		String src = link.getProperty("src");
		String dest = link.getProperty("dest");

		Pin srcPin = null;
		Pin destPin = null;

		// If src is node, we use default pin.
		Node srcNode = getNode(src);
		if (srcNode != null) {
			srcPin = (Pin) srcNode.getDefaultPin();
		} else {
			srcPin = getPin(src);
		}

		// If dest is node, we use default pin.
		Node destNode = getNode(dest);
		if (destNode != null) {
			destPin = (Pin) destNode.getDefaultPin();
		} else {
			destPin = getPin(dest);
		}

		// If either endpoint is not on the view, nothing is added and null is returned. The
		// "direction" property must be present further down.
		if ((srcPin == null) || (destPin == null)) {
			return null;
		} else {
			View view = getTopoScene().getView();
			String direction = link.getProperty("direction");
			// Direction "2" swaps the ends. A link with src A and dest B is built from B's pin to
			// A's pin. Any other value keeps src to dest.
			if (direction.equals("2")) {
				TopoLink topoLink = new TopoLink(view, link, destPin, srcPin);
				addLink(topoLink);
				return topoLink;
			} else {
				TopoLink topoLink = new TopoLink(view, link, srcPin, destPin);
				addLink(topoLink);
				return topoLink;
			}
		}
	}

	/**
	 * Add visual TopoLink to browser.
	 * 
	 * @param topoLink
	 */
	public void addLink(TopoLink topoLink) {
		View view = getTopoScene().getView();
		// The link is added to the view first, and its renderer is then taken from the factory
		// using the link data and the view type.
		view.addLink(topoLink);
		topoLink.setRenderer(getRendererFactory().getLinkRenderer(
				topoLink.getData(), m_ViewType));
	}

	/**
	 * Remove the visual topo link by symbol id of the topo link.
	 * 
	 * @param linkID
	 *            symbol id.
	 */
	public void removeLink(String linkID) {
		View view = m_TopoScene.getView();
		int count = view.getLinkCount();
		// Only the first link with a matching id is disposed and removed.
		for (int i = 0; i < count; i++) {
			TopoLink link = (TopoLink) view.getLinkAt(i);
			String id = link.getID();
			if (linkID.equals(id)) {
				link.dispose();
				view.removeLink(link);
				return;
			}
		}
	}

	/**
	 * Add a visual pin to the browser.
	 * 
	 * @param data
	 *            pin symbol.
	 * @return the visual pin.
	 */
	public TopoPin addPin(NetworkNode data) {
		String groupid = data.getGroupID();
		// The group id must name a node already on the view. Otherwise an error is logged and no
		// pin is created.
		TopoNode groupNode = (TopoNode) getNode(groupid);
		if (groupNode == null) {
			LogFactory.getLogger("Topo").error(
					"Can't find the group node for the symbol "
							+ data.getProperties() + ".");
			return null;
		} else {
			View view = m_TopoScene.getView();
			TopoPin pin = new TopoPin(view, data);
			addPin(groupNode, pin);
			return pin;
		}
	}

	/**
	 * Add pin to the browser.
	 * 
	 * @param topoNode
	 *            group node.
	 * @param topoPin
	 *            topo pin
	 */
	public void addPin(TopoNode topoNode, TopoPin topoPin) {
		topoNode.addPin(topoPin);
		// Pins always get the default pin renderer rather than one from the renderer factory.
		topoPin.setRenderer(new DefaultPinRenderer());
	}

	/**
	 * Remove visual pin from group node.
	 * 
	 * @param symbolid
	 *            pin id.
	 */
	public void removePin(String symbolid) {
		TopoPin pin = (TopoPin) getPin(symbolid);
		// A missing pin only logs a warning, so removing an unknown id is harmless.
		if (pin == null) {
			LogFactory.getLogger("Topo").warn(
					"The pin to delete isn't exist.");
			return;
		}

		pin.dispose();
		View view = m_TopoScene.getView();
		// The owning node is looked up through the view after the pin is disposed, and the pin is
		// detached from it.
		TopoNode node = (TopoNode) view.getPinNode((Pin) pin);
		node.removePin((Pin) pin);
		// delete the links connected to the pin
		removeLinkConnectWithNode(symbolid);
		return;
	}

	/**
	 * Show the topo view of the given parent symbol.
	 * 
	 * @param parentid
	 *            parent symbol id.
	 */
	public void showTopo(String parentid) {
		showTopo(parentid, 20);
	}

	public void showTopo(String parentid, int viewType) {
		Hashtable<String, String> predefined = new Hashtable<String, String>();
		// View type 20 marks the context as a topo map view. Every other type marks it as a device
		// view.
		if (viewType == 20) {
			predefined.put("isTopoMapView", "true");
		} else {
			predefined.put("isDeviceView", "true");
		}
		showTopo(parentid, viewType, predefined);
	}

	public void showTopo(String parentid, Hashtable<String, String> predefinedContext) {
		showTopo(parentid, 20, predefinedContext);
	}

	public void showTopo(String parentid, int viewType, Hashtable<String, String> predefinedContext) {
		// The wait cursor and the navigation flag are set for the whole rebuild. The flag keeps
		// onModelChanged from queuing events in the meantime.
		m_IsNavigating = true;
		m_TopoScene.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbolModel = model.getSymbolModel();
		NetworkNode parent = symbolModel.getNodeSymbol(parentid);

		if (parent != null) {
			// When another symbol is already shown, the old one is torn down in order: its
			// listener is detached, the scene is cleared, the context is destroyed, security
			// status is reset, and the old renderer is disposed.
			if (m_SymbolData != null) {
				m_SymbolData.removePropertyChangeListener(this);
				m_SymbolData = parent;
				clearBrowser();
				destoryContext();
				super.getActionProxy().resetSecurityStatus();

				if (m_BrowserRenderer != null) {
					m_BrowserRenderer.dispose(this);
					m_BrowserRenderer = null;
				}
			}
			
			// On the first successful call, no previous symbol exists, so the new parent is simply
			// stored here.
			if (m_SymbolData == null) {
				m_SymbolData = parent;
			}
			
			m_SymbolData.addPropertyChangeListener(this);
			// Initialize the context.
			initializeContext(predefinedContext);
			setViewType(viewType);
			// A renderer is obtained for the symbol and view type, initialized with this browser,
			// and then asked to draw the symbol's content.
			m_BrowserRenderer = getRendererFactory().getBrowserRenderer(m_SymbolData, viewType);
			m_BrowserRenderer.initialize(this);
			m_BrowserRenderer.renderer(m_SymbolData, this);
			repaintScene();

			View view = getTopoScene().getView();
			// The shown symbol is located and selected only when the scene's view is a TopoView.
			if (view instanceof TopoView) {
				locateNode(m_SymbolData.getSymbolID());
			}

			if (getViewType() == 20) {
				m_Slider.reset();
			}
		} else {
			// An unknown parent id leaves the current content untouched and posts an error
			// message. The cursor and flag are reset here and once more below.
			m_TopoScene.setCursor(Cursor.getDefaultCursor());
			m_IsNavigating = false;

			Poster.error(this, ResourceManager.getString("topo",
					"msg.NO_SYMOBL_DATA"));
		}

		m_TopoScene.setCursor(Cursor.getDefaultCursor());
		m_IsNavigating = false;
	}

	/**
	 * Re-render the given symbol without recreating the context.
	 * 
	 * @param parentid
	 */
	protected void refreshTopo(String parentid) {
		// Unlike showTopo, the context, the property listener and the renderer are kept. The scene
		// is only cleared and drawn again, so m_BrowserRenderer must already have been set by
		// showTopo.
		m_IsNavigating = true;
		m_TopoScene.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbolModel = model.getSymbolModel();
		NetworkNode parent = symbolModel.getNodeSymbol(parentid);
		if (parent != null) {
			if (m_SymbolData != null) {
				clearBrowser();
			}
			
			m_SymbolData = parent;
			
			m_BrowserRenderer.renderer(m_SymbolData, this);
			repaintScene();

			if (getViewType() == 20) {
				m_Slider.reset();
			}
		} else {
			m_TopoScene.setCursor(Cursor.getDefaultCursor());
			m_IsNavigating = false;

			Poster.error(this, ResourceManager.getString("topo",
					"msg.NO_SYMOBL_DATA"));
		}

		m_TopoScene.setCursor(Cursor.getDefaultCursor());
		m_IsNavigating = false;
	}

	/**
	 * Clear the cureent opened topo map.
	 */
	public void clearBrowser() {
		/**
		 * Delete current topomap scene.
		 */
		View view = m_TopoScene.getView();

		int linkCount = view.getLinkCount();
		// Links are disposed before nodes, and only then is everything removed from the view in
		// one call.
		for (int i = linkCount - 1; i >= 0; i--) {
			TopoLink link = (TopoLink) view.getLinkAt(i);
			link.dispose();
		}

		int nodeCount = view.getNodeCount();
		for (int i = nodeCount - 1; i >= 0; i--) {
			TopoNode node = (TopoNode) view.getNodeAt(i);
			node.dispose();
		}

		view.removeAll();

		// The layouter is uninstalled and dropped. A later updateLayout finds none and installs a
		// fresh one from the symbol's layout property.
		if (m_Layouter != null) {
			m_Layouter.uninstallLayouter(this);
			m_Layouter = null;
		}

		repaintScene();
	}

	/**
	 * Perform default layout.
	 */
	public synchronized void performLayout() {
		// The synchronized lock only guards the scheduling. The layout itself runs later on the
		// event dispatch thread and reads m_Layouter at that time, not when it was requested.
		final TopoBrowser browser = this;
		Runnable runnable = new Runnable() {
			public void run() {
				if (m_Layouter != null) {
					LayoutReport report = m_Layouter.doLayout(browser);
					// The scene is repainted only when the report's result code is 1. The
					// selection scroll is requested either way.
					if (report.getResultCode() == 1) {
						m_TopoScene.repaint();
					}

					scrollSelectionsToVisible();
				} else {
					LogFactory.getLogger("Topo").error(
							"No layouter defined for this TopoBrowser!");
				}
			}
		};

		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Set the layout of the browser.
	 * 
	 * @param layout
	 */
	public void setLayout(int layout) {
		// The old layouter is uninstalled first. The id must map to a layouter in
		// TopoLayoutManager, because the result is installed without a null check.
		if (m_Layouter != null) {
			m_Layouter.uninstallLayouter(this);
		}

		m_Layouter = TopoLayoutManager.getLayouter(layout);
		m_Layouter.installLayouter(this);
	}

	/**
	 * Set the layouter of the browser.
	 * 
	 * @param layouter
	 */
	public void setLayouter(TopoLayouter layouter) {
		// Same as setLayout but with a given layouter, which must not be null.
		if (m_Layouter != null) {
			m_Layouter.uninstallLayouter(this);
		}

		m_Layouter = layouter;
		m_Layouter.installLayouter(this);
	}

	/**
	 * Get the layouter installed on the browser.
	 * 
	 * @return TopoLayouter
	 */
	public TopoLayouter getLayouter() {
		return m_Layouter;
	}

	/**
	 * Get the symbol data associated to the browser.
	 * 
	 * @return the symbol.
	 */
	public NetworkNode getSymbolData() {
		return m_SymbolData;
	}

	/**
	 * Get the symbolid of this browser.
	 * 
	 * @return the symbolid.
	 */
	public String getAssociatedSymbolID() {
		// Requires a symbol to be shown. getSymbolData is null before showTopo and after dispose.
		return getSymbolData().getSymbolID();
	}

	/**
	 * Find the symbols map to the same entity.
	 * 
	 * @param entityID
	 *            entity id.
	 * @return the symbol list.
	 */
	public Vector getSymbolsOfEntity(String entityID) {
		// Only nodes bound to an entity are compared, so unbound nodes never match even if their
		// ids look alike.
		Vector<TopoNode> result = new Vector<TopoNode>();
		View view = m_TopoScene.getView();
		int count = view.getNodeCount();
		for (int i = 0; i < count; i++) {
			TopoNode node = (TopoNode) view.getNodeAt(i);
			NetworkNode data = node.getData();
			if (data.isEntityBinding()) {
				if (entityID.equals(data.getEntityID())) {
					result.addElement(node);
				}
			}
		}

		return result;
	}

	/**
	 * Locate the symbol as the input parameter.
	 * 
	 * @param nodeID
	 *            the node id need to locate.
	 */
	public boolean locateNode(String nodeID) {
		Node node = (TopoNode) getNode(nodeID);

		// If the node is not on the view but exists in the shown symbol and is visible, it is
		// added together with its connected links, and a layout is scheduled before it is
		// selected.
		if (node == null) {
			NetworkNode nodeData = m_SymbolData.getNode(nodeID);
			if (nodeData != null) {
				if (nodeData.isVisible()) {
					node = addNode(nodeData);
					Vector linkList = m_SymbolData
							.getLinksConnectedWith(nodeData.getSymbolID());

					int linkCount = linkList.size();
					for (int i = 0; i < linkCount; i++) {
						NetworkLink linkData = (NetworkLink) linkList
								.elementAt(i);
						addLink(linkData);
					}

					performLayout();
				}
			}
		}

		if (node != null) {
			View view = getTopoScene().getView();
			HashSet<Object> set = new HashSet<Object>();
			set.add(node);
			// The one-element set is suggested as the view's selection. The scroll then runs on
			// its own thread after a delay.
			view.userSelectionSuggested(set, false);
			view.repaint();
			view.validate();

			scrollSelectionsToVisible();
			return true;
		} else {
			// If no node matched, the id is tried as a pin. The method returns false only when
			// neither a node nor a pin is found.
			Pin pin = (TopoPin) getPin(nodeID);
			if (pin != null) {
				View view = getTopoScene().getView();
				HashSet<Object> set = new HashSet<Object>();
				set.add(pin);
				view.userSelectionSuggested(set, false);
				view.repaint();
				view.validate();

				scrollSelectionsToVisible();
				return true;
			} else {
				NetworkNode nodeData = m_SymbolData
						.getNode(nodeID);
				if (nodeData != null) {
					if (nodeData.isVisible()) {
						node = addNode(nodeData);
						Vector linkList = m_SymbolData
								.getLinksConnectedWith(nodeData.getSymbolID());

						int linkCount = linkList.size();
						for (int i = 0; i < linkCount; i++) {
							NetworkLink linkData = (NetworkLink) linkList
									.elementAt(i);
							addLink(linkData);
						}

						performLayout();
					}
				}
				return false;
			}
		}
	}

	/**
	 * Locate the link as the input parameter.
	 * 
	 * @param linkID
	 *            the link id need to locate.
	 */
	public boolean locateLink(String linkID) {
		Link link = getLink(linkID);
		if (link != null) {
			View view = getTopoScene().getView();
			// Everything is deselected first, so that the located link ends up as the only
			// selection.
			view.deSelectAll(false);
			view.setSelected(link, true, false);
			view.repaint();
			view.revalidate();

			scrollSelectionsToVisible();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set the background image.
	 * 
	 * @param fileName
	 */
	public void setBackgroundImage(String fileName) {
		View view = m_TopoScene.getView();
		// Null removes the background. A name is resolved through IconManager, and an image that
		// cannot be loaded leaves the current background in place.
		if (fileName == null) {
			view.removeBackground();
		} else {
			IconManager manager = IconManager.getInstance();
			String file = manager.getBackground(fileName);
			Image image = ClientUtilities.getImage(file);
			if (image != null) {
				view.setBackground(new Background(view, image));
			}
		}
	}

	/**
	 * Update the topo scene. Include update background and layout.
	 */
	public void updateScene() {
		// Both updates read properties of m_SymbolData, so a symbol must be shown.
		updateBackground();
		updateLayout();
	}

	/**
	 * Repaint scene.
	 */
	public void repaintScene() {

	}

	/**
	 * Update the backgound by property.
	 */
	public void updateBackground() {
		String background = m_SymbolData.getProperty("background");
		// A missing or empty "background" property removes any background image.
		if ((background != null) && (!background.equals(""))) {
			setBackgroundImage(background);
		} else {
			setBackgroundImage(null);
		}
	}

	/**
	 * Update layout information by layout property.
	 */
	public void updateLayout() {
		// Only view type 20 uses layouts. A layout value of -1 leaves the current layouter alone.
		if (getViewType() == 20) {
			int layout = m_SymbolData.getLayout();
			if (layout == -1) {
				return;
			}

			TopoLayouter layouter = getLayouter();

			// A layouter is installed and run only if none is present or its ID differs. For
			// example, with symbol layout 6 and an installed ID of 2, layout 6 is installed and
			// performed, while an installed 6 leads to no action.
			if (layouter == null
					|| layouter.getProperty().getID() != layout) {
				setLayout(layout);
				performLayout();
			}
		}
	}

	/**
	 * Dispatch a model change to the matching handler on the event dispatch
	 * thread.
	 */
	public synchronized void onModelChanged(final TopoModelEvent e) {
		// Events are dropped while no symbol is shown and during navigation, so changes made
		// during showTopo are not replayed afterwards.
		if (m_SymbolData == null) {
			return;
		}

		if (m_IsNavigating) {
			return;
		}
		final int type = e.getType();

		Runnable run = new Runnable() {
			public void run() {
				// The check is repeated on the event dispatch thread, because a model-disposed
				// event queued earlier may have cleared the symbol by the time this runs.
				if (m_SymbolData == null) {
					return;
				}
				// Types that are not listed fall through without any handler, but repaintScene
				// still runs.
				switch (type) {
				case 20:
					handleNodeAddedEvent(e);
					break;
				case 21:
					handleNodeRemovedEvent(e);
					break;
				case 30:
					handleLinkAddedEvent(e);
					break;
				case 31:
					handleLinkRemovedEvent(e);
					break;
				case 24:
					handleParentChangedEvent(e);
					break;
				case 3:
					handleTopoModelDisposedEvent(e);
					break;
				case 51:
					handleSubnetNodeSymbolAddedEvent(e);
					break;
				case 42:
					handleRefreshSubnetEvent(e);
					break;
				}

				repaintScene();
			}
		};
		SwingUtilities.invokeLater(run);
	}

	/**
	 * Handle the the topo model disposed event.
	 * 
	 * @param e
	 *            topo model event
	 */
	synchronized protected void handleTopoModelDisposedEvent(TopoModelEvent e) {
		// The scene is cleared and the renderer disposed, and the symbol is released with its
		// listener. After this, onModelChanged ignores further events until showTopo is called
		// again.
		clearBrowser();

		if (m_BrowserRenderer != null) {
			m_BrowserRenderer.dispose(this);
			m_BrowserRenderer = null;
		}

		if (m_SymbolData != null) {
			m_SymbolData.removePropertyChangeListener(this);
			m_SymbolData = null;
		}

		m_AlarmPane.doQuery("1<>1");
		m_AlarmPane.getAlarmList().getListView().revalidateSecurity();
	}

	/**
	 * Refresh the topomap or the subnet.
	 * 
	 * @param e
	 *            Event object
	 */
	synchronized protected void handleRefreshSubnetEvent(TopoModelEvent e) {
		// The event's node has to be the shown parent, and anything else is ignored. View type 30
		// redraws through the existing renderer, while other types rebuild the scene through
		// refreshTopo.
		NetworkNode data = (NetworkNode) e.getParameter();
		String parentid = data.getSymbolID();

		if (!m_SymbolData.getSymbolID().equals(parentid)) {
			return;
		}

		if (m_ViewType == 30) {
			m_BrowserRenderer.renderer(m_SymbolData, this);
			performLayout();
		} else {
			refreshTopo(parentid);
			performLayout();
		}
	}

	/**
	 * Handle the event that a node symbol is added to the subnet.
	 * 
	 * @param e
	 *            Event object
	 */
	synchronized protected void handleSubnetNodeSymbolAddedEvent(
			TopoModelEvent e) {
		// The parameter's own symbol id is compared with the shown parent. For types other than 30
		// only a layout pass is scheduled, without redrawing.
		NetworkNode data = (NetworkNode) e.getParameter();
		String parentid = data.getSymbolID();

		if (!m_SymbolData.getSymbolID().equals(parentid)) {
			return;
		}

		if (m_ViewType == 30) {
			m_BrowserRenderer.renderer(m_SymbolData, this);
			performLayout();
		} else {
			performLayout();
		}
	}

	/**
	 * Handle the event that the parent of the topo node changed.
	 * 
	 * @param e
	 *            Event object
	 */
	protected void handleParentChangedEvent(TopoModelEvent e) {
		// There are three cases. A node that left the shown parent is removed. A node that moved
		// in is built with all its pins. If the changed node is the shown parent itself, its
		// background and layout are refreshed.
		NetworkNode data = (NetworkNode) e.getParameter();
		String oldParent = (String) e.getOldValue();
		String newParent = (String) e.getNewValue();

		String groupid = m_SymbolData.getSymbolID();
		String nodeid = data.getSymbolID();

		if (groupid.equals(oldParent)) {
			removeNode(nodeid);
		} else if (groupid.equals(newParent)) {
			View view = getTopoScene().getView();
			TopoNode topoNode = new TopoNode(view, data);
			int pinCount = data.getPinCount();
			// A node with at least one pin gets orientation 1 before it is placed.
			if (pinCount != 0) {
				topoNode.setOrientation(1);
			}
			addNode(topoNode);

			for (int i = 0; i < pinCount; i++) {
				NetworkNode pin = data.getPinAt(i);
				TopoPin topoPin = new TopoPin(view, pin);
				addPin(topoNode, topoPin);
			}

			TopoLayouter layouter = getLayouter();
			if (layouter != null) {
				layouter.accept(topoNode, this);
				// The new node is offered to the layouter, and a full layout runs only for
				// layouter IDs 2 or 9.
				if (layouter.getProperty().getID() == 2
						|| layouter.getProperty().getID() == 9) {
					performLayout();
				}
			}
		} else if (nodeid.equals(groupid)) {
			updateScene();
		}
	}

	/**
	 * Handle link added event. This method will synconize the visual topolink
	 * model, add it the view if neccessary.
	 * 
	 * @param e
	 *            Event object
	 */
	protected void handleLinkAddedEvent(TopoModelEvent e) {
		NetworkLink linkdata = (NetworkLink) e.getParameter();
		String parentid = linkdata.getProperty("parentid");
		// Links of other parents are ignored. Both ends must already be on the view as a node or a
		// pin, otherwise the event is dropped without adding anything.
		if (!m_SymbolData.getSymbolID().equals(parentid)) {
			return;
		}

		String src = linkdata.getProperty("src");
		String det = linkdata.getProperty("dest");

		Node node = getNode(src);

		if (node == null) {
			Pin pin = getPin(src);
			if (pin == null) {
				return;
			}
		}

		node = getNode(det);
		if (node == null) {
			Pin pin = getPin(det);
			if (pin == null) {
				return;
			}
		}

		TopoLink link = addLink(linkdata);
		TopoLayouter layouter = getLayouter();
		if (layouter != null) {
			layouter.accept(link, this);

			// A full layout runs only for layouter IDs 9 or 4. Other layouters only get accept.
			if (layouter.getProperty().getID() == 9
					|| layouter.getProperty().getID() == 4) {
				performLayout();
			}
		}
	}

	/**
	 * Handle the event of symbol link deleted. Remove the mapped visual topolink
	 * from the view.
	 * 
	 * @param e
	 *            Event object
	 */
	protected void handleLinkRemovedEvent(TopoModelEvent e) {
		NetworkLink linkdata = (NetworkLink) e.getParameter();
		String parentid = linkdata.getProperty("parentid");
		// Only links of the shown parent are removed. Removing an id that is not on the view does
		// nothing.
		if (!m_SymbolData.getSymbolID().equals(parentid)) {
			return;
		}

		String linkid = linkdata.getLinkID();
		removeLink(linkid);
	}

	/**
	 * Handle event that symbolid added to the model. For some layouts the
	 * layout must be performed after adding the new node.
	 * 
	 * @param e
	 *            Event object
	 */
	synchronized protected void handleNodeAddedEvent(TopoModelEvent e) {
		NetworkNode data = (NetworkNode) e.getParameter();
		String parentid = data.getProperty("parentid");

		if (!m_SymbolData.getSymbolID().equals(parentid)) {
			return;
		}
		
		// View type 30 redraws everything through the renderer. Other types add just the new
		// element, and invisible symbols are skipped.
		if (m_ViewType == 30) {
			m_BrowserRenderer.renderer(m_SymbolData, this);
			performLayout();
		} else {
			if (!data.isVisible()) {
				return;
			}

			// A group member becomes a pin on its group node, and anything else becomes a node.
			// Only new nodes are offered to the layouter, which lays out fully for ID 2.
			if (data.isGroupMember()) {
				addPin(data);
			} else {
				TopoNode node = addNode(data);
				TopoLayouter layouter = getLayouter();
				if (layouter != null) {
					layouter.accept(node, this);

					if (layouter.getProperty().getID() == 2) {
						performLayout();
					}
				}
			}
		}
	}

	/**
	 * Handle the event that symbol node deleted event.
	 * 
	 * @param e
	 *            the event object.
	 */
	synchronized protected void handleNodeRemovedEvent(TopoModelEvent e) {
		NetworkNode nodedata = (NetworkNode) e.getParameter();
		
		// The parent is not checked here. Removing an id that is not on the view does nothing.
		if (m_ViewType == 30) {
			m_BrowserRenderer.renderer(m_SymbolData, this);
			performLayout();
		} else {
			String symbolid = nodedata.getSymbolID();
			if (nodedata.isGroupMember()) {
				removePin(symbolid);
			} else {
				removeNode(symbolid);
				// A removed container is also dropped from the navigation controller.
				if (nodedata.isContainer()) {
					getNavigationController().remove(symbolid);
				}
			}
		}
	}

	/**
	 * Update the navigation actions when this browser's view is opened.
	 */
	public void onViewChanged(TopoViewEvent e) {
		NetworkNode node = getSymbolData();
		if (node == null) {
			return;
		}

		String current = node.getSymbolID();
		String groupid = (String) e.getParameter();

		// Only navigation-changed events for the shown symbol update the actions. Home and up are
		// disabled on the root "0", and back and forward follow the navigation controller.
		if (groupid.equals(current)) {
			int type = e.getType();

			if (type == TopoViewEvent.NAVIGATION_CHANGED) {
				ActionProxy actions = getActionProxy();

				Action action1 = actions.getAction("goHome");
				if (action1 != null) {
					action1.setEnabled(!groupid.equals("0"));
				}

				Action action2 = actions.getAction("goBackword");
				if (action2 != null) {
					action2.setEnabled(getNavigationController().canBackward());
				}

				Action action3 = actions.getAction("goForword");
				if (action3 != null) {
					action3.setEnabled(getNavigationController().canForward());
				}

				Action action4 = actions.getAction("goUp");
				if (action4 != null) {
					action4.setEnabled(!groupid.equals("0"));
				}
			}
		}
	}

	/**
	 * Set the route buttons disabled.
	 */
	public void setGotoBtnsDisabled() {
		// Requires a navigation controller, which view type 40 does not create. All four actions
		// must exist because they are used without null checks.
		m_Navigation.clearQueue();

		ActionProxy actions = getActionProxy();
		Action action1 = actions.getAction("goHome");
		Action action2 = actions.getAction("goBackword");
		Action action3 = actions.getAction("goForword");
		Action action4 = actions.getAction("goUp");
		action1.setEnabled(false);
		action2.setEnabled(false);
		action3.setEnabled(false);
		action4.setEnabled(false);
	}

	/**
	 * Get the selection of the view.
	 */
	@Override
	public Selection getSelection() {
		// The selected elements are wrapped with this browser as the source. The result is null
		// when the view reports no selection set.
		ElementSet elemets = getTopoScene().getView().getSelectedElements();
		if (elemets != null) {
			Selection selection = new Selection(this, elemets);
			return selection;
		} else {
			return null;
		}
	}

	/**
	 * This event is fired when the selection of the view changes.
	 */
	public void onSelectionChanged(SelectionChangedEvent event) {
		// Every selection change is passed on as a selection-changed context event to all context
		// listeners.
		ContextEvent e = new ContextEvent(this, ContextEvent.CONTEXT_SELECTION_CHANGED);
		ContextManager manager = super.getContextManager();
		manager.fireContextChangedEvent(e);
	}

	/**
	 * Implement ContextChangedListener.
	 * 
	 */
	public void onContextChanged(ContextEvent e) {
		int type = e.getType();
		// On creation, a tool bar and a menu bar are built and installed when their visibility
		// flags are on and the factories return one.
		if (type == ContextEvent.CONTEXT_CREATED) {
			if (super.isToolBarVisible()) {
				ToolBarFactory tfactory = getToolBarFactory();
				CSToolBar toolbar = tfactory.createToolBar(this);
				if (toolbar != null) {
					setToolBar(toolbar);
				}
			}

			if (super.isMenuBarVisible()) {
				MenuBarFactory mfactory = getMenuBarFactory();
				CSMenuBar menubar = mfactory.createMenuBar(this);
				if (menubar != null) {
					setMenuBar(menubar);
				}
			}

			doLayout();
		}

		// On destruction, the bars are removed by passing null, which takes out the first bar
		// found and unsubscribes it.
		if (type == ContextEvent.CONTEXT_DESTORIED) {
			if (super.isToolBarVisible()) {
				setToolBar(null);
			}

			if (super.isMenuBarVisible()) {
				setMenuBar(null);
			}

			doLayout();
			validate();
		}
	}

	/**
	 * Handle property changed event.
	 * 
	 * @param e
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String property = e.getPropertyName();

		// Names are matched case-insensitively, and other properties are ignored.
		if (property.equalsIgnoreCase("layout")) {
			updateLayout();
		} else if (property.equalsIgnoreCase("background")) {
			updateBackground();
		}
	}

	/**
	 * Destroy the all opject. If the browser is to be closed, we must call this
	 * method.
	 */
	public void dispose() {
		// The order mirrors showTopo in reverse: scene, renderer, symbol listener, then the
		// context listeners and the alarm center registration.
		clearBrowser();

		if (m_BrowserRenderer != null) {
			m_BrowserRenderer.dispose(this);
			m_BrowserRenderer = null;
		}

		if (m_SymbolData != null) {
			m_SymbolData.removePropertyChangeListener(this);
			m_SymbolData = null;
		}

		ContextManager context = getContextManager();
		context.removeContextListener(this);
		context.removeContextListener(m_AlarmPane);
		m_AlarmPane.register2AlarmCenter(false);
	}

	public void expandSelectedNode(String expression) {
		// Every selected node is expanded with the same filter expression.
		ElementSet elements = getTopoScene().getView().getSelectedElements();
		int nodeCount = elements.getNodeCount();
		for (int i = 0; i < nodeCount; i++) {
			TopoNode selectedNode = (TopoNode) elements.getNodeAt(i);
			expandNode(selectedNode, expression);
		}
	}

	public void collapseSelectedNode(String expression) {
		// Every selected node is collapsed with the same filter expression.
		ElementSet elements = getTopoScene().getView().getSelectedElements();
		int nodeCount = elements.getNodeCount();
		for (int i = 0; i < nodeCount; i++) {
			TopoNode selectedNode = (TopoNode) elements.getNodeAt(i);
			collapseNode(selectedNode, expression);
		}
	}

	public void expandNode(TopoNode node, String expression) {
		String symbolid = node.getID();
		// For each link of the node, the other end is taken as the neighbour. For a link with src
		// A and dest B, expanding A looks at B.
		Vector linkList = m_SymbolData.getLinksConnectedWith(symbolid);

		int size = linkList.size();
		for (int i = 0; i < size; i++) {
			NetworkLink linkData = (NetworkLink) linkList.elementAt(i);

			String src = linkData.getProperty("src");
			String dest = linkData.getProperty("dest");
			String connectedSymbolID = "";
			if (!src.equals(symbolid)) {
				connectedSymbolID = src;
			} else if (!dest.equals(symbolid)) {
				connectedSymbolID = dest;
			}

			Node connectedNode = getNode(connectedSymbolID);
			// A neighbour is added with its link only when neither is on the view yet and its data
			// passes the filter expression. Added nodes need "x" and "y" properties.
			if (connectedNode == null) {
				String linkid = linkData.getLinkID();
				Link link = getLink(linkid);
				if (link == null) {
					NetworkNode nodeData = m_SymbolData
							.getNode(connectedSymbolID);
					if (nodeData != null) {
						boolean flag = TopoUtilities.validateNodeContext(
								nodeData, expression);
						if (flag) {
							addNode(nodeData);
							addLink(linkData);
						}
					}
				}
			}
		}

		// update node's collapesStatus and update it to DB
		if (node.getData().isCollapsed()) {
			String sql = "update rcsymbol set isCollapsed=0 where symbolid="
					+ symbolid;
			SilentDBOperator.update(sql);
			node.getData().setCollapsed(false);
			node.update();
		}
	}

	public void collapseNode(TopoNode node, String expression) {

		View view = getTopoScene().getView();
		// Only adjacent TopoNodes that pass the expression are removed. removeNode also takes
		// their pins and links with them.
		List<AbstractNode> adjacentNodes = view.getAdjacentNodes(node);
		int size = adjacentNodes.size();
		for (int i = 0; i < size; i++) {
			AbstractNode abstractNode = adjacentNodes.get(i);
			if (abstractNode instanceof TopoNode) {
				TopoNode topoNode = (TopoNode) abstractNode;
				NetworkNode nodeData = topoNode.getData();
				boolean flag = TopoUtilities.validateNodeContext(nodeData,
						expression);
				if (flag) {
					removeNode(nodeData.getSymbolID());
				}
			}
		}
		// update node's collapesStatus and update it to DB
		if (!node.getData().isCollapsed()) {
			String sql = "update rcsymbol set isCollapsed=1 where symbolid="
					+ node.getID();
			SilentDBOperator.update(sql);
			node.getData().setCollapsed(true);
			node.update();
		}
	}

	public ZoomSlider getM_Slider() {
		return m_Slider;
	}

	public TopoAlarmPane getm_AlarmPane() {
		return m_AlarmPane;
	}

}
