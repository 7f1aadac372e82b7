/*
 * Shows a row's lock status in a table cell as a plain label, choosing the text from the row's
 * LOCK_STATUS property rather than from the passed cell value.
 */
package com.velsano.nms.securitymgt.client.resmodel.renderer;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.TableCellRendererAdapter;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class UserLockStatusRenderer extends TableCellRendererAdapter{
	public UserLockStatusRenderer(){
		super();
	}
	/**
     * 获得用户状态的显示
     */
    public Component getTableCellRendererComponentII(JComponent table,ResObject resObject,
    		String value,boolean isSelected, boolean hasFocus) {
        JLabel comp = new JLabel();
        // A missing or non-numeric LOCK_STATUS makes parseInt throw NumberFormatException instead
        // of reaching the default case.
        int nStatus = Integer.parseInt(resObject.getProperty("LOCK_STATUS"));
        // Statuses 1 and 2 get the same text, and 0 and any other number get the other text.
        switch(nStatus){
            case 0:   // 未锁定状态
            	comp.setText("\u6b63\u5e38");
            	break;
            case 1:
            	comp.setText("\u5df2\u9501\u5b9a");
            	break;
            case 2:
            	comp.setText("\u5df2\u9501\u5b9a");
            	break;
            default:
            	comp.setText("\u6b63\u5e38");
            	break;
        }
        comp.setBackground(table.getBackground());
        return comp;
    }
}
