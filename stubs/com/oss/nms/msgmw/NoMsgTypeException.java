/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * raised when a message type is missing from the ChannelSelector type cache.
 */
package com.oss.nms.msgmw;

public class NoMsgTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoMsgTypeException(String type) {
		super("No channel for message type '" + type + "'");
	}
}
