/*
 * Event carrying the symbol resource objects selected in a topology view; the vector passed to the
 * constructor is stored and returned as that same instance.
 */
package com.velsano.nms.topo.client.core.view.data.util.event;

import java.util.EventObject;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * 拓扑视图选择改变事件
 */
public class SelectionChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final VectorResObject selectionSymbolObjects;

	public SelectionChangedEvent(Object source, VectorResObject selectionSymbolObjects) {
		super(source);
		this.selectionSymbolObjects = selectionSymbolObjects;
	}

	/**
	 * @return 选中的符号资源对象
	 */
	public VectorResObject getSelectionSymbolObjects() {
		return selectionSymbolObjects;
	}
}
