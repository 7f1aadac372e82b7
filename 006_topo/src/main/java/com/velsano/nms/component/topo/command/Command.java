/*
 * Abstract base for topo commands that CommandManager runs by calling execute with a context and a
 * parameter and passing back the returned object.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoConstants;

public abstract class Command extends TopoConstants{
	
	public static final Boolean SUCCESSFUL = new Boolean(true);
	public static final Boolean ERROR = new Boolean(false);
	public static final Boolean CANCELED = null;
	
    public abstract Object execute(Object commandContext, Object commandParameter);

}
