package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.actionx.ActionManager;
import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextManager;
import com.velsano.nms.component.topo.util.DefaultPopupMenuFactory;
import com.velsano.nms.component.topo.util.MenuBarFactory;
import com.velsano.nms.component.topo.util.PopupMenuFactory;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.ToolBarFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The abstract implementation of TopoView.
 * <p>
 * 拓扑抽象视图类
 */
public abstract class AbstractTopoView extends JPanel implements TopoView 
{
	/*---------------------------------成员变量-------------------------------------*/
	//上下文管理器
	protected ContextManager m_ContextManager = new ContextManager(this);
	
	//行为代理
	protected static ActionProxy m_ActionProxy;
	
	//右键菜单工厂
	protected DefaultPopupMenuFactory m_PopupMenuFactory = new DefaultPopupMenuFactory();
	
	//菜单条是否可见
	protected boolean m_MenuBarVisible = true;
	
	//工具条是否可见
	protected boolean m_ToolBarVisible = true;
	/*----------------------------------构造函数-------------------------------*/
	public AbstractTopoView() 
	{
		// BorderLayout lets subclasses place their parts by region.
		super(new BorderLayout());
	}
	
	/**
	 * 功能:设置工具条可见性
	 * @param b
	 */
	public void setToolBarVisible(boolean b)
	{
		// Only stores the flag. Nothing here rebuilds or hides the toolbar.
		m_ToolBarVisible = b;
	}
	
	/**
	 * 功能:设置菜单可见性
	 * @param b
	 */
	public void setMenuBarVisible(boolean b)
	{
		// Only stores the flag. Nothing here rebuilds or hides the menu bar.
		m_MenuBarVisible = b;
	}
	
	/**
	 * 功能:是否显示工具条
	 * @return
	 */
	public boolean isToolBarVisible()
	{
		return m_ToolBarVisible;
	}
	
	/**
	 * 功能:是否显示菜单条
	 * @return
	 */
	public boolean isMenuBarVisible()
	{
		return m_MenuBarVisible;
	}
	
	/**
	 * Initializes the action proxy.
	 */
	public void initializeActionProxy() 
	{
		// The proxy field is static, so one proxy is shared by all views. The removal only touches
		// this view's context manager before the field is replaced.
		if (m_ActionProxy != null) 
		{
			m_ContextManager.removeContextListener(m_ActionProxy);
			m_ActionProxy = null;
		}

		m_ActionProxy = ActionManager.getInstance().createActionProxy(this);
		m_ContextManager.addContextListener(m_ActionProxy);
	}
    /**
     * Returns the context manager for this view.
     * 
     * @return the context manager
     */
    public ContextManager getContextManager() 
    {
        return m_ContextManager;
    }


    /**
     * Returns the action proxy of this view.
     * 
     * @return the action proxy
     */
    public ActionProxy getActionProxy() 
    {
        // Because the field is static, this returns the proxy most recently created by any view.
        return m_ActionProxy;
    }

    /**
     * Convenience method for getting the current context.
     * 
     * @return the context
     * @see com.velsano.nms.component.topo.context.ContextManager#getContext()
     */
    public Context getContext() 
    {
        return getContextManager().getContext();
    }
	/**
	 * 返回选中管理类
	 */
	abstract public Selection getSelection();

	/* (non-Javadoc)
	 * @see com.velsano.nms.component.topo.view.TopoView#getToolBarFactory()
	 */
    public ToolBarFactory  getToolBarFactory()
    {
    	// Null means this view has no toolbar factory, so callers must allow for null.
    	return null;
    }
	
	/**
	 * 功能:取得菜单条Factory
	 * @return
	 */
    public MenuBarFactory  getMenuBarFactory()
    {
    	// Null means this view has no menu bar factory, so callers must allow for null.
    	return null;
    }
    
    public PopupMenuFactory getPopupMenuFactory()
    {
    	return m_PopupMenuFactory;
    }
    
}
