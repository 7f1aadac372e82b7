/*
 * Builds the first wizard page for creating a topology node: fields for a name and a description,
 * a parent subnet selector and an icon selector, placed with absolute bounds. The owning
 * CreateNodeView supplies the parent ID, the creation type and the position. It also receives the
 * chosen icon category through setNodeCategory. onPageAdded fills the selectors once, and canNext
 * validates the input, including a database check for a duplicate name. collectValues then copies
 * the entries into the shared Hashtable under fixed keys; only symbol creation can finish from
 * this page, and it never goes back.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.util.NetNodeIconSelector;
import com.velsano.nms.component.topo.util.ParentNodeSelectorII;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 新建节点写向导第一页
 */
public class CreateNodePage1 extends JWizardPage
{
	private JTextField m_txtName = new JTextField();//子网名称
	private JTextArea m_txtDesc = new JTextArea();//子网描述
	private ParentNodeSelectorII m_combParent = new ParentNodeSelectorII();//父节点拓扑树
	private NetNodeIconSelector m_NodeIconSelector = new NetNodeIconSelector();//图标选择面板
	/**
	 * Owning wizard: read for the parent ID, creation type and position, and given the selected
	 * category.
	 */
	protected CreateNodeView m_Parent = null;
	/**
	 * Becomes true after onPageAdded has run once, so the selectors are filled only on the first
	 * call.
	 */
	protected boolean m_IsFirst = false;
	/**
	 * Stays null unless onPageAdded locks the selector for a non-subnet parent.
	 */
	private String m_LockedParentID = null;
	/**
	 * 构造方法
	 * @param parent
	 */
	public CreateNodePage1(CreateNodeView parent)
	{
		m_Parent = parent;
		initPanel();
	}
	
	/**
	 * Only the first call does any work; later calls find m_IsFirst true and return without
	 * changes.
	 */
	public void onPageAdded()
	{
		if (!m_IsFirst)
		{	
			String parentID = m_Parent.getParentNodeID();//父节点ID
			if(parentID != null)
			{
				SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
				//生成父节点
				NetworkNode parent = model.getNodeSymbol(parentID);
				// An ID with no matching node in the model leaves the selector unfilled and
				// enabled.
				if(parent != null)
				{
					// A non-subnet parent locks the parent selector, so canNext skips the parent
					// and domain checks and collectValues takes the enclosing subnet ID kept here.
					if(!parent.isSubnetNode())
					{
						parentID = parent.getParentID();					
						m_combParent.setEnabled(false);
						m_LockedParentID = parentID;
						NetworkNode subnet = model.getNodeSymbol(parentID);
						// If the enclosing subnet is not in the model, the selector is filled from
						// the non-subnet node's own properties instead.
						if (subnet != null)
						{
							parent = subnet;
						}
					}
					//拓扑树刷新
					m_combParent.setSubnetInfo(parent.getProperties());
				}
			}
			// The type may come from the category chosen so far, because getCreationType resolves
			// CREATE_UNSPECIFIC through it; an unknown type loads no icons.
			int type = m_Parent.getCreationType();
			switch (type)
			{
			case CreateNodeView.CREATE_UNSPECIFIC:
				//默认是CREATE_UNSPECIFIC装载所有类型的图标
				m_NodeIconSelector.loadIcons();
				break;
			case CreateNodeView.CREATE_DEVICE:
				//代表创建设备页面,装载设备类型的图标
				m_NodeIconSelector.loadIcons(0);
				break;
			case CreateNodeView.CREATE_CONTAINER:
				//代表创建子网页面,装载子网类型的图标
				m_NodeIconSelector.loadIcons(1);
				break;
			case CreateNodeView.CREATE_SYMBOL:
				//代表创建图元，装载图元类型的图标
				m_NodeIconSelector.loadIcons(2);
				break;
			default:
				break;
			}			
			m_IsFirst = true;
		}

	}
	
