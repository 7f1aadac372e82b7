/*
 * Three boolean-returning hooks for initialising, refreshing and disposing an implementer.
 */
package com.velsano.nms.platform.client;

public interface Administrable {
	
	public boolean init();
	
	public boolean refresh();
	
	public boolean dispose();
	
}
