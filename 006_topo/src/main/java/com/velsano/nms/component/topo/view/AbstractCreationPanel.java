/*
 * Base wizard page for creating a topology node. Subclasses supply the form through
 * initCreationPanel, checkValue, collectValues and reset. This class fills the parent-subnet
 * selector and tracks the node type picked through context events. onPageAdded rebuilds the form
 * on every add but resolves the parent subnet from the owning CreateNodeView only once. Each
 * selection event copies the chosen type's display name, description, category, type id and vendor
 * into the text fields and string fields, then toggles the owning view's finish button. canNext
 * defers to checkValue, so an invalid form blocks the next step.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.util.ParentNodeSelectorII;
import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

import javax.swing.JTextField;

public abstract class AbstractCreationPanel extends JWizardPage{
	private static final long serialVersionUID = 8525184435033310722L;
	
	/**
	 * 所属的创建视图
	 */
	protected CreateNodeView m_Parent = null;
	/**
	 * 父节点选择列表
	 */
	protected ParentNodeSelectorII m_combParent = new ParentNodeSelectorII();
	/**
	 * 设备类型文本框
	 */
	protected JTextField m_txtType = new JTextField();
	/**
	 * 产品描述文本框
	 */
	protected JTextField m_txtProdDesc = new JTextField();
	/**
	 * 网元名称，用于显示网元
	 */
	protected String categoryName = "";
	/**
	  * 网元类型，用于保存网元类型名称
	  */ 
	protected String neType0 = "";
	/**
	* 厂商
	*/
	protected String vendor = "";

	/**
	 * 是否已完成首次初始化
	 */
	protected boolean m_IsFirst = false;
	/**
	 * The constructor sets this to the same view as m_Parent. AbstractPropertyPanel.setOwner
	 * replaces only m_Parent, so the finish button toggled in onContextChanged stays on the view
	 * given at construction.
	 */
	protected CreateNodeView m_main = null;
	/**
	 * 构造函数
	 * @param parent
	 */
	public AbstractCreationPanel(CreateNodeView parent)
	{
		m_Parent = parent;
		m_main = parent;
	}

	/**
	 * 重载添加页面方法,初始化父节点
	 */
	public void onPageAdded()
	{
		//初始化界面
		initCreationPanel();
		//初始化父节点
		if (!m_IsFirst)
		{
			String parentID = m_Parent.getParentNodeID();
			if (parentID != null)
			{
				SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
				NetworkNode parent = model.getNodeSymbol(parentID);
				if (parent != null)
				{
					// For a non-subnet node the selector is disabled. setSubnetInfo then gets
					// the properties of that node's parent subnet.
					if (!parent.isSubnetNode())
					{
						// For example, starting from device D inside subnet S, the selector is
						// locked and loaded with S's properties, so the new node lands beside D.
						// If S cannot be found, the selector stays disabled but is never filled.
						parentID = parent.getParentID();
						m_combParent.setEnabled(false);
						parent = model.getNodeSymbol(parentID);
					}
					if (parent != null)
					{
						m_combParent.setSubnetInfo(parent.getProperties());
					}
				}
			}
			// This is set even when no parent ID or node was found, so later adds of this page
			// never read the parent again.
			m_IsFirst = true;
		}
	}

	/**
	 * 后退,默认没有
	 */
	public boolean canPrevious()
	{
		return false;
	}

	/**
	 * 页面跳转
	 */
	@Override
    public boolean canNext()
	{
		return checkValue();
	}

	/**
	 * 完成选项
	 */
	@Override
    public boolean canFinish()
	{
		return true;
	}

	/**
	 * 重载添加当前选中元素状态方法
	 */
	public void onContextChanged(ContextEvent e)
	{
		int type = e.getType();
		if (type == ContextEvent.CONTEXT_SELECTION_CHANGED)
		{
			// 单个选中
			ObjService obj = (ObjService)e.getSource();
			m_txtType.setText(obj.getStringValue("NETYPE_DISPLAY_NAME"));
			m_txtProdDesc.setText(obj.getStringValue("strDesc"));
			categoryName = obj.getStringValue("CATEGORYNAME");
			neType0 = obj.getStringValue("IRCNETYPEID");
			vendor = obj.getStringValue("vendor");
			// Subclasses can override isBtnAddEnabled to keep finish disabled after a selection;
			// the base version always allows it.
			m_main.setFinishBtnEnabled(isBtnAddEnabled());
		}
		else if (type == ContextEvent.CONTEXT_DESTORIED)
		{
			// 没有选中
			m_main.setFinishBtnEnabled(false);
		}
	}

	/**
	 * 初始化面板
	 */
	protected abstract void initCreationPanel();
	/**
	 * 有效性检查
	 * @return 成功,true; 失败, false
	 */
	protected abstract boolean checkValue();

    public abstract void collectValues(Hashtable<String,Object> arguments);
	
	@Override
    public abstract void reset();
	
	public boolean isBtnAddEnabled()
	{
		return true;
	}
}
