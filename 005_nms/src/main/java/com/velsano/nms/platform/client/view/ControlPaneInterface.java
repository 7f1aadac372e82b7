/*
 * Abstract base for panes hosted by ControlPaneContainer, built on a DockingPane over an empty
 * JPanel. The container calls onLoaded when a pane is added, onRefreshed on refresh and onRemoved
 * on removal, and finds panes by getLabel.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.view.docking.DockingPane;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 文件名称：ControlPaneInterface.java
 * <br>内容摘要：系统主控制面板抽象类，所有的系统面板必须继承此类
 * 
 */
public abstract  class ControlPaneInterface extends DockingPane
{
	public ControlPaneInterface()
	{
		super("ControlPaneInterface", null, new JPanel());
	}
	
	//面板加载
	public abstract void onLoaded();
	//面板更新	
	public abstract void onRefreshed();
	//面板移除 
	public abstract void onRemoved();
	//面板激活
	public abstract void onActived();
	//面板停止激活
	public abstract void onDeactived();
	
	//返回面板标题
	public abstract String getTitle();
	
	//返回面板标签
	public abstract String getLabel();
	
	//返回面板位图
	@Override
	public abstract ImageIcon getIcon();
}
