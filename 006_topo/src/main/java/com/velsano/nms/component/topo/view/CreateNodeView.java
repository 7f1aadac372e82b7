/*
 * Runs a modal wizard that creates a topology node: a device, a subnet container or a drawing
 * symbol. A type selector fills the left side of the split pane, and the inner CreationSequence
 * serves one creation page, picked by creation type, for every wizard step. Pages record the
 * chosen category here, and getCreationType uses it to resolve an unspecific type. onOK validates
 * the page, and then doCreation either runs a named command through CommandManager or lets the
 * device page do the work. In device mode the view listens to the selector and swaps in the page
 * class that each selection names.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JWizardDialog2;
import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.client.ui.WizardSequence;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class CreateNodeView extends JWizardDialog2 implements ContextListener
{
	private static final long serialVersionUID = -447729487978871072L;
	/**
	 * CREATE_UNSPECIFIC is resolved from the chosen category by getCreationType; the other three
	 * values name a fixed type.
	 */
	public static final int CREATE_UNSPECIFIC = 0;
	public static final int CREATE_DEVICE = 1;
	public static final int CREATE_CONTAINER = 2;
	public static final int CREATE_SYMBOL  = 3;
	
	protected String m_ParentID = null;
	/**
	 * Where the new node is placed; CreateNodePage1 writes it out as the x and y values.
	 */
	protected Point m_Position = new Point (100, 100);
	protected String m_Category = null;
	/**
	 * Assigned only in CreationSequence.getFirstPage, which builds it once per view.
	 */
	protected NetNodeTypeSelector m_NodeTypeSelector = null;
	protected CreationSequence m_Sequence;
	protected NetworkNode parentNode;
	protected int m_CreationType = 0;
	
	public CreateNodeView(Frame owner, String parentID)
	{
		this (owner, parentID, CREATE_UNSPECIFIC, null);
	}
	
	public CreateNodeView(Dialog owner, String parentID)
	{
		this (owner, parentID, CREATE_UNSPECIFIC, null);
	}
	
	/**
	 * The parent node is handed to the creation page after init, so type must be device, container
	 * or symbol; any other type leaves the sequence without a page.
	 */
	public CreateNodeView(Dialog owner, NetworkNode node, int type)
	{
		this (owner, node.getSymbolID(), type, node);		
		m_Sequence.setCreateNodePageParam(node);
	}
	
	public CreateNodeView(Frame owner, NetworkNode node, int type)
	{
		this (owner, node.getSymbolID(), type, node);		
		m_Sequence.setCreateNodePageParam(node);
	}
	
	public CreateNodeView(Frame owner, String parentID, int type, NetworkNode node)
	{
		super(owner);
		parentNode = node;
		init(parentID, type);
	}
	
	public CreateNodeView(Dialog owner, String parentID, int type, NetworkNode node)
	{
		super(owner);
		parentNode = node;
		init(parentID, type);
	}
	
	protected void init(String parentID, int type)
	{
		m_ParentID = parentID;
		// The type must be set before the sequence is built, because CreationSequence's
		// constructor reads getCreationType to pick its page.
		setCreationType(type);
		m_Sequence = new CreationSequence(this);		
		setDecorativeImage(ResourceManager.getIcon("topo","image.CREATE_NODE"));
		setWizardSequence (m_Sequence);
		this.setImgVisiable(true);
		setSize(800,640);
		setModal (true);
		setResizable (false);	
		
		// Only device creation registers this view as a context listener, so onContextChanged
		// receives selector events only in that mode.
		switch (type)
		{
		case CREATE_UNSPECIFIC:
			m_NodeTypeSelector.loadIcons();
			break;
		case CREATE_DEVICE:
			m_NodeTypeSelector.loadIcons(0);
			m_NodeTypeSelector.addContextListener(this);
			break;
		case CREATE_CONTAINER:
			m_NodeTypeSelector.loadIcons(1);
			break;
		case CREATE_SYMBOL:
			m_NodeTypeSelector.loadIcons(2);
			break;
		default:
			break;
		}
		
		m_NodeTypeSelector.setMinimumSize( new Dimension(200,400));
		m_NodeTypeSelector.setPreferredSize( new Dimension(200,400));
		m_NodeTypeSelector.setSize( new Dimension(200,400));
		m_SplitPane.setLeftComponent( m_NodeTypeSelector );
		m_SplitPane.setDividerLocation( 200 );
		// Finish starts disabled; in device mode onContextChanged enables it from the page's
		// isBtnAddEnabled.
		m_btnFinish.setEnabled(false);
	}
	
	public void setCreationType(int type)
	{
		m_CreationType = type;
		// The unspecific type and any unknown type share the generic add-node title.
		switch (m_CreationType)
		{
		case CREATE_UNSPECIFIC:
			setTitle(ResourceManager.getString("topo","action.ADD_NODE"));
			break;
		case CREATE_DEVICE:
			setTitle(ResourceManager.getString("topo","action.ADD_DEVICE"));
			break;
		case CREATE_CONTAINER:
			setTitle(ResourceManager.getString("topo","action.ADD_SUBNET"));
			break;
		case CREATE_SYMBOL:
			setTitle(ResourceManager.getString("topo","action.ADD_SYMBOL"));
			break;
		default:
			setTitle(ResourceManager.getString("topo","action.ADD_NODE"));
			break;
		}
	}
	
	/**
	 * 取得得父节点的ID
	 * @return
	 */
	public String getParentNodeID()
	{
		return m_ParentID;
	}
	
	
	public void setPosition(Point p)
	{
		m_Position = p;
	}
	
	public Point getPosition()
	{
		return m_Position;
	}
	
	protected void onOK()
	{
		// Each step must pass in order: the current page's canNext, the creation page's
		// checkValue, then canFinish. A false result from doCreation, on failure or because the
		// user wants another node, resets the page and keeps the dialog open; only true disposes
		// it with return type 0.
		if(m_CurrentPage.canNext() && m_Sequence.checkValue())
		{	
			if(m_CurrentPage.canFinish())
			{
				if (doCreation())
				{
					setReturnType (0);	
					this.dispose ();
				}
				else
				{
					m_Sequence.reset();
				}
			}	
			else
				return;			
		}
		
		else
		{
			return;
		}
		
	}
	
	public boolean doCreation()
	{
		// Command classes are named by appending a simple name to this package; a container, for
		// example, gives com.velsano.nms.component.topo.command.CreateGroupNodeCmd.
		String commandBase = "com.velsano.nms.component.topo.command.";
		String commandName = "";
		int type = getCreationType();
		Hashtable values = new Hashtable();
		
		boolean result=false;
		// An unspecific type matches no branch, so result stays false and the failure message is
		// shown.
		if (type == CREATE_CONTAINER || type == CREATE_SYMBOL)
		{
			if (type == CREATE_CONTAINER)
			{
				commandName = commandBase + "CreateGroupNodeCmd";
			}
			else
			{
				commandName = commandBase + "CreateSymbolCmd";
			}
			
			m_Sequence.collectValues(type, values);
			
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName(commandName);
			request.setCommandContext(null);
			//父节点的ID，图标类型，x，y
			request.setCommandParameter(values);
			CommandManager manager = CommandManager.getInstance();
			
			// The outcome of process is cast to Boolean and unboxed into result.
			result = (Boolean)manager.process(request);
		}
		else
		{
			if(type == CREATE_DEVICE)
			{
				result = m_Sequence.onOk();
			}
		}
		
		if (!result)
		{
			Poster.error(this,ResourceManager.getString("topo","msg.ADD_NODE_FAILED"));
			return false;
		}
		
		// Answering yes asks for another node, so false is returned and the dialog stays open for
		// onOK to reset.
		if (Poster.confirm(this, ResourceManager.getString("topo", "msg.DO_AGAIN")) == Poster.YES_OPTION)
			return false;
		else
			return true;
	}
	
	public int getCreationType()
	{
		// An explicit type wins; otherwise the category's type maps 0 to device, 1 to container
		// and 2 to symbol. For example, m_CreationType 0 with a category of type 1 returns
		// CREATE_CONTAINER (2), while no category or any other type stays CREATE_UNSPECIFIC.
		if (m_CreationType == CREATE_UNSPECIFIC)
		{
			if (m_Category != null)
			{
				CategoryManager manager = CategoryManager.getInstance();
				Category nc = manager.getCategory(m_Category);
				switch (nc.getType())
				{
				case 0:
					return CREATE_DEVICE;
				case 1:
					return CREATE_CONTAINER;
				case 2:
					return CREATE_SYMBOL;
				default:
					break;
				}
			}
			return CREATE_UNSPECIFIC;
		}
		else
			return m_CreationType;
	}
	
	public PropertySheet getNodeProperties()
	{
		// Returns null when no category is chosen or the manager does not know it.
		if (m_Category != null)
		{
			CategoryManager manager = CategoryManager.getInstance();
			Category nc = manager.getCategory(m_Category);
			if (nc != null)
			{
				PropertyManager properties = PropertyManager.getInstance();
				return properties.getProperties(nc);
			}
		}
		
		return null;
	}
	
	public void setNodeCategory(String category)
	{
		m_Category = category;
	}
	
	public String getNodeCategory()
	{
		return m_Category;
	}
	
	public void setFinishBtnEnabled(boolean enable)
	{
		m_btnFinish.setEnabled(enable);
	}

	/**
	 * Wizard sequence that serves one creation page at every step: the first, next, previous and
	 * last pages are all createNodePage.
	 */
	protected class CreationSequence extends WizardSequence
	{
		protected CreateNodeView m_MainView;
		protected AbstractPropertyPanel createNodePage;

		public CreationSequence (CreateNodeView view)
		{
			m_MainView = view;
			int type = CreateNodeView.this.getCreationType();
			// Types outside the three specific ones leave createNodePage null.
			switch(type)
			{
			//设备
			case CREATE_DEVICE:
				createNodePage = new BlankCreatePanel(m_MainView);
				break;
			//子网
			case CREATE_CONTAINER:	
				createNodePage = new SubnetCreationPage(m_MainView);
				break;
			//图元
			case CREATE_SYMBOL:
				createNodePage = new SymbolCreationPage(m_MainView);
				break;
			default:				
				break;
			}
		}
		
		
		
		public void setCreateNodePageParam(NetworkNode parentNode)
		{
			createNodePage.init(parentNode);
		}
		
		public void collectValues(int type, Hashtable values)
		{
			createNodePage.collectValues(values);
		}
		
		public boolean onOk()
		{
			return createNodePage.onOk();
		}
		
		public boolean checkValue()
		{
			return createNodePage.checkValue();
		}
		
		public void reset()
		{
			createNodePage.reset();
		}

		public JWizardPage getFirstPage()
		{
			// Once the selector exists, the page is returned at once, so the selector and its
			// device filter are built only on the first call.
			if (m_NodeTypeSelector != null)
				return createNodePage;
			int type = CreateNodeView.this.getCreationType();
			
			String deviceTypeFilter = null;
			// For a device under a known parent, the parent's fieldname is looked up in
			// rc_properties, and exactly one row gives an upper-cased filter. Any other row count
			// falls back to the COMMON_DEVICE entry, again only when it gives exactly one row;
			// otherwise the filter stays null.
			if( type == CreateNodeView.CREATE_DEVICE && CreateNodeView.this.parentNode != null ){
				String parentType = CreateNodeView.this.parentNode.getProperty("fieldname");
				// String.valueOf turns a null fieldname into the text null, and doubling single
				// quotes keeps the value inside the literal.
				ObjService result = SilentDBOperator.query( "select VALUE from rc_properties where PROPNAME = '" 
						+ String.valueOf(parentType).replace("'", "''") + "'" );				
				if( result != null && result.getIntValue( "ErrCode" ) == 0  ){
					ObjService info = result.objectAt( "", 0 );
					int size = info.objectSize( "RowObj" );
					if( size == 1 ){
						deviceTypeFilter = info.objectAt( "RowObj", 0 ).getStringValue( "VALUE" ).toUpperCase();
					}else{
						result = SilentDBOperator.query( "select VALUE from rc_properties where PROPNAME = 'COMMON_DEVICE'" );
						if( result != null && result.getIntValue( "ErrCode" ) == 0 
								&& result.objectAt( "", 0 ) != null
								&& result.objectAt( "", 0 ).objectSize( "RowObj" ) == 1 ){
							deviceTypeFilter = result.objectAt( "", 0 ).objectAt( "RowObj", 0 ).getStringValue( "VALUE" ).toUpperCase();
						}
					}
				}
				
			}
			switch (type)
			{
			case CREATE_DEVICE:
				m_NodeTypeSelector = new NetNodeTypeSelector("ne", deviceTypeFilter);
				return createNodePage;
			case CREATE_CONTAINER:				
				m_NodeTypeSelector = new NetNodeTypeSelector("subnet");
				// Subnet and symbol pages listen to the selector themselves; device selections
				// reach this view through the listener added in init.
				m_NodeTypeSelector.addContextListener((SubnetCreationPage)createNodePage);
				return createNodePage;
			case CREATE_SYMBOL:
				m_NodeTypeSelector = new NetNodeTypeSelector("symbol");
				m_NodeTypeSelector.addContextListener((SymbolCreationPage)createNodePage);
				return createNodePage;
			default:
				break;
			}	
			
			return createNodePage;
		}

		public JWizardPage getLastPage()
		{
			return createNodePage;
		}

		public JWizardPage getNextPage(JWizardPage current)
		{
			// Moving forward freezes the type choice, and moving back unlocks it.
			m_NodeTypeSelector.setEditable(false);	
			return createNodePage;
		}

		public JWizardPage getPreviousPage(JWizardPage current)
		{
			m_NodeTypeSelector.setEditable(true);	
			return createNodePage;
		}

		public AbstractPropertyPanel getCreateNodePage() {
			return createNodePage;
		}

		public void setCreateNodePage(AbstractPropertyPanel createNodePage) {
			this.createNodePage = createNodePage;
		}
	}

	public void onContextChanged(ContextEvent e)
	{		
		// Only device creation swaps pages in response to selector events.
		if(m_CreationType != CreateNodeView.CREATE_DEVICE)
			return ;
		int type = e.getType();
		
		Class oriPanelClass = ((Object) m_Sequence.getCreateNodePage()).getClass();
		
		// A destroyed context reverts to a blank page, reinstalls the sequence and disables
		// Finish, unless the blank page is already showing.
		if(type == ContextEvent.CONTEXT_DESTORIED && oriPanelClass != BlankCreatePanel.class){
			
			m_Sequence.setCreateNodePage(new BlankCreatePanel(this));			
			setWizardSequence(m_Sequence);
			setFinishBtnEnabled(false);
			return;
		}
		ObjService obj = (ObjService)e.getSource();
		String className = obj.getStringValue("CREATE_PANEL_CLASS");
		// With no panel class named, the current page handles the event itself.
		if(className == null || className.equals(""))
		{
			m_Sequence.getCreateNodePage().onContextChanged(e);
			return;
		}
		try
		{
			Class createPanel = Class.forName(className);
			
			// A new panel is built only when the named class differs from the current one. It
			// needs a public constructor taking a CreateNodeView, is given the parent node through
			// init, and is shown once the sequence is reinstalled.
			if(createPanel != oriPanelClass){
				Class[] parameterTypes = {CreateNodeView.class};
				Constructor constructor = createPanel.getConstructor(parameterTypes);
				
				Object[] parameters ={this};		
				//创建面板
				AbstractPropertyPanel panel =(AbstractPropertyPanel) constructor.newInstance(parameters);	
				panel.init(parentNode);
				
				m_Sequence.setCreateNodePage(panel);			
				setWizardSequence(m_Sequence);
	
			}
			m_Sequence.getCreateNodePage().onContextChanged(e);
			// After each event, Finish follows the page's own add-button state.
			setFinishBtnEnabled(m_Sequence.getCreateNodePage().isBtnAddEnabled());
		}
		catch (Exception ex) 
		{
			// Loading, constructing and initialising the panel all happen before it is installed,
			// so a failure there is logged and the current page stays.
			LogFactory.getLogger("topo").error(ex);
		}

	}
	

}
