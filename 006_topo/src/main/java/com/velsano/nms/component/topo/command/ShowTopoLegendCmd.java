/*
 * Opens the symbol legend dialog over the window found for the context, through its Dialog or
 * Frame constructor depending on that window's type, and reports SUCCESSFUL.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.view.TopoLegendDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Opens the legend of the topology symbols.
 */
public class ShowTopoLegendCmd extends Command {
	public Object execute(Object context, Object param) {
		Window owner = TopoCommandSupport.owner(context);
		TopoLegendDialog dialog = owner instanceof Dialog ? new TopoLegendDialog((Dialog) owner)
				: new TopoLegendDialog((Frame) owner);
		dialog.setVisible(true);
		return SUCCESSFUL;
	}
}
