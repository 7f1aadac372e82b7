package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.event.NavigationEvent;
import com.velsano.nms.component.topo.event.NavigationListener;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.event.DesktopEvent;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The frame of the view type single map.It includes the left tree and
 * the right browser.
 */
public class SingleTopoBrowserFrame extends MDIFrame
        implements NavigationListener,
        ContextListener, TreeSelectionListener, PropertyChangeListener {
    /**
     * Both icons are loaded once and shared by all instances; the subnet icon is used for every
     * view except the device view (type 30).
     */
    protected static ImageIcon SUBNET_ICON = ResourceManager.getIcon("topo","image.NET_L0");
    protected static ImageIcon DEVICE_ICON = ResourceManager.getIcon("topo","image.DEVICE");

    public final static String FRAME_LABEL = "topo";

    protected TopoBrowser m_Browser;


    /**
     * The control pane shown on the left, which contains the tree view and
     * provides the topobrowser.
     */
    protected TopoControlPaneII m_ControlPane;


    /**
     * Constructor.
     */
    public SingleTopoBrowserFrame() {
        super();

        m_Browser = null;
        m_ControlPane = null;

        /**
         * Get the control pane, which contains tree view and alarm view.
         */
        m_ControlPane = TopoControlPaneII.getInstance();
        // The browser is taken from the control pane returned by getInstance, not created here, so
        // the frame and the control pane show the same browser.
        m_Browser = m_ControlPane.getTopoBrowser();

        /**
         * Set listener for JTree.
         */
        m_ControlPane.getTopoTree().getSelectionModel().addTreeSelectionListener(this);

        /**
         * Set listener for topobrowser
         */
        m_Browser.getContextManager().addContextListener(this);

        TopoController controller = TopoController.getInstance();
        TopoSettings settings = controller.getSettings();
        // This listener stays registered for the frame's lifetime; onFrameClosed removes it again.
        settings.addPropertyChangedListener(this);

        /**
         * Set the title and icon for this frame
         */
        super.setLabel(FRAME_LABEL);
        super.setFrameIcon(SUBNET_ICON);
        super.setTitle(ResourceManager.getString("topo", "label.TOPO"));
        // Closing is disabled on both this window and its optimized window, so neither form of the
        // frame offers a close action.
        super.getWindowProperties().setCloseEnabled(false);
        super.getOptimizedWindow().getWindowProperties().setCloseEnabled(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        TopoController controller = TopoController.getInstance();
        TopoSettings settings = controller.getSettings();
        // Property names are compared case-insensitively and unknown names are ignored; each
        // branch reads the current value from the settings, not from the event.
        if (e.getPropertyName().equalsIgnoreCase("browser.background")) {
            TopoBrowser browser = getTopoBrowser();
            browser.getTopoScene().getView().setBackground(settings.getColorValue(
                    "browser.background"));
        } else if (e.getPropertyName().equalsIgnoreCase("browser.action.visible")) {
            boolean visible = settings.getBooleanValue("browser.action.visible");
            TopoBrowser browser = getTopoBrowser();

            browser.setActionPaneVisible(visible);
        } else if (e.getPropertyName().equalsIgnoreCase("browser.alarm.visible")) {
            boolean visible = settings.getBooleanValue("browser.alarm.visible");
            TopoBrowser browser = getTopoBrowser();
            browser.setAlarmPaneVisible(visible);
        }
    }

    /**
     * Return the embedded topobrowser.
     */
    public TopoBrowser getTopoBrowser() {
        return m_Browser;
    }

    /**
     * Set the specified topo graph as the current display.
     *
     * @param graphid
     */
    public void showTopo(String graphid) {
        NavigationController navigation = m_Browser.getNavigationController();
        navigation.push(graphid);
    }

    /**
     * Locate the specified node and highlight it.
     * The level of the node to locate could be one child graph of current graph of
     * TopoBrowser. This method switches to this graph first then locates the node.
     */
    public void locateNode(String nodesymbolid) {
        SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();

        // Query the node info from database if it exists.
        NetworkNode node = model.getNodeSymbol(nodesymbolid, "topo");
        // A node not cached under "topo" is fetched from the database and its hierarchy loaded; if
        // it is still null, the method does nothing.
        if (node == null) {
            node = model.queryNodeFromDB(nodesymbolid);
            if (node != null) {
                String symbolid = node.getSymbolID();
                model.getHierarchySymbolidByURL(symbolid, false);
            }
        }

        // Load the symbols in this group.
        if (node != null && !node.isNodeLoaded()) {
            String symbolid = node.getSymbolID();
            model.getHierarchySymbolidByURL(symbolid, false);
        }

        if (node != null) {
            // Push the parent graph of the specified node into stack.
            String parentID = node.getParentID();
            String currentID = m_Browser.getSymbolData().getSymbolID();
            // The graph is switched only when the browser is not already on the node's parent.
            // With an empty selection it is also kept when the browser already shows the node
            // itself.
            if (!currentID.equals(parentID)) {
                // Get the selections of the m_Browser
                Selection s = m_Browser.getSelection();
                if (s.isEmpty()) {
                    String symbolid = node.getSymbolID();
                    if (!currentID.equals(symbolid)) {
                        showTopo(parentID);
                    }
                } else {
                    showTopo(parentID);
                }
            }

            // Locate the node
            Runnable run = new Runnable() {
                public void run() {
                    m_Browser.locateNode(nodesymbolid);
                }
            };
            // invokeLater runs the locate after events already queued on the Swing event thread,
            // so work queued by the graph switch above comes first.
            SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Locate the specified link and highlight it.
     * The level of the Link to locate could be one child graph of current graph of
     * TopoBrowser. This method switches to this graph first then locates the Link.
     */
    public void locateLink(String linkid) {
        SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();

        // Query the Link info from database if it exists.
        NetworkLink link = model.getLinkSymbol(linkid, "topo");
        // A link not cached under "topo" is fetched from the database and its parent graph's
        // hierarchy loaded; a null result makes the method do nothing.
        if (link == null) {
            link = model.queryLinkFromDB(linkid);
            if (link != null) {
                String parentid = link.getParentID();
                model.getHierarchySymbolidByURL(parentid, false);
            }
        }

        if (link != null) {
            // Push the parent graph of the specified node into stack.
            String parentID = link.getParentID();
            String currentID = m_Browser.getSymbolData().getSymbolID();

            if (!currentID.equals(parentID)) {
                showTopo(parentID);
            }
            // Unlike locateNode, the link is located at once rather than deferred to the event
            // queue.
            m_Browser.locateLink(linkid);
        }
    }

    /**
     * Create the basic GUI of this frame.
     */
    protected Component initView() {
        JSplitPane pane = new JSplitPane();
        pane.setLeftComponent(m_ControlPane);
        pane.setRightComponent(m_Browser);
        // The divider starts 240 pixels from the left, which is the initial width of the control
        // pane.
        pane.setDividerLocation(240);
        return pane;
    }

    /**
     * Invoked when this frame has been opened.
     */
    public void onFrameOpened() {
        NavigationController navigator = m_Browser.getNavigationController();
        // Each registration here is undone in onFrameClosed.
        navigator.addNavigationListener(this);
        TopoController controller = TopoController.getInstance();
        controller.addTopoView(m_Browser);
        m_ControlPane.onLoaded();
    }

    /**
     * Invoked when this frame has been closed.
     */
    @Override
    public void onFrameClosed() {
        m_ControlPane.onRemoved();
        TopoController controller = TopoController.getInstance();
        controller.removeTopoView(m_Browser);

        TopoSettings settings = controller.getSettings();
        settings.removePropertyChangedListener(this);

        NavigationController navigator = m_Browser.getNavigationController();
        navigator.removeNavigationListener(this);
        // The browser is disposed last, after all listeners and views are removed; it must not be
        // used once the frame is closed.
        m_Browser.dispose();
    }

    /**
     * Invoked when topo position helper has changed it method's parameters.
     */
    public void onPositionChanged(NavigationEvent e) {
        String oldGroupID = e.getOldGroupID();
        // A non-null old group ID is located in the newly shown graph, so the group just left is
        // highlighted.
        if (oldGroupID != null) {
            m_Browser.locateNode(oldGroupID);
        }

        NetworkNode group = m_Browser.getSymbolData();
        String groupName = group.getSymbolName();
        updateFrameTitle(groupName);

        // Layout runs after the title update.
        m_Browser.performLayout();
    }

    /**
     * According to subnet/group symbolname update the main window title.
     * If this is SubnetAdapter,update the main window title with "TOPO".
     * If this is GroupAdapter,update the main window title with "SUBGRAPH".
     */
    public void updateFrameTitle(String title) {
        // Get the old title
        String oldTitle = getTitle();

        // Get current subnet information
        NetworkNode group = m_Browser.getSymbolData();
        // With no symbol data, the title and icon stay unchanged and no event is fired.
        if (group != null) {
            // Get the image of this view of symbol
            if (group.isSubnetNode()) {
                setTitle(ResourceManager.getString("topo", "label.TOPO") + ":" + title);
                setFrameIcon(SUBNET_ICON);
            } else if (m_Browser.getViewType() == 20) {
                setTitle(ResourceManager.getString("topo", "label.SUBGRAPH") + ":" + title);
                setFrameIcon(SUBNET_ICON);
            } else if (m_Browser.getViewType() == 30) {
                setTitle(ResourceManager.getString("topo", "label.DEVICE_VIEW") + ":" + title);
                setFrameIcon(DEVICE_ICON);
            } else {
                setTitle(title);
                setFrameIcon(SUBNET_ICON);
            }

            // Fire the property change event, which will update the internal frame.
            DesktopEvent event = new DesktopEvent(this, DesktopEvent.FRAME_PROPERTY_CHANGED, this);
            event.setOldValue(oldTitle);
            event.setNewValue(this.getTitle());
            WindowManager.getInstance().firePropertyChanged(event);
        }
    }

    /**
     * This method will be invoked when mouse button is pressed on a tree node.
     * Here we will locate the node in the browser which has been selected in the tree.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Get the flag for the syncrhonize selection.
        if (m_ControlPane.getSyncSelection()) {
            // The sync flag is cleared before locating so the browser selection caused by
            // locateNode is not mirrored back into the tree. Root nodes and empty tree selections
            // are ignored.
            TopoTreeNode node = m_ControlPane.getSelectedTreeNode();
            if ((node != null) && (!node.isRoot())) {
                // Locate the node in the browser.
                NetworkNode data = (NetworkNode) node.getNetworkElement();
                String symbolid = data.getSymbolID();

                m_ControlPane.setSyncSelection(false);
                locateNode(symbolid);
            }
        }

        // Reset the synchronize selection flag after processing.
        m_ControlPane.setSyncSelection(true);
    }

    /**
     * This method will be invoked when the selection in topobroswer has
     * been changed. Here we will locate the node in the tree which has been
     * selected in the browser.
     */
    public void onContextChanged(ContextEvent e) {
        // Get the event type.
        int type = e.getType();
        switch (type) {
            // Selected element changed
            case ContextEvent.CONTEXT_SELECTION_CHANGED:
                long time1 = System.currentTimeMillis();

                // Get the flag for the syncrhonize selection.
                if (m_ControlPane.getSyncSelection()) {
                    // Get Selection information from browser.
                    Selection s = m_Browser.getSelection();
                    // An empty browser selection selects the tree node of the graph currently
                    // shown.
                    if (s.isEmpty()) {
                        m_ControlPane.setSyncSelection(false);
                        NetworkNode node = m_Browser.getSymbolData();
                        if (node != null) {
                            m_ControlPane.getTopoTreeView().setSelectedTreeNode(node.getSymbolID());
                        }
                    } else {

                        int nodecount = 0;
                        int linkcount = 0;

                        nodecount = s.getNodeCount();
                        linkcount = s.getLinkCount();

                        // Only a pure node selection or a pure link selection updates the tree,
                        // and the last selected element wins; a mixed selection leaves the tree
                        // unchanged. For a link, the tree selects its parent ID.
                        if (nodecount > 0 && linkcount == 0) {
                            m_ControlPane.setSyncSelection(false);
                            NetworkNode node = s.getNodeAt(nodecount - 1);
                            if (node != null) {
                                m_ControlPane.getTopoTreeView().setSelectedTreeNode(node.getSymbolID());
                            }
                        } else if (nodecount == 0 && linkcount > 0) {
                            m_ControlPane.setSyncSelection(false);
                            NetworkLink link = s.getLinkAt(linkcount - 1);
                            if (link != null) {
                                m_ControlPane.getTopoTreeView().setSelectedTreeNode(link.getParentID());
                            }
                        }
                    }
                }

                /**
                 * Set the selection flag to 'true' as default. Later if a node is selected
                 * which will set the flag to 'false' to avoid a invalid locating in the tree.
                 */
                TopoControlPaneII.getInstance().setSyncSelection(true);
                break;
        }
    }
}
