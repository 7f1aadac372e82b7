/*
 * Opens an SNMP ping dialog filled from the fields of a Vector parameter. The dialog's node is the
 * first selected node of a TopoBrowser context, or null for any other context.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.common.SNMPPingDialog;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoBrowser;

import java.util.Vector;

/**
 * Ping 命令类
 * 
 * 
 * 
 */
public class SNMPPingCmd extends Command {

    /**
     * 执行Ping命令
     * 
     * @param context
     * @param param
     * @return Object
     */
    public Object execute(Object context, Object param) {
        NetworkNode node = null;
        if (param instanceof Vector) {
            if (context instanceof TopoBrowser) {
                TopoBrowser topoBrowser = (TopoBrowser) context;
                Selection selection = topoBrowser.getSelection();
                Vector nodes = selection.getNodes();
                if (nodes.size() > 0) {
                    node = (NetworkNode) nodes.get(0);
                }
            }

            Vector v = (Vector) param;
            // The vector must hold, in order, the address, read community, SNMP version, port,
            // retry and timeout; with fewer than six elements, elementAt throws
            // ArrayIndexOutOfBoundsException.
            String ip = (String) v.elementAt(0);
            String rc = (String) v.elementAt(1);
            String ver = (String) v.elementAt(2);
            String port = (String) v.elementAt(3);
            String retry = (String) v.elementAt(4);
            String timeout = (String) v.elementAt(5);

            SNMPPingDialog dialog = new SNMPPingDialog(node);
            dialog.setIP(ip);
            // The version must be a decimal string such as "2"; anything else makes parseInt throw
            // NumberFormatException before the dialog is shown.
            dialog.setSNMPVersion(Integer.parseInt(ver));
            dialog.setReadCommunity(rc);
            dialog.setPort(port);
            dialog.setRetry(retry);
            dialog.setTimeout(timeout);
            // A seventh element, holding the version 3 parameters as one string, is read only when
            // the version is "3".
            if (ver.equals("3")) {
                String v3Params = (String) v.elementAt(6);
                dialog.setV3Params(v3Params);
            }

            dialog.setTitle("Ping " + ip);
            dialog.setVisible(true);
            return new Boolean(true);
        }
        return new Boolean(false);
    }
}
