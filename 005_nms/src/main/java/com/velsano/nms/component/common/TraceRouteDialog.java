package com.velsano.nms.component.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Trace route: runs the system's route tracer (tracert on Windows, traceroute elsewhere, numeric
 * addresses) against the address typed or given and shows each hop.
 */
@SuppressWarnings("serial")
public class TraceRouteDialog extends ToolCommandDialog {

	public TraceRouteDialog() {
		super();
	}

	protected List<String> buildCommand(String address, boolean windows) {
		List<String> command = new ArrayList<String>();
		if (windows) {
			command.add("tracert");
			command.add("-d");
		} else {
			command.add("traceroute");
			command.add("-n");
			command.add("-m");
			command.add("30");
		}
		command.add(address);
		return command;
	}
}
