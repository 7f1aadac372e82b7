package com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command;

/**
 * A menu command on any component (the operator's component is an Object).
 */
public interface ICmmfCommand extends ICommand<Object> {
}
