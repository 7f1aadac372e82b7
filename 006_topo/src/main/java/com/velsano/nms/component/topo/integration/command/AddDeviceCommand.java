/*
 * Handles the topo map's add-device menu action by opening the add-device dialog and returning a
 * success result.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.nms.component.topo.integration.dialog.AddDeviceDialog;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.action.command.ITopoCommand;

import java.awt.Frame;
import java.awt.Window;

/**
 * 拓扑图右键菜单“添加设备”：打开添加设备对话框（设备类型、属性表、零配置面板）。
 */
public class AddDeviceCommand implements ITopoCommand {

	public ResOperationResult execute(IOperator<AbstractTopoView> operator, ResOperationResult resOperationResult) {
		// The result is always success with error code 0, and the incoming result is ignored.
		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		result.setResult(true);
		Window parent = MainFrame.getInstance().getActivatedWindow();
		// An active window that is not a Frame gives the dialog no owner.
		new AddDeviceDialog(parent instanceof Frame ? (Frame) parent : null).setVisible(true);
		return result;
	}
}
