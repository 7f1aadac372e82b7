package com.velsano.nms.component.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Ping: runs the system's ping (4 echo requests) against the address typed or given and shows the
 * answers, then whether the address answered.
 */
@SuppressWarnings("serial")
public class PingDialog extends ToolCommandDialog {

	public PingDialog() {
		super();
	}

	/**
	 * @param node the topology node pinged
	 * @param params its address and, second, its name
	 */
	public PingDialog(Object node, Vector<?> params) {
		super();
		if (params != null && params.size() > 0)
			setCommand(String.valueOf(params.elementAt(0)));
	}

	protected List<String> buildCommand(String address, boolean windows) {
		List<String> command = new ArrayList<String>();
		command.add("ping");
		command.add(windows ? "-n" : "-c");
		command.add("4");
		command.add(address);
		return command;
	}
}
