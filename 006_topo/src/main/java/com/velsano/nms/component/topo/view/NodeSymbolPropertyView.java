/*
 * Shows and saves the properties of a network node symbol through two panels: m_Panel1 handles
 * parent, hierarchy, category and symbol fields, and m_Panel5 handles the extended fields.
 * updateData checks both panels and then sends up to two commands through the CommandManager
 * singleton. The first moves the node to a new parent and the second writes the changed symbol
 * values. It stops at the first failure. changeCategory builds a separate category command and is
 * not called from updateData. updateView refreshes the extended panel from the base class's
 * property sheet.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;

public class NodeSymbolPropertyView extends SymbolPropertyView 
{
	private SymbolPropertyPanel m_Panel1 = new SymbolPropertyPanel(this);
	
	private ExtendPropertyPanel m_Panel5 = new ExtendPropertyPanel(this);
	
	/**
	 * 构造属性视图
	 * 
	 */
	public NodeSymbolPropertyView(Frame frame,
			int showType,
			NetworkNode data) 
	{
		super(frame, showType, data);
		// The field initializers run after super(...) returns and before this line, so both panels
		// already exist when they are registered.
		super.addPropertyPanel(m_Panel1);
		super.addPropertyPanel(m_Panel5);
		setSize(460, 420);
	}	

	/**
	 * 构造属性视图
	 * 
	 */
	public NodeSymbolPropertyView(Dialog dialog,
			int showType,
			NetworkNode data) 
	{
		super(dialog, showType, data);
		super.addPropertyPanel(m_Panel1);
		super.addPropertyPanel(m_Panel5);
		setSize(460, 420);
	}
	
	/**
	 * 判断符号的上级是否改变
	 * 
	 */
	public boolean isParentChanged()
	{
		return m_Panel1.isParentChanged();
	}
	
	/**
	 * 判断符号分类栏目是否被修改
	 * 
	 */
	public boolean isCategoryChanged()
	{
		return m_Panel1.isCategoryChanged();
	}
	
	/**
	 * 判断属性视图值是否发生变化
	 * 
	 */
	public boolean isValueChanged() 
	{
		// A view that cannot be edited reports no change even if its panels differ, whereas
		// isSymbolValueChanged compares the panels without this gate.
		if (isEditable())
		{
			/*
			 * 有一处不相同，就认为发生变化
			 */
			if (m_Panel1.isValueChanged()) return true;
			if(m_Panel5.isValueChanged()) return true;
		}
		
		return false;
	}
	
	/**
	 * 判断用户输入的数据是否合法
	 * 
	 */
	public boolean checkValue() 
	{
		if (!m_Panel1.checkValue()) return false;
		if (!m_Panel5.checkValue()) return false;
		return true;
	}
	
	/**
	 * This is the same panel comparison as isValueChanged but without the isEditable check, and
	 * modifyNodeProperty uses it as its own guard.
	 */
	public boolean isSymbolValueChanged()
	{
		/*
		 * 有一处不相同，就认为发生变化
		 */
		if (m_Panel1.isValueChanged()) return true;
		if (m_Panel5.isValueChanged()) return true;
		return false;
	}
	
	protected boolean updateData()
	{
		// A view that cannot be edited counts as saved, with no validation and no commands sent.
		if (!super.isEditable()) return true;
		
		/*
		 * 判定属性值的合理性
		 */
		if (!checkValue()) return false;
		
		/*
		 * 先判断是否移动了符号的上级		
		 */
		if (isParentChanged())
		{
			// The parent move runs before the property update, and if it fails the changed
			// properties are never sent.
			if (!changeParent()) return false;
		}

		
		/*
		 * 再判断是否修改了网元相关的属性信息
		 */
		if (isValueChanged())
		{
			if (!modifyNodeProperty()) return false;
		}
		
		return true;
	}
	
	protected boolean changeParent()
	{
		String parentid = m_Panel1.getSelectedParentID();
		String hierarchy = m_Panel1.getSelectedHierarchy();
		String nodeid = ((NetworkNode) super.getSymbolData()).getSymbolID();
		// The symbol's current hierarchy is sent with the new one under "oldhierarchy".
		String oldHierarchy = super.getSymbolData().getProperty("hierarchy");
		
		/*
		 * 把符号当前的上级符号直接改变成指定的新的上级符号，这里用命令层
		 */
		ObjService data = new ObjService("rcsymbol");
		data.setValue("symbolid", nodeid);
		data.setValue("parentid", parentid);
		data.setValue("hierarchy", hierarchy);
		data.setValue("oldhierarchy", oldHierarchy);
		
		DefaultCommandRequest request = new DefaultCommandRequest();
		request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd");
		request.setCommandParameter(data);
		
		CommandManager manager = CommandManager.getInstance();
		// The command is chosen by its fully qualified class name, and its result is cast to
		// Boolean.
		Boolean result = (Boolean)manager.process(request);
		
		return result.booleanValue();	
	}
	
	public boolean changeCategory()
	{
		String category = m_Panel1.getSelectedCategoryName();
		String entityID = ((NetworkNode) super.getSymbolData())
				.getEntityID();
		String symbolID = ((NetworkNode) super.getSymbolData()).getSymbolID();
		
		/*
		 * 把符号的分类改为选定的分类，这里用命令层
		 */
		ObjService data = new ObjService("rcsymbol");
		data.setValue("iRCNetNodeID", entityID);
		data.setValue("symbolid", symbolID);
		data.setValue("fieldname", category);
		
		DefaultCommandRequest request = new DefaultCommandRequest();
		request.setCommandName("com.velsano.nms.component.topo.command.UpdateNodesCategoryCmd");
		request.setCommandParameter(data);
		
		CommandManager manager = CommandManager.getInstance();
		Boolean result = (Boolean)manager.process(request);
		return result.booleanValue();	
	}
	
	protected boolean modifyNodeProperty()
	{
		// This returns false both when no panel has changed and when the command reports failure,
		// so updateData treats either case as a failed save.
		if (isSymbolValueChanged())
		{
			ObjService symbol = new ObjService("rcsymbol");
			
			// Both panels write their values into the same "rcsymbol" ObjService, which is passed
			// as the single command parameter.
			m_Panel1.collectValues(symbol);
			m_Panel5.collectValues(symbol);
			
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd");
			request.setCommandParameter(symbol);
			
			CommandManager manager = CommandManager.getInstance();
			Boolean result = (Boolean)manager.process(request);
			if (result.booleanValue()) return true;
		}

		return false;
	}

	public void updateView(String fieldname)
	{
		super.updateView(fieldname);
		PropertySheet ps=super.getProperties();
		// After the base refresh, the extended panel is refilled from the base class's property
		// sheet.
		m_Panel5.updateData(ps);
	}
}
