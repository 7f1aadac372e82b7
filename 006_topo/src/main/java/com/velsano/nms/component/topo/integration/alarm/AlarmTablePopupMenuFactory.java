/*
 * Supplies the right-click menu of the alarm table by handing the menu template, operator and
 * security interface given at construction to the menu framework.
 */
package com.velsano.nms.component.topo.integration.alarm;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuFrameFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import twaver.table.TTable;
import twaver.table.TTablePopupMenuFactory;

public class AlarmTablePopupMenuFactory implements TTablePopupMenuFactory {

    /**
     * 菜单模板
     */
    private MenuModle module;

    /**
     * 对应菜单框架的业务操作接口
     */
    private AbstractMenuOperator<Object> operator;

    /**
     * 菜单框架权限接口
     */
    private ISecurityCenter iSecurityCenter;

    /**
     * The three values are kept for every later menu build; none is checked for null.
     */
    public AlarmTablePopupMenuFactory(MenuModle module,
                                      AbstractMenuOperator<Object> operator,
                                      ISecurityCenter iSecurityCenter) {
        this.module = module;
        this.operator = operator;
        this.iSecurityCenter = iSecurityCenter;
    }

    /**
     * A new MenuFrameFactory and menu are built on each call, and the table and mouse event are
     * not used, so the menu is the same whichever row is clicked.
     */
    @Override
    public JPopupMenu getPopupMenu(TTable table, MouseEvent e) {
        MenuFrameFactory menuFrameFactory =
                new MenuFrameFactory(iSecurityCenter);
        JPopupMenu alarmTablePopupMenu =
                menuFrameFactory.createPopupMenu(operator, module);
        return alarmTablePopupMenu;
    }
}
