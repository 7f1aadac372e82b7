package com.velsano.nms.resourcemodel.component.uniresmanager.action;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * A command of a resource table's menu: beforeOperation runs the action on the table;
 * afterOperation follows on the data it was done with.
 */
public interface IUIActionCommand {

	ResOperationResult beforeOperation(String actionID, IUniOperation main);

	boolean afterOperation(VectorResObject data, IUniOperation main);
}
