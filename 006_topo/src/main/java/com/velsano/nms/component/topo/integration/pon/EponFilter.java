/*
 * Builds where-clause strings that limit which nodes and subnets a topology view loads, based on
 * the view's root symbol. getNodeFilter and getSubnetFilter each call getOltFilterBuffer and
 * ponNodeFilterBuffer. Both of these run getponSubnets, which queries the symbols that are map
 * parents of subnet-style PORT symbols. The parent ids become an IN list, and their MAP_HIERARCHY
 * values become a chain of NOT LIKE exclusions; both are then merged with the caller's filter.
 * Links get no condition.
 */
package com.velsano.nms.component.topo.integration.pon;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.topo.client.core.util.ResourceQuery;
import com.velsano.nms.topo.client.core.view.profile.filterProfile.ILoadDataFilter;

public class EponFilter implements ILoadDataFilter {

	@Override
	public String getNodeFilter(ResObject viewData, String nodeFilter) {
		// Comma-separated resource ids of the PORT parent symbols, or empty when the query finds
		// none.
		StringBuffer oltFilterBuffer=getOltFilterBuffer(viewData);
		//如果是PON子视图，需过滤ONU,ONT子网
		StringBuffer ponNodeFilterBuffer=ponNodeFilterBuffer(viewData);
		StringBuffer nodeFilterBuffer = new StringBuffer();	
		// With no caller filter, parents 5 and 7 with hierarchies '/1/5' and '/1/7' give
		// ((MAP_HIERARCHY not like '/1/5%' and MAP_HIERARCHY not like '/1/7%') or (SYMBOL_STYLE=1
		// and REAL_RES_TYPE_NAME='PORT') or MAP_PARENT_ID in (5,7)). Nodes under those parents are
		// dropped unless they are style-1 PORT symbols or direct children.
		if(nodeFilter==null||nodeFilter.equalsIgnoreCase("")){
			if(ponNodeFilterBuffer.length()>0){
				nodeFilterBuffer.append("((").append(ponNodeFilterBuffer).append(")");
				nodeFilterBuffer.append(" or (SYMBOL_STYLE=1 and REAL_RES_TYPE_NAME='PORT')");
				if(oltFilterBuffer.length()>0)
					nodeFilterBuffer.append(" or MAP_PARENT_ID in (" + oltFilterBuffer.toString() + ")");
				nodeFilterBuffer.append(")");
			}else if(oltFilterBuffer.length()>0){
				nodeFilterBuffer.append(" MAP_PARENT_ID in (" + oltFilterBuffer.toString() + ")");
			}
			
		}else{
			// The caller's filter is put in parentheses so the appended clause applies to the
			// whole expression rather than only its last term.
			nodeFilterBuffer.append("("+nodeFilter+ ")");
			if(ponNodeFilterBuffer.length()>0){
				nodeFilterBuffer.append(" and ((").append(ponNodeFilterBuffer).append(")");
				nodeFilterBuffer.append(" or (SYMBOL_STYLE=1 and REAL_RES_TYPE_NAME='PORT')");
				if(oltFilterBuffer.length()>0)
					nodeFilterBuffer.append(" or MAP_PARENT_ID in (" + oltFilterBuffer.toString() + ")");
				nodeFilterBuffer.append(")");
			}else if(oltFilterBuffer.length()>0){
				// In this branch the parent-id clause is joined with or, so it adds nodes to the
				// caller's filter instead of narrowing it.
				nodeFilterBuffer.append(" or MAP_PARENT_ID in (" + oltFilterBuffer.toString() + ")");
			}
		}
		return nodeFilterBuffer.toString();
	}

	@Override
	public String getSubnetFilter(ResObject viewData, String subNetFilter) {
		// Has the same shape as getNodeFilter, but keeps style-2 PORT symbols and matches the
		// parents by their own SYMBOL_ID. The parent subnets therefore stay in the view while
		// their descendants are excluded by hierarchy.
		StringBuffer oltFilterBuffer=getOltFilterBuffer(viewData);
		//如果是PON子视图，需过滤ONU,ONT子网
		StringBuffer ponNodeFilterBuffer=ponNodeFilterBuffer(viewData);
		StringBuffer subnetFilterBuffer = new StringBuffer();		
		if(subNetFilter==null||subNetFilter.equalsIgnoreCase("")){
			if(ponNodeFilterBuffer.length()>0){				
				subnetFilterBuffer.append("((").append(ponNodeFilterBuffer).append(")");
				subnetFilterBuffer.append(" or (SYMBOL_STYLE=2 and REAL_RES_TYPE_NAME='PORT')");
				if(oltFilterBuffer.length()>0)
					subnetFilterBuffer.append(" or SYMBOL_ID in (" + oltFilterBuffer.toString() + ")");
				subnetFilterBuffer.append(")");
			}else if(oltFilterBuffer.length()>0){
				subnetFilterBuffer.append(" SYMBOL_ID in (" + oltFilterBuffer.toString() + ")");
			}
			
		}else{
			subnetFilterBuffer.append("("+subNetFilter+")");
			if(ponNodeFilterBuffer.length()>0){
				subnetFilterBuffer.append(" and ((").append(ponNodeFilterBuffer).append(")");
				subnetFilterBuffer.append(" or (SYMBOL_STYLE=2 and REAL_RES_TYPE_NAME='PORT')");
				if(oltFilterBuffer.length()>0)
					subnetFilterBuffer.append(" or SYMBOL_ID in (" + oltFilterBuffer.toString() + ")");
				subnetFilterBuffer.append(")");
			}else if(oltFilterBuffer.length()>0){
				subnetFilterBuffer.append(" or SYMBOL_ID in (" + oltFilterBuffer.toString() + ")");
			}
		}
		
		return subnetFilterBuffer.toString();
	}

