/*
 * Converts the unlimited-login-attempts flag between boolean and the strings "1" and "0". "1" is
 * matched without regard to case, and any other string reads as false. A change to the value does
 * nothing to other properties in the sheet.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.IPropertyChangeAdapter;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;

/**
 *  设置无限次尝试登录
 */
public class AdminNoLockPropertyChangeAdapter implements IPropertyChangeAdapter {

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
