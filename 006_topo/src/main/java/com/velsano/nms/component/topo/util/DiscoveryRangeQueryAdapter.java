/*
 * Supplies a WHERE condition joining NETGRP_IP_MAP to rcsymbol on symbolid. For users in neither
 * the admin nor the public group, it also joins DOMAIN2SUBNET and restricts rows to the current
 * user's domain ID.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.util.dbtemplet.adapter.QueryWhereConditionAdapter;

public class DiscoveryRangeQueryAdapter extends QueryWhereConditionAdapter {

	public DiscoveryRangeQueryAdapter() {
		super();
	}

	public String getConditions() {
		UserManager manager = UserManager.getInstance();
		StringBuffer strbuf = new StringBuffer("NETGRP_IP_MAP.symbolid=rcsymbol.symbolid");

		if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()) {
			strbuf.append(" and ");
			strbuf.append("rcsymbol.symbolid=DOMAIN2SUBNET.symbolid and domainid=");
			strbuf.append(manager.getCurrentDomainID());
		}

		return strbuf.toString();
	}

}