	@Override
	public String getLinkFilter(ResObject viewData, String linkFilter) {
		// Links get no extra condition; the arguments are ignored and an empty string is returned.
		return "";
	}
	
	/**
	 * 获取所有以PON口为子网根的父节点(OLT)
	 * @param viewData(PON子视图根子网对应符号)
	 * @return VectorResObject所有OLT
	 */
	private VectorResObject getponSubnets(ResObject viewData){		
		// Returned empty when viewData is null or when its type, type object or table name is
		// missing.
		VectorResObject ponSubnets=new VectorResObject();
		if(viewData!=null){
			String SYMBOL_RES_TYPE = viewData.getProperty("SYMBOL_RES_TYPE");		
			//获取EPON子网根设备类型
			if (SYMBOL_RES_TYPE != null&& !SYMBOL_RES_TYPE.equalsIgnoreCase("")){			
				ResTypeObject resTypeObject=ResModelController.getResTypeObject(SYMBOL_RES_TYPE);			
				if(resTypeObject!=null){
					String tableNames=resTypeObject.getTableNames();
					if(tableNames!=null&&!tableNames.equalsIgnoreCase("")){				
						// Only the first name in the comma-separated table list is queried, after
						// trimming spaces.
						String tableNameArray[]=tableNames.split(",");
						String tableName=tableNameArray[0].trim();
						if(tableName!=null&&!tableName.equalsIgnoreCase("")){
							// The subquery collects MAP_PARENT_ID of every subnet-style PORT
							// symbol in that table. The outer query returns the symbols of the
							// view's own type whose SYMBOL_ID is one of them.
							ponSubnets=ResourceQuery.queryResData(SYMBOL_RES_TYPE, "SYMBOL_ID in (select MAP_PARENT_ID from "+tableName+" where SYMBOL_STYLE=2 and REAL_RES_TYPE_NAME='PORT')");
						}
					}
				}
			}
		}
		return ponSubnets;
	}

	/**
	 * 获取当前视图下olt过滤string
	 */
	private StringBuffer getOltFilterBuffer(ResObject viewData){
		StringBuffer oltFilterBuffer=new StringBuffer();
		//获取所有PORT的父节点，去除符号类型为子网的子网根节点id,获取所有子网 	
		VectorResObject ponSubnets=getponSubnets(viewData);
		//将所有子网根id 连接成为过滤Buffer		
		if(ponSubnets!=null&&ponSubnets.getSize()>0){
			for(int i=0;i<ponSubnets.getSize();i++){
				ResObject ponSubnet=ponSubnets.getResObject(i);
				// A comma follows every id except the last, so ids 5 and 7 give "5,7".
				if(i!=ponSubnets.getSize()-1)
					oltFilterBuffer.append(ponSubnet.getResID() + ",");
				else
					oltFilterBuffer.append(ponSubnet.getResID());
			}
		}
		return oltFilterBuffer;
	}
	/**
	 * 获取排除onu，ont的pon节点过滤
	 */
	private StringBuffer ponNodeFilterBuffer(ResObject viewData){
		StringBuffer ponNodeFilterBuffer=new StringBuffer();
		//获取所有PORT的父节点，去除符号类型为子网的子网根节点id,获取所有子网 	
		VectorResObject ponSubnets=getponSubnets(viewData);
		//将所有子网的MAP_HIERARCHY 连接成为过滤Buffer		
		if(ponSubnets!=null&&ponSubnets.getSize()>0){
			for(int i=0;i<ponSubnets.getSize();i++){
				ResObject ponSubnet=ponSubnets.getResObject(i);
				// Each hierarchy becomes a NOT LIKE prefix test, and the tests are joined with
				// and, so a row passes only if it lies under none of the parents.
				if(i!=ponSubnets.getSize()-1)
					ponNodeFilterBuffer.append("MAP_HIERARCHY not like '" + ponSubnet.getProperty("MAP_HIERARCHY")+"%' and ");
					else
						ponNodeFilterBuffer.append("MAP_HIERARCHY not like '" + ponSubnet.getProperty("MAP_HIERARCHY")+"%'");
			}
		}
		return ponNodeFilterBuffer;
	
	}
	
}
