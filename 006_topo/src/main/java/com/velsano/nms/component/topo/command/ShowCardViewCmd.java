/*
 * Opens the card manager for a single selected card node by launching a launcher class chosen from
 * the card's network element type. execute first checks the "ems" window quota and looks the card
 * up with TopoUtilities.queryCard. It then finds the card's device in the entity model. Unless the
 * card type is "0", it uses pingDevice to check whether that device answers, copies the device's
 * SNMP access settings into the card object, and passes that object as the parameter of an
 * AppEntry that LauncherManager processes.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

/**
 * 显示板卡管理器命令
 * 
 * 
 */
public class ShowCardViewCmd extends Command {
    /**
     * 执行方法
     * 
     * @param pContext
     * @param pParameter
     * @return Object
     */
    public Object execute(Object pContext, Object pParameter) {
        if (pContext instanceof TopoView) {
            WindowManager windowManager = WindowManager.getInstance();
            windowManager.getCurrentOpendWindowCount("ems");
            // When the "ems" quota refuses another window, nothing is opened and false is
            // returned.
            if (!windowManager.isOpenWindowAllowed("ems")) {
                return new Boolean(false);
            }
            TopoView view = (TopoView) pContext;
            Selection s = view.getSelection();
            // Exactly one selected object, and that object a node, is required; any other
            // selection falls through to Command.ERROR.
            if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY
                    && s.getNodeCount() == 1) {
                NetworkNode node = s.getNodeAt(0);
                /*
                 * Cmd parameter
                 */
                ObjService entity = TopoUtilities.queryCard(node.getEntityID());
                if (entity == null) {
                    Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                            ResourceManager.getString("topo",
                                    "msg.NO_ENTITY"));
                    return new Boolean(false);
                }
                // 得到该板卡所在的设备
                String deviceID = entity.getStringValue("IRCNETNODEID");

                // 得到板卡所在的设备实体对象
                EntityModel entities = TopoController.getInstance()
                        .getModel().getEntityModel();
                // The card's IRCNETNODEID names its device, which is looked up under entity type
                // 1; if no device is found, the user is warned that SNMP data is missing.
                DeviceEntity device = (DeviceEntity) entities.getEntity(
                        1, deviceID);
                if (device != null) {
                    String cardTypeID = entity.getStringValue("CARD_TYPE_ID");
                    // For card type "0", the command only shows an information message and returns
                    // true without launching anything.
                    if (cardTypeID.equals("0")) {
                        Poster.info(MainFrame.getInstance().getActivatedWindow(),
                                ResourceManager.getString("topo",
                                        "msg.NA_CARD_CONFIG_INFO"));
                        return new Boolean(true);
                    } else {
                        // 测试板卡所在设备的可访问性 
                        if (!pingDevice(device.getProperties())) {
                            if (Poster.confirm(MainFrame.getInstance().getActivatedWindow(),
                                    ResourceManager.getString("topo",
                                            "msg.CARD_OFFLINE")) == Poster.NO_OPTION) {
                                return new Boolean(true);
                            }
                        }
                        // 设置实体信息
                        entity.setValue("IPADDRESS", device.getProperty("IPADDRESS"));
                        entity.setValue("PORT", device.getProperty("PORT"));
                        entity.setValue("VERS", device.getProperty("VERS"));
                        entity.setValue("READCOM", device.getProperty("READCOM"));
                        entity.setValue("WRITECOM", device.getProperty("WRITECOM"));
                        entity.setValue("TIMEOUT", device.getProperty("TIMEOUT"));
                        entity.setValue("RETRY", device.getProperty("RETRY"));

                        // 获取网元类型
                            String neType = entity.getStringValue("NETYPE_ID").toLowerCase().trim();
                            // The type is lowercased and trimmed, and '-' becomes '_'; parentheses
                            // are removed only when both kinds appear. For example, "Ab-1(C)"
                            // gives "ab_1(c)" and then "ab_1c".
                            neType = neType.replace('-', '_');
                            if (!(neType.indexOf("(")==-1)&&!(neType.indexOf(")")==-1)) {
                                String regexLeft = "\\(";
                                String regexRight = "\\)";
                                neType = neType.replaceAll(regexLeft, "");
                                neType = neType.replaceAll(regexRight, "");
                                neType = neType.trim();
                            }

                            // 创建应用入口
                            AppEntry entry = new AppEntry();
                            entry.setLabel("device:" + node.getEntityID()
                                    + "@card");
                            // The normalized type becomes a package segment, so "ab_1c" names
                            // com.velsano.ems.ab_1c.launcher.CardViewLauncher.
                            entry.setLauncherName("com.velsano.ems." + neType
                                    + ".launcher.CardViewLauncher");
                            entry.setParameter(entity);
                            LauncherManager manager = LauncherManager
                                    .getInstance();
                            manager.processAppEntry(entry);
                    }
                    // A completed launch returns Command.SUCCESSFUL, while the early exits above
                    // return Boolean values.
                    return Command.SUCCESSFUL;
                } else {
                    Poster.warn((Component) view, ResourceManager.getString(
                            "topo", "msg.NO_SNMP_INFO"));
                }
            }
        }
        return Command.ERROR;
    }

    /**
     * 判断指定的实体是否在线
     * 
     * @param entity
     * @return boolean －true在线，false离线
     */
    protected boolean pingDevice(ObjService entity) {
        // The device's properties go to the server-side method pingDevice of
        // CheckNEOnlineStatusCommand. The device counts as online only when a reply arrives with
        // ErrCode "0"; a null reply counts as offline.
        ObjService param = SilentDBOperator.execute(entity,
                "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand", 
                "pingDevice");
        if (param != null) {
            String ErrCode = param.getStringValue("ErrCode");
            if (ErrCode.equals("0")) {
                    return true;
            }
        }
        return false;
    }
}
