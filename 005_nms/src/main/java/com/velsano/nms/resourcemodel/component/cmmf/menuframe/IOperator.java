package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;

/**
 * What a menu command or validator sees of the component that opened the menu: the component
 * itself and the resource objects the menu works on.
 */
public interface IOperator<T> {

	T getInternalOperator();

	VectorResObject getInternalCurrentResObj();

	VectorResObject getInternalCurrentSymbolResObj();
}
