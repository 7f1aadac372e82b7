/*
 * Provides a topology browser that lays out the scene, the action list and the alarm pane in an
 * InfoNode docking root window, and keeps its own current selection, which getSelection returns.
 * Popup menus are produced by resetting the browser, context and selection, then filling the
 * context from a predefined map and the clicked node. The superclass's PopupMenuFactory then
 * builds a menu for this browser. setSymbolData has to set the node before createExtendPopupMenu
 * for that node to be selected.
 */
package com.velsano.nms.component.topo.integration.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextManager;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PopupMenuFactory;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.docking.DockingPane;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DefaultDockingTheme;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.tabbedpanel.TabAreaVisiblePolicy;

public class TopoBrowser2 extends TopoBrowser {

    // static variables
    private static final long serialVersionUID = -6930943071544174547L;

    /*
     * Current selection in topology map.
     */
    private Selection currentSelection;
    
    /**
     * Creates a topobrowser.
     */
    public TopoBrowser2() {
    }

    /**
     * Initialize functions.
     * 
     * @param viewType
     * 
     */
    @Override
	protected void init(int viewType) {
		// called by TopoBrowser 's constructor
		// and now not need initialize something

	}

    /**
     * Initialize content panel .
     * 
     */
    @Override
	protected void initContentPane() {

	// Create properties for the root window.
	RootWindowProperties props = new RootWindowProperties();
	// Docked tabs get no close button, views show a title bar, and the tab strip appears only when
	// a window holds more than one tab.
	props.getTabWindowProperties().getCloseButtonProperties().setVisible(
		false);
	props.getViewProperties().getViewTitleBarProperties().setVisible(true);
	props.getTabWindowProperties().getTabbedPanelProperties()
		.getTabAreaProperties().setTabAreaVisiblePolicy(
			TabAreaVisiblePolicy.MORE_THAN_ONE_TAB);
	DockingWindowsTheme currentTheme; // Current theme is saved in this
	// variable.
	currentTheme = new DefaultDockingTheme();
	// props inherits the default theme's root window properties as a super object, beneath the
	// values set directly on props.
	props.addSuperObject(currentTheme.getRootWindowProperties());

	// topo
	JPanel topoPane = new JPanel(new BorderLayout());
	topoPane.add(m_TopoScene, BorderLayout.CENTER);
	// View type 20 adds the slider along the left edge; other types show the scene alone.
	if (getViewType() == 20) {
	    topoPane.add(m_Slider, BorderLayout.WEST);
	}
	DockingPane dockingPane = new DockingPane(ResourceManager.getString("topo",
		"title.TOPO_BROWSER"), ResourceManager.getIcon("topo",
		"image.CREATE_TOPO"), topoPane);
	dockingPane.getWindowProperties().setCloseEnabled(false);
	dockingPane.getWindowProperties().setUndockEnabled(false);
	dockingPane.getWindowProperties().setDragEnabled(false);
	dockingPane.getWindowProperties().setMinimizeEnabled(false);
	// Views are registered under ids 1 to 3 in the view map from which the root window is created.
	m_viewMap.addView(1, dockingPane);

	// actionPane
	DockingPane dockingPane2 = new DockingPane(ResourceManager.getString("topo",
		"title.ACTION_PANE"), ResourceManager.getIcon("topo",
		"image.ACTION_LIST"), m_ActionsPane);
	dockingPane2.getWindowProperties().setCloseEnabled(false);
	dockingPane2.getWindowProperties().setUndockEnabled(false);
	dockingPane2.getWindowProperties().setDragEnabled(false);
	dockingPane2.getWindowProperties().setMaximizeEnabled(false);
	dockingPane2.getWindowProperties().setMinimizeEnabled(true);
	m_viewMap.addView(2, dockingPane2);

	// alarmPane
	DockingPane dockingPane3 = new DockingPane("", null, m_AlarmPane);
	dockingPane3.getWindowProperties().setCloseEnabled(false);
	dockingPane3.getWindowProperties().setUndockEnabled(false);
	dockingPane3.getWindowProperties().setDragEnabled(false);
	dockingPane3.getWindowProperties().setMinimizeEnabled(true);
	m_viewMap.addView(3, dockingPane3);
	
	// Create the root window.
	RootWindow rootWindow = DockingUtil.createRootWindow(m_viewMap, true);
	rootWindow.getRootWindowProperties().addSuperObject(props);
	// A null factory gives the root window no docking popup menu, and close, drag and undock are
	// switched off on the root window.
	rootWindow.setPopupMenuFactory(null);
	rootWindow.getWindowProperties().setCloseEnabled(false);
	rootWindow.getWindowProperties().setDragEnabled(false);
	rootWindow.getWindowProperties().setUndockEnabled(false);
	rootWindow.getWindowProperties().setUndockOnDropEnabled(false);

	// Set window layout.
	SplitWindow sw1 = new SplitWindow(true, 0.75f, dockingPane, dockingPane2);
	SplitWindow sw2 = new SplitWindow(false, 0.7f, sw1, dockingPane3);
	rootWindow.setWindow(sw2);

	// Create a parent window of the root window.
	m_ContentPane.add(rootWindow, BorderLayout.CENTER);
	add(m_ContentPane, BorderLayout.CENTER);

	// Action pane visibility comes from the browser.action.visible setting and is applied after
	// the layout is in place.
	TopoSettings settings = TopoController.getInstance().getSettings();
	boolean actionPaneVisible = settings
		.getBooleanValue("browser.action.visible");
	setActionPaneVisible(actionPaneVisible);

    }

