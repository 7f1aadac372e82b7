/*
 * Callback run after the new device is saved. It receives the source device, the newly saved
 * device and a parent component, and returns the result of copying the source's configuration.
 */
package com.velsano.nms.topo.client.core.view.ui.panel;

import java.awt.Component;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * 复制设备：新设备保存后，把源设备的配置复制给它
 */
public interface INeCopyAdapter {

	ResOperationResult doOperation(ResObject srcResObject, ResObject newResObject, Component parent);
}
