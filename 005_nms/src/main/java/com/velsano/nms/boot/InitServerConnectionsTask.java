/*
 * Connects the client to its servers at boot, first letting the user pick a server when the
 * manager asks for the server list, and keeps prompting until a connection is made or the user
 * gives up; the server listener is registered only after connections succeed.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.SelectServerDialog;

import javax.swing.JOptionPane;

public class InitServerConnectionsTask extends BootTask
{

    @Override
    public boolean execute()
    {
        ServerManager manager = ServerManager.getInstance();
        boolean isPrompt = manager.isShowServerListWhenBooting();
        if (isPrompt)
        {
            SelectServerDialog view = new SelectServerDialog();
            view.setVisible(true);
        }
        // Each failed attempt asks whether to choose another server; any answer other than OK ends
        // the JVM with status 0, otherwise the selection dialog is shown again and connecting is
        // retried.
        while (!manager.initConnections())
        {
            if (Poster.confirm(ResourceManager.getString("client", "msg.CHOOSE_SERVER")) != JOptionPane.OK_OPTION)
            {
                LogFactory.getLogger("Platform").info("No server is aviliable, user cancel!");
                System.exit(0);
                return false;
            }
            SelectServerDialog view = new SelectServerDialog();
            view.setVisible(true);
        }
        manager.registServerListener();
        return true;
    }
}
