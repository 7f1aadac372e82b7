/*
 * Converts the forever-lock flag between boolean and the strings "1" and "0", and links it to the
 * auto-unlock time. AUTO_UNLOCK_TIME is hidden while the flag is "1" and shown for any other
 * value.
 */
package com.velsano.nms.securitymgt.client.resmodel.adapter;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.IPropertyChangeAdapter;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;

/**
 * 设置帐号永久锁定 和自动解锁锁定时间的相互联动属性
 */
public class AccountStrategyForeverLockPropertyChangeAdapter implements IPropertyChangeAdapter {

	public String getBooleanStr(boolean isTrue) {
		return isTrue?"1":"0";
	}

	public boolean getBooleanType(String boolStr) {
		return boolStr.equalsIgnoreCase("1")?true:false;
	}

	public void propertyChange(String valObj, String valStr,
			ResSheetPanel resPropertySheetPanel, String propName) {
		 resPropertySheetPanel.setPropertyVisible(!valObj.equals("1"),"AUTO_UNLOCK_TIME");
	}
}
