/*
 * Binds the base class conversion to the fixed resource type PORT and adds no extra step before
 * the resource operator is called.
 */
package com.velsano.nms.component.topo.integration.operator;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;

public class PortResDBOperator extends AbstractResDBOperator {


	@Override
	public String getResType(ObjService resObj) {
		return "PORT";
	}

	@Override
	public void doExtraOperator(ResObject resObject) {
		 
		
	}

}
