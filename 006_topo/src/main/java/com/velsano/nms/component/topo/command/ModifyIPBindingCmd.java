/*
 * Updates one IP binding row and, once the update succeeds, tells other clients about the change.
 * execute copies five binding fields from the ObjService parameter into a NETGRP_IP_MAP row. It
 * wraps that row in an outer ObjService that carries a MAP_ID condition and passes it to
 * SilentDBOperator.update. A successful update calls broadcastMessage and then logOperation(true).
 * A failed update shows an error dialog, and every failure path, including a parameter that is not
 * an ObjService, ends in logOperation(false) and Boolean false.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * IP绑定修改后，客户端要发送广播给服务器端，通知其他客户端
 */
public class ModifyIPBindingCmd extends Command {
    /**
     * 修改IP绑定
     * 
     * @param pContext
     * @param pParameter
     * @return Object
     */
    public Object execute(Object pContext, Object pParameter) {
        Logger logger = LogFactory.getLogger("Topo");
        logger
                .info("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<Modify IP Bindings******************8");
        if (pParameter instanceof ObjService) {
            ObjService newValue = (ObjService) pParameter;
            if (newValue != null) {
                // objservice is the outer envelope sent to the update and objService is the row
                // inside it; the two names differ only in letter case, so keep them apart when
                // editing.
                ObjService objservice = new ObjService("");
                // Only these five columns are copied into the row, so any other value in the
                // parameter is not written; MAP_ID only goes into the condition that selects the
                // row.
                ObjService objService = new ObjService("NETGRP_IP_MAP");
                objService.setValue("IP_RANGE_MODE", newValue
                        .getValue("IP_RANGE_MODE"));
                objService.setValue("VALUE1", newValue.getValue("VALUE1"));
                objService.setValue("VALUE2", newValue.getValue("VALUE2"));
                objService.setValue("ADMIN_STATUS", newValue
                        .getValue("ADMIN_STATUS"));
                objService.setValue("READ_COMMUNITY", newValue
                        .getValue("READ_COMMUNITY"));

                objservice.addContainedObject(objService);
                // The MAP_ID string is appended without quotes, so a parameter with MAP_ID 7 gives
                // the condition "MAP_ID=7".
                objservice.setValue("Condition", "MAP_ID="
                        + newValue.getStringValue("MAP_ID"));
                logger.debug("The ip bindings to modify:\n" + objservice);
                boolean boSuccess = SilentDBOperator.update(objservice);
                // 更新发送消息
                if (boSuccess) {
                    // The broadcast comes after the update has succeeded, so other clients are
                    // told only about bindings that were actually stored.
                    broadcastMessage(newValue);
                    logger
                            .info("***********Finished Modify IP Bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    logOperation(true);
                    return new Boolean(true);
                } else {
                    // There is no return here, so control falls through to the shared failure
                    // logging and the false result below.
                    Poster.error(MainFrame.getInstance()
                            .getActivatedWindow(), ResourceManager.getString(
                            "topo",
                            "msg.EXECUTE_FAILED"));
                }
            }
        }
        logger
                .info("***********Failed Modify IP Bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        logOperation(false);
        return new Boolean(false);
    }

    /**
     * 记录日志
     * 
     * @param bSuccess
     */
    protected void logOperation(boolean bSuccess) {
        ObjService objService = new ObjService("rcsyslog");
        objService.setValue("strOperation", ResourceManager.getString(
                "topo", "msg.EIDT_BINDING_IP"));
        // The flag runs opposite to bSuccess: "0" records a success and "1" records a failure.
        objService.setValue("shSuccessFlag", bSuccess ? "0" : "1");
        ClientUtilities.logOperation("Topo", objService);
    }

    /**
     * 修改IP绑定后广播消息
     * 
     * @param newValue
     */
    protected void broadcastMessage(ObjService newValue) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        // When the topology setting isBroadcastEnable is false, no message is built or sent at
        // all.
        if (settings.getBooleanValue("isBroadcastEnable")) {
            ObjService objService = new ObjService("notify");
            objService.setValue("topic", "topo");
            objService.setValue("type", "ipbindingchanged");
            // The whole parameter object goes inside a notify message with topic "topo" and type
            // "ipbindingchanged", so receivers get the fields that were written and the MAP_ID as
            // well.
            objService.addContainedObject(newValue);
            Logger logger = LogFactory.getLogger("Topo");
            logger
                    .info("-------------------Send Message: topo->ipbindingchanged--------------------------------");
            logger.debug(objService);
            TopoUtilities.broadcastMessage(objService);
        }
    }

}
