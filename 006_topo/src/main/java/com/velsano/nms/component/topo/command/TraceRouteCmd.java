/*
 * Opens a TraceRouteDialog for the IP given as the first element of a Vector parameter, titles it
 * with that IP and starts the trace; a parameter that is not a Vector returns false.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.common.TraceRouteDialog;

import java.util.Vector;

/**
 * 类功能：
 * 跟踪路由（Trace Route）命令。
 */
public class TraceRouteCmd extends Command
{
	public Object execute(Object context, Object param)
	{
		if(param instanceof Vector)
		{
			Vector params = (Vector)param;
			String ip = (String)params.elementAt(0);
			TraceRouteDialog dialog = new TraceRouteDialog();
			dialog.setCommand(ip);
			dialog.setTitle("TraceRoute " + ip);
			dialog.setVisible(true);
			dialog.execute();
			return new Boolean(true);
		}
		
		return new Boolean(false);
	}
}
