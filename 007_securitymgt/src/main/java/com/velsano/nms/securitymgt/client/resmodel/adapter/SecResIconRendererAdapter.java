/*
 * Renders a table cell's icon by looking up the collapsed-node icon of the row's resource type in
 * the RES_SPLITPANE_TREE_CFG configuration. USER_MGT and LOG_MGT rows are first narrowed by their
 * K_ID to a specific security type.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.TableCellRendererAdapter;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class SecResIconRendererAdapter extends TableCellRendererAdapter {
    
	/**
     * 设置表格单元的渲染对象
     */public Component getTableCellRendererComponentII(
    		JComponent cellRenderer, 
    		ResObject resObject, 
    		String columnName,
            boolean isSelected, 
            boolean hasFocus) {
    	String resType = resObject.getResType();
    	// K_ID values outside the listed cases leave the type as USER_MGT or LOG_MGT; for example,
    	// USER_MGT with K_ID 2 becomes SEC_OPERATOR_SET.
    	if(resType.equalsIgnoreCase("USER_MGT")){
    		int k_id = resObject.getIntProperty("K_ID");
    		switch(k_id){
    			case 0 : resType = "SEC_USER";break;
    			case 1 : resType = "SEC_USERGROUP";break;
    			case 2 : resType = "SEC_OPERATOR_SET";break;
    			case 3 : resType = "SEC_ONLINE_USER";break;
    		}

    	}else if(resType.equalsIgnoreCase("LOG_MGT")){
    		int k_id = resObject.getIntProperty("K_ID");
    		switch(k_id){
				case 0 : resType = "SEC_SYSTEM_EVENT_LOG";break;
				case 1 : resType = "SEC_SYSTEM_OPERLOG";break;
				case 2 : resType = "SEC_DEVICE_OPERLOG";break;
				case 3 : resType = "SEC_LOGIN_LOG";break;
				case 4 : resType = "SEC_SYSLOG";break;
			}
    	}
    	ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// For SEC_USER the filter reads RES_TYPE_NAME = 'SEC_USER' AND IS_LEAF = 1, so only leaf
		// configuration rows match; the query runs on every call.
		String filterStr = "RES_TYPE_NAME = '"+resType+"'"+" AND IS_LEAF = 1";
    	VectorResObject resObjects = resOperator.getMultiResObject("RES_SPLITPANE_TREE_CFG", filterStr);
    	ImageIcon icon = null;
    	
    	
        // Only the first matching row is used. With no match or no resolvable URL, setIcon is not
        // called and the icon already set stays as it was.
        if(resObjects.getSize()>0){
        	ResObject cfgResObject = resObjects.getResObject(0);
        	String iconPath = cfgResObject.getProperty("NODE_COLLAPSED_ICON");
            URL iconUrl = ResToolUtil.getURL(iconPath);
            if (iconUrl != null){
                icon = new ImageIcon(iconUrl);
                setIcon(icon);
              }
        }
	    // Returns the renderer that was passed in; the icon itself is set on this adapter through
	    // the inherited setIcon.
	    return cellRenderer;
     }
}
