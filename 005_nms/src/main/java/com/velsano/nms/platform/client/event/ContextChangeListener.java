package com.velsano.nms.platform.client.event;

import java.util.EventListener;

// This class is an interface which is used to response Context changes.
public interface ContextChangeListener extends EventListener{

	// Actions when the context is changed.
	public void onContextChanged(ContextChangeEvent event);
}
