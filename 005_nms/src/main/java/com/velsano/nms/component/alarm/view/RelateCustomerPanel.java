/*
 * Looks up the customers bound to the alarm's network element and shows a few fields of the first
 * one the query returns.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The customers the alarm touches: those bound to its network element (ALARM_RELATED_OBJECT,
 * RS_CUSTOMER).
 */
@SuppressWarnings("serial")
public class RelateCustomerPanel extends AlarmInfoPagePanel {

	public String getTitle() {
		return "Related customers";
	}

	public void onPanelRefreshed(ObjService alarm) {
		// id gives 0 when iRCNetNodeID is missing or not a number. Only the first matching row is
		// shown, even when several customers are bound.
		ObjService customer = queryFirst("SELECT c.* FROM ALARM_RELATED_OBJECT o, RS_CUSTOMER c"
				+ " WHERE o.CUSTOMER_ID=c.CUSTOMER_ID AND o.IRCNETNODEID=" + id(alarm, "iRCNetNodeID"));
		showFields(customer, new String[] { "CUSTOMER_ID", "CUSTOMER_NAME", "TELEPHONE", "ADDRESS" },
				new String[] { "Customer ID", "Name", "Telephone", "Address" });
	}
}
