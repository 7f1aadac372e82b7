/*
 * Opens the alarm filter-rule management dialog, scoped to the first current resource. The scope
 * is a URL built from the resource: an NE becomes "/ne=<id>", and every other type uses its bare
 * id. The dialog's owner is the active main window, taken as a Dialog when it is one and otherwise
 * cast to Frame. The result is "0" once the dialog has been shown. It is "10001" for a null or
 * empty current list, a null first element, or any exception.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.alarm.filter.view.FilterRuleMgtDialog;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

/**
 * <p>
 * Description: 告警过滤规则管理
 * </p>
 */
public class ShowAlarmFilterCommand implements ICmmfCommand {
    protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");

    public Logger m_Logger = LogFactory.getLogger("Resource");

    /**
     * 构造
     */
    public ShowAlarmFilterCommand() {
    }

    /**
     * 显示告警过滤规则管理对话框.
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
        m_Logger.log(300, "ShowAlarmFilterCommand Begin >>>>>>>>>");

        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);

        if (operator != null) {
            try {
                VectorResObject vecResObj = operator.getInternalCurrentResObj();
                ResObject resObject = null;
                // Only the first current resource is used; any others are ignored.
                if (vecResObj != null && vecResObj.getSize() > 0) {
                    resObject = vecResObj.getResObject(0);
                    if (resObject == null) {
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }
                } else {
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }

                String resType = resObject.getResType();
                String resID = resObject.getResID();

                // 网元的url为/ne=resID，其他资源直接用resID
                String url = resID;
                // For example, an NE with id "17" gives "/ne=17", while a card with id "17" passes
                // "17". The NE form matches the URL that MDIFrameController searches for.
                if (resType.equalsIgnoreCase("NE")) {
                    url = "/ne=" + url;
                }

                FilterRuleMgtDialog dialog = null;

                Window window = MainFrame.getInstance().getActivatedWindow();
                // Every window that is not a Dialog is cast to Frame, so a Window of another kind
                // throws ClassCastException, which is reported as "10001".
                if (window instanceof Dialog) {
                    dialog = new FilterRuleMgtDialog((Dialog) window, url);
                } else {
                    dialog = new FilterRuleMgtDialog((Frame) window, url);
                }
                // The end trace is logged after setVisible returns.
                dialog.setVisible(true);
                m_Logger.log(300, "ShowAlarmFilterCommand End <<<<<<<<<<<");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
            }
        }
        return result;
    }
}
