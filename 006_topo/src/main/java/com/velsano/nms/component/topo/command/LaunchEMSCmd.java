/*
 * Opens an element management application for one device through a named launcher. execute removes
 * the launcher name from the end of the Vector param and initializes an EMS session in
 * SystemRuntime with the remaining strings under a temporary key. It then finds the target device
 * from the view selection or the session's start project, and pings it when required. Next it
 * re-keys the session by device ID and passes LauncherManager an AppEntry carrying the device's
 * address and SNMP settings. Outcomes from device resolution onward are written to the operation
 * log through logOperation.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to run the EMS Application.<br>
 * The last parameter is the name of the launcher to use.
 */

public class LaunchEMSCmd extends Command {

    @Override
    public Object execute(Object context, Object param) {
        if (param instanceof Vector) {
            Vector params = (Vector) param;

            // The launcher name is removed from the caller's own Vector, so the caller sees one
            // fewer element afterwards. An empty Vector throws.
            String launcher = (String) params.get(params.size() - 1);
            LogFactory.getLogger("Topo").info("Launch EMS via " + launcher);
            params.remove(params.size() - 1);

            String[] strArray = new String[params.size()];
            for (int i = 0; i < params.size(); i++) {
                strArray[i] = (String)params.get(i);
                LogFactory.getLogger("Topo").debug("Parameter " + i + " is " + strArray[i]);
            }

            // new Object().toString() gives the class name plus an identity hash. This serves as a
            // per-call session key until the device ID replaces it below.
            String className = new Object().toString();
            // On initialization failure the user sees an error; nothing is logged.
            if (!SystemRuntime.getInstance().initEMS(strArray, className)) {
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.INIT_EMS_FAILED"));
                return new Boolean(false);
            }

            // The start project is fetched with the same temporary key that initEMS used.
            ObjService startProject = SystemRuntime.getInstance().getStartProject(className);
            startProject.setValue("EMSIdentifier", className);

            // /////////////////////////////////////////
            // check whether topo can open the window
            // /////////////////////////////////////////
            WindowManager windowManager = WindowManager.getInstance();
            // A refusal here returns false silently, even though the EMS session was already
            // initialized.
            if (!windowManager.isOpenWindowAllowed("ems"))
                return new Boolean(false);

            // /////////////////////////////////////////
            //获取NetNodeID
            // /////////////////////////////////////////
            EntityModel entities = TopoController.getInstance().getModel().getEntityModel();
            EntityObject entity = null;
            String ip = "";
            String id = "";

            //context不为空时取选中的设备，否则从startProject中取NetNodeID
            TopoView view = (TopoView)context;
            // On the view path, the device comes from the first selected node, but the IP address
            // still comes from the start project.
            if(view != null){
                Selection s = view.getSelection();
                NetworkNode node = s.getNodeAt(0);
                entity = node.getEntityObject();
                
                ip = startProject.getStringValue("IPAddress");
                id = "";
                if(entity != null){
                    id = entity.getEntityID();
                }
            }
            else{
                id = startProject.getStringValue("NetNodeID");
                ip = startProject.getStringValue("IPAddress");

                // An empty NetNodeID leaves entity null, which leads to the failure branch below.
                if(!id.equals(""))
                    entity = entities.getEntity(EntityObject.DEVICE_ENTITY, id);
            }

            
            // The failure is logged under the name "UNKNOWN" because no device name is available.
            if(entity == null){
                logOperation("UNKNOWN", false);
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.NO_ENTITY"));
                return new Boolean(false);
            }


            // /////////////////////////////////////////
            // 检测设备的网络连接是否正常,只当设备的预配置状态为0时才执行ping
            // /////////////////////////////////////////
            if (entity.getIntProperty("PRE_CFG_STATUS") == 0
                    && !pingDevice(entity.getProperties())) {
                int i = Poster.confirm(
                       MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.DEVICE_OFFLINE")
                );

                if (i != Poster.YES_OPTION) {
                    return new Boolean(false);
                }
            }             
            // The session is re-keyed from the temporary key to the device ID. className is then
            // set to that ID, so EMSIdentifier below is the device ID, for example "42".
            SystemRuntime.getInstance().changeEmsIdentity(className, id);
            className = id;

            // /////////////////////////////////////////
            // 构建EMSLauncher需要的AppEntry参数
            // /////////////////////////////////////////
            String hostname = entity.getEntityName();
            String strSNMPVersion = startProject.getStringValue("SNMPVersion");

            // Hashtable.put throws NullPointerException on a null value, so every value stored
            // here must be non-null.
            Hashtable<String, String> deviceInfo = new Hashtable<String, String>();
            deviceInfo.put("IPAddress", ip);
            deviceInfo.put("NetNodeID", id);
            deviceInfo.put("NEType", startProject.getStringValue("NEType"));
            deviceInfo.put("ReadCommunity", startProject.getStringValue("ReadCommunity"));
            deviceInfo.put("WriteCommunity", startProject.getStringValue("WriteCommunity"));
            deviceInfo.put("Timeout", startProject.getStringValue("Timeout"));
            deviceInfo.put("Retry", startProject.getStringValue("Retry"));
            deviceInfo.put("SNMPPort", startProject.getStringValue("SNMPPort"));
            deviceInfo.put("SNMPVersion", strSNMPVersion);
            deviceInfo.put("Locale", startProject.getStringValue("Locale"));
            deviceInfo.put("EMSIdentifier", className);
            // Location is included only when it is non-empty.
            String location = startProject.getStringValue("Location");
            if(!location.equals("")){
            	deviceInfo.put("Location", location);
            }
            // The SNMPv3 fields are added only for version "3" or "V3", ignoring case. "v3"
            // qualifies; "2c" does not.
            if((strSNMPVersion.equalsIgnoreCase("3") || strSNMPVersion.equalsIgnoreCase("V3"))){
                deviceInfo.put("SnmpUserName", startProject.getStringValue("SnmpUserName"));
                deviceInfo.put("SecurityLevel", startProject.getStringValue("SecurityLevel"));
                deviceInfo.put("AuthProcotol", startProject.getStringValue("AuthProcotol"));
                deviceInfo.put("AuthPassword", startProject.getStringValue("AuthPassword"));
                deviceInfo.put("PrivProcotol", startProject.getStringValue("PrivProcotol"));
                deviceInfo.put("PrivPassword", startProject.getStringValue("PrivPassword"));
                deviceInfo.put("ContextName", startProject.getStringValue("ContextName"));
                deviceInfo.put("ContextEngineId", startProject.getStringValue("ContextEngineId"));
                
            }
            
            String label;
            if (hostname == null || hostname.equals("") || hostname.equals(ip)) {
                label = ip;
            } else {
                label = hostname + "_" + ip;
            }
            // The entity ID takes the form "device:<id>", for example "device:42".
            String entityID = "device" + ":" + id;
            // An empty launcher name logs a failure and shows an error naming the NE type. The
            // primitive true/false returns autobox to Boolean.
            if (!launcher.equals("")) {
                AppEntry entry = new AppEntry(label, entityID, launcher, true, deviceInfo);
                LauncherManager manager = LauncherManager.getInstance();
                manager.processAppEntry(entry);
                logOperation(hostname, true);
                return true;
            } else {
                logOperation(hostname, false);
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.NO_EMS")
                                + " " + startProject.getStringValue("NEType"));
                return false;
            }
        }

        return new Boolean(false);
    }

    /**
     * Same online check as in InvokeEMSCmd: true only for a non-null reply whose ErrCode is "0".
     */
    protected boolean pingDevice(ObjService entity) {
        ObjService rep = SilentDBOperator.execute(
                entity,
                "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand",
                "pingDevice");
        if (rep != null) {
            String value = rep.getStringValue("ErrCode");

            if (value.equals("0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The operation text is the localized msg.LAUNCH_EMS with the hostname filled in. The flag is
     * "0" for success and "1" for failure.
     */
    protected void logOperation(String hostname, boolean result) {
        ObjService msg = new ObjService("rcsyslog");
        String
                op =
                ResourceManager.getString("topo",
                        "msg.LAUNCH_EMS", new String[] { hostname });

        msg.setValue("strOperation", op);
        msg.setValue("shSuccessFlag", result ? "0" : "1");
        ClientUtilities.logOperation("Topo", msg);
    }
}
