/*
 * Opens the data download dialog for the network element of the first selected resource, unless
 * that element is still synchronizing. execute reads SYN_STATUS and CONFIG_SYN_STATUS from the
 * selection and refuses with an info message when either is 0. Otherwise it opens DownloadDialog
 * over the active window and then calls DownloadRMIOperator.statusChange for the same node id.
 * Every refusal or exception sets code "10001" with false, and a null operator returns the default
 * success.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.preconfig.download.dialog.DownloadDialog;
import com.velsano.nms.preconfig.download.operator.DownloadRMIOperator;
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

public class
        ShowDataDownLoadViewCommand implements ICmmfCommand {

    protected ResourceBundle bundle =
            ResourceManager.getModuleRB("resource");

    /** 默认日志 */
    public Logger m_Logger = LogFactory.getLogger("Resource");

    public ShowDataDownLoadViewCommand() {
    }

    /**
     * 显示数据下载视图
     *
     * @param operator IOperator
     * @param resOperationResult ResOperationResult
     *
     * @return ResOperationResult
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
        m_Logger.log(300, "ShowDataDownLoadViewCommand begin >>>>>>>>>>>>>>>");
        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);

        if (operator != null) {
            try {
                VectorResObject vecResObj = operator.getInternalCurrentResObj();

                // A missing or empty selection counts as failure.
                if (vecResObj == null || vecResObj.getSize() <= 0) {
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }
                ResObject resObject = vecResObj.getResObject(0);

                if (resObject != null) {
                    // Both status values come from the selected object's properties as loaded,
                    // with no fresh lookup.
                    int synStatus = resObject.getIntProperty("SYN_STATUS");
                    int configSynStatus = resObject.getIntProperty("CONFIG_SYN_STATUS");
                    String neID = resObject.getProperty("IRCNETNODEID");
                    
                    // SYN_STATUS is checked first, so when both values are 0 only msg.IS_IN_SYN is
                    // shown.
                    if (synStatus == 0) {
                        Poster.info(ResourceManager.getString("topo", "msg.IS_IN_SYN"));
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    } else if (configSynStatus == 0) {
                        Poster.info(ResourceManager.getString("topo", "msg.IS_IN_CONFIG_SYN"));
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }

                    // The dialog owner is chosen by the runtime type of the active window. If that
                    // window is neither a Dialog nor a Frame, no dialog appears, but statusChange
                    // still runs.
                    Window window = MainFrame.getInstance().getActivatedWindow();
                    if (window instanceof Dialog) {
                    	new DownloadDialog((Dialog) window, neID).showDialog();
                    }else if (window instanceof Frame) {
                    	new DownloadDialog((Frame) window, neID).showDialog();
                    } 
                    
                     // statusChange is called with the same neID only after showDialog has
                     // returned.
                     DownloadRMIOperator.statusChange(neID);
                     m_Logger.log(300,
                          "ShowDataDownLoadViewCommand End <<<<<<<<<<<");
                } else {
                    // A null first object counts as failure without any message.
                    result.setErrorCode("10001");
                    result.setResult(false);
                }
            }

            catch (Exception e) {
                // Exceptions from the status reads, the dialog or statusChange are printed and
                // reported as "10001" with false.
                e.printStackTrace();
                result.setErrorCode("10001");
                result.setResult(false);
            }
        }
        return result;
    }
}
