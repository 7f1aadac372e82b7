/*
 * Opens the device manager for a single selected device node by running the action profile
 * registered for its device type. Virtual devices are refused. A device with PRE_CFG_STATUS 1 may
 * need a confirmation based on its configuration sync status. Any other device is looked up in
 * rcnetnode, and one whose INIT_STATUS is not 1 and that supports resource sync is offered a
 * resource sync broadcast instead. After these checks, execute loads the node's model if needed,
 * picks the profile and hands a command request to CommandManager. Every return value is false.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 显示设备管理器命令
 * 
 * 
 */
public class ShowDeviceViewCmd extends Command {
    /**
     * 执行方法
     * 
     * @param pContext
     * @param pParameter
     * @return Object
     */
    public Object execute(Object pContext, Object pParameter) {
        if (pContext instanceof TopoView) {
            TopoView view = (TopoView) pContext;
            Selection s = view.getSelection();
            // Exactly one selected object, and that object a node, is required; other selections
            // and non-device entities fall through to the final false.
            if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY
                    && s.getNodeCount() == 1) {
                NetworkNode node = s.getNodeAt(0);
                EntityObject entity = node.getEntityObject();
                if (entity.getEntityType() == EntityObject.DEVICE_ENTITY) {
                    // A virtual device, marked by IS_VIRTUAL_DEVICE 1, stops the command here
                    // before any check or launch.
                    if (((DeviceEntity) entity).getIntProperty("IS_VIRTUAL_DEVICE") == 1) {
                        return false;
                    }
                    int configSynStatus=((DeviceEntity) entity).getConfigSynStatus();
                    // PRE_CFG_STATUS is read from the entity's properties, and any value other
                    // than 1 leads to the rcnetnode lookup in the else branch.
                    int isPre = entity.getIntProperty("PRE_CFG_STATUS");
                    // With PRE_CFG_STATUS 1, the configuration sync status decides: statuses 0, 2
                    // and -1 ask for confirmation and any answer other than yes aborts, while any
                    // other status goes on without asking.
                    if(isPre==1){
                        if (configSynStatus == 0) {
                            // 正在同步配置...
                            int res = Poster
                                    .confirm(ResourceManager.getString(
                                            "topo",
                                            "msg.IN_CONFIG_SYN"));
                            if (res != 0) {
                                // 正在配置同步，用户不希望继续执行本操作，退出
                                return false;
                            }
                        } else if (configSynStatus == 2) {
                            // 数据未同步完成
                            if (Poster.confirm(ResourceManager
                                    .getString("topo", "msg.NO_CONFIG_SYN")) != Poster.YES_OPTION) {
                                // 数据未同步完成，用户不希望继续执行该操作
                                return new Boolean(false);
                            }
                        } else if (configSynStatus==-1){
                            // 配置同步失败
                            if (Poster.confirm(
                                    ResourceManager.getString(
                                            "topo",
                                            "msg.CONFIG_SYN_FAILED")) != Poster.YES_OPTION) {
                                return new Boolean(false);
                            }
                        }
                    }else{
                        // The node's IRCNETNODEID is appended without quotes, so id 42 gives "...
                        // where IRCNETNODEID = 42". A null reply or a nonzero ErrCode skips this
                        // check and goes on to open the device manager.
                        ObjService objservice = SilentDBOperator.query(
                                "select INIT_STATUS from rcnetnode where IRCNETNODEID = "
                                        + node.getProperty("IRCNETNODEID"));
                        if(objservice !=null && objservice.getIntValue("ErrCode") == 0){
                            int size = 0;
                            // The rows sit under the first contained object of the reply, in its
                            // "RowObj" list. The check runs only when exactly one row comes back,
                            // so zero or several rows also let the device manager open.
                            ObjService ob = objservice.objectAt("", 0);
                            size = ob.objectSize("RowObj");
                            if(size == 1){
                            int init_status = ob.objectAt("RowObj", 0).getIntValue("INIT_STATUS");
                            int is_support_ressyn = ob.objectAt("RowObj", 0).getIntValue("IS_SUPPORT_RESSYN");
                            // A device that meets this condition is held back: the command returns
                            // false whatever the answer, so the device manager is not opened on
                            // this path.
                            if(init_status!=1 && is_support_ressyn == 1){
                                // A yes answer sends a resource sync request, and any other
                                // answer just returns.
                                if(Poster.YES_OPTION == Poster.confirm(MainFrame.getInstance().getActivatedWindow(),ResourceManager.getString(
                                        "topo",
                                "msg.NEVER_SYN_SUCCEED"))){
                                  // The sync request carries the node id and the device's address,
                                  // type and SNMP access settings. It asks for an alarm sync but
                                  // not a configuration sync, and goes out as a notify message
                                  // with topic "topo" and type "synchronize".
                                  ObjService obj = new ObjService("rcnetnode");
                                  obj.setValue("IRCNETNODEID", node.getProperty("IRCNETNODEID"));
                                  obj.setValue("IPADDRESS", entity.getProperty("IPADDRESS"));
                                  obj.setValue("iRCNETypeID", entity.getProperty("iRCNETypeID"));
                                  obj.setValue("READCOM", entity.getProperty("READCOM"));
                                  obj.setValue("WRITECOM", entity.getProperty("WRITECOM"));
                                  obj.setValue("PORT", entity.getProperty("PORT"));
                                  obj.setValue("VERS", entity.getProperty("VERS"));
                                  obj.setValue("TIMEOUT", entity.getProperty("TIMEOUT"));
                                  obj.setValue("RETRY", entity.getProperty("RETRY"));
                                  obj.setValue("V3", entity.getProperty("V3"));
                                  obj.setValue("NEED_CONFIG_SYN", false);
                                  obj.setValue("NEED_ALARM_SYN", true);
                                  ServerManager manager = ServerManager.getInstance();
                                  ObjService message = new ObjService("notify");
                                  message.setValue("topic", "topo");
                                  message.setValue("type", "synchronize");
                                  message.addContainedObject(obj);
                                  // 广播资源同步请求
                                  manager.broadcastMessage(message);
                                  // This confirmation text comes from the "resource" module
                                  // bundle, not the "topo" bundle used elsewhere in this command.
                                  Poster.info(MainFrame.getInstance().getActivatedWindow(),
                                          ResourceManager.getString(
                                                  ResourceManager.getModuleRB("resource"),
                                          "msg.SENT_SYNCHRONIZE_CMD"));
                                  LogFactory.getLogger("Resource").log(300,"launcher device manager end <<<<<<");
                                }
                                return false;
                            }
                          }
                        }
                    }
                    /*
                     * Create command parameter
                     */
                    String deviceType = ((DeviceEntity) entity)
                            .getDeviceType();
                    // 初始化设备对应的资源信息 
                    TopoModel model = TopoController.getInstance()
                            .getModel();
                    // The symbol id, not the entity id, is the key for both the model loading and
                    // the property lookup below.
                    String nodeid = node.getSymbolID();
                    // For a node whose contents are not loaded yet, the entity model is first
                    // initialized for its symbol id; the subnet symbols are built only when that
                    // initialization reports success.
                    if (!node.isNodeLoaded()) {
                        // 模型和符号的指定
                        SymbolModel symbols = model.getSymbolModel();
                        if (model.getEntityModel().initModel(nodeid)) {
                            symbols.initSubnetModel(node, nodeid);
                        }
                    }
                    // An empty device type shows the unknown-type warning and opens nothing.
                    if (!deviceType.equals("")) {
                        ProfileManager profiles = ProfileManager.getInstance();
                        // Profiles are looked up under kind 1 by device type; the no-manager
                        // warning is shown only when neither the specific profile nor the general
                        // one exists.
                        ActionProfile profile = profiles.getActionProfile(
                                1, deviceType);
                        if (profile == null) {
                            // 如果找不到特定的设备配置文件，则使用普通SNMP设备配置文件
                            profile = profiles.getActionProfile(
                                    1,
                                    "SNMP Device");
                        }
                        if (profile != null) {
                            // The request is built from the profile and the node's property set. A
                            // null request is skipped without any message; otherwise the view
                            // becomes the command context before processing.
                            PropertySet properties = TopoUtilities
                                    .getNodeProperties(nodeid);
                            CommandManager manager = CommandManager
                                    .getInstance();
                            CommandRequest request = manager
                                    .setupCommandRequest(profile,
                                            properties);
                            if (request != null) {
                                request.setCommandContext(view);
                                manager.process(request);
                            }
                        } else {
                            Poster.warn(MainFrame.getInstance()
                                    .getActivatedWindow(),
                                    ResourceManager.getString(
                                            "topo",
                                            "msg.NO_EMS"));
                        }
                    } else {
                        Poster.warn(MainFrame.getInstance()
                                .getActivatedWindow(),
                                ResourceManager.getString(
                                        "topo",
                                        "msg.UNKNOWN_NETYPE"));
                    }
                }
            }
        }
        // This line is reached after a dispatch as well as after every failed check, so the return
        // value does not tell callers whether the device manager was opened.
        return new Boolean(false);
    }
}
