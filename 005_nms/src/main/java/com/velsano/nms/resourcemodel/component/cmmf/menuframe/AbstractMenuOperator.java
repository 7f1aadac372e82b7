package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The operator a component hands to MenuFrameFactory: its selection, the component itself, and
 * the validator class of each action ID. With private actions set, only the validators given here
 * are used; otherwise the VALIDATOR_CLASS of the menu configuration counts too.
 */
public abstract class AbstractMenuOperator<T> implements IOperator<T> {

	private T internalOperator;

	private Map<String, String> validAdapters = new HashMap<String, String>();

	private boolean isPrivateAction = false;

	public abstract VectorResObject getCurrentResObj();

	public VectorResObject getCurrentSymbolResObj() {
		return null;
	}

	public VectorResObject getBlankInternalCurrentResObj() {
		return null;
	}

	public T getInternalOperator() {
		return internalOperator;
	}

	public void setInternalOperator(T internalOperator) {
		this.internalOperator = internalOperator;
	}

	public VectorResObject getInternalCurrentResObj() {
		VectorResObject objs = getCurrentResObj();
		if (objs == null || objs.getSize() == 0) {
			return getBlankInternalCurrentResObj();
		}
		return objs;
	}

	public VectorResObject getInternalCurrentSymbolResObj() {
		return getCurrentSymbolResObj();
	}

	public void setValidAdapter(String actionID, String validatorClassName) {
		validAdapters.put(actionID, validatorClassName);
	}

	public String getValidAdapter(String actionID) {
		return validAdapters.get(actionID);
	}

	public void setIsPrivateAction(boolean isPrivateAction) {
		this.isPrivateAction = isPrivateAction;
	}

	public boolean isPrivateAction() {
		return isPrivateAction;
	}
}
