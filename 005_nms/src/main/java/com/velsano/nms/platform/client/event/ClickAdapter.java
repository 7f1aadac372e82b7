package com.velsano.nms.platform.client.event;

/**
 * Callback contract with one method, which receives a ClickEvent.
 */
public interface ClickAdapter {

	public void onClicked(ClickEvent clickEvent);
}
