/*
 * Opens the chassis view launcher for the first selected chassis, after assembling its device, its
 * cards and its SNMP settings. execute loads the chassis and then its parent device through
 * TopoUtilities and turns each into a NetworkNode. It attaches the chassis and every local card to
 * the device node, and adds remote cards when the chassis fieldname is Cable-CNU. It then checks
 * reachability with pingDevice and copies the device's SNMP parameters into the chassis entity,
 * whose property map becomes the launcher's parameter. The launcher starts only when
 * CHASSIS_TYPE_ID is present and not "0", and every refusal sets code "10001" with false.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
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
import java.util.Vector;

public class
        ShowChassisViewCommand implements ICmmfCommand {

    protected ResourceBundle bundle =
            ResourceManager.getModuleRB("resource");

    /** 默认日志 */
    public Logger m_Logger = LogFactory.getLogger("Resource");

    public ShowChassisViewCommand() {
    }

    /**
     * 显示机框视图
     *
     * @param operator IOperator
     * @param resOperationResult ResOperationResult
     *
     * @return ResOperationResult
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
        m_Logger.log(300, "ShowChassisViewCommand begin >>>>>>>>>");
        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);

        if (operator != null) {
            try {
                VectorResObject vecResObj = operator.getInternalCurrentResObj();

                // Here, unlike in the list command, a missing or empty selection counts as
                // failure.
                if (vecResObj == null || vecResObj.getSize() <= 0) {
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }
                ResObject resObject = vecResObj.getResObject(0);
                // The resource id of the first selected object is the chassis id used for the
                // database lookup.
                String resID = resObject.getResID();

                EntityObject entity =  TopoUtilities.
                        queryChassisEntityDataFromDB(resID, true);
                // If no chassis row is found, the user is warned with msg.NO_ENTITY and the method
                // fails before any node is built.
                if(entity == null) {
                    Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString("topo", "msg.NO_ENTITY"));
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }
                NetworkNode chassisNode = TopoUtilities.
                        entityObject2SymbolNode(entity);
                // The chassis entity's IRCNETNODEID links it to its device, and that id drives the
                // device lookup and both card queries below.
                String deviceID = entity.getProperty("IRCNETNODEID");
                EntityObject device = TopoUtilities.
                        queryDeviceEntityDataFromDB(deviceID, true);
                // Without the device entity there are no SNMP parameters to copy into the chassis
                // later, so the method warns with msg.NO_SNMP_INFO and fails.
                if(device == null) {
                    Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString("topo", "msg.NO_SNMP_INFO"));
                    result.setErrorCode("10001");
                    result.setResult(false);
                    return result;
                }


                NetworkNode deviceNode =  TopoUtilities.
                        entityObject2SymbolNode(device);
                // The device node is the root of a locally built tree, and the chassis and card
                // nodes are attached to it as children.
                deviceNode.addNode(chassisNode);

                Vector<EntityObject> cardEntity = new Vector<EntityObject>();
                // Cards are queried for the whole device rather than for this chassis alone, and
                // an empty result adds nothing.
                cardEntity = TopoUtilities.queryMutiCardEntityDataFromNE(deviceID,
                        TopoUtilities.RES_LOCAL_CARD, true);
                if (cardEntity.size() > 0) {
                    for (int i = 0; i < cardEntity.size(); i++) {
                        EntityObject card = cardEntity.get(i);
                        NetworkNode cardNode = TopoUtilities.entityObject2SymbolNode(card);
                        deviceNode.addNode(cardNode);
                    }
                }
                // Remote cards are fetched only when the chassis node's fieldname equals
                // Cable-CNU, ignoring case. A null fieldname throws here and ends in the catch
                // block as a failure.
                if(chassisNode.getProperty("fieldname").
                   equalsIgnoreCase("Cable-CNU")) {
                    Vector<EntityObject> remote_cardEntity = new Vector<EntityObject>();
                    remote_cardEntity = TopoUtilities.queryMutiCardEntityDataFromNE(deviceID,
                            TopoUtilities.RES_REMOTE_CARD, true);
                    if (remote_cardEntity.size() > 0) {
                        for (int i = 0; i < remote_cardEntity.size(); i++) {
                            EntityObject remote_card = remote_cardEntity.get(i);
                            NetworkNode remote_cardNode = TopoUtilities.
                                                          entityObject2SymbolNode(remote_card);
                            deviceNode.addNode(remote_cardNode);
                        }
                    }
                }
                // 判断设备连通性，如不可连通则提示用户确认是否继续
                if(!pingDevice(device.getProperties())) {
                    // A confirm answer of 1 aborts with failure. Any other answer continues, so
                    // the view can still open for an unreachable device.
                    if(Poster.confirm(MainFrame.getInstance().getActivatedWindow(),
                           ResourceManager.getString("topo", "msg.CHASSIS_OFFLINE")) == 1) {
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }
                }

                
                //将设备的SNMP参数传入机框属性
                entity.setProperty("IPADDRESS", device.getProperty("IPADDRESS"));
                entity.setProperty("PORT", device.getProperty("PORT"));
                entity.setProperty("VERS", device.getProperty("VERS"));
                entity.setProperty("READCOM", device.getProperty("READCOM"));
                entity.setProperty("WRITECOM", device.getProperty("WRITECOM"));
                entity.setProperty("TIMEOUT", device.getProperty("TIMEOUT"));
                entity.setProperty("RETRY", device.getProperty("RETRY"));
                
                
                // This builds the launcher package name. For example, " AB-12" becomes "ab_12",
                // giving "com.velsano.ems.ab_12.launcher.ChassisViewLauncher". A null NETYPE_ID
                // throws and is reported as failure.
                String neType = entity.getProperty("NETYPE_ID").toLowerCase().trim();
                // CHASSIS_TYPE_ID decides below whether any launcher is started.
                String chassisTypeID = entity.getProperty("CHASSIS_TYPE_ID");
                neType = neType.replace('-', '_').replace("(", "").replace(")", "");
                AppEntry entry = new AppEntry();
                // The label combines the chassis id, so resID "57" gives "device:57@chassis".
                entry.setLabel("device:" + resID + "@chassis");

               // If CHASSIS_TYPE_ID is null or "0", nothing is launched and the method still
               // returns success, without writing the End log.
               if (chassisTypeID != null && !chassisTypeID.equalsIgnoreCase("0")) {
                   entry.setLauncherName("com.velsano.ems." + neType +
                                          ".launcher.ChassisViewLauncher");
                   entry.setParameter(entity.getProperties());
                   LauncherManager manager = LauncherManager.getInstance();
                   manager.processAppEntry(entry);
                   m_Logger.log(300,
                         "ShowChassisViewCommand End <<<<<<<<<<<");
               }
            }

            catch (Exception e) {
                // Any exception, for example from a null property dereferenced above, is printed
                // and reported as "10001" with false.
                e.printStackTrace();
                result.setErrorCode("10001");
                result.setResult(false);
            }
        }
        return result;
    }


    /**
     * 检查设备连通性
     * @param entity 设备属性集
     * @return boolean
     */
    private boolean pingDevice(ObjService entity) {
        // Sends the device properties to the CheckNEOnlineStatusCommand class through
        // SilentDBOperator and treats the device as reachable only when the reply exists and its
        // ErrCode equals "0". A null reply counts as unreachable.
        boolean flag = false;
        ObjService result = SilentDBOperator.execute(entity,
            "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand",
            "pingDevice");
        if(result != null) {
            String error = result.getStringValue("ErrCode");
            if(error.equals("0")) {
                flag = true;
            }
        }
        return flag;
    }


}
