/*
 * Loads the server configuration at boot: it builds the path of SystemServices.xml under the
 * configured config directory, turns it into a URL and lets the ServerManager singleton initialize
 * from it, returning that outcome.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.net.URL;

public class InitServerConfigTask extends BootTask
{

    @Override
    public boolean execute()
    {
        String fileName = SystemRuntime.getPath("dir.config") + "SystemServices.xml";
        URL fileURL = ClientUtilities.getResourceURL(fileName);

        ServerManager manager = ServerManager.getInstance();
        boolean result = manager.initializeFromPropertyFile(fileURL);

        return result;
    }
}
