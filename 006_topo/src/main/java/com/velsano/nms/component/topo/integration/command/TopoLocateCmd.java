/*
 * Locates the first selected resource in the topology. An entry whose VIEW_ID is "1"
 * (case-insensitive) is shown in the main view through the view manager. Any other entry is
 * located in the operator's internal operator, cast to AbstractTopoView.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

public class TopoLocateCmd implements ICmmfCommand {

	/**
	 * Always returns a success result, even when nothing is selected or the first entry is null;
	 * opResult is ignored.
	 */
	public ResOperationResult execute(IOperator<Object> operator, ResOperationResult opResult) {

		VectorResObject vectorResObject = operator.getInternalCurrentResObj();
		if (vectorResObject != null && vectorResObject.getSize() > 0) {
			ResObject resObj = vectorResObject.getResObject(0);
			if (resObj != null) {
				String viewID = resObj.getProperty("VIEW_ID");
				if ("1".equalsIgnoreCase(viewID)) {
					//主视图的对象 
					TopoViewManager.getInstance().locateToMainView(resObj);
				} else {
					AbstractTopoView topoView = (AbstractTopoView) operator.getInternalOperator();
					topoView.locate(resObj);
				}
			}
		}
		
		ResOperationResult excResOperationResult = new ResOperationResult();
		excResOperationResult.setResult(true);
		return excResOperationResult;
	}
}
