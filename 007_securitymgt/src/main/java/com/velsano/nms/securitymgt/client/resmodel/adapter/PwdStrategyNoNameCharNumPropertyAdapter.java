/*
 * Links the password strategy value to the NO_NAME_CHAR_NUM property. It takes no part in boolean
 * conversion, so its boolean methods return false and null.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.IPropertyChangeAdapter;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;

/**
 * 禁止用户名后的数字最少不得小于1
 */
public class PwdStrategyNoNameCharNumPropertyAdapter implements
		IPropertyChangeAdapter {

	public boolean getBooleanType(String booleanStr) {
		return false;
	}

	public String getBooleanStr(boolean bool) {
		return null;
	}

	public void propertyChange(String valObj, String valStr,
			ResSheetPanel resPropertySheetPanel, String propName) {
		// Example: "0" or "1" resets NO_NAME_CHAR_NUM to 1 and hides it; "2" shows it and keeps
		// its value; any other value hides it without a reset.
		if(valObj.equals("0")||valObj.equals("1")){
			resPropertySheetPanel.setPropertyValue("1", "NO_NAME_CHAR_NUM");
		}
		if(valObj.equals("2")){
			resPropertySheetPanel.setPropertyVisible(true, "NO_NAME_CHAR_NUM");
		}else{
			resPropertySheetPanel.setPropertyVisible(false, "NO_NAME_CHAR_NUM");
		}
	}

}
