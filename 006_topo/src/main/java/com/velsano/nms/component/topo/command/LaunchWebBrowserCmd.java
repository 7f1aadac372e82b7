/*
 * Opens the URL in element 0 of a Vector param by passing LauncherManager an AppEntry with label
 * "browser" that names the web-browser launcher class. It returns true once the entry is handed
 * over and false for any non-Vector param.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;

import java.util.Vector;

/**
 * This class is used to launch the system's web browser.
 */


public class LaunchWebBrowserCmd extends Command {
    @Override
    public Object execute(Object context, Object param) {
        if (param instanceof Vector) {
            Vector vector = (Vector) param;
            // Only element 0 is read; an empty Vector throws, and a non-String element fails the
            // cast.
            String url = (String) vector.elementAt(0);
            AppEntry entry = new AppEntry();
            entry.setLabel("browser");
            entry.setLauncherName("com.velsano.nms.launchers.WebBrowserLauncher");
            entry.setParameter(url);
            LauncherManager.getInstance().processAppEntry(entry);
            
            return new Boolean(true);
        } else {
            return new Boolean(false);
        }
    }

}
