/*
 * Deletes one topology node, given its symbol id, after a series of checks and confirmations, then
 * removes its database rows and broadcasts the change. execute finds the node in the in-memory
 * symbol model or the database and refuses the root and non-empty containers. It then branches on
 * node kind: devices get PM-task and cluster checks and go through removeDeviceNode, chassis and
 * cards go through remote manager commands, and splitters with a resource URL go through a remote
 * position delete. Every other node, including any shortcut, goes through removeSymbolNode, which
 * deletes links before the symbol row. Answering No, a missing node in batch mode and a PM-busy
 * device in batch mode return true; cancels and failures return false.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.rsm.CardMgrCmd;
import com.velsano.nms.command.rsm.ChassisMgrCmd;
import com.velsano.nms.command.rsm.PosMgrCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.TopoBrowserLauncher;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.Cluster;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.util.NavigationController;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.SingleTopoBrowserFrame;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.perfm.util.PMChecker;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.DefaultDBOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Stateless apart from locals; shared state lives in the TopoController singleton's symbol and
 * entity models, which the helpers read and update after each database delete.
 */
public class DeleteSingleNodeCmd extends Command {
    @Override
    public Object execute(Object context, Object param) {
        // When called from DeleteMutipleNodeCmd, the plain per-node Yes/No confirmation is
        // skipped. Several early exits also return true instead of false in that mode.
        boolean isDeleteSingleObject = true;
        // Set only when the deleted device is a cluster member, so that validateCluster can run
        // once the removal has succeeded.
        String clusterId = null;
        if (context instanceof DeleteMutipleNodeCmd) {
            isDeleteSingleObject = false;
        }

        // Only a String symbol id is handled; any other param type falls through to the final
        // false.
        if (param instanceof String) {
            String symbolid = (String) param;
            // Symbol id "0" is the topology root and is never deletable; the same guard is
            // repeated in removeSymbol.
            if (symbolid.equals("0")) {// root
                Window parent = MainFrame.getInstance().getActivatedWindow();
                Poster.warn(parent, ResourceManager.getString("topo", "msg.DELETE_ROOT"));
                return new Boolean(false);
            }

            TopoController controller = TopoController.getInstance();

            //先检查是否存在
            SymbolModel model = controller.getModel().getSymbolModel();
            boolean isEmpty;
            NetworkNode node = model.getNodeSymbol(symbolid);
            if (node == null) {//在内部缓存中没有查到，则从数据库中查找
                node = model.queryNodeFromDB(symbolid);
                if (node != null) {
                    //添加到内部缓存,为后面取内部数据准备
                    model.getHierarchySymbolidByURL(symbolid, false);
                }
            }

            // A node absent from both cache and database logs a failed delete with an empty name
            // in single mode. In batch mode it returns true with nothing logged.
            if (node == null) {
                //node does not exist in DB, do nothing
                if (isDeleteSingleObject) {
                    logOperation("", false);
                    return new Boolean(false);
                } else {
                    return new Boolean(true);
                }
            }

            // Cached emptiness is only reliable once children are loaded. For an unloaded node, a
            // positive child count in the database marks it non-empty, so a collapsed container is
            // not deleted with unseen children.
            isEmpty = node.isEmpty();
            if (!node.isNodeLoaded()) {
                int size = model.queryChildrenSizeFormDB(symbolid);
                if (size > 0) {
                    isEmpty = false;
                }
            }

            // Non-empty containers are refused outright, with a different warning for subnets than
            // for other containers; nothing is deleted.
            if (node.isContainer() && !isEmpty) {
                Window parent = MainFrame.getInstance().getActivatedWindow();
                if (node.isSubnetNode()) {
                    Poster.warn(parent, ResourceManager.getString("topo", "msg.NOT_EMPTY"));
                    return new Boolean(false);
                } else {
                    Poster.warn(parent, ResourceManager.getString("topo", "msg.SUBGRAPH_NOT_EMPTY"));
                    return new Boolean(false);
                }
            }

            boolean result;
            // Shortcut nodes never enter the entity branches, so deleting a shortcut removes only
            // its symbol through the final else branch.
            if (node.isDeviceNode() && !node.isShortcut()) {
                //先检查要删除的设备上是否有正在进行的性能采集添加
                String netnodeid = node.getEntityID();
                // Any PM_CT row referencing this device blocks deletion. The info dialog shows the
                // count and the node name, e.g. 3 tasks gives a message built from "3" and the
                // symbol name.
                int count = getPMTaskCount(netnodeid);
                if (count > 0) {
                    Window parent = MainFrame.getInstance().getActivatedWindow();
                    Poster.info(parent, ResourceManager.getString("topo", "label.HAS_PM_TASK", new String[]{String.valueOf(count), node.getSymbolName()}));
                    if (isDeleteSingleObject) {
                        return new Boolean(false);
                    } else {
                        return new Boolean(true);
                    }
                }

                EntityModel entities = controller.getModel().getEntityModel();
                DeviceEntity device = (DeviceEntity) entities.getEntity(EntityObject.DEVICE_ENTITY, netnodeid);
                if (device != null) {
                    // A commander that still has members asks Yes/No/Cancel: No skips the node
                    // (true), Cancel aborts (false), and any other answer falls through to
                    // deletion.
                    if (device.isClusterCommander()) {
                        Cluster cluster = entities.getCluster(netnodeid);
                        if (cluster.getMemberCount() > 0) {
                            Window parent = MainFrame.getInstance().getActivatedWindow();
                            int option = Poster.confirm(parent, ResourceManager.getString("topo", "msg.DELETE_COMMANDER"), JOptionPane.YES_NO_CANCEL_OPTION);
                            if (option == Poster.NO_OPTION) {
                                return new Boolean(true);
                            } else if (option == JOptionPane.CANCEL_OPTION) {
                                return new Boolean(false);
                            }
                        }
                    } else if (device.isClusterMember()) {
                        // A member's cluster id is kept so that, once its last member is gone, the
                        // commander can be reset by validateCluster.
                        clusterId = device.getClusterID();
                    }
                }

                // An empty message means there is no resource-specific warning, so only the plain
                // confirmation runs, and only in single mode. A non-empty message is always shown,
                // even in batch mode, as a three-way Yes/No/Cancel prompt.
                String message = ClientUtilities.getRSDeletionConfirmMessage(netnodeid);
                if (message.equals("")) {
                    if (isDeleteSingleObject) {
                        Window parent = MainFrame.getInstance().getActivatedWindow();
                        if (Poster.confirm(parent, ResourceManager.getString("topo", "msg.DEL_NODE_CONFIRM")) != Poster.YES_OPTION) {
                            return new Boolean(false);
                        }
                    }
                } else {
                    Window parent = MainFrame.getInstance().getActivatedWindow();
                    int option = Poster.confirm(parent, message, JOptionPane.YES_NO_CANCEL_OPTION);
                    if (option == Poster.NO_OPTION) {
                        return new Boolean(true);
                    } else if (option == JOptionPane.CANCEL_OPTION) {
                        return new Boolean(false);
                    }
                }

                // removeDeviceNode deletes every symbol of the device entity before its rcnetnode
                // row; the cluster check follows only on success.
                result = removeDeviceNode(node);
                if (result && clusterId != null) {
                    validateCluster(clusterId);
                }
            } else if (node.isChassisNode() && !node.isShortcut()) {
                String chassisID = node.getEntityID();
                String message = ClientUtilities.getRSDeletionConfirmMessage(chassisID);
                if (message.equals("")) {
                    if (isDeleteSingleObject) {
                        Window parent = MainFrame.getInstance().getActivatedWindow();
                        if (Poster.confirm(parent, ResourceManager.getString("topo", "msg.DEL_NODE_CONFIRM")) != Poster.YES_OPTION) {
                            return new Boolean(false);
                        }
                    }
                } else {
                    Window parent = MainFrame.getInstance().getActivatedWindow();
                    int option = Poster.confirm(parent, message, JOptionPane.YES_NO_CANCEL_OPTION);
                    if (option == Poster.NO_OPTION) {
                        return new Boolean(true);
                    } else if (option == JOptionPane.CANCEL_OPTION) {
                        return new Boolean(false);
                    }
                }
                // The chassis uses the same confirmation pattern as a device. On success, any open
                // chassis frame for that entity id is closed.
                result = removeChassisNode(node);
                if (result) {
                    TopoUtilities.closeChassisFrameLabel(node.getEntityID());
                }
            } else if (node.isCardNode() && !node.isShortcut()) {
                String cardID = node.getEntityID();
                String message = ClientUtilities.getRSDeletionConfirmMessage(cardID);
                if (message.equals("")) {
                    if (isDeleteSingleObject) {
                        Window parent = MainFrame.getInstance().getActivatedWindow();
                        if (Poster.confirm(parent, ResourceManager.getString("topo", "msg.DEL_NODE_CONFIRM")) != Poster.YES_OPTION) {
                            return new Boolean(false);
                        }
                    }
                } else {
                    Window parent = MainFrame.getInstance().getActivatedWindow();
                    int option = Poster.confirm(parent, message, JOptionPane.YES_NO_CANCEL_OPTION);
                    if (option == Poster.NO_OPTION) {
                        return new Boolean(true);
                    } else if (option == JOptionPane.CANCEL_OPTION) {
                        return new Boolean(false);
                    }
                }
                // The card PM check runs after the user has confirmed. It is keyed by the node's
                // RS_URL, and a monitored card aborts with false in either mode.
                List<String> residList = new ArrayList<String>();
                String url = node.getProperty("RS_URL");
                residList.add(url);
                boolean pmcheck = PMChecker.getInstance().isMonitoring("CARD", residList);
                if (pmcheck) {
                    Poster.info(MainFrame.getInstance().getActivatedWindow(),
                            ResourceManager.getString("topo", "msg.HAS_PM_COLLETION_TASK"));
                    return false;
                }

                result = removeCardNode(node);
                if (result) {
                    TopoUtilities.closeRemoteCardFrameLabel(node.getEntityID());
                }
            } else {
                // Generic symbols (subnets, views, splitters, shortcuts) use only the plain
                // confirmation, and only in single mode.
                if (isDeleteSingleObject) {
                    Window parent = MainFrame.getInstance().getActivatedWindow();
                    if (Poster.confirm(parent, ResourceManager.getString("topo", "msg.DEL_NODE_CONFIRM")) != Poster.YES_OPTION) {
                        return new Boolean(false);
                    }
                }

                ObjService obj = node.getProperties();
                String fieldname = obj.getStringValue("fieldname");
                String rsurl = obj.getStringValue("RS_URL");
                // A non-shortcut node whose fieldname is "Spliter" and has a non-empty RS_URL is
                // deleted on the server as a position record. On this path removeSymbolNode is not
                // called, and result becomes true once deletePos returns.
                if (fieldname.equalsIgnoreCase("Spliter") && rsurl != null && !rsurl.equals("") && !node.isShortcut()) {
                    PosMgrCmd cmd = null;
                    ServerManager manager = ServerManager.getInstance();
                    RCCmdFactory cmdFactory = manager.getCommandFactory();

                    try {
                        cmd = (PosMgrCmd) cmdFactory.getRemoteCmdObject(PosMgrCmd.class);
                    } catch (Exception e) {
                        LogFactory.getLogger("topo").error(e);
                        return new Boolean(false);
                    }

                    // The request is a wrapper holding one record whose POS_URL is the splitter's
                    // resource URL, matching the container/record layout used for chassis and
                    // cards.
                    ObjService objPos = new ObjService();
                    ObjService pos = new ObjService();
                    pos.setValue("POS_URL", rsurl);
                    objPos.addContainedObject(pos);
                    cmd.deletePos(objPos);
                    result = true;


                } else {
                    result = removeSymbolNode(node);  //delete data of rcsymobl and rclink
                }
            }

            // Runs for a deleted empty, non-shortcut container based on isEmpty computed before
            // deletion, whatever result is. It keeps the UI off the deleted view.
            if (node.isContainer() && isEmpty && !node.isShortcut()) {
                WindowManager windowManager = WindowManager.getInstance();
                boolean isSingleTopoMode = windowManager.getWindowStyle() == WindowManager.MDI_PLAIN;
                // In MDI_PLAIN mode there is one topology frame. If it currently shows the deleted
                // container, navigation moves to the parent symbol and the layout is redone.
                if (isSingleTopoMode) {
                    MDIFrame frame = windowManager.getFrameByLabel("topo");
                    if (frame != null && frame instanceof SingleTopoBrowserFrame) {
                        SingleTopoBrowserFrame topoFrame = (SingleTopoBrowserFrame) frame;
                        topoFrame.toFront();
                        String nodeSymbolid = node.getSymbolID();
                        String parentSymbolid = node.getParentID();
                        TopoBrowser browser = topoFrame.getTopoBrowser();
                        String browser_id = browser.getSymbolData().getSymbolID();
                        if (nodeSymbolid.equalsIgnoreCase(browser_id)) {
                            NavigationController navigationController = browser.getNavigationController();
                            navigationController.push(parentSymbolid);
                            browser.performLayout();
                        }

                    }
                } else {
                    // In the other window styles, if no windows remain, a singleton root browser
                    // (label "topo:0", parameter "0") is relaunched so a topology view stays open.
                    int windowCount = windowManager.getWindowCount();
                    if (windowCount == 0) {
                        AppEntry entry = new AppEntry();
                        entry.setLabel("topo:0");
                        entry.setLauncherName("com.velsano.nms.component.topo.TopoBrowserLauncher");
                        entry.setParameter("0");
                        entry.setSingleton(true);
                        TopoBrowserLauncher launcher = new TopoBrowserLauncher();
                        launcher.launch(entry);
                    }
                }
            }

            return new Boolean(result);
        }
        return new Boolean(false);
    }

