/*
 * Hosts the topology tree in a plain panel that also owns a TopoBrowser and listens to the
 * topology model. It uses the same toolbar, hidden find bar, popup rules and click routing as the
 * docked pane. The create item only asks the controller to build the topology. The browser reacts
 * later, in onModelChanged, when a type 1 model event arrives: it initializes its action proxy and
 * pushes "0" onto its navigation controller. getInstance does not call onLoaded, so callers must
 * call onLoaded to attach the tree view and this pane to the controller, model, security center
 * and settings, and onRemoved to detach them.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.component.topo.event.TopoModelListener;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.DefaultClickAdapter;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.PopupMenuFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreeNode;

public class TopoControlPaneII extends JPanel
 implements  CaretListener, TopoModelListener, PopupMenuAdapter,ActionListener
{
	protected TopoTreeView m_TreeView = new TopoTreeView();
	
	/**
	 * Set only by getInstance, which is the single place in this class that calls the protected
	 * constructor.
	 */
	protected static TopoControlPaneII m_this;
	
    /**
     * Offered only while no topology exists; clicking it builds the topology without opening
     * anything directly.
     */
    protected JExtendMenuItem m_Create = 
		new JExtendMenuItem(ResourceManager.
			getString("topo","action.CREATE_TOPO"));
	
	protected JToolBar m_ToolBar = new JToolBar();
	/**
	 * to expand treeview tree.
	 */
	protected JButton m_btnExpend = new JButton(ResourceManager.
			getIcon("topo","image.EXPEND"));	
	/**
	 * to contract treeview tree.
	 */
	protected JButton m_btnCollapse = new JButton(ResourceManager.
			getIcon("topo", "image.COLLAPSE"));
	/**
	 * to reload topo data .
	 */
	protected JButton m_btnRefresh = new JButton(ResourceManager.
			getIcon("topo","image.REFRESH_TOPO"));
	
	/**
	 * to find topo object and display find panel.
	 */
	protected JButton m_tgbtnFind = new JButton(ResourceManager.
			getIcon("topo","image.SEARCH"));
	
	/**
	 * to change topobrowser view mode.
	 */
	protected JToggleButton m_btnDetailedMode = new JToggleButton(
			ResourceManager.getIcon("topo","image.TREEMODE_1"),true);
	
	/**
	 * to change topobrowser view mode.
	 */
	protected JToggleButton m_btnSimpleMode = new JToggleButton(
			ResourceManager.getIcon("topo","image.TREEMODE_2"),false);
	
	/**
	 * the editor component of key word.
	 */
	protected JTextField m_txtKeyWord = new JTextField();
	/**
	 * action component which used to search object with input string
	 */
	protected JButton m_btnFind = new JButton(
			ResourceManager.getIcon("topo","image.SEARCH_NEXT"));
	
	/**
	 * Holds the keyword controls; initFindToolBar hides it and nothing here shows it again.
	 */
	protected JToolBar m_findToolbar = new JToolBar();
	
	 /**
	  * Created by the constructor before any other wiring, so onModelChanged and getTopoBrowser
	  * never see it null on a built pane.
	  */
	 protected TopoBrowser m_Browser = null;
	 
	 /**
	  * Read and written only through the synchronized accessors under this pane's lock; this class
	  * does not act on the value itself.
	  */
	 protected boolean SyncSelection = true;
	 
	/**
	 * Unlike TopoControlPane.getInstance, this does not call onLoaded, so a new pane receives no
	 * model, security or settings events until onLoaded is called.
	 */
	public static TopoControlPaneII getInstance()
	{
		if (m_this == null)
		{
			m_this = new TopoControlPaneII();
		}
		return m_this;
	}
	public synchronized void setSyncSelection(boolean bSync)
	{
		this.SyncSelection = bSync;
	}
	
	public synchronized boolean getSyncSelection()
	{
		return SyncSelection;
	}
	
	public TopoBrowser getTopoBrowser()
	{
		return m_Browser;
	}
	
	/**
	 * Protected, so outside this package and its subclasses the pane can only be obtained through
	 * getInstance.
	 */
	protected TopoControlPaneII()
	{
		m_Browser = new TopoBrowser();
		
		 
		m_Create.addActionListener(this);
		m_Create.setOperationID(17);
		m_Create.setOperationType(1);
		
		m_TreeView.getTopoTree().setClickAdapter(new DefaultClickAdapter(m_TreeView));
		m_TreeView.getTopoTree().setPopupMenuAdapter(this );
		
		
		JToolBar bar = createToolBar();
		super.setLayout(new BorderLayout());
		super.add(bar, BorderLayout.NORTH);
		
		JPanel cpt = new JPanel(new BorderLayout());
		initFindToolBar();
		cpt.add(m_findToolbar, BorderLayout.NORTH);
		cpt.add(m_TreeView, BorderLayout.CENTER);
		
		super.add(cpt, BorderLayout.CENTER);
	}
	
	/**
	 * Only type 1 is handled; other event types are ignored. onLoaded replays type 1 to the tree
	 * view only, not to this method.
	 */
	public void onModelChanged(TopoModelEvent event)
	{
		int type = event.getType();
		if(type == 1 )
		{
            //initialize.
			m_Browser.initializeActionProxy();
			
			//push network oid into trace queue
			NavigationController nc = m_Browser.getNavigationController();
			// Id "0" becomes the first entry on the browser's navigation trail.
			nc.push("0");
		}
	}
	
	protected void initFindToolBar()
	{
		m_findToolbar.setFloatable(false);
		m_findToolbar.setRollover(true);
		JLabel label = new JLabel(ResourceManager.getString("topo", "label.KEY_WORD"));
		// BoxLayout in the toolbar honours this maximum, so the field stays at most 200x22 wide
		// and high.
		m_txtKeyWord.setMaximumSize(new Dimension(200,22));
		m_findToolbar.add(label);
		m_findToolbar.add(m_txtKeyWord);
		m_findToolbar.add(m_btnFind);
		m_findToolbar.setVisible(false);
		
		m_btnFind.addActionListener(this);
		m_txtKeyWord.addCaretListener(this);
		// Starts disabled; caretUpdate enables it once the keyword has non-blank text.
		m_btnFind.setEnabled(false);
		m_btnFind.setToolTipText(ResourceManager.getString("topo", "action.FIND_NEXT"));
	}
	protected JToolBar createToolBar()
	{
		// The group allows only one mode toggle to be selected; the detailed toggle starts
		// selected.
		ButtonGroup btngroup = new ButtonGroup();
		btngroup.add(m_btnDetailedMode);
		btngroup.add(m_btnSimpleMode);
		
		m_ToolBar.setBorder(BorderFactory.createEtchedBorder());
		m_ToolBar.setFloatable(false);
		m_ToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
		
		m_ToolBar.add(m_btnExpend);
		m_ToolBar.add(m_btnCollapse);
		m_ToolBar.add(m_btnRefresh);
		
		m_ToolBar.add(m_btnDetailedMode);
		m_ToolBar.add(m_btnSimpleMode);
		m_ToolBar.add(m_tgbtnFind);
		
		// Every button reports to this pane, and actionPerformed tells them apart by source.
		m_btnExpend.addActionListener(this);
		m_btnCollapse.addActionListener(this);
		m_btnRefresh.addActionListener(this);
		m_tgbtnFind.addActionListener(this);
	
		m_btnDetailedMode.addActionListener(this);
		m_btnSimpleMode.addActionListener(this);
		
		m_btnExpend.setToolTipText(
				ResourceManager.getString("common", "action.EXPAND"));
		m_btnCollapse.setToolTipText(
				ResourceManager.getString("common", "action.COLLAPSE"));
		m_btnRefresh.setToolTipText(
				ResourceManager.getString("topo", "action.REFRESH_TOPO"));
		m_tgbtnFind.setToolTipText(
				ResourceManager.getString("topo", "action.DISPLAY_FIND_PANEL"));
		m_btnDetailedMode.setToolTipText(
				ResourceManager.getString("topo", "action.DISPLAY_DEVICE_NODE"));
		m_btnSimpleMode.setToolTipText(
				ResourceManager.getString("topo", "action.DISPLAY_SUBNET_ONLY"));
		
		return m_ToolBar;		
	}
	
	public TopoTreeView getTopoTreeView()
	{
		return m_TreeView;	
	}
	
	public JExtendTree getTopoTree()
	{
		return m_TreeView.getTopoTree();
	}
	
	public TopoTreeNode getTreeNode(String nodeid)
	{
		return m_TreeView.getTreeNode(nodeid);
	}

	/**
	 * Until a topology exists, the one-item menu reuses m_Create; after that, the tree view's
	 * factory builds the menu for the current tree state.
	 */
	public JPopupMenu setupPopupMenu(PopupEvent e)
	{
		if (TopoController.getInstance().isTopoCreated() == false)
		{
			JPopupMenu popupmenu = new JPopupMenu();
			popupmenu.add(m_Create);
			return popupmenu;
		}

		PopupMenuFactory pmf = m_TreeView.getPopupMenuFactory();
		return pmf.createPopupMenu(m_TreeView);
	}


	/**
	 * m_Create builds the topology; the model's event 1 then shows the network in this pane's
	 * browser (onModelChanged).
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_Create)
		{
			TopoController.getInstance().initNetworkTopo();
		}
		else if (source == m_btnExpend)
		{
			m_TreeView.expendAll();
		}
		else if (source == m_btnDetailedMode || source == m_btnSimpleMode )
		{
			// The toggle's selection has already changed through the group, but the setting is
			// left as it was while no topology exists.
			if (TopoController.getInstance().isTopoCreated() == false)
			{
				return ;
			}
			
			TopoSettings settings = 
				TopoController.getInstance().getSettings();
			
			if (m_btnDetailedMode.isSelected())
			{
				settings.setProperty("tree.treemode", 
						"detail");
			}
			else if (m_btnSimpleMode.isSelected())
			{
				settings.setProperty("tree.treemode", 
						"simple");
			}
		}
		else if (source == m_btnCollapse)
		{
			m_TreeView.contractAll();
		}
		else if ( source == m_btnRefresh)
		{
			// Refresh is delegated to CommandManager by command class name.
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName("com.velsano.nms.component.topo.command.RefreshTopoCmd");
			CommandManager cm = CommandManager.getInstance();
			cm.process(request);
			
		}
		else if ( source == m_tgbtnFind)
		{
			// A JDialog owner is used as a dialog; any other active window is cast to JFrame, so a
			// Window of another type fails the cast.
			Window wnd = MainFrame.getInstance().
			getActivatedWindow();
			SymbolQuickFinder spd = null;
		
			if (wnd instanceof JDialog)
			{
				spd = new SymbolQuickFinder((JDialog)wnd);
			}
			else
			{
				spd = new SymbolQuickFinder((JFrame)wnd);
			}
			spd.setVisible(true);	
		}
		else if (source == m_btnFind)
		{
			
			// Trimmed and lower-cased first, for example " Switch1 " is searched as "switch1".
			m_TreeView.searchTree(m_txtKeyWord.getText().trim().toLowerCase());
		}
	}
	
	/**
	 * Unlike TopoControlPane, this registers the tree view with the controller in every window
	 * style.
	 */
	public void onLoaded()
	{
		
		TopoController topoc = TopoController.getInstance();
		//1. add topo view for topo controller;		
		topoc.addTopoView(m_TreeView);
		// a model built before the pane loads (the single browser frame opens on a built model)
		if (topoc.isTopoCreated())
			m_TreeView.onModelChanged(new TopoModelEvent(1));
		
		
		//2.add topomodel listener for TopoControlpane
		TopoModel model = topoc.getModel();
		// Subscribes this pane after the tree view has been seeded, so onModelChanged here only
		// sees events the model fires from now on.
		model .addTopoModelListener(this);
		//3. add security listener and propertychanged listener to
		// treeview's receive queue
		SecurityManagerCenter smc = SecurityManagerCenter.getInstance();
		
		smc.addSecurityListener(m_TreeView);
		
		TopoSettings settings = TopoController.getInstance().getSettings();
		settings.addPropertyChangedListener(m_TreeView);
		
	}
	
	/**
	 * Reverses each registration made in onLoaded, including this pane's model listener.
	 */
	public void onRemoved() 
	{	
		//1. remove topo view from topo controller;		
		TopoController topoc = TopoController.getInstance();
		
		topoc.removeTopoView(m_TreeView);
		
		//2.remove topomodellistener for TopoControlPane
		TopoModel model = topoc.getModel();
		model.removeTopoModelListener(this);
		
		//3. remove security listener and propertychanged listener 
		SecurityManagerCenter smc = SecurityManagerCenter.getInstance();		
		smc.removeSecurityListener(m_TreeView);
		
		TopoSettings settings = TopoController.getInstance().getSettings();
		settings.removePropertyChangedListener(m_TreeView);			
	}
	
	public void caretUpdate(CaretEvent arg0)
	{
		// Text made only of spaces counts as blank and keeps the find button disabled.
		if (m_txtKeyWord.getText().trim().equals(""))
		{
			m_btnFind.setEnabled(false);//if the text is blank, the search button shouldn't be allowed to be clicked
		}
		else
		{
			m_btnFind.setEnabled(true);//if the text isn't blank, it should enable the search button.
		}
	}
	public TopoTreeNode getSelectedTreeNode()
	{
		// Returns null when nothing is selected or when the selected node is not a TopoTreeNode.
		TreeNode o = m_TreeView.getSelectedTreeNode();
		if (o instanceof TopoTreeNode)
			return (TopoTreeNode) o;
		
		return null;
	}
}
