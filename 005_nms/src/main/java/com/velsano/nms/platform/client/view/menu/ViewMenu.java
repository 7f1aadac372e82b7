/*
 * Adds one check box for each toolbar stub from SystemToolBarManager to the submenu labelled
 * "toolbar", ticked when that toolbar is visible. Toggling a box shows or hides its toolbar. m_Map
 * links each box's displayed title to the toolbar label, and actionPerformed uses the box text as
 * the key.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.view.SystemToolBarManager;
import com.velsano.nms.platform.client.view.toolbar.ToolBarStub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;

/**
 * <p>主要用来控制工具条的显示和隐藏，操作由菜单此类自己来完成，不过需要获得工具条管理器进行配合完成
 */
public class ViewMenu  extends MenuStub  implements ActionListener {
    
    /**
     * 字典，用来映射菜单名称和工具条标识符
     */
    protected Hashtable m_Map=new Hashtable();
    
    public void onLoaded() {
	//查询出是否有工具条的菜单
	LabeledMenu menu=super.getLabeledMenu("toolbar");
	if(menu!=null) {
	    //有的话获得工具条管理器
	    SystemToolBarManager manager=SystemToolBarManager.getInstance();
	    int count=manager.getStubCount();
	    for(int i=0;i<count;i++) {
		ToolBarStub bar=manager.getToolBarStubAt(i);
		//获得名称
		String title=bar.getName();
		String label=bar.getLabel();
		//获得该工具条的可见状态
		boolean isVisible=bar.isVisible();
		//将菜单名字和工具条标识符加入菜单映射
		m_Map.put(title, label);
		JCheckBoxMenuItem item=new JCheckBoxMenuItem(title,isVisible);
		//加入该菜单
		menu.add(item);
		//加入事件侦听器
		item.addActionListener(this);
	    }
	}
    }

    public void actionPerformed(ActionEvent e) {
	JCheckBoxMenuItem item=(JCheckBoxMenuItem)e.getSource();
	//动作命令即菜单显示的工具条名称
	String title=e.getActionCommand();
	String label=(String)m_Map.get(title);
	//获得工具条管理器，将菜单的选中状态赋给工具条的可见性
	SystemToolBarManager manager=SystemToolBarManager.getInstance();
	// isSelected already holds the new tick state when the action fires, so the toolbar's
	// visibility follows the box.
	manager.setToolBarVisible(label, item.isSelected());
    }

    public void onDispose() {
	
    }

    public void onRefresh() {
	
    }
}