    /**
     * Called after a cluster member is removed. If the cluster has zero members left, the
     * commander is rewritten through ModifyDeviceEntityCmd with CLUSTER_ID and CLUSTER_FIGURE set
     * to "0", and that command's Boolean is returned. Example: a commander with one member whose
     * member is deleted drops to 0 and is reset; with two members it is left alone and true is
     * returned.
     */
    protected boolean validateCluster(String clusterId) {
        EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
        Cluster cluster = entities.getCluster(clusterId);
        if (cluster.getMemberCount() == 0) {
            DeviceEntity commander = cluster.getCommander();
            ObjService param = new ObjService("rcnetnode");
            param.setValue("IRCNETNODEID", commander.getEntityID());
            param.setValue("FRIENDLY_NAME", commander.getEntityName());
            param.setValue("CLUSTER_ID", "0");
            param.setValue("CLUSTER_FIGURE", "0");

            DefaultCommandRequest request = new DefaultCommandRequest();
            request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
            request.setCommandParameter(param);
            CommandManager manager = CommandManager.getInstance();
            return ((Boolean) manager.process(request)).booleanValue();
        }

        return true;
    }

    /**
     * Counts PM_CT rows whose IRCNETNODEID equals the device id; the condition is built by plain
     * concatenation of the id.
     */
    protected int getPMTaskCount(String deviceID) {
        return ClientUtilities.getDBRecordSize("PM_CT", "IRCNETNODEID=" + deviceID);
    }

