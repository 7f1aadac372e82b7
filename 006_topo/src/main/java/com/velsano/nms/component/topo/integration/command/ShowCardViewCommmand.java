/*
 * Opens the card view panel for the first current resource. It loads the card entity from the
 * database as a remote card, then loads the card's parent device. It stops with a warning when
 * either is missing or when the card type id is "0". It pings the device and, when the device is
 * offline, lets the user abort. It copies the device's connection settings onto the card entity,
 * derives a launcher class name from the NE type, and hands LauncherManager an AppEntry labelled
 * "device:<id>@card". MDIFrameController closes panels by that same label. Failures and aborts
 * return "10001".
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.util.ResourceBundle;

public class ShowCardViewCommmand implements ICmmfCommand {
    protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");

    public Logger m_Logger = LogFactory.getLogger("Resource");

    /**
     * 构造函数.
     */
    public ShowCardViewCommmand() {
    }

    /**
     * 显示板卡视图动作.
     *
     * @param operator
     * @param resOperationResult
     * @return
     */
    public ResOperationResult execute(IOperator<Object> operator, ResOperationResult resOperationResult) {
        m_Logger.log(300, "ShowCardViewCommmand begin >>>>>>>>>");

        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);
        if (operator != null) {
            try {
                VectorResObject vecResObj = operator.getInternalCurrentResObj();
                ResObject resObject = null;
                if (vecResObj != null && vecResObj.getSize() > 0) {
                    // Unlike the sibling commands, a null first element is not checked here;
                    // getResID then throws, and the catch reports "10001".
                    resObject = vecResObj.getResObject(0);
                } else {
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }

                String resID = resObject.getResID();

                EntityObject entity = TopoUtilities.queryCardEntityDataFromDB(resID, TopoUtilities.RES_REMOTE_CARD, true);

                if (entity == null) {
                    Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_ENTITY"));
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }

                // The card's IRCNETNODEID identifies the parent device to load.
                String deviceID = entity.getProperty("IRCNETNODEID");
                EntityObject device = TopoUtilities.queryDeviceEntityDataFromDB(deviceID, true);

                if (device == null) {
                    Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_SNMP_INFO"));
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }

                String cardTypeID = entity.getProperty("CARD_TYPE_ID");

                // A card type id of "0" ends the command with an information message. A null id
                // throws, and the catch reports "10001".
                if (cardTypeID.equals("0")) {
                    Poster.info(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NA_CARD_CONFIG_INFO"));
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }

                // 设备不在线时由用户确认是否继续
                if (!pingDevice(device.getProperties())) {
                    int confirm = Poster.confirm(MainFrame.getInstance().getActivatedWindow(), ResourceManager
                                                                                                                                   .getString(
                                                                                                                                                  "topo",
                                                                                                                                                  "msg.CARD_OFFLINE"));
                    // Only answer 1 aborts; any other answer opens the panel even though the
                    // device is offline.
                    if (1 == confirm) {
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }
                }

                // The device's IP, port, version, read and write community, timeout and retry
                // overwrite the values on the card entity, and all of them reach the launcher.
                entity.setProperty("IPADDRESS", device.getProperty("IPADDRESS"));
                entity.setProperty("PORT", device.getProperty("PORT"));
                entity.setProperty("VERS", device.getProperty("VERS"));
                entity.setProperty("READCOM", device.getProperty("READCOM"));
                entity.setProperty("WRITECOM", device.getProperty("WRITECOM"));
                entity.setProperty("TIMEOUT", device.getProperty("TIMEOUT"));
                entity.setProperty("RETRY", device.getProperty("RETRY"));

                // A null NETYPE_ID throws here and is reported as "10001".
                String neType = entity.getProperty("NETYPE_ID").toLowerCase().trim();
                neType = neType.replace('-', '_');
                // 如果neType中包含括号，应去掉括号
                if (neType.contains("(") && neType.contains(")")) {
                    String regexLeft = "\\(";
                    String regexRight = "\\)";
                    neType = neType.replaceAll(regexLeft, "");
                    neType = neType.replaceAll(regexRight, "");
                    neType = neType.trim();
                }
                // 打开二级面板
                AppEntry entry = new AppEntry();
                // This is the label that MDIFrameController looks up to close card and
                // remote-device panels.
                entry.setLabel("device:" + resID + "@card");
                // For example, neType "abc_100x" gives
                // "com.velsano.ems.abc_100x.launcher.CardViewLauncher".
                entry.setLauncherName("com.velsano.ems." + neType + ".launcher.CardViewLauncher");
                // The launcher receives the card properties, including the copied device settings.
                entry.setParameter(entity.getProperties());

                LauncherManager manager = LauncherManager.getInstance();
                // The launcher class named above is resolved and started by LauncherManager, so an
                // unmatched neType fails there and not here.
                manager.processAppEntry(entry);
                m_Logger.log(300, "ShowCardViewCommmand End <<<<<<<<<<<");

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

    /**
     * ping设备.
     *
     * @param entity
     * @return 设备在线时为true
     */
    private boolean pingDevice(ObjService entity) {

        // Asks the server, through SilentDBOperator, to run the pingDevice method of the named
        // online-check command with the device properties.
        ObjService result = SilentDBOperator.execute(entity, "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand",
                                                     "pingDevice");
        if (result != null) {
            String error = result.getStringValue("ErrCode");
            // Only ErrCode "0" counts as online. A missing ErrCode makes equals throw, and the
            // caller's catch reports "10001".
            if (error.equals("0")) {
                return true;
            }
        }
        return false;
    }

}
