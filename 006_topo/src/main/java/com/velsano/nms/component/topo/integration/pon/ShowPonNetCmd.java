/*
 * Context-menu command that opens the PON sub-view for the first selected symbol. It finds that
 * symbol's map parent in the current topology model, converts it to a symbol object and passes
 * both to PonNetLauncher. The command reports success whether or not a window was opened.
 */
package com.velsano.nms.component.topo.integration.pon;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.data.ITopoModel;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.action.command.ITopoCommand;

import twaver.Element;

/**
 * 打开PON子视图右键菜单命令
 */
public class ShowPonNetCmd  implements ITopoCommand {

	public ShowPonNetCmd() {
	}

	public ResOperationResult execute(IOperator<AbstractTopoView> operator,
                                      ResOperationResult resOperationResult) {
		InternalTopoView topoView = (InternalTopoView) operator
				.getInternalOperator();
		VectorResObject vectorResObj = topoView.getSelectionResObjects();
		VectorResObject vectorSymbolResObj = topoView
				.getSelectionSymbolObjects();
		// 判断是否有选中的元素对象
		if (vectorResObj.getSize() >= 0 && vectorSymbolResObj.getSize() > 0) {
			// 获得第一个被选中的符号对象

			ResObject symbolResObj = vectorSymbolResObj.getResObject(0);
			// The parent is looked up by element id "SYMBOL" plus MAP_PARENT_ID, so a parent id of
			// 5 gives "SYMBOL5".
			String MAP_PARENT_ID = symbolResObj.getProperty("MAP_PARENT_ID");
			//根据子网根找到父节点元素(olt)符号
			ITopoModel topoModel = topoView.getTopoModel();
			Element parentElement = topoModel
					.getElementByID("SYMBOL" + MAP_PARENT_ID);
			ResObject OLTSymbolObject=TopoTool.elementToSymbolResObject(parentElement);
			
			PonNetLauncher ponNetLauncher=new PonNetLauncher();
			ponNetLauncher.launchPonView(OLTSymbolObject,symbolResObj);
		} else {
			// With no selected symbol, only a level-2 log entry is written.
			TopoTool.printLog(2,
					"edit cmmand select node counts is zero. please check it.");
		}
		// The result is set to true on both paths, even when nothing was launched.
		ResOperationResult excResOperationResult = new ResOperationResult();
		// 执行成功
		excResOperationResult.setResult(true);
		return excResOperationResult;
	}

}