    /**
     * shSuccessFlag is stored inverted from the boolean: "0" for success, "1" for failure. The
     * operation text is msg.DEL_NODE formatted with the node name.
     */
    protected void logOperation(String nodename, boolean result) {
        ObjService log = new ObjService("rcsyslog");
        log.setValue("strOperation", ResourceManager.getString("topo", "msg.DEL_NODE", new String[]{nodename}));
        log.setValue("shSuccessFlag", (result ? "0" : "1"));
        ClientUtilities.logOperation("Topo", log);
    }

    /**
     * Removes every rclink row with the symbol at either end. Like the other deletes here, the
     * outer ObjService names the table and a contained ObjService carries the Condition string.
     */
    protected boolean removeLinksRelateToSymbol(String symbolid) {
        ObjService condition = new ObjService("rclink");
        ObjService table = new ObjService("rclink");
        table.setValue("Condition", "src=" + symbolid + " or dest=" + symbolid);
        condition.addContainedObject(table);
        return DefaultDBOperator.remove(condition, false);
    }

    /**
     * Order matters: links are deleted first, and if that fails the symbol row is left alone and
     * false is returned. For subnets, IP bindings and NE-type relations are handled only after the
     * symbol row is gone.
     */
    protected boolean removeSymbol(String symbolid, boolean isSubnet) {

        if (symbolid.equalsIgnoreCase("0")) {// root
            Window parent = MainFrame.getInstance().getActivatedWindow();
            Poster.warn(parent, ResourceManager.getString("topo", "msg.DELETE_ROOT"));
            return false;
        }

        if (removeLinksRelateToSymbol(symbolid)) {
            ObjService condition = new ObjService("rcsymbol");
            ObjService table = new ObjService("rcsymbol");
            table.setValue("Condition", "symbolid=" + symbolid);
            condition.addContainedObject(table);

            boolean result = DefaultDBOperator.remove(condition, false);
            if (result && isSubnet) {
                // The results of these two follow-up steps are not checked; the method's result
                // reflects only the rcsymbol delete.
                removeIPBindingData(symbolid);//delete data of NETGRP_IP_MAP
                removeNETypeData(symbolid);//删除子网和设备类型之间的关系
            }
            return result;
        }

        return false;
    }

