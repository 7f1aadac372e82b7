/*
 * Supplies the WHERE clause for visible topology symbols of any object type except 1 whose
 * hierarchy starts with 0, narrowed by the current user's group and privilege type.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.util.dbtemplet.adapter.QueryWhereConditionAdapter;

public class TopoNodeQueryAdapter extends QueryWhereConditionAdapter{
	public TopoNodeQueryAdapter(){}
	
	public String getConditions(){
		UserManager manager = UserManager.getInstance();
		StringBuffer strbuf = new StringBuffer("VIEW_SYMBOL.symbolid>0 and VIEW_SYMBOL.isVisible=1");
		strbuf.append(" and VIEW_SYMBOL.objecttype!=1"
	                  + " and VIEW_SYMBOL.hierarchy like '0%'" );
		
		// Admin and public groups get the base filter. Privilege types 1 and 2 return conditions
		// that match nothing or everything, the latter replacing the base filter, and unknown
		// types keep the base filter.
		if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()){
			int privilegeType = SecurityCenter.getInstance().getPrivilegeType();
			if (privilegeType == 0){
				// For privilege type 0, a symbol qualifies if it is a visible object of type 0 or
				// 5 whose network node is mapped to the domain, or a visible object of type 2 or 7
				// whose parent is a selected DOMAIN2SUBNET entry of that domain. For domain 4,
				// both parts end in domainid = 4.
				String subQuery_a  = "(select view_symbol.symbolid from view_symbol,domain2node"
								   + " where view_symbol.objecttype in (0,5)"
								   + " and view_symbol.isVisible = 1 and view_symbol.iRCNetNodeID = domain2node.rcnetnodeid"
								   + " and domain2node.domainid = " + manager.getCurrentDomainID(); 
				String subQuery_b  = " union select view_symbol.symbolid from view_symbol,domain2subnet"
								   + " where view_symbol.objecttype in (2,7)" 
				                   + " and view_symbol.isVisible = 1 and view_symbol.parentid = domain2subnet.symbolid"
						           + " and domain2subnet.IS_SELECTED = 1"
							       + " and domain2subnet.domainid = " + manager.getCurrentDomainID() + ")";
				// The opening parenthesis in the first part and the closing one in the second wrap
				// the union, so the IN test sees a single subquery.
				String subQuery = subQuery_a + subQuery_b;
				strbuf.append(" and VIEW_SYMBOL.symbolid in " + subQuery);
			}else if (privilegeType == 1){
				return "1!=1";
			}else if (privilegeType == 2){
				return "1=1";
			}
		}
		
		return strbuf.toString();
	}
}
