/*
 * Starts an external EMS program from a Vector of strings. The last element is the executable and
 * the earlier ones become arguments. The current user's credential token and the default server's
 * service addresses are appended after them. The command line is run with Runtime.exec, and
 * success or failure is written to the operation log through ClientUtilities.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerInfo;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceInfo;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * This class is used to invoke the specified EMS Application.<br>
 * The parameter should be a set of string
 * the last of which is the EMS application's name.
 */

public class InvokeEMSCmd extends Command {
    @Override
    public Object execute(Object context, Object param) {
        // /////////////////////////////////////////
        // Invoke EMS Application
        // /////////////////////////////////////////

        if (param instanceof Vector) {
            Vector params = (Vector) param;
            // The last element is the program. An empty Vector gives last = -1 and elementAt
            // throws. A non-String element throws ClassCastException outside the try block.
            int last = params.size() - 1;
            String app = (String) params.elementAt(last);
            String parameter = "";

            // Each preceding element is added with a leading space. For example, ["-a", "x",
            // "ems.exe"] gives app "ems.exe" and parameter " -a x".
            for (int i = 0; i < last; i++) {
                String value = (String) params.elementAt(i);
                parameter = parameter + " " + value;
            }

            parameter = parameter + generateAuthorityParameter();
            parameter = parameter + generateServerIPParameter();

            try {
                String command = app + parameter;
                LogFactory.getLogger("Topo").info("Invoke EMS " + app);
                // exec splits on whitespace, so an argument that contains spaces arrives as
                // several arguments.
                Runtime.getRuntime().exec(command);
                logOperation(app, true);
              
                return new Boolean(true);
            } catch (Exception e) {              
                LogFactory.getLogger("Topo").error("\r\n");
                LogFactory.getLogger("Topo").error(e);
                logOperation(app, false);
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.EXEC_ERROR") +
                                " \"" + app + "\"");
                // After the failure dialogs, control falls through to return false.
                Poster.exception(MainFrame.getInstance().getActivatedWindow(), e);
            }
        }

        return new Boolean(false);
       
    }

    /**
     * Sends the entity to the server command CheckNEOnlineStatusCommand, method pingDevice. It
     * returns true only for a non-null reply whose ErrCode is "0".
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
     * Produces " USER:<name>#<password>@<domain>" with a leading space, so it can be appended
     * directly.
     */
    protected String generateAuthorityParameter() {
        // /////////////////////////////////////////
        // Generate user authority parameter
        // /////////////////////////////////////////
        UserManager manager = UserManager.getInstance();
        String username = manager.getCurrentUserName();
        String password = manager.getCurrentPassword();
        String domainid = manager.getCurrentDomainID();
        return " " + "USER" + ":" + username + "#" + password + "@" +
                domainid;
    }

    /**
     * Starts with one space and adds "CIP:<ip>" when a command service exists and " EIP:<ip>" when
     * an event service exists. With no default server it returns just " ".
     */
    protected String generateServerIPParameter() {
        // /////////////////////////////////////////
        // Generate server ip parameter
        // /////////////////////////////////////////
        String param = " ";
        ServerManager manager = ServerManager.getInstance();
        ServerInfo server = manager.getDefaultServer();

        if (server != null) {
            ServiceInfo cs = server.getCommandService();

            if (cs != null) {
                param += "CIP" + ":" + cs.getIP();
            }

            ServiceInfo es = server.getEventService();

            if (es != null) {
                param += (" " + "EIP" + ":" + es.getIP());
            }
        }

        return param;
    }

    /**
     * The operation text is the localized msg.INVOKE_EMS with the program name filled in. The flag
     * is "0" for success and "1" for failure.
     */
    protected void logOperation(String ems, boolean result) {
        ObjService msg = new ObjService("rcsyslog");
        String
                op =
                ResourceManager.getString("topo",
                        "msg.INVOKE_EMS", new String[] { ems });

        msg.setValue("strOperation", op);
        msg.setValue("shSuccessFlag", result ? "0" : "1");
        ClientUtilities.logOperation("Topo", msg);
    }
}
