/*
 * Opens the inventory frame that lists the chassis belonging to the network element of the first
 * selected resource. execute reads the operator's current selection and takes IRCNETNODEID from
 * its first object. It builds query conditions with InventoryToolUtil and passes them to
 * LaunchInventoryFrameBuilder.doLaunch with group "02" and type CHASSIS. The result starts as
 * success with code "0". Only an exception thrown along this path turns it into code "10001" with
 * false.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.inventory.LaunchInventoryFrameBuilder;
import com.velsano.nms.component.inventory.util.InventoryToolUtil;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.util.HashMap;
import java.util.ResourceBundle;

public class
        ShowChassisListCommand implements ICmmfCommand {

    protected ResourceBundle bundle =
            ResourceManager.getModuleRB("resource");

    /** 默认日志 */
    public Logger m_Logger = LogFactory.getLogger("Resource");

    public ShowChassisListCommand() {
    }

    /**
     * 显示机框列表
     *
     * @param operator IOperator
     * @param resOperationResult ResOperationResult
     *
     * @return ResOperationResult
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
        m_Logger.log(300, "ShowChassisListCommand begin >>>>>>>>>");
        ResOperationResult result = new ResOperationResult();
        // The result defaults to success, and a null operator returns it unchanged without opening
        // anything.
        result.setErrorCode("0");
        result.setResult(true);

        if (operator != null) {
            try {
                VectorResObject vecResObj =
                        operator.getInternalCurrentResObj();

                // A missing or empty selection also returns the default success result, so callers
                // cannot tell it apart from a launch.
                if (vecResObj == null || vecResObj.getSize() <= 0) {
                    return result;
                }
                // Only the first selected object is used, and any further selections are ignored.
                ResObject resObject = vecResObj.getResObject(0);

                String groupID = "02";
                String resType = "CHASSIS";
                String neID = resObject.getProperty("IRCNETNODEID");

                LaunchInventoryFrameBuilder frameBuilder = new
                        LaunchInventoryFrameBuilder();
                HashMap<String, String> conditions = new HashMap<String,
                        String>();
                // The node id is the only real filter handed to createResQueryConditions, together
                // with the CHASSIS type.
                conditions.put("IRCNETNODEID", neID);
                conditions.put("URL", "");

                ResQueryConditions resQueryConditions =
                        InventoryToolUtil.createResQueryConditions(conditions,
                        "", resType);
                frameBuilder.doLaunch(groupID, resType, resQueryConditions);

            } catch (Exception e) {
                // Any exception, including one raised while building conditions or launching the
                // frame, is printed and reported as "10001" with false.
                e.printStackTrace();
                result.setErrorCode("10001");
                result.setResult(false);
            }
        }
        return result;
    }
}