    /**
     * Gets the selection map in topology map.
     * 
     * @return
     */
    @Override
	public Selection getSelection() {
	return this.currentSelection;
    }

    /**
     * Sets the selection map in topology map.
     * 
     * @param selection
     */
    public void setSelection(Selection selection) {
		this.currentSelection = selection;
    }
    
    
    /**
     * 根据context创建PopupMenu
     * 
     * @param isSelection
     * @return JPopupMenu
     */

    public JPopupMenu createExtendPopupMenu(boolean isSelection) {

		// The browser, context and security status are reset before the selection and context are
		// rebuilt for this menu.
		super.clearBrowser();
		super.destoryContext();
		super.getActionProxy().resetSecurityStatus();
		Selection selection = new Selection(null);
		// With isSelection false the selection stays empty and the menu is built with no selected
		// node.
		if (isSelection)
			selection.addNode(m_SymbolData);
		setSelection(selection);
		
		Hashtable<String, String> predefined = new Hashtable<String, String>();
		// Marks the context as coming from the topology map view, with the string value "true".
		predefined.put("isTopoMapView", "true");

		this.initializeContext(predefined);

		PopupMenuFactory factory = super.getPopupMenuFactory();
		// Without a factory no menu can be built, and null is returned.
		if (factory != null) {
		    JPopupMenu p = factory.createPopupMenu(this);
		    return p;
		}

		return null;
    }
    
    /**
     * Initialize context in browser.
     * 
     * @param predefinedContext
     */
    @Override
    protected void initializeContext(Hashtable predefinedContext) {
	
	// Writes into the manager's current context in this order: the predefined entries with put,
	// then with putValue the symbol's current property table, its property sheet and, for an
	// entity-bound symbol that has an entity, the entity's current properties. Predefined values
	// and sheet keys are cast to String, so other types raise ClassCastException.
	ContextManager manager = super.getContextManager();
	Context context = manager.getContext();
	
	if (predefinedContext != null) {
	    Enumeration keys = predefinedContext.keys();
	    while (keys.hasMoreElements()) {
		String key = (String) keys.nextElement();
		String value = (String) predefinedContext.get(key);
		context.put(key, value);
	    }
	}
	
	NetworkNode symbol = getSymbolData();
	// With no symbol, only the predefined entries reach the context.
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
    }

    /**
     * 根据点击的图元设置该图元的static data. onselected,rightButton
     * 
     * @param node
     */
	public void setSymbolData(NetworkNode node) {
	// Sets the node that createExtendPopupMenu adds to the selection when isSelection is true.
	m_SymbolData = node;
    }
}
