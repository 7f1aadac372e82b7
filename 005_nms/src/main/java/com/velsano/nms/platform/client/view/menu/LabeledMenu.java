/*
 * A JMenu that carries an identifying label separate from its displayed text; MenuStub.searchMenu
 * matches on this label, which starts as an empty string rather than null.
 */
package com.velsano.nms.platform.client.view.menu;

import javax.swing.JMenu;

/**
 * <p>定义了一个可以通过字符串进行标识的菜单项
 */
public class LabeledMenu extends JMenu{
    /**
     * 菜单的标识符，不是显示名称
     */
    protected String m_Label="";
    
    /**
     * 构造函数
     */
    public LabeledMenu() {
        super();
    }
    
    /**
     * 构造函数
     * @param s 菜单显示名称
     */
    public LabeledMenu(String s) {
        super(s);
    }
    
    /**
     * 设置菜单的标识符，不是显示名称
     * @param label
     */
    public void setMenuLabel(String label) {
        this.m_Label=label;
    }
    
    /**
     * 获得菜单的标识符，不是显示名称
     * @return 菜单的标识符
     */
    public String getMenuLabel() {
        return this.m_Label;
    }
    
    /**
     * 关闭目前的菜单窗口
     */
    public void cancelPopup() {
        // Delegates to JMenu.fireMenuCanceled, which tells this menu's MenuListeners that the menu
        // was canceled.
        super.fireMenuCanceled();
    }
}
