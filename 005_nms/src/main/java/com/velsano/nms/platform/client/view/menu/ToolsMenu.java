/*
 * Lists the extra tools known to ExtendToolsManager as items in the submenu labelled "extend", and
 * launches a tool when its item is chosen. onLoaded gives the tool at index i the label "tool" +
 * (i+1), records name-to-label pairs in m_Maps and subscribes to the manager's property changes. A
 * "nameChanged" event renames the item and re-keys the map. actionPerformed turns the item's
 * action command back into a label and sends an AppEntry to LauncherManager with
 * ExtendToolsActions as launcher.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ExtendToolProperty;
import com.velsano.nms.platform.client.ExtendToolsManager;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * <p>系统包含几个额外的小软件，运行这些小程序可以方便系统管理员的使用。可以直接运行的程序很多，所以将这些
 * 小程序通过简单的菜单显示出来。
 */
public class ToolsMenu   extends MenuStub implements ActionListener,PropertyChangeListener{

    /**
     * 菜单键值对的数据字典,查找菜单动作/事件的时候使用
     */
    protected Hashtable m_Maps=new Hashtable();
    
    public void onLoaded() {
	//获得菜单项
	JMenu menu=super.getLabeledMenu("extend");
	if(menu!=null) {
	    //获得工具序列
	    ExtendToolsManager manager=ExtendToolsManager.getInstance();
	    //循环所有的工具序列
	    for(int i=0;i<manager.getToolsCount();i++) {
		ExtendToolProperty tool=manager.getToolProperty(i);
		//键值为工具的名称
		String name=tool.getName();
		//键值为菜单序号
		String label="tool"+(i+1);
		// The map is keyed by display name, so when two tools share a name only the later label is
		// kept.
		m_Maps.put(name, label);
		//加进该菜单
		JExtendMenuItem item=new JExtendMenuItem(name);
		String iconfile="resource/icon/16x16/"+label+".gif";
		ImageIcon icon=ClientUtilities.getIcon(iconfile);
		item.setIcon(icon);
		item.addActionListener(this);
		AppEntry entry=new AppEntry();
		entry.setLabel(label);
		// The AppEntry label set here is what propertyChange relies on when it looks the item up
		// under "extend".
		item.setParameter(entry);
		menu.add(item);
	    }
	  //增加侦听，以处理名称变换的侦听器.
	    manager.addPropertyChangeListener(this);
	}
    }
    
    public void propertyChange(PropertyChangeEvent e) {
	String name=e.getPropertyName();
	if(name.equals("nameChanged")) {
	    String oldname=(String)e.getOldValue();
	    String newname=(String)e.getNewValue();
	    //检查旧名字是否在映射关系中
	    String label=(String)m_Maps.get(oldname);
	    //获得菜单项
	    JMenuItem item=super.getLabeledMenuItem("extend",label);
	    //存在的话设定新菜单文件
	    if(item!=null) {
		// Changing the text also changes the default action command that actionPerformed looks up,
		// so the map is re-keyed from the old name to the new one.
		item.setText(newname);
		m_Maps.remove(oldname);
		m_Maps.put(newname, label);
	    }
	}
    }
    
    public void onDispose() {
	ExtendToolsManager.getInstance().removePropertyChangeListener(this);
    }

    public void onRefresh() {
	
    }

    public void actionPerformed(ActionEvent e) {
	// When no explicit action command is set, this is the item's current text, which is the tool
	// name.
	String command=e.getActionCommand();
	//检查映射关系中映射关系
	String label=(String)m_Maps.get(command);
	//如果在映射关系中的话，设定动作事件.
	if(label!=null) {
	    // A fresh AppEntry is built here instead of reusing the item's parameter, and it adds the
	    // ExtendToolsActions launcher name.
	    AppEntry entry=new AppEntry();
	    entry.setLabel(label);
	    entry.setLauncherName("com.velsano.nms.platform.client.view.action.ExtendToolsActions");
	    LauncherManager.getInstance().processAppEntry(entry);
	}
    }
}
