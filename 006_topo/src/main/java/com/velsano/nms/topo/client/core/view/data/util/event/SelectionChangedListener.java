/*
 * Callback that a topology view invokes with each selection change event.
 */
package com.velsano.nms.topo.client.core.view.data.util.event;

import java.util.EventListener;

/**
 * 拓扑视图选择改变监听器
 */
public interface SelectionChangedListener extends EventListener {

	void onSelectionChanged(SelectionChangedEvent e);
}
