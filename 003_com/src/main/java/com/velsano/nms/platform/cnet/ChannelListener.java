/*
 * Callback for channel-change notifications, each delivered as an ObjService.
 */
package com.velsano.nms.platform.cnet;

import java.util.EventListener;

public interface ChannelListener extends EventListener {
	/**
	 * 事件回调函数
	 * 
	 * @param request
	 */
	void ChannelChanged(ObjService request);
}