    /**
     * 功能描述:  <br>
     * <删除子网的IP绑定数据(NETGRP_IP_MAP)>
     *
     * @param symbolid
     */
    protected boolean removeIPBindingData(String symbolid) {
        // Removes every NETGRP_IP_MAP row bound to the subnet symbol and returns the database
        // operator's result.
        ObjService condition = new ObjService("NETGRP_IP_MAP");
        ObjService table = new ObjService("NETGRP_IP_MAP");
        table.setValue("Condition", "symbolid=" + symbolid);
        condition.addContainedObject(table);
        return DefaultDBOperator.remove(condition, false);
    }

    /**
     * 功能描述:  <br>
     * <查询子网和设备类型的关系并广播其删除消息>
     *
     * @param symbolid
     */
    private void removeNETypeData(String symbolid) {
        // Deletes nothing itself. It queries the subnet's SUBNET_CONTAIN_NETYPE rows and
        // broadcasts copies of them, and does nothing when the query fails (ErrCode not "0") or
        // returns no rows.
        String sql = "select * from SUBNET_CONTAIN_NETYPE where symbolid=" + symbolid;

        ObjService result = SilentDBOperator.query(sql);
        if (result != null && result.getStringValue("ErrCode").equals("0")) {
            // objectAt(0, 0) is the first result set, whose RowObj children are the rows; each is
            // cloned and retagged with the table name before being added to the message.
            ObjService oldRecords = result.objectAt(0, 0);
            int count = oldRecords.objectSize("RowObj");
            if (count > 0) {
                ObjService messageData = new ObjService("SUBNET_CONTAIN_NETYPE");
                for (int i = 0; i < count; i++) {
                    ObjService record = oldRecords.objectAt("RowObj", i).clone();
                    record.setClsName("SUBNET_CONTAIN_NETYPE");
                    messageData.addContainedObject(record);
                }

                broadcastNETypeDeletedMessage(messageData);
            }
        }
    }

