package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTabbedPane;

/**
 * 插卡属性显示窗口.
 */
public class CardSymbolPropertyView extends SymbolPropertyView
{
	/**
	 * Page 4 is created but not registered as a tab below; it is still read by
	 * isSymbolValueChanged and updateSymbolProperty.
	 */
	private SymbolPropertyPanel m_Panel1 = new SymbolPropertyPanel(this); //页面1.
	private CardEntityPropertyPanel m_Panel2 = new CardEntityPropertyPanel(this); //页面2.
	private ProjectInfoPanel m_Panel3 = new ProjectInfoPanel(this); //页面3.
	private ExtendPropertyPanel m_Panel4 = new ExtendPropertyPanel(this); //页面4.
	private RelateCustomerPanel m_Panel5 = new RelateCustomerPanel(this); //页面5.
	protected JTabbedPane m_Container = new JTabbedPane();

	public CardSymbolPropertyView(Frame owner, int type, NetworkNode node)
	{
		super(owner, type, node);
		this.initPropertyView();
	}

	public CardSymbolPropertyView(Dialog owner, int type, NetworkNode node)
	{
		super(owner, type, node);
		this.initPropertyView();
	}

	/**
	 * initialize property view, subclass should override this.
	 */
	protected void initPropertyView()
	{
		super.addPropertyPanel(m_Panel1);
		super.addPropertyPanel(m_Panel2);
		super.addPropertyPanel(m_Panel3);
		super.addPropertyPanel(m_Panel4);
		super.addPropertyPanel(m_Panel5);
		// The window is fixed at 460 by 420 and cannot be resized; the entity pages place their
		// panels at absolute bounds.
		this.setSize(460, 420);
		this.setResizable(false);
	}

	/**
	 * judge the category of parent has changed.
	 * only be used by symbol property view.
	 * @return if has changed.
	 */
	public boolean isParentChanged()
	{
		return this.m_Panel1.isParentChanged();
	}

