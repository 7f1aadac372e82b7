/*
 * Shows the topology model as a Swing tree and keeps that tree in step with model, settings and
 * security changes. Model events arrive through onModelChanged and are replayed on the event
 * thread, where each event type either rebuilds the whole tree or patches one subtree through
 * TopoTreeBuilder or a per-node SubTreeBuilder. Before a model exists, and after it is destroyed
 * or rebuilt, the tree shows a shared static placeholder root, so getTreeNode returns null and
 * most handlers do nothing. The display mode decides which nodes the patching handlers insert or
 * rebuild. Expanding a node that is not yet loaded asks the model to load it, and the
 * isTreeExpansion flag links that expansion to the next collapse. Tree selection changes are
 * reported to the context manager, and getSelection turns them into network nodes.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextManager;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.component.topo.event.TopoViewEvent;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.property.Property;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.TopoTreeBuilder;
import com.velsano.nms.component.topo.util.TopoTreeCellRenderer;
import com.velsano.nms.component.topo.util.treebuilder.SubTreeBuilder;
import com.velsano.nms.component.topo.util.treebuilder.SubTreeBuilderFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.client.ui.treewrapper.TreeWrapper;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityListener;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This view displays a tree of topology resources
 * It also handles the TopoModel changed events
 * 
 */
public class TopoTreeView extends AbstractTopoView implements SecurityListener,PropertyChangeListener,TreeSelectionListener,TreeExpansionListener {
	
	private static final long serialVersionUID = 1293173017373230087L;
	
	//Define the displayMode 
	public static final int SIMPLE_MODE = 0;
	/**
	 * In SIMPLE_MODE only subnet nodes are added and subgraph events are ignored; DETAILED_MODE
	 * also builds device contents. Changing the mode through setDisplayMode rebuilds the whole
	 * tree.
	 */
	public static final int DETAILED_MODE = 1;
	
	/**
	 * root node of extree
	 */
	protected static DefaultMutableTreeNode ENTRY_NODE = null;
	
	static {
		// Static, so every instance shares this one placeholder root. It is shown before the model
		// is built and after a destroy or rebuild event, and isCreationNode recognises it by
		// identity.
		ENTRY_NODE = new DefaultMutableTreeNode(ResourceManager.getString("topo","action.CREATE_TOPO")) ;
	}
	
	/////////////Components
	protected JExtendTree m_Tree = new JExtendTree() ;
	
	protected TreeWrapper m_TreeWrapper = null ;
	
	//Display mode
	protected int m_DisplayMode = DETAILED_MODE ;
	
	/**
	 * locate node
	 */
	protected TopoTreeNode locateNode ;
	
	/**
	 * Set by treeExpanded when it starts loading a node; treeCollapsed uses it once and then
	 * clears it.
	 */
	protected boolean isTreeExpansion = false;
	
	/**
	 * Default Constructor
	 */
	public TopoTreeView(){		
		this.add(new JScrollPane(m_Tree),BorderLayout.CENTER);
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		// The model-created event later replaces the whole model, and with it this placeholder
		// root.
		model.setRoot(ENTRY_NODE);
		// With three clicks needed to toggle a node, a double click neither expands nor collapses
		// it.
		m_Tree.setToggleClickCount(3) ;
		// This view hears selections, which it forwards to the context manager in valueChanged,
		// and expansions, which drive loading in treeExpanded.
		m_Tree.addTreeSelectionListener(this);
		m_Tree.addTreeExpansionListener(this) ;
		m_Tree.setCellRenderer(new TopoTreeCellRenderer()) ;
		// Single selection, so getSelection returns at most one node.
		m_Tree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		//Monitor the tree selection event,invoke this method to repaint the cell on the screen 
		m_Tree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                // Despite its name, oldPath holds the new lead selection path. Calling nodeChanged
                // on that node makes the model notify the tree, so the newly selected cell is
                // measured and painted again.
                TreePath oldPath = e.getNewLeadSelectionPath();
                if (oldPath!=null){
                    TreeNode node = (TreeNode) oldPath.getLastPathComponent();
                    ((DefaultTreeModel)m_Tree.getModel()).nodeChanged(node);
                }
            }
         });
		
		// Empty in this class; it is also called again on USER_CHANGED security events.
		installTreeDnDWrapper() ;
