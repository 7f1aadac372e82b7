/*
 * Opens the extended property editor with the context's window as owner. It uses the Dialog
 * constructor when that window is a Dialog and the Frame one otherwise, and it always reports
 * SUCCESSFUL.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.property.PropertyEditor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Opens the editor of the extended symbol properties.
 */
public class ShowPropertyEditorCmd extends Command {
	public Object execute(Object context, Object param) {
		Window owner = TopoCommandSupport.owner(context);
		PropertyEditor editor = owner instanceof Dialog ? new PropertyEditor((Dialog) owner)
				: new PropertyEditor((Frame) owner);
		editor.setVisible(true);
		return SUCCESSFUL;
	}
}