	protected void initPanel()
	{
		//限制
		LimitDocument doc1 = new LimitDocument(100);
        doc1.addUnacceptedChar('\'');
        doc1.addUnacceptedChar(',');
        m_txtName.setDocument(doc1);
      //限制
        LimitDocument doc2 = new LimitDocument(128);
        doc2.addUnacceptedChar('\'');
        doc2.addUnacceptedChar(',');
        m_txtDesc.setDocument(doc2);
        m_txtDesc.setLineWrap(true);
        
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        
        JLabel labDesc = new JLabel(ResourceManager.getString("topo","db.RCSYMBOL.SYMBOLDESC"));
        JLabel labName = new JLabel(ResourceManager.getString("topo","db.RCSYMBOL.SYMBOLNAME"));
        JLabel labParent = new JLabel(ResourceManager.getString("topo","db.RCSYMBOL.PARENTID"));
       
        JScrollPane descArea = new JScrollPane(m_txtDesc);
        
        panel1.setBorder(BorderFactory.createEtchedBorder());
        // Absolute bounds stack the three blocks with 9-pixel gaps: panel1 spans y 9 to 112,
        // panel2 runs from 121 to 173 and the icon selector starts at 182.
        panel1.setBounds(new Rectangle(12, 9, 317, 103));
        panel1.setLayout(new GridBagLayout());
        panel2.setBorder(BorderFactory.createEtchedBorder());
        panel2.setBounds(new Rectangle(12, 121, 317, 52));
        panel2.setLayout(new GridBagLayout());
      
        labParent.setBounds(new Rectangle(12, 16, 69, 18));
        m_combParent.setBounds(new Rectangle(85, 13, 214, 24));
        
        m_NodeIconSelector.setBorder(BorderFactory.createEtchedBorder());
        m_NodeIconSelector.setBounds(new Rectangle(12, 182, 317, 177));
        
        panel1.add(labName,   new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));
        // Column 1 has weightx 1.0, so the field takes all spare width, and ipady 4 makes it
        // slightly taller.
        panel1.add(m_txtName,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 15), 0, 4));
        panel1.add(labDesc,   new GridBagConstraints(0, 1, 1, 1, 0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 5, 0), 0, 0));
        // ipady 30 makes the description area about 30 pixels taller than its preferred height,
        // leaving room for wrapped lines.
        panel1.add(descArea,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 15), 0, 30));
        
        panel2.add(labParent,   new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 12, 4, 0), 0, 0));
        panel2.add(m_combParent,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 6, 15), 0, 2));
   
        // With a null layout, the bounds set above decide where each block sits on this page.
        setLayout(null);
        add(panel1, null);
        add(panel2, null);
        add(m_NodeIconSelector, null);
	}

	/**
	 * Checks run in order and stop at the first failure with a message: an icon is chosen, the
	 * name is not blank, the name is not already in the database, and then, only while the
	 * selector is enabled, a parent is chosen and it lies in the user's domain. The category
	 * reaches the view before the name checks, so it is recorded even when a later check fails.
	 */
	@Override
	public boolean canNext()
	{
		//子网信息
		String name = m_txtName.getText().trim();
		//图标的类型name
		String categoryName = m_NodeIconSelector.getSelectedCategoryName();
		// 如果没有选择图标
		if (categoryName != null) {
			// A null category and an empty one both end in the same NO_ICON message below.
			if (!categoryName.equals("")) {
				m_Parent.setNodeCategory(categoryName);
				// 子网名称不能为空
				if (name.equals("")) {
					Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_NAME"));
					return false;
				}
				if (checkSubnetIsExit(name)) {
					Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_SAME_SUBNET"));
					return false;
				}
				// 如果允许选择父节点
				if (m_combParent.isEnabled()) {
					// 得到父节点ID
					String parentID = m_combParent.getSelectedSubnetID();
					// 如果为null
					if (parentID == null) {
						Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_PARENT"));
						return false;
					}
					// 创建的子网的域必须在当前用户的域内
					if (!SecurityCenter.getInstance().isSubnetForCurrentUser(parentID)) {
						Poster.info(this, ResourceManager.getString("topo", "msg.CREATION_DOMAIN_ERROR"));
						return false;
					}
				}
				return true;
			}
			Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_ICON"));
			return false;
		}
		Poster.info(m_Parent, ResourceManager.getString("topo", "msg.NO_ICON"));
		return false;
	}
	
	/**
	 * Hashtable throws NullPointerException on a null value, so every value put here must be
	 * non-null; canNext covers the category and, while the selector is enabled, the parent ID.
	 */
	public void collectValues(Hashtable<String,String> values)
	{
		//子网的索引名称
		String name=m_txtName.getText().trim();
		//子网描述
		String desc = m_txtDesc.getText().trim();
		//子网的图标名称
		String categoryName = m_NodeIconSelector.getSelectedCategoryName();
		//父节点的ID
		String parentID=null;
		if(m_combParent.isEnabled())
		{
			parentID = m_combParent.getSelectedSubnetID();
		}
		else
		{
			parentID = m_LockedParentID;
		}
		//取父节点的层级
		String hierarchy =m_combParent.getSelectedSubnetHierarchy();
		//对话框的控件共享容器
		values.put("symbolname", name);
		values.put("symboldesc", desc);
		values.put("fieldname", categoryName);
		values.put("parentid", parentID);
		values.put("hierarchy", hierarchy);
		//设置不是快捷方式
		values.put("isShortcut", "0");
		// The position is (100, 100) unless setPosition was called on the view; that default is
		// stored as x "100" and y "100".
		Point p = m_Parent.getPosition();
		values.put("x", Integer.toString(p.x) );
		values.put("y", Integer.toString(p.y) );
	}

	/**
	 * This page is always the first one, so going back is never offered.
	 */
	public boolean canPrevious()
	{
		return false;
	}

	@Override
	public boolean canFinish()
	{
		// Only symbol creation may finish straight from this page, and a non-empty category is
		// recorded first; every other type returns false.
		int type = m_Parent.getCreationType();
		if (type == CreateNodeView.CREATE_SYMBOL)
		{
			String name = m_txtName.getText().trim();
			String categoryName = m_NodeIconSelector.getSelectedCategoryName();	
			if (categoryName!=null && !categoryName.equals(""))
			{
				m_Parent.setNodeCategory(categoryName);
			}
			return true;
		}
		else
			return false;
	}
	
	/*
	 * 判断新建的子网在同级别是否已经存在
	 */
	private boolean checkSubnetIsExit(String symbolName)
	{
		//判断子网索引名称是否已经存在（排除快捷方式）
		String sql = "Select Count(*) as count from rcsymbol where symbolname='"
				+ symbolName.replace("'", "''") + "' and RS_URL IS NULL";
		// The query matches by name alone, with no parent condition, so a name used under any
		// parent counts as taken. Single quotes are doubled first, so a name a'b becomes
		// symbolname='a''b'.
		ObjService result = SilentDBOperator.query(sql);
		// 执行成功后||| result 不为null
		if (result != null) 
		{
			// 得到错误代码
			String errorCode = (String) result.getValue("ErrCode");
			// 如果等于0
			if (errorCode.equals("0")) 
			{
				// 得到第一个行
				ObjService data = result.objectAt(0, 0).objectAt(0, 0);
				// The count sits in the first row of the first nested result object.
				int subNetNumber = data.getIntValue("count");
				if (subNetNumber > 0) 
				{
					return true;
				}
			}
			// A non-zero ErrCode reports no duplicate, and so does a null result below, so a
			// failed query lets the name pass.
			return false;

		} 
		else 
		{
			return false;
		}
	}

}
