/*
 * Exports the alarm rows of the topology alarm panel to a text file. The export settings come from
 * the Excel export command's shared helper, and a new DBExportManager2 writes them out.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.util.DBExportManager2;
import com.velsano.nms.platform.client.util.DBExportProperty;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * 拓扑视图 - 导出告警信息到文本文件
 */
public class ExportToTextCmd implements ICmmfCommand {

	@Override
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult preResult) {
		ResOperationResult result = new ResOperationResult();

		TopoAlarmPanel panel = (TopoAlarmPanel) operator.getInternalOperator();
		
		// Reuses ExportToExcelCmd's static builder so both export commands read the panel the same
		// way; the value 2 is passed as given.
		DBExportProperty property = ExportToExcelCmd.setupExportProperty(
				panel, 2);
		
		DBExportManager2 manager = new DBExportManager2();
		manager.exportAsText(property);
		
		// Reports success whenever exportAsText returns, without reading any outcome from the
		// export.
		result.setResult(true);
		return result;
	}

}
