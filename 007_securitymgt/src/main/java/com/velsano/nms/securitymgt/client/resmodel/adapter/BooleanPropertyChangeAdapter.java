/*
 * Converts a 0/1 property between boolean and the strings "1" and "0". Only "1", ignoring case,
 * reads as true, so "0" or any other text gives false. A change to the value triggers no further
 * action in the sheet.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.IPropertyChangeAdapter;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;

/**
只用于修改0～1之间的变量
 */
public class BooleanPropertyChangeAdapter implements IPropertyChangeAdapter {

	public String getBooleanStr(boolean isTrue) {
		return isTrue?"1":"0";
	}

	public boolean getBooleanType(String boolStr) {
		return boolStr.equalsIgnoreCase("1")?true:false;
	}

	public void propertyChange(String valObj, String valStr,
			ResSheetPanel resPropertySheetPanel, String propName) {

	}

}
