/*
 * Opens ping, SNMP ping or trace route dialogs titled with the entry's title, or sends a browser
 * request back through the launcher manager.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.component.common.PingDialog;
import com.velsano.nms.component.common.SNMPPingDialog;
import com.velsano.nms.component.common.TraceRouteDialog;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.LauncherManager;

public class ToolsActions extends Launcher {

    public ToolsActions() {
    }

    public void launch(AppEntry e) {
        String label = e.getLabel();

        // Labels match without regard to case.
        if (label.equalsIgnoreCase("ping")) {
            PingDialog dialog = new PingDialog();
            dialog.setTitle(e.getTitle());
            dialog.setVisible(true);
        }
        else if (label.equalsIgnoreCase("snmpping")) {
            SNMPPingDialog dialog = new SNMPPingDialog();
            dialog.setTitle(e.getTitle());
            dialog.setVisible(true);
        }
        else if (label.equalsIgnoreCase("tracert")) {
            TraceRouteDialog dialog = new TraceRouteDialog();
            dialog.setTitle(e.getTitle());
            dialog.setVisible(true);
        }

        else if (label.equalsIgnoreCase("browser")) {
            // The incoming entry itself is changed: its launcher name is replaced and its
            // parameter cleared before it is processed again. Afterwards the caller's entry names
            // the web browser launcher.
            e.setLauncherName("com.velsano.nms.launchers.WebBrowserLauncher");
            e.setParameter(null);
            LauncherManager.getInstance().processAppEntry(e);
        }

    }

}
