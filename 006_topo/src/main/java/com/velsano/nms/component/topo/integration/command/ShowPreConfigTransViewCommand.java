/*
 * Opens the pre-configuration dialog for the selected network element. execute takes the first
 * selected object and refuses with an info message while SYN_STATUS or CONFIG_SYN_STATUS is 0.
 * Otherwise it loads the device entity from the database through TopoUtilities and converts it to
 * a NetworkNode. For an NE it shows PreConfigTransDlg owned by the main frame's activated window.
 * Unlike the list commands, an empty selection, a null object, a missing entity or a null node all
 * return failure code 10001.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.PreConfigTransDlg;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.platform.client.Poster;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

/**
 * 显示设备预配置信息列表
 */
public class ShowPreConfigTransViewCommand implements ICmmfCommand {
	protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");
	public Logger m_Logger = LogFactory.getLogger("Resource");

	/**
	 * 实现ICmmfCommand接口的execute方法
	 */
	public ResOperationResult execute(IOperator<Object> p_Operator, ResOperationResult p_ResOperationResult) {
		m_Logger.log(300, "ShowPreConfigTransViewCommand begin >>>>>>>>>");
		// Starts as success; each failing guard below switches it to code 10001 and false.
		ResOperationResult resOperationResult = new ResOperationResult();
		resOperationResult.setErrorCode("0");
		resOperationResult.setResult(true);
		if (null == p_Operator) {
			return resOperationResult;
		}
        try {
    		// 得到被操作的对象(网元)
    		VectorResObject vecResObj = p_Operator.getInternalCurrentResObj();
    		// A null or empty selection is a failure here, not a silent success.
    		if (vecResObj == null || vecResObj.getSize() <= 0) {
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}
    		ResObject resObject = vecResObj.getResObject(0);
    		if (resObject == null) {
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}

    		// The sync check runs before the config sync check, so when both statuses are 0 only
    		// the msg.IS_IN_SYN message appears.
    		int synStatus = resObject.getIntProperty("SYN_STATUS");
    		int configSynStatus = resObject.getIntProperty("CONFIG_SYN_STATUS");
    		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
    		String resType = resObject.getResType();

    		if (synStatus == 0) {
    			Poster.info(ResourceManager.getString("topo", "msg.IS_IN_SYN"));
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}

    		if (configSynStatus == 0) {
    			Poster.info(ResourceManager.getString("topo", "msg.IS_IN_CONFIG_SYN"));
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}

    		// The activated window decides which dialog constructor is used further down.
    		Window window = MainFrame.getInstance().getActivatedWindow();
    		NetworkNode selfNode = null;
    		EntityObject selfEntity = TopoUtilities.queryDeviceEntityDataFromDB(ircnetnodeid, true);
    		// No device entity for this IRCNETNODEID means there is nothing to show, so the
    		// command fails.
    		if (selfEntity == null) {
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}
    		selfNode = TopoUtilities.entityObject2SymbolNode(selfEntity);
    		if (selfNode != null) {
    			// The dialog opens only for resource type RES_NE; any other type with a valid node
    			// returns success without showing anything.
    			if (resType.equalsIgnoreCase(TopoUtilities.RES_NE)) {
    				PreConfigTransDlg dlg;
    				// Any window that is not a Dialog, including null, is cast to Frame to serve
    				// as the owner.
    				if (window instanceof Dialog) {
    					dlg = new PreConfigTransDlg((Dialog) window, selfNode);
    				} else {
    					dlg = new PreConfigTransDlg((Frame) window, selfNode);
    				}
    				dlg.setVisible(true);
    			}

    			m_Logger.log(300, "ShowPreConfigTransViewCommand End <<<<<<<<<<<");
    			return resOperationResult;
    		} else {
    			resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
    			return resOperationResult;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		resOperationResult.setErrorCode("10001");
    		resOperationResult.setResult(false);
    		return resOperationResult;
    	}
	}
}
