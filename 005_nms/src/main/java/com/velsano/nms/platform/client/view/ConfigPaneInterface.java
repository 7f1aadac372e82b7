package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.Administrable;
import com.velsano.nms.platform.client.ChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * 文件名称：ConfigPaneInterface.java
 * <br>内容摘要：系统配置面板抽象类接口
 * 
 */
public interface ConfigPaneInterface extends ChangeSupport, Administrable
{
	/**
	 * 返回配置项分类名称 
	 * @return
	 */
	public String getName();
	
	/**
	 * 返回配置项分类位图 
	 * @return
	 */
	public ImageIcon getIcon();
	
	/**
	 * 返回配置项JPanel 
	 * @return
	 */
	public JComponent getPane();
}
