/*
 * Opens the device view for the first selected network element, after registering the element, its
 * chassis and its local cards in the shared TopoModel2Controller model. showDeviceView does the
 * work for both execute overloads and records every entity and node under the key resID +
 * "@Inventory". It then applies gates: virtual devices are refused, pre-configured devices need
 * confirmation based on config sync status, and devices that never finished initial sync may send
 * a synchronize broadcast but still stop. Nodes with fieldname RC002 are located in the main view
 * instead, and the rest go to the action profile for their device type through CommandManager.
 * Every refusal sets code "10001" with false.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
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
        ShowDeviceViewCommand implements ICmmfCommand {

    protected ResourceBundle bundle =
            ResourceManager.getModuleRB("resource");

    /** 默认日志 */
    public Logger m_Logger = LogFactory.getLogger("Resource");

    public ShowDeviceViewCommand() {
    }

    /**
     * 显示设备视图
     *
     * @param operator IOperator
     * @param resOperationResult ResOperationResult
     *
     * @return ResOperationResult
     */
    public ResOperationResult execute(IOperator<Object> operator,
                                      ResOperationResult resOperationResult) {
      // The operator's current selection is passed straight through. The incoming
      // resOperationResult is not read, and a fresh result is returned.
      VectorResObject vecResObj = operator.getInternalCurrentResObj();
      return showDeviceView(vecResObj , resOperationResult);
    }

    /**
     * This overload serves callers that already hold a selection and have no operator.
     */
    public ResOperationResult execute(VectorResObject vecResObj ,
                                      ResOperationResult resOperationResult) {

      return showDeviceView(vecResObj , resOperationResult);
    }

  
	public ResOperationResult showDeviceView(VectorResObject vecResObj ,
                                      ResOperationResult resOperationResult) {

    m_Logger.log(300, "ShowDeviceViewCommand begin >>>>>>>>>");
    ResOperationResult result = new ResOperationResult();
    result.setErrorCode("0");
    result.setResult(true);

        try {

            // A missing or empty selection counts as failure.
            if (vecResObj == null || vecResObj.getSize() <= 0) {
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
            }

            ResObject resObject = vecResObj.getResObject(0);

            String resID = resObject.getResID();
            // The resource id of the first selected object is the device id for the database
            // lookup and the chassis and card queries.
            EntityObject entity =  TopoUtilities.
                    queryDeviceEntityDataFromDB(resID, true);
            if(entity == null) {
                Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString("topo", "msg.NO_ENTITY"));
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
            }
            // The entity is registered in the shared model before its symbol node is built.
            TopoModel2Controller.getInstance().addEntityObject(entity);
             NetworkNode deviceNode =  TopoUtilities.
                    entityObject2SymbolNode(entity);
            TopoModel2Controller.getInstance().addSymbolNode(deviceNode);
            // The node is re-read from the controller by symbol id, so that the children added
            // below attach to the instance the controller holds.
            deviceNode = TopoModel2Controller.getInstance().getSymbolNode(deviceNode.getSymbolID());
            // The key groups everything this view registers, so resID "1024" gives
            // "1024@Inventory".
            String usedIndex = resID + "@Inventory";
            TopoModel2Controller.getInstance().addUsedEntityObject(usedIndex,resID);
            if(deviceNode != null) {
                TopoModel2Controller.getInstance().addUsedSymbolNode(
                    usedIndex, deviceNode.getSymbolID());
            }

            Vector <EntityObject> chassisEntity = new Vector <EntityObject> ();
            // Each chassis is registered under usedIndex as an entity and as a node, and is also
            // attached under the device node.
            chassisEntity = TopoUtilities.queryMutiChassisEntityDataFromNE(resID, true);
            if(chassisEntity.size() > 0) {
                for(int i= 0; i< chassisEntity.size(); i++){
                    EntityObject chassis = chassisEntity.get(i);
                    TopoModel2Controller.getInstance().addEntityObject(usedIndex,chassis);
                    NetworkNode chassisNode = TopoUtilities.entityObject2SymbolNode(chassis);
                    deviceNode.addNode(chassisNode);
                    TopoModel2Controller.getInstance().addSymbolNode(usedIndex,chassisNode);
                }
            }

            Vector <EntityObject> cardEntity = new Vector <EntityObject> ();
            // Local cards are handled the same way as the chassis, and an empty result registers
            // nothing.
            cardEntity = TopoUtilities.queryMutiCardEntityDataFromNE(resID, TopoUtilities.RES_LOCAL_CARD, true);
            if(cardEntity.size() > 0) {
                for(int i= 0; i< cardEntity.size(); i++){
                    EntityObject card = cardEntity.get(i);
                    TopoModel2Controller.getInstance().addEntityObject(usedIndex,card);
                    NetworkNode cardNode = TopoUtilities.entityObject2SymbolNode(card);
                    deviceNode.addNode(cardNode);
                    TopoModel2Controller.getInstance().addSymbolNode(usedIndex,cardNode);
                }
            }
                  
                  
                  // This check comes after registration, so the model entries made above remain
                  // when a virtual device is refused.
                  if (((DeviceEntity)entity).getIntProperty("IS_VIRTUAL_DEVICE") == 1) {
                      result.setErrorCode("10001");
                      result.setResult(false);
                      return result;
                  }
                  

                  
                  
                  /**
                   * 若是预配置设备，根据配置同步状态提示用户是否继续
                   */
                  int configSynStatus = ((DeviceEntity)entity).getConfigSynStatus();
                  int isPre = entity.getIntProperty("PRE_CFG_STATUS");
                  if (isPre == 1) {
                      if (configSynStatus == 0) {
                          int res = Poster.confirm(ResourceManager.getString("topo", "msg.IN_CONFIG_SYN"));
                          if (res != 0) {
                              result.setErrorCode("10001");
                              result.setResult(false);
                              return result;
                          }
                      } else if (configSynStatus == 2) {
                          if (Poster.confirm(ResourceManager.getString("topo", "msg.NO_CONFIG_SYN")) != 0) {
                              result.setErrorCode("10001");
                              result.setResult(false);
                              return result;
                          }
                      } else if (configSynStatus == -1) {
                          if (Poster.confirm(ResourceManager.getString("topo", "msg.CONFIG_SYN_FAILED")) != 0) {
                              result.setErrorCode("10001");
                              result.setResult(false);
                              return result;
                          }
                      }
                  } else {

                          //判断从未同步成功
                   	int init_status = entity.getIntProperty("INIT_STATUS");
                   	String resType = entity.getProperty("FIELDNAME");
                    if (!(init_status == 1) && !resType.equalsIgnoreCase("WinNT") && !resType.equalsIgnoreCase("Linux")) {
                        if (0 ==
                            Poster.confirm(MainFrame.getInstance().
                                           getActivatedWindow(),
                                ResourceManager.getString("topo", "msg.NEVER_SYN_SUCCEED"))) {
                            // 若选择是,则向服务器发送同步命令
                            ObjService obj = new ObjService("rcnetnode");
                            obj.setValue("IRCNETNODEID",
                                         entity.getProperty("IRCNETNODEID"));
                            obj.setValue("IPADDRESS",
                                         entity.getProperty("IPADDRESS"));
                            obj.setValue("iRCNETypeID",
                                         entity.getProperty("iRCNETypeID"));
                            obj.setValue("READCOM",
                                         entity.getProperty("READCOM"));
                            obj.setValue("WRITECOM",
                                         entity.getProperty("WRITECOM"));
                            obj.setValue("PORT", entity.getProperty("PORT"));
                            obj.setValue("VERS", entity.getProperty("VERS"));
                            obj.setValue("TIMEOUT", entity.getProperty("TIMEOUT"));
                            obj.setValue("RETRY", entity.getProperty("RETRY"));
                            obj.setValue("V3", entity.getProperty("V3"));
                            obj.setValue("NEED_CONFIG_SYN", false);
                            obj.setValue("NEED_ALARM_SYN", true);
                            ServerManager manager = ServerManager.getInstance();
                            // The request is wrapped in a "notify" message with topic topo and
                            // type synchronize, then broadcast through ServerManager, and the user
                            // is told it was sent.
                            ObjService message = new ObjService("notify");
                            message.setValue("topic", "topo");
                            message.setValue("type", "synchronize");
                            //向服务器发送请求
                            message.addContainedObject(obj);
                            manager.broadcastMessage(message);
                            Poster.info( MainFrame.getInstance().getActivatedWindow(),
                                ResourceManager.getString(ResourceManager.getModuleRB(
                                "resource"), "msg.SENT_SYNCHRONIZE_CMD"));
                        }
                        // The view is not opened in this call, whichever answer the user gave.
                        result.setErrorCode("10001");
                        result.setResult(false);
                        return result;
                    }
                  }
                  
            if (deviceNode != null) {
                // The entity is bound to the node before the node is used as a property provider
                // below.
                deviceNode.setEntityObject(entity);
                String fieldname = deviceNode.getProperty("fieldname");
                // An RC002 node is located in the main view by its entity id under "NE" and
                // returns success without gathering properties. A null fieldname throws and is
                // reported as failure.
                if (fieldname.equalsIgnoreCase("RC002")) {
                    TopoViewManager.getInstance().locateToMainView("NE", entity.getEntityID());
                    return result;
                }                
                 // The property set collects, in this order, the node, its property sheet when one
                 // exists, and the entity once it passes the type check.
                 PropertySet properties = new PropertySet();
                 properties.addPropertyProvider(deviceNode);

                 PropertySheet sheet = PropertyManager.getInstance().getProperties(deviceNode);
                 if (sheet != null) {
                     properties.addPropertyProvider(sheet);
                 }
                 // Only entity type 1 continues. Any other type warns with msg.UNKNOWN_NETYPE and
                 // fails.
                 if (entity.getEntityType() != 1) {// 实体不是网元
                     Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                                 ResourceManager.getString("topo", "msg.UNKNOWN_NETYPE"));

                     result.setErrorCode("10001");
                     result.setResult(false);
                     return result;
                 }

                 properties.addPropertyProvider(entity);
                 
                   String deviceType = ((DeviceEntity)entity).getDeviceType();
                   
                 // An empty device type skips the launch and still returns success.
                 if (!deviceType.equals("")) {
                     ProfileManager manager = ProfileManager.getInstance();
                     // The kind-1 profile for the device type is tried first, then the one named
                     // "SNMP Device". If neither exists, the user is warned with msg.NO_EMS.
                     ActionProfile action = manager.getActionProfile(1,
                             deviceType);
                     if(action == null) {
                         action = manager.getActionProfile(1, "SNMP Device");
                     }
                     if (action == null) {
                         Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                                     ResourceManager.getString("topo", "msg.NO_EMS"));
                         result.setErrorCode("10001");
                         result.setResult(false);
                         return result;
                     } else {
                         CommandManager cmdManager = CommandManager.getInstance();
                         // CommandManager builds the request from the profile and the gathered
                         // properties, and then processes it.
                         DefaultCommandRequest request = (DefaultCommandRequest)
                                 cmdManager.
                                 setupCommandRequest(action, properties);
                         cmdManager.process(request);
                     }
                 }
            }
            // Returns from the RC002 path and from the gates above leave this End log unwritten.
            m_Logger.log(300, "ShowDeviceViewCommand End <<<<<<<<<<<");
        } catch (Exception e) {
            e.printStackTrace();
            result.setErrorCode("10001");
            result.setResult(false);
        }

        return result;
    }


}
