/*
 * Opens an application view for a symbol: param must be a Vector holding label, launcher class
 * name and symbol id, in that order, which become an AppEntry passed to LauncherManager. Any other
 * param returns false and launches nothing.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;

import java.util.Vector;

public class DoStatisticCmd extends Command {
    @Override
    public Object execute(Object context, Object param) {
        if (param instanceof Vector) {
            Vector params = (Vector) param;
            String label = (String) params.elementAt(0);
            String launcher = (String) params.elementAt(1);
            String symbolid = (String) params.elementAt(2);

            AppEntry entry = new AppEntry();
            entry.setLabel(label);
            entry.setLauncherName(launcher);
            entry.setParameter(symbolid);

            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);
            return new Boolean(true);
        } else {
            return new Boolean(false);
        }
    }
}
