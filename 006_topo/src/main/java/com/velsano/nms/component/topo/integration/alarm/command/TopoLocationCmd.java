/*
 * Centres the main topology view on the element behind the first selected alarm row. It reads that
 * row's URL property and hands it to TopoViewManager. A missing or blank URL is logged and
 * reported as failure.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * 拓扑视图 - 定位到拓扑地图
 */
public class TopoLocationCmd implements ICmmfCommand {
	/**
	 * Holds the panel from the latest execute call; it is reassigned on every call and only read
	 * inside execute.
	 */
	private TopoAlarmPanel alarmPanel = null;

	public ResOperationResult execute(IOperator<Object> operator,ResOperationResult preResult) {
		ResOperationResult result = new ResOperationResult();
		this.alarmPanel = (TopoAlarmPanel)operator.getInternalOperator();
		VectorResObject vector = alarmPanel.getSelectedAlarmObjects();
		// When the selection is null, nothing is located and the result is returned with no value
		// set.
		if (vector != null) {
			Logger logger = LogFactory.getLogger("AlarmPanel");
			// Only the first selected row is used, even when several are selected.
			ResObject resObj = vector.getResObject(0);
			logger.debug("Record:\n" + resObj);

			String nodeStyle = resObj.getProperty("URL");

			TopoViewManager tmg = TopoViewManager.getInstance();
			// A null URL or an all-whitespace URL such as " " gives false and an error log, and no
			// navigation happens.
			if (nodeStyle == null || "".equals(nodeStyle.trim())) {
				result.setResult(false);
				 logger.error("**********this url is error>>>>>>>>>>>>>>>");
			} else {
				tmg.locateToMainViewByUrl(nodeStyle);
				result.setResult(true);
			}
		}
		return result;
	}

}
