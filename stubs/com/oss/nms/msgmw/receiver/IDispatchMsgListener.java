/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * a listener that ReceiverMgr hands every message of its channel to.
 */
package com.oss.nms.msgmw.receiver;

import com.oss.nms.msgmw.UniMessage;

public interface IDispatchMsgListener {

	void process(UniMessage msg);
}
