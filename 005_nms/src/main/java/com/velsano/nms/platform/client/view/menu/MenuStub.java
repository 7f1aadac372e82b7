/*
 * Base for objects that each own one LabeledMenu and add behaviour to it through the onLoaded,
 * onRefresh and onDispose callbacks. setRootMenu must be called before getLabel, the lookup
 * methods or cancelPopup, because they all read m_Menu. Lookups walk the menu tree depth first:
 * searchMenu matches LabeledMenu labels, while searchMenuItem matches the label of the AppEntry
 * that an Operator component carries as its parameter. A precedence value, 50 by default, orders
 * stubs, and comparePrecede gives ascending order.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * <p>菜单占位符，仅提供一些基础的管理功能，和菜单的操作相关的操作在其他类中完成。
 * 占位符不负责控制实际菜单项里面动作的去处或者来源，菜单被创建，菜单被载入，菜单状态变更
 * 都需要通知事件，子类将填充事件回调方法，
 * <p>占位符内部提供了一些场合需要使用到的字典方法用来查找菜单里面使用的元件
 */
public abstract class MenuStub {
	
	/**
	 * 该菜单容纳的根菜单
	 */
	protected LabeledMenu m_Menu=null;
	
	/**
	 * 优先级的数值，该数据越小，越容易出现在系统菜单项目的前面
	 */
	protected int m_Precede=50;
	
	/**
	 * 构造函数
	 */
	public MenuStub() {
	    
	}
	
	/**
	 * 设置占位符菜单的优先级数值
	 * @param precede
	 */
	public void setPrecede(int precede) {
		this.m_Precede=precede;
	}
	
	/**
	 * 获得占位符菜单的优先级数值
	 * @return
	 */
	public int getPrecede() {
		return this.m_Precede;
	}
	
	/**
	 * 获得菜单的标识符
	 * @return
	 */
	public String getLabel() {
	    return this.m_Menu.getMenuLabel();
	}
	
	/**
	 * 设置占位符实际管理的菜单
	 * @param menu
	 */
	public void setRootMenu(LabeledMenu menu) {
		this.m_Menu=menu;
	}
	
	/**
	 * 获得该占位符管理下的菜单
	 * @return
	 */
	public LabeledMenu getRootMenu() {
		return this.m_Menu;
	}
	
	/**
	 * 在菜单中查找标识符为label的菜单选项
	 * @param label
	 * @return
	 */
	public JMenuItem getLabeledMenuItem(String label) {
	    return searchMenuItem(this.m_Menu,label);
	}
	
	/**
	 * 在指定子菜单中查找标识符为label的菜单选项
	 * @param menulabel
	 * @param itemlabel
	 * @return
	 */
	public JMenuItem getLabeledMenuItem(String menulabel,String itemlabel) {
	    // Narrows the item search to the first submenu whose label matches menulabel; ToolsMenu
	    // uses this with "extend".
	    JMenu menu=getLabeledMenu(menulabel);
	    if(menu!=null)
	        return searchMenuItem(menu,itemlabel);
	    else return null;
	}
	
	
	/**
	 * 有选择查询一个菜单的内容，在菜单中递归查找
	 * @param menu 
	 * @param label
	 * @return
	 */
	protected JMenuItem searchMenuItem(JMenu menu,String label) {
	    //查询菜单里面的所有组件
	    int count=menu.getMenuComponentCount();
	    // The first match in component order is returned, and each submenu is searched fully
	    // before the next sibling is checked.
	    for(int i=0;i<count;i++) {
	        //首先判断是否是菜单项，如果不是则判断是否是子菜单
	        Component c=menu.getMenuComponent(i);
	        // Only Operator components whose parameter is an AppEntry can match, so plain items
	        // are skipped. Because the Operator test comes first, a component that is both an
	        // Operator and a JMenu is never descended into.
	        if(c instanceof Operator) {            
	            Operator operator=(Operator)c;
	            Object param=operator.getParameter();
	            if(param instanceof AppEntry) {
	                AppEntry ae=(AppEntry)param;
	                if(ae.getLabel().equals(label)) 
	                    return (JMenuItem)c;
	            }
	        } else if(c instanceof JMenu) {
	            JMenuItem result=searchMenuItem((JMenu)c,label);
	            if(result!=null)
	                return result;
	        }
	    }
	    return null;
	}
	
	/**
	 * 获取根子窗口下标识符为label的菜单项
	 * @param label
	 * @return
	 */
	public LabeledMenu getLabeledMenu(String label) {
	    return searchMenu(this.m_Menu,label);
	}
	

	/**
	 * 在被查询的根菜单中查找标识符为label的菜单项
	 * @param root
	 * @param label
	 * @return
	 */
	protected LabeledMenu searchMenu(LabeledMenu root,String label){
	    // The root is checked first, so getLabeledMenu returns m_Menu itself when its own label
	    // matches.
	    if(root.getMenuLabel().equals(label))
	        return root;
	    
	    int count=root.getMenuComponentCount();
	    for(int i=0;i<count;i++) {
	        Component c=root.getMenuComponent(i);
	        // Only LabeledMenu children are examined or descended into, so a labelled menu nested
	        // under a plain JMenu is not found.
	        if(c instanceof LabeledMenu) {
	            LabeledMenu menu=(LabeledMenu)c;
	            if(menu.getMenuLabel().equals(label))
	                return menu;
	            else {
	                menu=searchMenu(menu,label);
	                if(menu!=null)
	                    return menu;
	            }
	        }
	    }
	    return null;
	}


	
	/**
	 * 合并，冲突检查的时候，如果有必要，必须比较优先级，按照升序排列
	 * 如果当前占位符的优先级数值大于比较的占位符返回1，小于则返回-1
	 * 如果相等则放回0
	 * @param menu
	 * @return
	 */
	public int comparePrecede(MenuStub menu) {
		// Example: a precede of 30 here against 50 on the other stub gives -1, so this stub sorts
		// first in ascending order; equal values give 0.
		int precded1=menu.getPrecede();
		int precded2=this.getPrecede();
		if(precded2>precded1) return 1;
		else if(precded2<precded1) return -1;
		else return 0;
	}
	
	/**
	 * 关闭子窗口菜单的弹出窗口
	 */
	public void cancelPopup() {
	    this.m_Menu.cancelPopup();
	}
	
	/**
	 * 菜单载入完毕的时候，自动消息会被调用到，要求菜单元件载入完毕后需要发送一次消息
	 */
	public abstract void onLoaded();
	
	/**
	 * 菜单需要刷新的时候，自动消息会被调用到，刷新相关显示内容比如菜单大小，菜单样式
	 */
	public abstract void onRefresh();
	
	/**
	 * 程序关闭的过程中，自动消息会被调用到，要求释放菜单元件所占用的资源
	 */
	public abstract void onDispose();
}
