/*
 * Gives other packages access to the protected service constructors, returning a new instance per
 * call.
 */
package com.velsano.nms.common.service.socket;

public class SocketServiceFactory {
	public static CommandService createCommandServiceInstance() {
		return new CommandService();
	}

	public static EventService createEventServiceInstance() {
		return new EventService();
	}
}
