/*
 * Provides a dockable panel that shows the registered components as a tree grouped by category,
 * using ComponentManager's model. One shared instance is created lazily by getInstance. onLoaded
 * rebuilds the tree with one branch per category and one leaf per ComponentInfo, then expands it.
 * A double-click on a component node, or the Open popup item, passes that ComponentInfo to
 * ComponentManager.processComponentAction. A private renderer draws the root with the panel icon,
 * and draws categories and components with their own name and icon.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ComponentCategory;
import com.velsano.nms.platform.client.ComponentInfo;
import com.velsano.nms.platform.client.ComponentManager;
import com.velsano.nms.platform.client.ComponentModel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.JExtendTree;
import com.velsano.nms.platform.client.view.docking.AbstractControlPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * 文件名称：ComponentControlPane.java
 * <br>内容摘要：此类描述了一个框架的组件树面板控件，界面显示类
 * 
 */
@SuppressWarnings("serial")
public class ComponentControlPane extends AbstractControlPane 
                                  implements ClickAdapter,PopupMenuAdapter, ActionListener
{
	//定义组件树面板控件静态实例变量
	static ComponentControlPane This = null;
	
	//实现组件树的变量
	protected JExtendTree m_Tree = new JExtendTree();
	
	//右单击弹出菜单项
	protected JMenuItem m_itemOpen = new JMenuItem();
	/**
	 * These menu items are created once and re-added to every new popup built by setupPopupMenu.
	 */
	protected JMenuItem m_itemRefresh = new JMenuItem();
	protected JMenuItem m_itemExpendAll = new JMenuItem();
	protected JMenuItem m_itemContract = new JMenuItem();

	/**
	 * The same root node is kept; onLoaded clears its children and re-sets it as the model root on
	 * every reload.
	 */
	protected DefaultMutableTreeNode m_Root=null;//树的根节点
	
    /**
     * 构造方法
     */
	public ComponentControlPane()
	{
		// A toggle count of 3 means a double-click is left to onClicked to open a component,
		// instead of expanding or collapsing the node.
		m_Tree.setToggleClickCount(3);
		//设置树的绘制器，并将面板图标作为根节点图标
		m_Tree.setCellRenderer(new ComponentTreeCellRenderer(getIcon()));
		
		//绑定菜单事件处理
		m_itemRefresh.addActionListener(this);
		m_itemOpen.addActionListener(this);
		m_itemExpendAll.addActionListener(this);
		m_itemContract.addActionListener(this);

		//初始化面板中各控件界面属性
		m_itemOpen.setIcon(ResourceManager.getIcon("common","image.OPEN"));
		// Only the Open item also gets an icon; the others are text only.
		m_itemRefresh.setText(ResourceManager.getString("common","action.REFRESH"));
		m_itemOpen.setText(ResourceManager.getString("common","action.OPEN"));
		m_itemExpendAll.setText(ResourceManager.getString("common","action.EXPAND"));
		m_itemContract.setText(ResourceManager.getString("common","action.COLLAPSE"));
		
		//实例化树的根
		m_Root=new DefaultMutableTreeNode(ResourceManager.getString("client","label.COMPONENTS"));

		//将点击处理和弹出菜单绑定到树上
		m_Tree.setClickAdapter(this);
		m_Tree.setPopupMenuAdapter(this);
		
		//将面板切换到边框布局，加入JScrollPane并放到中央显示
		super.setLayout(new BorderLayout());
		super.add(new JScrollPane(m_Tree), BorderLayout.CENTER);
		
		//加载数据
		onLoaded();
		
		//初始化面板标题
		getViewProperties().setTitle(ResourceManager.getString("client","label.COMPONENTS"));
	}
	
	//获取组件树面板控件动态实例变量
	public static Object getInstance()
	{
		// The first call builds the pane, which also loads the tree; there is no synchronization
		// around this check.
		if(This==null)
			This=new ComponentControlPane();
		return This;
	}
	
	//初始化数据模型
	public void onLoaded()
	{
		// Children are cleared first so that repeated loads do not add the categories twice.
		m_Root.removeAllChildren();
		ComponentModel model = ComponentManager.getInstance().getModel();
		int count = model.getCategoryCount();
		for(int i=0; i<count; i++)
		{
			ComponentCategory category = model.getCategoryAt(i);
			DefaultMutableTreeNode banch = new DefaultMutableTreeNode(category);
			// A category with zero components still becomes a node, just with no children.
			banch.setAllowsChildren(true);
			
			int size = category.getComponentCount();
			for(int j=0; j<size; j++)
			{
				ComponentInfo c = category.getComponentAt(j);
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(c);
				leaf.setAllowsChildren(false);
				banch.add(leaf);
			}
			m_Root.add(banch);
		}
		DefaultTreeModel treemodel=(DefaultTreeModel)m_Tree.getModel();
		// Setting the root on the DefaultTreeModel makes the tree redraw from the rebuilt nodes.
		treemodel.setRoot(m_Root);
		m_Tree.expendAll();
	}
	
	/**
	 * Called for every pane by ControlPaneContainer.refreshControlPanes; in this pane the call
	 * does nothing.
	 */
	public void onRefreshed()
	{}
	
	public void onRemoved()
	{}
	
	public void onActived()
	{}
	
	public void onDeactived()
	{}
	
	public String getTitle()
	{
		return ResourceManager.getString("client","label.COMPONENTS");
	}
	
	public String getLabel()
	{
		// ControlPaneContainer finds this pane by this label through getControlPane.
		return "components";
	}
	
	@Override
	public ImageIcon getIcon()
	{
		return ResourceManager.getIcon("client", "image.COMPONETNS");
	}
	
	//处理树节点点击事件——打开选中的组件节点
	public void onClicked(ClickEvent e)
	{
		// Only double-clicks act. The root and category nodes are ignored because their user
		// objects are not ComponentInfo.
		int type = e.getType();
		if(type==ClickEvent.DOUBLE_CLICK)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getParameter();
			if(node.getUserObject() instanceof ComponentInfo)
			{
				ComponentInfo info = (ComponentInfo)node.getUserObject();
				openComponent(info);
			}
		}
	}
	
	//初始化弹出式菜单
	public JPopupMenu setupPopupMenu(PopupEvent e)
	{
		JPopupMenu menu = new JPopupMenu();
		int type = e.getType();
		// The Open item and separator appear only for a single selected leaf; other popup events
		// get just expand and collapse.
		if(type==PopupEvent.SINGLE_SELECTION)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getParameter();
			// DefaultMutableTreeNode.isLeaf tests the child count, so an empty category also gets
			// Open; actionPerformed then does nothing because its object is a ComponentCategory.
			if(node.isLeaf())
			{
				menu.add(m_itemOpen);
				menu.addSeparator();
			}
		}
		menu.add(m_itemExpendAll);
		menu.add(m_itemContract);
		// Updates the new menu to the current look and feel before it is shown.
		SwingUtilities.updateComponentTreeUI(menu);
		return menu;
	}
	
	//打开组件
	protected void openComponent(ComponentInfo info)
	{
		ComponentManager.getInstance().processComponentAction(info);
	}
	
	//处理菜单项事件
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source==m_itemOpen)
		{
			// Open acts on the tree's current selection, not on the node from the popup event, and
			// ignores a missing selection.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_Tree.getSelectedTreeNode();
			if(node!=null&&node.getUserObject() instanceof ComponentInfo)
			{
				ComponentInfo info = (ComponentInfo)node.getUserObject();
				openComponent(info);
			}
			return;
		}
		if(source==m_itemExpendAll)
		{
			m_Tree.expendAll();
			return;
		}
		if(source==m_itemContract)
		{
			m_Tree.contractAll();
			return;
		}
		//进行树的刷新
		if(source==m_itemRefresh)
		{
			onRefreshed();
			return;
		}

	}
	
	//实现组件树单元格绘制器
	private class ComponentTreeCellRenderer  extends JLabel implements TreeCellRenderer
	{
		//设置根节点图标
		protected ImageIcon m_RootIcon = null;
		//构造方法
		public ComponentTreeCellRenderer(ImageIcon rootIcon)
		{
			//绘制不透明
			setOpaque(true);
			//根图标
			m_RootIcon = rootIcon;
		}
		
		//返回绘制元素尺寸
		@Override
		public Dimension getPreferredSize()
		{
			Dimension retDimension=super.getPreferredSize();
			if (retDimension != null)
				retDimension =new Dimension(retDimension.width+3, retDimension.height);
			return retDimension;
		}
			
		//返回绘制任务交由JLabel去处理
		public Component getTreeCellRendererComponent(JTree tree,  Object value, boolean selected,  boolean expanded, boolean leaf, int row,  boolean hasFocus)
		{
			// Assumes every node is a DefaultMutableTreeNode, as onLoaded builds them.
			DefaultMutableTreeNode node=(DefaultMutableTreeNode) value;
			//根节点显示名称和根图标
			if (node.isRoot()) 
			{
				// The root's user object is the localized COMPONENTS label string.
				setText(node.toString());
				setIcon(m_RootIcon);				
			} else {
				//非根节点按用户对象类型显示
				Object target = node.getUserObject();
				if (target instanceof ComponentCategory) 
				{
					//node用户化为组件类型
					ComponentCategory set = (ComponentCategory) target;
					setText(set.getName());
					Icon icon = set.getIcon();
					if (icon != null)
					{
						setIcon(icon);
					}
					else
					{
						// The icon is cleared explicitly because this single label is reused for
						// every row and would otherwise keep the last row's icon.
						setIcon(null);
					}
				} 
				else 
				if (target instanceof ComponentInfo) 
				{
					//node用户化为组件
					ComponentInfo c = (ComponentInfo) target;
					// Component nodes show their "name" value, not the node's toString.
					setText(c.getStringValue("name"));
					Icon icon = c.getIcon();
					if (icon != null)
					{
						setIcon(icon);
					}
					else
					{
						setIcon(null);
					}
				} 
				else 
				{
					setText(node.toString());
					setIcon(null);
				}
			}
			// Both states use the same 2-pixel vertical padding, so row height does not change
			// when a row is selected; colours come from the current UIManager.
			if (selected)//选择 
			{
				setForeground(UIManager.getColor("Tree.selectionForeground"));
				setBackground(UIManager.getColor("Tree.selectionBackground"));
				setBorder(BorderFactory.createCompoundBorder(new LineBorder(
						UIManager.getColor("Tree.selectionBorderColor")),
						new EmptyBorder(2, 0, 2, 0)));
			} else {//未选择
				setForeground(UIManager.getColor("Tree.textForeground"));
				setBackground(UIManager.getColor("Tree.textBackground"));
				setBorder(new EmptyBorder(2, 0, 2, 0));
			}
			return this;			
		}

	}
}
