/*
 * Context-menu command that opens the alarm filter for the selected alarms of the topology alarm
 * panel. The selection becomes an ObjService on an AppEntry labelled "alarmType". LauncherManager
 * then starts the filter launcher named in the entry.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * 告警^理面板表格右键菜单选项 - 类型^V器
 */
public class TypeFilterCmd implements ICmmfCommand {

	@Override
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult preResult) {
		ResOperationResult result = new ResOperationResult();

		TopoAlarmPanel panel = (TopoAlarmPanel) operator.getInternalOperator();
		VectorResObject vector = panel.getSelectedAlarmObjects();
		// With no selection (null), the launch is skipped and the result is returned without
		// setResult(true).
		if (vector != null) {
			AppEntry entry = new AppEntry();
			entry.setLabel("alarmType");
			// Turns the selected rows into one ObjService; -1 is passed unchanged.
			entry.setParameter(AlarmObjServiceResObject
					.resObjectsToObjService(vector, -1));

			// The class-name string must name the real launcher, because LauncherManager resolves
			// it at run time.
			entry
					.setLauncherName("com.velsano.nms.component.alarm.action.FilterAlarmLauncher");
			LauncherManager lm = LauncherManager.getInstance();
			lm.processAppEntry(entry);

			result.setResult(true);
		}

		return result;
	}

}