//		Set the ToolTipManager
		ToolTipManager manager = ToolTipManager.sharedInstance();
		// The ToolTipManager is a shared singleton, so the 30000 ms (30 s) dismiss delay applies
		// to every component in the application, not just this tree.
		manager.setDismissDelay(30000);
		// A JTree shows no tooltips until it is registered with the ToolTipManager.
		manager.registerComponent(m_Tree);
	}
		
	public int getViewType() {
		return 10 ;
	}
	
	/**
	 * Return the tree component held by this view.
	 * @return
	 */
	public JExtendTree getTopoTree() {
		return m_Tree ;
	}
	
	/**
	 * Empties the context, copies every key/value pair of the root property sheet into it, adds
	 * the isTopoTreeView flag and only then fires CONTEXT_CREATED, so listeners see a fully built
	 * context.
	 */
	public void initializeContext() {
		ContextManager manager = super.getContextManager();
		Context context = manager.getContext() ;
		context.clear() ;
		
		//Put properties
		PropertyManager pm = PropertyManager.getInstance() ;
		PropertySheet ps = pm.getRootProperies() ;
		int count = ps.getCount() ;
		for(int i=0 ;i<count; ++i) {
			Property p = ps.getPropertyAt(i) ;
			// Keys are cast to String; a property with a key of another type would throw
			// ClassCastException here.
			String key = (String)p.getKey() ;
			Object v = p.getValue() ;
			context.putValue(key, v);
		}			
		context.put("isTopoTreeView", "true");
		
		ContextEvent cevent = new ContextEvent(this,ContextEvent.CONTEXT_CREATED) ;
		manager.fireContextChangedEvent(cevent);
	}
	
	public void expendAll() {
		m_Tree.expendAll() ;
	}
	
	public void contractAll() {
		m_Tree.contractAll() ;
	}
	
	public boolean isCreationNode(TreeNode node) {
		// Compares by identity with the shared static root, so it holds for the placeholder of any
		// instance but not for a node that merely has an equal label.
		return (node==ENTRY_NODE );
	}
	
	/**
	 * Set the display mode of the tree.
	 * There are two display mode indicated above.
	 * 
	 * @param mode
	 */
	public void setDisplayMode(int mode) {
		// Setting the current mode again does not rebuild the tree.
		if(m_DisplayMode != mode) {
			m_DisplayMode = mode ;
			createTreeFromModel() ;
		}
	}
	
	/**
	 * Get the display mode of the tree.
	 * @return
	 */
	public int getDisplayMode() { return m_DisplayMode ; }
	
	protected void installTreeDnDWrapper() {
	}
	
	/**
	 * Find the tree node whose symbol id matches the given id.
	 * @param nodeid
	 * @return the matching tree node or null
	 */
	public TopoTreeNode getTreeNode(String nodeid) {
		// Returns null while the root is still the placeholder, since that root is not a
		// TopoTreeNode; otherwise it searches the whole tree depth-first.
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		
		//Find from root node
		TreeNode root = (TreeNode)model.getRoot() ;
		if(root instanceof TopoTreeNode) {
			return searchTreeNode((TopoTreeNode)root,nodeid) ;
		}
		return null ;
	}
	
	/**
	 * Pre-order depth-first search on the symbolid property. Every element on the way must carry a
	 * symbolid, or equals throws NullPointerException, and every child must be a TopoTreeNode. The
	 * cost grows with the number of nodes in the tree.
	 */
	protected TopoTreeNode searchTreeNode(TopoTreeNode tn,String nodeid) {
		
//		Find in node itself
		NetworkElement entity = tn.getNetworkElement() ;
		String id = entity.getProperty("symbolid") ;
		if(id.equals(nodeid)) {
			return tn ;
		}
		
//		Search its sub nodes
		int count = tn.getChildCount() ;
		for(int i=0 ;i<count; ++i) {
			TopoTreeNode ctn = (TopoTreeNode)tn.getChildAt(i) ;
			TopoTreeNode retn = searchTreeNode(ctn,nodeid) ;
			// The first match in pre-order wins, so if an id occurs twice, the copy nearer the top
			// and left is returned.
			if(retn != null ) return retn ;
		}
		return null ;
	}
			
	/**
	 * Rebuild the tree using the current display mode and sort setting.
	 */
	protected void createTreeFromModel() {
		boolean showDetailed = (getDisplayMode() == DETAILED_MODE) ;
		// The sort setting is read fresh from the controller settings on every rebuild.
		boolean sortable = TopoController.getInstance().getSettings().getBooleanValue("tree.sortable") ;
		createTreeFromModel(showDetailed,sortable) ;
	}
	
	/**
	 * Rebuild the tree from the topology model.
	 * @param showDetailed
	 * @param sortable
	 */
	protected void createTreeFromModel(boolean showDetailed,boolean sortable) {
		TopoTreeBuilder treeBuilder=new TopoTreeBuilder();
		DefaultTreeModel treeModel=treeBuilder.buildTopoTree(showDetailed,sortable);
		// The builder returns a whole new model. Installing it drops the old nodes together with
		// their expansion and selection state.
		m_Tree.setModel(treeModel);
		m_Tree.repaint() ;
	}

	/**
	 * The lock on m_Tree only covers creating and scheduling the Runnable; the work itself runs
	 * later on the event thread. The event type is copied into a final local so the Runnable can
	 * use it.
	 */
	public void onModelChanged(final TopoModelEvent e) {
		
		synchronized(m_Tree) {
//			Tree node changed related task
			final int type = e.getType() ;
			Runnable run = new Runnable() {

				public void run() {
					switch(type) {
					case 1 : //model created
						// Order matters: the tree must exist before the context is built.
						// validateActionSecurityStatus reads getActionProxy, so the proxy has to
						// be initialised first.
						createTreeFromModel() ;		
																	
						//Build model completely, init the context
						initializeContext() ;
						//Init the action proxy object
						initializeActionProxy() ;
						validateActionSecurityStatus() ;
						break ;
					case 2: //model destroyed
					 //reset tree
					 DefaultTreeModel treeModel = (DefaultTreeModel)m_Tree.getModel() ;
					 // Destroy and rebuild both fall back to the placeholder root. Later
					 // per-element events then find no tree nodes until a model-created event
					 // rebuilds the tree.
					 treeModel.setRoot(ENTRY_NODE) ;
					 break;
						case 3 : //model rebuilt
							DefaultTreeModel treeModel1 = (DefaultTreeModel)m_Tree.getModel() ;
						 treeModel1.setRoot(ENTRY_NODE) ;
							break ;
							case 40: //subgraph added
								handleSubgraphAddedEvent(e) ;
								break ;
							case 20: //node added
								handleNodeAddedEvent(e) ;
								break ;
							case 21: //node symbol removed
								handleNodeSymbolRemovedEvent(e) ;
								break ;
							case 30: //link added
								handleLinkAddedEvent(e);
								break;
							case 31: //link removed
								handleLinkRemovedEvent(e);								
								break;	
							case 24: //parent changed
								handleParentChangedEvent(e);								
								break;
							case 52: //test symbol removed
								handleTestSymbolNodeRemoveEvent(e);
								break;
							case 53: //test symbol added
								handleTestSymbolNodeAddEvent(e);
								break ;
							case 42: //subgraph refreshed
								handleSubgraphRefreshEvent(e) ;
								break ;
							case 51: //symbol added to subnet node
							 handleSubnetNodeSymolAddedEvent(e);
							break;
							// Style changes need only a repaint because the renderer reads the
							// style when painting. Event types not listed here are ignored.
							case 35: //style changed
								m_Tree.repaint() ;
					 break;
				}
				}
				
			};
			// invokeLater runs the Runnables in the order they were queued, so model events are
			// applied in the order they arrived.
			SwingUtilities.invokeLater(run);
			
		}

	}
	
	public void validateActionSecurityStatus() {
		ActionProxy ap = getActionProxy() ;
		int count = ap.getActionCount() ;
		for(int i=0; i<count; ++i) {
			DefaultAction action = ap.getActionAt(i) ;
			// Each action re-evaluates itself against the current security status.
			action.validateSecurityStatus() ;
		}
	}
	
	/**
	 * A link changes the contents of the device it belongs to, so the device subtree is rebuilt
	 * from scratch. This only happens when the parent symbol exists, is loaded, is a device and is
	 * already in the tree; otherwise the event is dropped.
	 */
	protected void handleLinkAddedEvent(TopoModelEvent e) {
//		Locate the childNodes of this tree node
		NetworkLink ld = (NetworkLink)e.getParameter() ;
		String parentid = ld.getProperty("parentid") ;
		TopoController controller=TopoController.getInstance();
		NetworkNode nd=controller.getModel().getSymbolModel().getNodeSymbol(parentid);
		if(nd==null)
		{
			return;
		}
		if(nd.isNodeLoaded()==false)
		{
			return;
		}
		TopoTreeNode tn = getTreeNode(parentid);
		if(nd.isDeviceNode()&&tn!=null){
			// The children are cleared before the builder chosen for this node fills it again.
			tn.removeAllChildren();
			DefaultTreeModel dtm=(DefaultTreeModel)m_Tree.getModel();
			SubTreeBuilderFactory tbf=SubTreeBuilderFactory.getInstance();
			SubTreeBuilder stb=tbf.getSubTreeBuilder(tn);
			if( stb != null) stb.buildSubTree(dtm,tn) ;
			// removeAllChildren and direct changes to the node fire no model events, so the tree
			// has to be told to re-read this subtree.
			tn.getTreeModel().nodeStructureChanged(tn);//node update
		}
       
	}
	
	/**
	 * Handled exactly like a link being added: the owning device subtree is rebuilt in full.
	 */
	protected void handleLinkRemovedEvent(TopoModelEvent e) {
//		Locate the childNodes of this tree node
		NetworkLink ld = (NetworkLink)e.getParameter() ;
		String parentid = ld.getProperty("parentid") ;
		TopoController controller=TopoController.getInstance();
		NetworkNode nd=controller.getModel().getSymbolModel().getNodeSymbol(parentid);
		if(nd==null)
		{
			return;
		}
		if(nd.isNodeLoaded()==false)
		{
			return;
		}
		TopoTreeNode tn = getTreeNode(parentid);
		if(nd.isDeviceNode()&&tn!=null){
			tn.removeAllChildren();
			DefaultTreeModel dtm=(DefaultTreeModel)m_Tree.getModel();
			SubTreeBuilderFactory tbf=SubTreeBuilderFactory.getInstance();
			SubTreeBuilder stb=tbf.getSubTreeBuilder(tn);
			if( stb != null) stb.buildSubTree(dtm,tn) ;
			tn.getTreeModel().nodeStructureChanged(tn);//node update
		}
       
	}
	
	protected void handleParentChangedEvent(TopoModelEvent e) {
		
//		Move the tree node under its new parent
		NetworkNode nd = (NetworkNode)e.getParameter() ;
		// Symbol nodes do not move in the tree.
		if(nd.isSymbolNode() == true){return;}
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		String nodeid = nd.getSymbolID() ;
		TopoTreeNode tn = getTreeNode(nodeid);
		if(tn!=null){			
//		    remove from old parent node layer
			model.removeNodeFromParent(tn);
		}
		String newpid = (String)e.getNewValue() ;
		TopoController controller=TopoController.getInstance();
		NetworkNode newnd=controller.getModel().getSymbolModel().getNodeSymbol(newpid);
		// The new parent id comes from the event's new value.
		TopoTreeNode newParent = getTreeNode(newpid) ;
		//insert under parent node
		if(newParent!=null && newnd.isNodeLoaded()==true && tn!=null){
			// Appended as the parent's last child.
			model.insertNodeInto(tn, newParent, newParent.getChildCount()) ;
		}
		
	}
	/**
	 * Removes the placeholder test child from the node's tree entry, if it has one. The search
	 * looks for the child whose symbol id matches the fixed test id, compared case-insensitively.
	 */
	protected void handleTestSymbolNodeRemoveEvent(TopoModelEvent e) {
		NetworkNode nd = (NetworkNode)e.getParameter();//remove node
		String nodeid = nd.getSymbolID() ;
		TopoTreeNode testNode = getTreeNode(nodeid);//get test node		
		if(testNode==null||testNode.getChildCount()<=0){
			return ;
		}
		else
		{    
				for(int i=0; i< testNode.getChildCount();i++)
				{  
					
					TopoTreeNode childtest = (TopoTreeNode)testNode.getChildAt(i);
					if(childtest.getSymbolID().equalsIgnoreCase("-999"))
					{ DefaultTreeModel model = testNode.getTreeModel();
                      // Returning right after the removal keeps the loop from running on with
                      // shifted child indexes.
                      model.removeNodeFromParent(childtest);
                      return;}
				}
		}
	}
	/**
	 * Only a node that is not yet loaded gets a test child. Each call wraps the symbol model's
	 * single test root in a new TopoTreeNode, so several unloaded nodes can show children backed
	 * by the same test element.
	 */
	protected void handleTestSymbolNodeAddEvent(TopoModelEvent e) {
		NetworkNode nd = (NetworkNode)e.getParameter();
		//if the node is already loaded, return
		if(nd.isNodeLoaded())
		{return ;
		}else
		{String symbolid = nd.getSymbolID() ;
        TopoTreeNode tn = getTreeNode(symbolid);
        if(tn!=null){
        	DefaultTreeModel treeModel=(DefaultTreeModel)m_Tree.getModel();
          	TopoModel entityModel=TopoController.getInstance().getModel();		
  		    SymbolModel sm=entityModel.getSymbolModel();
  		    NetworkNode testNode=sm.getTestRootNode();//get test node
           TopoTreeNode testTreeNode=new TopoTreeNode(treeModel,testNode);
           treeModel.insertNodeInto(testTreeNode, tn, tn.getChildCount());
        }
		}
       
	}
	/**
	 * Unlike a refresh, the existing children are not cleared before building, and nothing is
	 * built until the node is loaded.
	 */
	protected void handleSubgraphAddedEvent(TopoModelEvent e) {
//		Locate the parent node which contains the networkElement
		NetworkNode nd = (NetworkNode)e.getParameter();
		if(nd == null) return ;
		if(getDisplayMode() == SIMPLE_MODE) return ;
		
		String id = nd.getSymbolID();
		TopoTreeNode tn = getTreeNode(id) ;
		if(tn!=null){
			DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		    SubTreeBuilderFactory bf = SubTreeBuilderFactory.getInstance() ;
		    SubTreeBuilder stb = bf.getSubTreeBuilder(tn) ;
		    if( stb != null&&nd.isNodeLoaded()==true) stb.buildSubTree(model,tn) ;			
		}
	}
	
	/**
	 * @param e
	 */
	protected void handleSubnetNodeSymolAddedEvent(TopoModelEvent e) {
//		 Locate the parent shelf or combo-card which contains the networkElement
		NetworkNode nd = (NetworkNode)e.getParameter();
		if(nd == null) return ;
		if(getDisplayMode() == SIMPLE_MODE) return ;
		
		String id = nd.getSymbolID();
		TopoTreeNode tn = getTreeNode(id) ;
		// A device gets its contents from its own SubTreeBuilder; any other node is filled by
		// TopoTreeBuilder with the current detail setting.
		if(nd.isDeviceNode())
		{
		if(tn!=null){
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		SubTreeBuilderFactory bf = SubTreeBuilderFactory.getInstance() ;
		SubTreeBuilder stb = bf.getSubTreeBuilder(tn) ;
		if( stb != null) stb.buildSubTree(model,tn) ;				
		}
 
		}else
		{
			DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
			boolean showDetailed =(getDisplayMode() == DETAILED_MODE) ;
			TopoTreeBuilder builder = new TopoTreeBuilder() ;
		    builder.buildSubTreeTopoTree(model,tn,nd,showDetailed) ;
		}
		if(tn!=null)
		{
			//need to expended subnetnode shortcut
			TreePath path = new TreePath(tn.getPath()) ;
			if(path!=null)
			m_Tree.fireTreeExpanded(path) ;
		}
		m_Tree.repaint();
	
	}
	
	
	/**
	 * @param e
	 */
	protected void handleSubgraphRefreshEvent(TopoModelEvent e) {		
		// Locate the parent shelf or combo-card which contains the networkElement
		NetworkNode nd = (NetworkNode)e.getParameter();
		if(nd == null) return ;
		if(getDisplayMode() == SIMPLE_MODE) return ;
		
		String id = nd.getSymbolID();
		TopoTreeNode tn = getTreeNode(id) ;
		if(tn == null) return ;
		tn.removeAllChildren();
		if(nd.isDeviceNode())
		{
        if( tn != null){
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		SubTreeBuilderFactory bf = SubTreeBuilderFactory.getInstance() ;
		SubTreeBuilder stb = bf.getSubTreeBuilder(tn) ;
		if( stb != null&&nd.isNodeLoaded()==true) stb.buildSubTree(model,tn) ;		
	       }
 
		}else
      {
          DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		  boolean showDetailed =(getDisplayMode() == DETAILED_MODE) ;
	 	  TopoTreeBuilder builder = new TopoTreeBuilder() ;
	      builder.refreshSubTreeTopoTree(model,tn,nd,showDetailed) ;
	      m_Tree.repaint();
		}
		tn.getTreeModel().nodeStructureChanged(tn);//node update
	}
	
	/**
	 * @param e
	 */
	protected void handleNodeAddedEvent(TopoModelEvent e) {
//		Locate the parent shelf or combo-card which contains the networkElement
		NetworkNode nd = (NetworkNode)e.getParameter() ;
		if( getDisplayMode() == SIMPLE_MODE ) {
			if ( !nd.isSubnetNode()) return;
		} else {
			if ( nd.isSymbolNode()) return;
		}
		if( !nd.isVisible() ) return ;
		if (nd.getProperty("fieldname").equalsIgnoreCase("Spliter"))return;
		if(nd.isShortcut()) return ;
		
		String parentid = nd.getParentID() ;
		TopoTreeNode tn = getTreeNode(parentid) ;
		if(tn != null) {
			DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
			// Row 0 is the root. It is expanded first so the new node can become visible.
			if(m_Tree.isCollapsed(0)){
				m_Tree.expandRow(0) ;
			}
			//need to expand the parentNode
			TreePath path = new TreePath(tn.getPath()) ;
			// A subnet parent simply gets the node appended. A device parent lets its builder
			// decide where the node goes. Any other parent gets nothing inserted.
			if(tn.isSubnetNode())
			{
				TopoTreeNode node = new TopoTreeNode(model,nd) ;
				model.insertNodeInto(node, tn, tn.getChildCount()) ;
			}
			else if( tn.isDeviceNode())
			{
				SubTreeBuilderFactory bf = SubTreeBuilderFactory.getInstance() ;
		        SubTreeBuilder stb = bf.getSubTreeBuilder(tn) ;
		        if( stb != null) stb.acceptTreeNode(tn,new TopoTreeNode(model,nd)) ;
			}
			// Only subnet parents are expanded after the insert.
			if((tn.isSubnetNode()==true)&&(m_Tree.isCollapsed(path)))
			{
		   m_Tree.expandPath(path) ; }
		}//end if
		
	}
	
	/**
	 * @param e
	 */
	protected void handleNodeSymbolRemovedEvent(TopoModelEvent e) {
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		NetworkNode nb = (NetworkNode)e.getParameter() ;
		String key = nb.getSymbolID() ;
		TopoTreeNode tn = getTreeNode(key) ;
		if(tn!=null){
			
//		    remove from parent node layer
			if( tn.isSubnetNode() ) {
				model.removeNodeFromParent(tn) ;
			} else if(nb.isShortcut()){
				model.removeNodeFromParent(tn) ;
			}else
			{
				//If is in summary mode,return,because has not generated
				if( getDisplayMode() == SIMPLE_MODE ) return ;
				
				if(tn.isChassisNode() || tn.isCardNode()){
//					drop from parent
					
					TreeNode[] pa = tn.getPath() ;
					
					// Walks the ancestors from the immediate parent up to the root, and each
					// device among them drops the key. For the path root, subnet, device, chassis
					// the length is 4, so the walk starts at the device at index 2, then checks
					// the subnet and the root, which are skipped.
					for( int i = pa.length - 2 ; i >= 0 ;  -- i ) {
						TopoTreeNode ptn = (TopoTreeNode)pa[i] ;
						if( ptn.isDeviceNode() ) {
							SubTreeBuilderFactory bf = SubTreeBuilderFactory.getInstance() ;
							SubTreeBuilder stb = bf.getSubTreeBuilder(ptn) ;
							if( stb != null) stb.dropTreeNode(ptn,key) ;
						}
					}
				} else {
					model.removeNodeFromParent(tn) ;
				}
			}
			// The children are disposed first, then the node itself, once it is out of the tree.
			if(tn.getChildCount() > 0) {
//				peacefully delete the sub nodes
				tn.disposeAllChildren() ;
			}
			tn.dispose() ;
		}
	}
	
	//View events are not handled by this view
	public void onViewChanged(TopoViewEvent e) {}

	/**
	 * Select the next tree node whose label contains the given text.
	 * @param name
	 */
	protected void searchTree(String name) {
		DefaultTreeModel model = (DefaultTreeModel)m_Tree.getModel() ;
		TreePath selectionPath = m_Tree.getSelectionPath() ;
		DefaultMutableTreeNode treeNode;
		if(selectionPath==null){
			//root node
			treeNode = (DefaultMutableTreeNode)model.getRoot() ;	
		}else
		{
			treeNode = (DefaultMutableTreeNode)selectionPath.getLastPathComponent() ;
		}			
		
		DefaultMutableTreeNode currentNode = treeNode;
		String strNodeLabel = "";
		TopoTreeCellRenderer ttcr = (TopoTreeCellRenderer)m_Tree.getCellRenderer() ;
		do {
			currentNode = currentNode.getNextNode();//Get the next node
			if( currentNode == null ) {
				currentNode = (DefaultMutableTreeNode)model.getRoot() ;
			}
			
			// Each label is rendered as an unselected, collapsed, unfocused non-leaf, so selection
			// styling does not change the text being searched.
			JLabel l = (JLabel)ttcr.getTreeCellRendererComponent(m_Tree,currentNode,false,false,false,1,false);
			strNodeLabel = l.getText().toLowerCase();
			if(strNodeLabel.indexOf(name)!=-1) {
				if(currentNode!=null){
					TreeNode[] nodes = currentNode.getPath();
					TreePath resultPath = new TreePath(nodes);
					m_Tree.setSelectionPath(resultPath);
					m_Tree.scrollPathToVisible(resultPath);
				}
				return;
			}
		} 
		while(!currentNode.equals(treeNode));

		// Shown only after a full lap with no match.
		Poster.info(MainFrame.getInstance().getActivatedWindow(),
				ResourceManager.getString("topo","msg.NO_MATCH_SUBNET"));
	}
	
	/**
	 * Only USER_CHANGED is handled; it runs the drag-and-drop hook again.
	 */
	public void onSecurityStatusChanged(SecurityEvent e) {
		int type = e.getType() ;
		switch(type) {
		case SecurityEvent.USER_CHANGED :
			installTreeDnDWrapper() ;
			break ;
		}
	}
	
	/**
	 * According to the current tree mode, rebuild the tree
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the tree.treemode property counts. Its value is compared case-insensitively with
		// detail and simple, any other value is ignored, and a null value would throw.
		if (evt.getPropertyName().equals("tree.treemode")) {
			String newValue = evt.getNewValue().toString();
			
			if (newValue.equalsIgnoreCase("detail")) {
				this.setDisplayMode(DETAILED_MODE);
			} else if (newValue.equalsIgnoreCase("simple")) {
				this.setDisplayMode(SIMPLE_MODE);
			}
		}
	}
	
	/**
	 * Returns the selected networkElement associated with the treeNode
	 * @return
	 */
	public TopoTreeNode getSelectedTreeNode() {
		// Returns null when nothing is selected or when the selection is the placeholder root.
		TreeNode node = m_Tree.getSelectedTreeNode();
		if( node instanceof TopoTreeNode ) return (TopoTreeNode)node ;
		return null ;
	}
	/**
	 * If the symbol has no tree node of its own, which is the case when its parent is not loaded,
	 * its parent's tree node is selected instead. If neither is found, the selection is left as it
	 * was. This method locks on the view, not on m_Tree.
	 */
	public synchronized void setSelectedTreeNode(String symbolid) {
		locateNode = null;
		
		locateNode = getTreeNode(symbolid) ;
	
		if(locateNode != null){
			m_Tree.setSelectedTreeNode(locateNode);
			m_Tree.repaint();
			m_Tree.validate();
		}else
		{
			SymbolModel sm=TopoController.getInstance().getModel().getSymbolModel();
			NetworkNode nd=sm.getNodeSymbol(symbolid);
			if(nd==null)return;
			locateNode=getTreeNode(nd.getParentID());
			if(locateNode != null){
				m_Tree.setSelectedTreeNode(locateNode);
				m_Tree.repaint();
				m_Tree.validate();}
		}
	}
	/**
	 * Get the selected symbol node on the tree,return null if not or not 
	 * a subnet node.
 	 * @return the subnet node selected or null
	 */
	public  TopoTreeNode getSelectedSubnetNode() {
		TopoTreeNode node = getSelectedTreeNode() ;
		if( node != null&& node.isSubnetNode() ) return node ;
		return null ;
	}
	
	/**
	 * Get the selected device node on the tree,return null if not selected or not
	 * a device node.
	 * @return the device node seleced or null.
	 */
	public TopoTreeNode getSelectedDeviceNode() {
		TopoTreeNode node = getSelectedTreeNode() ;
		if( node != null && node.isDeviceNode() ) return node ;
		return null ;
	}
	@Override
	public Selection getSelection() {
		// Non-TopoTreeNode entries such as the placeholder root are skipped. Every other element
		// is cast to NetworkNode, so links cannot be tree nodes here.
		Selection sel = new Selection(this) ;
		Vector<?> v = m_Tree.getSelectedTreeNodes() ;
		
		int count = v.size() ;
		for(int i=0; i<count; ++i) {
			if( !(v.elementAt(i) instanceof TopoTreeNode) ) continue ;
			TopoTreeNode tn = (TopoTreeNode)v.elementAt(i) ;
			sel.addNode((NetworkNode)tn.getNetworkElement()) ;
		}
		return sel ;
	}
	public void valueChanged(TreeSelectionEvent e) {
		// Carries no data; listeners read the new selection back through getSelection.
		ContextEvent cevent = new ContextEvent(this,ContextEvent.CONTEXT_SELECTION_CHANGED) ;
		ContextManager manager = super.getContextManager();
		manager.fireContextChangedEvent(cevent);
	}
	public void treeCollapsed(TreeExpansionEvent event) {
		// The flag is cleared before fireTreeCollapsed, because that call reaches this listener
		// again and would otherwise repeat without end.
		if(isTreeExpansion){
		isTreeExpansion = false;
		m_Tree.fireTreeCollapsed(event.getPath());}
		
	}
	
	/**
	 * Expanding a node that is not yet loaded sets the flag and removes its test symbol. It then
	 * asks the entity model to initialise the node's contents, keyed by its symbol id, and builds
	 * the subnet symbols only if that succeeds. A node that is already loaded only has its test
	 * symbol removed.
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		TreePath treePath = event.getPath() ;
		TopoTreeNode treeNode = (TopoTreeNode)treePath.getLastPathComponent();
		NetworkNode networkNode = (NetworkNode)treeNode.getNetworkElement();
		if(networkNode!=null && networkNode.isNodeLoaded()==false)
		{
			//Expand tree loadNode
			isTreeExpansion = true;
			TopoModel entityModel=TopoController.getInstance().getModel();
			SymbolModel sm=entityModel.getSymbolModel();
			//delete the testNode
			sm.removeTestSymbolNode(networkNode);
			String owneruuid =networkNode.getSymbolID() ;
			if(entityModel.getEntityModel().initModel(owneruuid))
			{ sm.initSubnetModel(networkNode,owneruuid);				
			}
		}else
		{
			TopoModel entityModel=TopoController.getInstance().getModel();
			SymbolModel sm=entityModel.getSymbolModel();
			sm.removeTestSymbolNode(networkNode);
		}
	}
}
