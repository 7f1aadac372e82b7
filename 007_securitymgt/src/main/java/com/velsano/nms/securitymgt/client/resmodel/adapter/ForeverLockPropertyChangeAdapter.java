/*
 * Converts the account forever-lock flag between boolean and "1" or "0"; it reads as true only for
 * "1", ignoring case. A change here leaves the other properties of the sheet as they are.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.IPropertyChangeAdapter;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;

/**
 * 帐号永久锁定属性的布尔值转换
 */
public class ForeverLockPropertyChangeAdapter implements IPropertyChangeAdapter {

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
