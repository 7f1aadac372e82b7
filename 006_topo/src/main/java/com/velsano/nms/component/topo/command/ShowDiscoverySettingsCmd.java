/*
 * Opens the discovery settings dialog owned by the context's window, or by the main frame's active
 * window when the context gives none. A JDialog owner goes to the JDialog constructor and any
 * other owner to the JFrame one.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.view.DiscoverySettings;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Opens the discovery settings (subnet IP bindings and the discovery schedule).
 */
public class ShowDiscoverySettingsCmd extends Command {
	public Object execute(Object context, Object param) {
		Window owner = TopoCommandSupport.owner(context);
		DiscoverySettings dialog = owner instanceof JDialog ? new DiscoverySettings((JDialog) owner)
				: new DiscoverySettings((JFrame) owner);
		dialog.setVisible(true);
		return SUCCESSFUL;
	}
}
