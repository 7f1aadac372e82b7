/*
 * Provides a docking TabWindow that keeps its own Vector of control panes alongside its child
 * windows, with lookup by label. addControlPane adds a pane to the list, then as a tab, then calls
 * onLoaded. Removal drops it from the list and the child windows, then calls onRemoved. Label
 * lookups return the first match or null.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.infonode.docking.TabWindow;

/**
 * 文件名称：ControlPaneContainer.java
 * <br>内容摘要：此类描述了一个框架控制面板容器，提供了自动布置的方法
 *  
 */
@SuppressWarnings("serial")
public class ControlPaneContainer extends TabWindow
						         implements ChangeListener
{
	//控制面板的向量表
	protected Vector m_ControlPanes = new Vector();
	//前一个控制面板
	protected ControlPaneInterface m_Previous = null;
	
	public void stateChanged(ChangeEvent e)
	{}
	
	//刷新控制面板
	public void refreshControlPanes()
	{
		for (int i=0;i<m_ControlPanes.size();i++)
		{
			ControlPaneInterface pane = (ControlPaneInterface)m_ControlPanes.elementAt(i);
			pane.onRefreshed();
		}
		// After every pane has refreshed, focus goes back to the first child window, if there is
		// one.
		if (getChildWindowCount() > 0)
			getChildWindow(0).restoreFocus();  
	}
	
	//返回控制面板数目
	public int getControlPaneCount()
	{
		return m_ControlPanes.size();
	}
	
	//返回可视化面板数目
	public int getVisiblePaneCount()
	{
		// Counts docking child windows, which can differ from the number of registered panes.
		return super.getChildWindowCount();
	}
	
	//根据Index返回控制面版
	public ControlPaneInterface getControlPaneAt(int index)
	{
		return (ControlPaneInterface)m_ControlPanes.elementAt(index);
	}
	
	//根据标签获得控制面板
	public ControlPaneInterface getControlPane(String label)
	{
		int count = getControlPaneCount();
		for (int i = 0;i<count;i++)
		{
			ControlPaneInterface cp = getControlPaneAt(i);
			// A linear scan; the first pane with an equal label wins.
			if (cp.getLabel().equals(label))
				return cp;
		}
		return null;
	}
	
	//判定指定控制面板是否已显示
	public boolean isControlPaneActived(String label)
	{
		ControlPaneInterface cp = getControlPane(label);
		if (cp != null)
		{
			return cp.isShowing();
		}
		return false;
	}
	
	//设置当前面板是否可视化
	public void setControlPaneVisible(String label, boolean visible)
	{
		ControlPaneInterface cp = getControlPane(label);
		cp.setVisible(visible);
	}
	
	//添加控制面板并加载
	public void addControlPane(ControlPaneInterface pane)
	{
		// The contains check uses equals, so adding the same pane twice is ignored and onLoaded
		// runs once per pane.
		if (!m_ControlPanes.contains(pane))
		{
			m_ControlPanes.addElement(pane);
			pane.getTitle();
			pane.getIcon();
			addTab(pane);
			pane.onLoaded();
		}
	}
	
	//根据Lable值去掉控制面板
	public boolean removeControlPane(String label)
	{
		ControlPaneInterface cp  = getControlPane(label);
		if(cp!=null)
		{
			return removeControlPane(cp);
		}
		return false;
	}
	
	//移除指定的控制面板
	public boolean removeControlPane(ControlPaneInterface pane)
	{
		try
		{
			// An exception in any of the three steps is logged and gives false; earlier steps are
			// not undone.
			m_ControlPanes.remove(pane);
			super.removeChildWindow(pane);
			pane.onRemoved();
			return true;
		}
		catch(Exception e)
		{
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
			
	}
	
	//返回当前选择的面板
	public ControlPaneInterface getSelectedControlPane()
	{
		return (ControlPaneInterface)super.getSelectedWindow();
	}
	
	//激活指定控制面板
	public void activeControlPane(String label)
	{
		ControlPaneInterface cp  = getControlPane(label);
		cp.restoreFocus();
	}

}
