/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * a receiver on one channel; ReceiverMgr passes it each message that isFilteredMsg(type, channel)
 * does not filter out.
 */
package com.oss.nms.msgmw.receiver;

import com.oss.nms.msgmw.UniMessage;

public abstract class AbstractEventReceiver {

	public abstract boolean isFilteredMsg(String type, String source);

	public abstract void processMsg(UniMessage msg);
}
