/*
 * Builds the SQL WHERE fragment that filters VIEW_LINK rows by the current user's rights. The base
 * condition keeps links whose hierarchy starts with 0. Admin and public group members get only
 * that condition; other users are narrowed by the privilege type from SecurityCenter.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.util.dbtemplet.adapter.QueryWhereConditionAdapter;

/**
 *  链路查询的条件
 */
public class LinkQueryAdapter extends QueryWhereConditionAdapter {

	/**
	 * 返回查询的SQL语句
	 *
	 * @return 返回查询的SQL语句
	 */
	public String getConditions() {
		UserManager manager = UserManager.getInstance();
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("VIEW_LINK.hierarchy like '0%'");
		// Admin or public group adds no restriction beyond the hierarchy prefix.
		if (manager.isCurrentAdminGroup() || manager.isCurrentPublicGroup()) {
			// It's no condition for administrator user.
		} else {
			int privilegeType = SecurityCenter.getInstance()
					.getPrivilegeType();
			// Type 0 keeps links whose source and destination both lie in the user's domain. That
			// means visible symbols of objecttype 0 or 5 mapped through domain2node, or of
			// objecttype 1, 2 or 7 under a selected domain2subnet parent. Type 1 returns a
			// condition that matches nothing, and type 2 one that matches everything, which drops
			// the hierarchy filter.
			if (privilegeType == 0) {
				// restrict links to symbols of the current user's domain
				String subQuery = "("
						+ "select view_symbol.symbolid from view_symbol,domain2node "
						+ "where view_symbol.objecttype in (0,5) and view_symbol.isVisible = 1 "
						+ "and view_symbol.iRCNetNodeID = domain2node.rcnetnodeid "
						+ "and domain2node.domainid = " + manager.getCurrentDomainID() +
						" union "
						+ "select view_symbol.symbolid from view_symbol,domain2subnet "
						+ "where view_symbol.objecttype in (1,2,7) and view_symbol.isVisible = 1 "
						+ "and view_symbol.parentid = " + "domain2subnet.symbolid" +
						" and domain2subnet.IS_SELECTED = 1"
						+ " and domain2subnet.domainid = " + manager
						.getCurrentDomainID() + ")";
				strbuf.append(" and VIEW_LINK.src in " + subQuery);
				strbuf.append(" and VIEW_LINK.dest in " + subQuery);
			} else if (privilegeType == 1)
				return "1!=1";
			else if (privilegeType == 2)
				return "1=1";
		}
		// Any other privilege type keeps only the hierarchy filter.
		return strbuf.toString();
	}
}
