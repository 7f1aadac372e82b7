/*
 * Supplies the WHERE clause that selects symbols of object type 1, with a positive ID and a
 * hierarchy starting with 0, narrowed by the current user's group and privilege type.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.util.dbtemplet.adapter.QueryWhereConditionAdapter;

public class TopoGroupQueryAdapter extends QueryWhereConditionAdapter {
	public TopoGroupQueryAdapter(){}
	
	public String getConditions(){
		UserManager manager = UserManager.getInstance();
		StringBuffer strbuf = new StringBuffer("VIEW_SYMBOL.symbolid>0");
		strbuf.append(" and VIEW_SYMBOL.objecttype=1" 
	                  + " and VIEW_SYMBOL.hierarchy like '0%'");
		
		// Admin and public groups keep the base filter. For other groups, privilege type 0 adds a
		// join on DOMAIN2SUBNET limited to the user's domain and selected rows; type 1 returns a
		// condition that matches nothing; type 2 returns one that matches everything and drops the
		// base filter too; any other type keeps the base filter alone.
		if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()){
			int privilegeType = SecurityCenter.getInstance().getPrivilegeType();
			if (privilegeType == 0){
				strbuf.append(" and ");				
				strbuf.append("VIEW_SYMBOL.symbolid=DOMAIN2SUBNET.symbolid and domainid=");
				strbuf.append(manager.getCurrentDomainID());
				strbuf.append(" and DOMAIN2SUBNET.IS_SELECTED=1");
			}else if (privilegeType == 1){
				return "1!=1";
			}else if (privilegeType == 2){
				return "1=1";
			}
		}
		
		return strbuf.toString();
	}

}