	/**
	 * judge if the data has changed.
	 * @return if the has changed.
	 */
	public boolean isValueChanged()
	{
		// Only registered pages are checked, and a view that is not editable always reports no
		// change.
		if (super.isEditable())
		{
			int count = super.getPropertyPanelCount();

			for (int i = 0; i < count; i++)
			{
				PropertyPanel panel = super.getPropertyPanelAt(i);

				if (panel.isValueChanged())
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断实体属性是否发生变化.
	 * @return 有没有变化.
	 */
	public boolean isEntityValueChanged()
	{
		// A renamed symbol counts as an entity change because updateEntityProperty sends the
		// symbol name as CARD_NAME.
		return (this.m_Panel1.isSymbolNameChanged() || this.m_Panel2
			.isValueChanged() || this.m_Panel3.isValueChanged());
	}

	/**
	 * 判断图元属性是否发生变化.
	 * @return 有没有变化.
	 */
	public boolean isSymbolValueChanged()
	{
		if (this.m_Panel1.isValueChanged())
		{
			return true;
		}

		if (this.m_Panel4.isValueChanged())
		{
			return true;
		}

		return false;
	}

	/**
	 * judge the category of symbol has changed.
	 * @return if the category has changed.
	 */
	public boolean isCategoryChanged()
	{
		return this.m_Panel1.isCategoryChanged();
	}

	/**
	 * check if all the data is valid.
	 * @return if all the data is valid.
	 */
	public boolean checkValue()
	{
		int count = this.getPropertyPanelCount();

		for (int i = 0; i < count; i++)
		{
			PropertyPanel panel = super.getPropertyPanelAt(i);

			if (!panel.checkValue())
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * update data.
	 * @return if successful update.
	 */
	protected boolean updateData()
	{
		// Steps run in order and stop at the first failure: validation, then parent change, then
		// property update. A view that is not editable saves nothing and reports success.
		if (!super.isEditable())
		{
			return true;
		}

		if (!this.checkValue())
		{
			return false;
		}

		//如果发生了父节点变化，则修改上联节点.
		if (this.isParentChanged())
		{
			if (!this.changeParent())
			{
				return false;
			}
		}

		//需要同时更新实体属性和图元属性.
		if (this.isValueChanged())
		{
			if (!this.modifyNodeProperty())
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * 改变父对象.
	 * 除了执行父对象修改命令，还要修改拓扑关系.
	 * @return if the parent has changed.
	 */
	protected boolean changeParent()
	{
		//获取父对象ID.
		String parentid = this.m_Panel1.getSelectedParentID();

		//获取新的层次关系.
		String hierarchy = this.m_Panel1.getSelectedHierarchy();

		//获取图元ID.
		String nodeid = ((NetworkNode) super.getSymbolData()).getSymbolID();

		//获取旧的层次关系.
		String oldHierarchy = super.getSymbolData().getProperty("hierarchy");

		//生成一个ObjService参数.
		ObjService data = new ObjService("rcsymbol");
		data.setValue("symbolid", nodeid);
		data.setValue("parentid", parentid);
		data.setValue("hierarchy", hierarchy);
		data.setValue("oldhierarchy", oldHierarchy); //旧的层次关系.

		//生成一个命令请求包.
		DefaultCommandRequest request = new DefaultCommandRequest();

		request.setCommandName("com.velsano.nms.component.topo.command.ChangeSingleNodeParentCmd"); //设置命令名称.
		request.setCommandParameter(data); //设置命令参数.

		//获取命令管理器.
		CommandManager manager = CommandManager.getInstance();

		//调用管理器处理命令.
		Boolean result = (Boolean) manager.process(request);

		//返回执行结果.
		return (result).booleanValue();
	}

	/**
	 * 处理实体对象和图元对象之间的关系.
	 * 同时判断图元属性和实体属性是否都改变了，如果改变了都
	 * 需要更新.
	 * @return 是否执行成功.
	 */
	protected boolean modifyNodeProperty()
	{
		// When both groups changed, the symbol is updated first and the entity only if that
		// succeeded; a failed symbol update returns false without sending the entity. If neither
		// group changed, for example when only page 5 differs, false is returned.
		if (this.isEntityValueChanged() && this.isSymbolValueChanged())
		{
			if (this.updateSymbolProperty()) //如果图元属性修改成功.
			{
				return this.updateEntityProperty();
			}
		}
		else if (this.isSymbolValueChanged())
		{
			return this.updateSymbolProperty();
		}
		else if (this.isEntityValueChanged())
		{
			return this.updateEntityProperty();
		}

		return false;
	}

	/**
	 * 执行修改图元属性命令.
	 * @return 是否执行成功.
	 */
	protected boolean updateSymbolProperty()
	{
		//生成命令参数.
		ObjService symbol = new ObjService("rcsymbol");

		// Page 1 and then page 4 write into the same rcsymbol object.
		this.m_Panel1.collectValues(symbol); //收集基本数据.
		this.m_Panel4.collectValues(symbol); //收集扩展数据.

		//创建一个命令请求包.
		DefaultCommandRequest request = new DefaultCommandRequest();

		request.setCommandName("com.velsano.nms.component.topo.command.ModifySymbolNodeCmd"); //命令名称.

		request.setCommandParameter(symbol); //命令参数.

		//得到命令管理器.
		CommandManager manager = CommandManager.getInstance();

		Boolean result = (Boolean) manager.process(request);

		if (result)
		{
			return true;
		}

		return false;
	}

	/**
	 * 执行修改插卡実体属性命令.
	 * @return 是否执行成功.
	 */
	protected boolean updateEntityProperty()
	{
		//生成命令参数.
		ObjService entity = new ObjService("CARD");

		this.m_Panel2.collectValues(entity); //收集实体属性.
		// Page 2 supplies CARD_ID and CARD_DESC; page 3 adds its values to the same CARD object.
		this.m_Panel3.collectValues(entity); //收集工程属性.

		String symbolname = this.m_Panel1.getSymbolName();
		// The card name is taken from the symbol name on page 1, so renaming the symbol also
		// renames the card entity.
		entity.setValue("CARD_NAME", symbolname);

		//生成一个命令请求包.
		DefaultCommandRequest request = new DefaultCommandRequest();

		request.setCommandName("com.velsano.nms.component.topo.command.ModifyCardEntityCmd"); //命令名称.

		request.setCommandParameter(entity); //命令参数.

		//得到命令管理器.
		CommandManager manager = CommandManager.getInstance();

		Boolean result = (Boolean) manager.process(request);

		if (result)
		{
			return true;
		}

		return false;
	}
}
