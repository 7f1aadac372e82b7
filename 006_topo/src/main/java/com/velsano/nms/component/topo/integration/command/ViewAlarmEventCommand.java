/*
 * Opens an event view for the first selected resource. The view mode comes from the resource type,
 * and the view is owned by the active window. It receives the resource converted to an ObjService
 * with RES_TYPE_NAME and RES_ID added, plus the first selected symbol's data when a symbol
 * selection exists. Failures return code 10001 and false; otherwise the result stays at code 0 and
 * true.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.common.EventView;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

// 组合操作 - 设备事件察看命令 

public class ViewAlarmEventCommand implements ICmmfCommand {

	protected ResourceBundle bundle;

	public Logger m_Logger;

	public ViewAlarmEventCommand() {
		bundle = ResourceManager.getModuleRB("resource");
		m_Logger = LogFactory.getLogger("Resource");
	}

	/**
	 * A null operator returns success without opening anything; opResult is never read.
	 */
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult opResult) {
		m_Logger.log(300, "ViewAlarmEventCommand begin >>>>>>>>>");

		ResOperationResult result = new ResOperationResult();
		result.setErrorCode("0");
		result.setResult(true);

		if (null == operator) {
			return result;
		}

		try {
			ResObject resObject = null;
			String resType = "";
			String resID = "";

			// event view mode: 3 for chassis, 1 for remote device, 2 otherwise
			int mode = 2;

			VectorResObject vecResObj = operator.getInternalCurrentResObj();

			if (null == vecResObj || vecResObj.getSize() <= 0) {
				result.setErrorCode("10001");
				result.setResult(false);
				return result;
			}

			resObject = vecResObj.getResObject(0);
			if (null == resObject) {
				result.setErrorCode("10001");
				result.setResult(false);
				return result;
			}

			resType = resObject.getResType();
			resID = resObject.getResID();

			// Type names are compared case-insensitively; a null type throws here and ends in the
			// 10001 result.
			if (resType.equalsIgnoreCase(TopoUtilities.RES_CHASSIS) == true) {
				mode = 3;
			} else if (resType.equalsIgnoreCase(TopoUtilities.RES_REMOTE_DEV) == true) {
				mode = 1;
			}

			Window window = MainFrame.getInstance().getActivatedWindow();
			EventView eventView = null;
			// The owner's kind decides which EventView constructor is used: a Dialog is passed as
			// a Dialog, and anything else is cast to Frame. A window that is neither raises
			// ClassCastException, which is caught below.
			if (window instanceof Dialog) {
				eventView = new EventView((Dialog) window, mode);
			} else {
				eventView = new EventView((Frame) window, mode);
			}

			VectorResObject vecSymbolObj = null;
			ResObject symbolObject = null;

			ObjService object = TopoUtilities.resObject2ObjService(resObject);
			object.setValue("RES_TYPE_NAME", resType);
			object.setValue("RES_ID", resID);

			vecSymbolObj = operator.getInternalCurrentSymbolResObj();

			// The symbol selection is optional. If it is present, its first entry must not be
			// null, or the method fails after the view was built and the view is never shown.
			if (null != vecSymbolObj && vecSymbolObj.getSize() > 0) {
				symbolObject = vecSymbolObj.getResObject(0);
				if (null == symbolObject) {
					result.setErrorCode("10001");
					result.setResult(false);
					return result;
				}

				ObjService obj = TopoUtilities.resObject2ObjService(symbolObject);
				eventView.setSymbol_Info(obj);
			}

			// Device data is set after any symbol info, and setVisible comes last, so the view
			// opens with both already in place.
			eventView.setDeviceInfo(object);

			eventView.setVisible(true);

			m_Logger.log(300, "ViewAlarmEventCommand End <<<<<<<<<<<");

		} catch (Exception e) {
			e.printStackTrace();

			result.setErrorCode("10001");
			result.setResult(false);
		}
		return result;
	}
}
