/*
 * Picks the resource type from the IS_LOCAL column: "0" gives REMOTE_DEV, "2" gives SUB_CARD, and
 * any other value, missing included, gives CARD. No extra step is applied.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;

public class CardResDBOperator extends AbstractResDBOperator {
 
	public String getResType(ObjService resObj){
		String result = "CARD"; 
		String IS_LOCAL = resObj.getStringValue("IS_LOCAL");
		if(IS_LOCAL!=null&&IS_LOCAL.equals("0")){
			result = "REMOTE_DEV";
		}else if(IS_LOCAL!=null&&IS_LOCAL.equals("2")){
			result = "SUB_CARD";
		}
		return result;
	}
	
	public void doExtraOperator(ResObject resObject){
		
	}
}