    /**
     * Order: every symbol of the entity, then the rcnetnode row, then the in-memory entity, then
     * the broadcast. If the model removal fails after the database delete, an error dialog is
     * shown and false is returned.
     */
    private boolean removeDeviceNode(NetworkNode node) {
        if (!removeEntityNode(node)) {
            return false;
        }

        ObjService condition = new ObjService("rcnetnode");
        ObjService table = new ObjService("rcnetnode");
        table.setValue("Condition", "iRCNetNodeID=" + node.getEntityID());
        condition.addContainedObject(table);
        if (DefaultDBOperator.remove(condition, false)) {
            EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
            if (!entities.removeEntity(EntityObject.DEVICE_ENTITY, node.getEntityID())) {
                Poster.error(ResourceManager.getString("topo", "msg.DELETE_NODE_ERROR"));
                return false;
            }

            // The removal broadcast is sent only when the node has an attached entity object to
            // supply the properties.
            if (node.getEntityObject() != null) {
                broadDeviceRemovedMessage(node.getEntityObject().getProperties());
            }
            return true;
        }
        return false;
    }

    /**
     * Asks the remote ChassisMgrCmd to delete a CHASSIS_SET holding one CHASSIS record. Success
     * means a non-null result with error code 0; a null result, a non-zero code or any exception
     * (logged to "topo") gives false.
     */
    private boolean removeChassisNode(NetworkNode node) {
        String chassisID = node.getEntityID();
        ObjService condition = new ObjService("CHASSIS_SET");
        ObjService record = new ObjService("CHASSIS");
        record.setValue("CHASSIS_ID", chassisID);
        condition.addContainedObject(record);
        try {
            ServerManager manager = ServerManager.getInstance();
            RCCmdFactory factory = manager.getCommandFactory();
            ChassisMgrCmd chassisCmd = (ChassisMgrCmd) factory.getRemoteCmdObject(ChassisMgrCmd.class);
            ErrorObjService result = chassisCmd.deleteChassis(condition);
            if (result == null) {
                return false;
            }

            int code = result.getErrCode();
            return code == 0;
        } catch (Exception e) {
            LogFactory.getLogger("topo").error(e);
        }

        return false;

    }

