/*
 * Binds the base class conversion to the fixed resource type CHASSIS and adds no extra step before
 * the resource operator call.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;

public class ChassisResDBOperator extends AbstractResDBOperator {

	
	public String getResType(ObjService resObj) {
		return "CHASSIS";
	}

	@Override
	public void doExtraOperator(ResObject resObject) {
		
		
	}
	
}
