/*
 * Contract with one method that takes any object as an event; the parameter type sets no limit.
 */
package com.velsano.nms.platform.client.event;

public interface EventDispatcher {

	public void dispatchEvent(Object event);
}
