/*
 * Stand-in for the message middleware handlers com.oss.nms.msg.common.handler (outside code no
 * registry serves): a handler that InitHandlers calls for each message of its type.
 */
package com.oss.nms.msg.common.handler;

import com.oss.nms.msgmw.UniMessage;

public abstract class AbstractEventMsgHandler {

	public abstract void execute(UniMessage message);
}
