/*
 * Opens a ping dialog for an address passed in a Vector. When the context is a TopoBrowser, the
 * first selected node is handed to the dialog; otherwise the dialog gets null. The first vector
 * element is the address, and the whole vector also goes to the dialog.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.common.PingDialog;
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
public class PingCommand extends Command {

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
            if (context != null && context instanceof TopoBrowser) {
                TopoBrowser topoBrowser = (TopoBrowser) context;
                Selection selection = topoBrowser.getSelection();
                Vector nodes = selection.getNodes();
                if (nodes.size() > 0) {
                    node = (NetworkNode) nodes.get(0);
                }
            }

            Vector v = (Vector) param;
            String ip = "";
            // An empty vector leaves the address empty, but the dialog still opens, with the title
            // "Ping ".
            if (v.size() > 0) {
                ip = (String) v.elementAt(0);
            }
            String name = "";
            if (v.size() > 1) {
                name = v.elementAt(1).toString();
            }
            PingDialog dialog = new PingDialog(node, v);
            dialog.setCommand(ip);
            dialog.setTitle("Ping " + ip);
            dialog.setVisible(true);
            return new Boolean(true);
        }
        return new Boolean(false);
    }
}