    /**
     * Same request pattern as removeChassisNode, using a Cards container with one Card record sent
     * to the remote CardMgrCmd.
     */
    private boolean removeCardNode(NetworkNode node) {
        String cardID = node.getEntityID();
        ObjService condition = new ObjService("Cards");
        ObjService record = new ObjService("Card");
        record.setValue("CARD_ID", cardID);
        condition.addContainedObject(record);

        try {
            ServerManager manager = ServerManager.getInstance();
            RCCmdFactory factory = manager.getCommandFactory();
            CardMgrCmd cardCmd = (CardMgrCmd) factory.getRemoteCmdObject(CardMgrCmd.class);
            ErrorObjService result = cardCmd.deleteCard(condition);
            if (result == null) {
                return false;
            }

            int code = result.getErrCode();
            return code == 0;
        } catch (Exception e) {
            LogFactory.getLogger("topo").error(e);
        }

        return false;

    }

    /**
     * Removes every "topo" node symbol that refers to the entity, so all views of a device go with
     * it. It stops at the first failure, leaving symbols already removed gone.
     */
    private boolean removeEntityNode(NetworkNode entityNode) {
        String entityID = entityNode.getEntityID();
        SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
        Vector relatedSymbols = model.getNodeSymbolsOfEntity(entityID, "topo");
        int size = relatedSymbols.size();
        for (int i = 0; i < size; i++) {
            NetworkNode symbol = (NetworkNode) relatedSymbols.elementAt(i);
            if (!removeSymbolNode(symbol)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Database removal comes first; if it fails, the in-memory model is left untouched and a
     * failed operation is logged. Otherwise the model entry is removed, open frames for a
     * container are closed, other clients are notified, and the outcome is logged either way.
     */
    private boolean removeSymbolNode(NetworkNode symbolNode) {
        if (!removeSymbol(symbolNode.getSymbolID(), symbolNode.isSubnetNode())) {
            logOperation(symbolNode.getSymbolName(), false);
            return false;
        }

        SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
        boolean result = model.removeNodeSymbol(symbolNode.getSymbolID());

        if (result) {
            if (symbolNode.isContainer()) {
                TopoUtilities.closeTopoBrowserFrame(symbolNode.getSymbolID());
                TopoUtilities.closeNEFrameLabel(symbolNode.getEntityID());
            }

            broadcastSymbolRemovedMessage(symbolNode.getProperties());
        } else {
            Poster.error(ResourceManager.getString("topo", "msg.DELETE_NODE_ERROR"));
        }

        logOperation(symbolNode.getSymbolName(), result);

        return result;
    }

    /**
     * Sent only when the isBroadcastEnable setting is on. A clone is retagged as rcsymbol, so the
     * node's own properties keep their class name.
     */
    private void broadcastSymbolRemovedMessage(ObjService symbol) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        if (settings.getBooleanValue("isBroadcastEnable")) {
            ObjService message = new ObjService("notify");
            message.setValue("topic", "topo");
            message.setValue("type", "symbolremoved");
            message.setValue("source", "topo");

            ObjService symbolData = symbol.clone();
            symbolData.setClsName("rcsymbol");
            message.addContainedObject(symbolData);
            TopoUtilities.broadcastMessage(message);
        }
    }

    /**
     * Not gated by isBroadcastEnable. One message object is sent twice: first typed node with an
     * rcnetnode payload, then with its type and payload class changed to rack.
     */
    private void broadDeviceRemovedMessage(ObjService device) {
        ObjService message = new ObjService("notify");
        message.setValue("topic", "resource");
        message.setValue("type", "node");
        message.setValue("operation", "delete");
        message.setValue("source", "topo");

        ObjService data = device.clone();
        data.setClsName("rcnetnode");
        message.addContainedObject(data);
        TopoUtilities.broadcastMessage(message);

        data.setClsName("rack");
        message.setValue("type", "rack");
        TopoUtilities.broadcastMessage(message);
    }

    /**
     * 功能描述:  <br>
     * <删除子网和设备类型之间的对应关系时发送消息要用这个函数>
     *
     * @param data
     */
    private void broadcastNETypeDeletedMessage(ObjService data) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        if (settings.getBooleanValue("isBroadcastEnable")) {
            ObjService message = new ObjService("notify");
            message.setValue("topic", "topo");
            message.setValue("type", "delete_subnet_contain_netype");
            message.setValue("source", "topo");

            message.addContainedObject(data);

            Logger logger = LogFactory.getLogger("Topo");
            logger.info("------------------------Send Message: topo=>delete_subnet_contain_netype------------------------------------");
            logger.debug(message);

            TopoUtilities.broadcastMessage(message);
        }
    }

    /**
     * 检查spliter节点能否删除：与其相连的链路另一端不能是其他spliter或ONU
     */
    private boolean checkSpliterDeleteStatus(NetworkNode node) {
        String paretnId = node.getParentID();
        SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
        NetworkNode parent_node = model.getNodeSymbol(paretnId);
        //得到当前网络结构中和要删除的节点相连的链路
        Vector<NetworkLink> links = parent_node.getLinksConnectedWith(node.getSymbolID());
        String src_symbolid;//链路的起始端
        String dest_symbolid;//链路的目的端
        NetworkNode src_node;
        NetworkNode dest_node;
        boolean delete_result = true;//默认允许删除
        for (int i = 0; i < links.size(); i++) {
            NetworkLink link = links.elementAt(i);
            src_symbolid = link.getProperty("src");
            dest_symbolid = link.getProperty("dest");
            src_node = model.getNodeSymbol(src_symbolid);
            if (src_node != null) {
                String src_fieldname = src_node.getProperty("fieldname");
                if (src_fieldname.equalsIgnoreCase("Spliter")) {
                    if (!src_node.getSymbolID().equalsIgnoreCase(node.getSymbolID()))//与要删除的spliter设备点相连的是另一个spliter设备点，不允许删除
                    {
                        delete_result = false;
                        break;
                    }

                } else if (src_fieldname.equalsIgnoreCase("ONU")) {
                    delete_result = false;
                    break;
                }
            }
            dest_node = model.getNodeSymbol(dest_symbolid);
            if (dest_node != null) {
                String dest_fieldname = dest_node.getProperty("fieldname");
                if (dest_fieldname.equalsIgnoreCase("Spliter")) {
                    if (!dest_node.getSymbolID().equalsIgnoreCase(node.getSymbolID())) {
                        delete_result = false;
                        break;
                    }
                } else if (dest_fieldname.equalsIgnoreCase("ONU")) {
                    delete_result = false;
                    break;

                }
            }

        }
        return delete_result;
    }

}
