/*
 * Single-method interface whose process call returns a boolean result.
 */
package com.velsano.nms.util;

public interface Processor {
	
	public abstract boolean process();
}
