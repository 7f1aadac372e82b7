/*
 * Command whose execute does nothing and always reports false.
 */
package com.velsano.nms.component.topo.command;

public class ChangeLayoutCmd extends Command{

	@Override
	public Object execute(Object context, Object parameter) {
		
		return new Boolean(false);
	}

	
}
