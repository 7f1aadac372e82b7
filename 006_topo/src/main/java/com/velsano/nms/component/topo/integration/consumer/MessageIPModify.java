/*
 * Message-queue receiver whose isFilteredMsg returns false for every type and source, and whose
 * processMsg takes no action.
 */
package com.velsano.nms.component.topo.integration.consumer;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;

/**
 * 
 * <p/>消息队列监听器
 */
public class MessageIPModify extends AbstractEventReceiver {

	@Override
	public boolean isFilteredMsg(String type, String source) {
		return false;
	}

	@Override
	public void processMsg(UniMessage msg) {
		
	}
}
