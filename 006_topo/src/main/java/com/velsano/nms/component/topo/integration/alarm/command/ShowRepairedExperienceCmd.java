/*
 * Opens the alarm properties dialog for the topology alarm panel and switches it straight to one
 * of its pages. The dialog is parented to whichever window holds the panel.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPropertiesDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 告警^理面板表格右键菜单选项 - 查看~fl建典
 */
public class ShowRepairedExperienceCmd implements ICmmfCommand {

	@Override
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult preResult) {
		ResOperationResult result = new ResOperationResult();
		// Set to false up front and never changed, so callers see false even after the dialog has
		// been shown.
		result.setResult(false);

		TopoAlarmPanel panel = (TopoAlarmPanel) operator.getInternalOperator();
		// Any owner that is not a JDialog is cast to JFrame, so the panel must sit in one of those
		// two window types.
		Window window = ClientUtilities.findOwnerWindow(panel);
		TopoAlarmPropertiesDialog dlg = null;
		if (window instanceof JDialog) {
			dlg = new TopoAlarmPropertiesDialog((JDialog) window, panel);
		} else {
			dlg = new TopoAlarmPropertiesDialog((JFrame) window, panel);
		}
		// Picks the page shown on opening; the index 4 is passed as given.
		dlg.setDisplayedPanel(4);
		dlg.setVisible(true);

		return result;
	}
}
