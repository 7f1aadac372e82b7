/*
 * Moves a pre-configured device to the non-pre-configured state after checks and a user
 * confirmation. It takes the first current resource and refuses to continue while SYN_STATUS or
 * CONFIG_SYN_STATUS is 0. It then asks the user, writes PRE_CFG_STATUS 0 to the device's rcnetnode
 * row and asks the server to ping the device. On a successful update it broadcasts a
 * resource-topic and a topo-topic property change. It then offers, through three successive
 * confirmations, to open a download dialog. Every refusal, cancellation or failure returns error
 * code "10001".
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.topo.PreConfigCmdIf;
import com.velsano.nms.common.service.command.ChannelConnectFailException;
import com.velsano.nms.common.service.command.FailedCreateRemoteCmdException;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.preconfig.download.dialog.DownloadDialog;
import com.velsano.nms.preconfig.download.operator.DownloadRMIOperator;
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
 * Description: 设置设备为非预配状态
 * </p>
 */
public class SetDeviceUnPreConfigCommand implements ICmmfCommand {
    protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");

    public Logger m_Logger = LogFactory.getLogger("Resource");

    /**
     * 构造
     */
    public SetDeviceUnPreConfigCommand() {
    }

    /**
     * 执行待配置前移入非待配置命令动作.
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
        m_Logger.log(300, "SetDeviceUnPreCommand begin >>>>>>>>>");

        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);

        if (operator != null) {
            try {
                VectorResObject vecResObj = operator.getInternalCurrentResObj();
                ResObject resObject = null;
                // A null or empty current list and a null first element all fail with "10001"
                // before any property is read.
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
                // 变更前判断是否在配置同步状态，正在同步不可操作
                int synStatus = resObject.getIntProperty("SYN_STATUS");
                // SYN_STATUS is checked before CONFIG_SYN_STATUS, so when both are 0 only the
                // first message is shown.
                int configSynStatus = resObject.getIntProperty("CONFIG_SYN_STATUS");

                String neID = resObject.getProperty("IRCNETNODEID");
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
                } else {
                    // Any answer other than 1 lets the change go ahead, whereas the later prompts
                    // require Poster.YES_OPTION.
                    int con = Poster.confirm(ResourceManager.getString("topo", "msg.CHG_TO_UNPRE"));
                    if (1 != con) {
                        // This row object holds the new status and is later reused as the payload
                        // of the resource broadcast.
                        ObjService data = new ObjService("rcnetnode");
                        data.setValue("IRCNETNODEID", neID);
                        data.setValue("PRE_CFG_STATUS", 0);
                        ObjService condition = new ObjService("rcnetnode");
                        condition.addContainedObject(data);
                        // The update condition is a plain text clause. For example, neID "42"
                        // gives "IRCNETNODEID=42".
                        condition.setValue("Condition", "IRCNETNODEID=" + neID);
                        // The success of the database update alone decides the outcome; the ping
                        // below runs either way.
                        boolean data_result = SilentDBOperator.update(condition);
                        RCCmdFactory cmdFactory = ServerManager.getInstance().getCommandFactory();
                        // Channel and command-creation failures of the ping are only logged and do
                        // not change the result. Any other exception from the ping falls to the
                        // outer catch, which gives "10001" even after a successful update.
                        try {
                            PreConfigCmdIf cmdIf = (PreConfigCmdIf) cmdFactory.getRemoteCmdObject(PreConfigCmdIf.class);
                            ObjService request = new ObjService("request");
                            request.setValue("IRCNETNODEID", neID);
                            cmdIf.pingDevice(request);
                        } catch (ChannelConnectFailException e) {
                            e.printStackTrace();
                            LogFactory.getLogger("Topo").error(e);
                        } catch (FailedCreateRemoteCmdException e) {
                            e.printStackTrace();
                            LogFactory.getLogger("Topo").error(e);
                        }

                        if (data_result) {
                            // The resource-topic notice goes out first, then the success message,
                            // then the topo-topic notice.
                            broadcastMessage(data);

                            // 发消息广播拓扑
                            Poster.info(ResourceManager.getString("topo", "msg.TRANS_TO_UNPRE_SUCCEED"));

                            ObjService message = new ObjService("notify");
                            message = new ObjService("notify");
                            message.setValue("topic", "topo");
                            message.setValue("type", "preconfig_propertychanged");
                            message.setValue("category", "node");

                            // A separate rcnetnode object with the same id and status 0 becomes
                            // the payload of the topo notice.
                            ObjService notify_data = new ObjService("rcnetnode");
                            notify_data.setValue("IRCNETNODEID", neID);
                            notify_data.setValue("PRE_CFG_STATUS", 0);
                            message.addContainedObject(notify_data);

                            TopoUtilities.broadcastMessage(message);
                            // 否之后弹出提示框，或之后提供下发按钮,点否后不变
                            if (Poster.confirm(ResourceManager.getString("topo", "msg.PRE_TO_UNPRE_CONFIG_1")) == Poster.YES_OPTION) {
                                if (Poster.confirm(ResourceManager.getString("topo", "msg.PRE_TO_UNPRE_CONFIG_2")) == Poster.YES_OPTION) {
                                    if (Poster.confirm(ResourceManager.getString("topo", "msg.PRE_TO_UNPRE_CONFIG_3")) == Poster.YES_OPTION) {
                                        Window window = MainFrame.getInstance().getActivatedWindow();
                                        // When the active window is neither a Dialog nor a Frame,
                                        // no dialog is shown, but statusChange still runs.
                                        if (window instanceof Dialog) {
                                            new DownloadDialog((Dialog) window, neID).showDialog();
                                        } else if (window instanceof Frame) {
                                            new DownloadDialog((Frame) window, neID).showDialog();
                                        }
                                        // The status change is sent after showDialog returns.
                                        DownloadRMIOperator.statusChange(neID);
                                    }
                                }
                            }
                        } else {
                            // A failed update shows a message and fails with 10001.
                            Poster.info(ResourceManager.getString("topo", "msg.TRANS_TO_UNPRE_FAILED"));
                            result.setErrorCode("10001");
                            result.setResult(false);
                        }
                        // The end trace is logged only on this confirmed path, whether the update
                        // succeeded or failed.
                        m_Logger.log(300, "SetDeviceUnPreCommand End <<<<<<<<<<<");
                        return result;
                    } else {
                        // Declining the first confirmation changes nothing and reports "10001".
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }
                }
            } catch (Exception e) {
                // Any exception, including one raised after the database update, reports "10001".
                e.printStackTrace();
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
            }
        }
        return result;
    }

    /**
     * 广播修改消息.
     *
     * @param data
     */
    private void broadcastMessage(ObjService data) {
        // Resets the class name to rcnetnode before the row is wrapped into the resource-topic
        // notice.
        data.setClsName("rcnetnode");
        ObjService message = new ObjService("notify");
        // The notice has topic "resource", type "node", source "topo" and operation
        // "propertychanged", and carries the changed row.
        message.setValue("topic", "resource");
        message.setValue("type", "node");
        message.setValue("source", "topo");
        message.setValue("operation", "propertychanged");
        message.addContainedObject(data);
        TopoUtilities.broadcastMessage(message);
    }
}
