package com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * A command that a menu item (or a button) runs. preResult is the result of the step before, or
 * a successful result when there is none.
 */
public interface ICommand<T> {

	ResOperationResult execute(IOperator<T> operator, ResOperationResult preResult);
}
