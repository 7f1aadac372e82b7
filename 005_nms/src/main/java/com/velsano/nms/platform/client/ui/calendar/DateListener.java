package com.velsano.nms.platform.client.ui.calendar;

import java.util.EventListener;

/**
 * <p>Title: DateListener  </p>
 * <p>Description: 事件Listener</p>
 *
 */
public interface DateListener extends EventListener
{
	/**
	 * 点击或选中日期后,调用此函数
	 * @param _event <code>DateEvent</code>{@link DateEvent}
	 */
	void dateChanged(DateEvent _event);
}
