package com.velsano.nms.resourcemodel.component.utils;

import com.velsano.nms.util.bec.VariableList;

import java.util.Hashtable;

/**
 * The variables a context expression (e.g. "(SEC_USER_ID!=1)&&(LOCK_STATUS!=0)") is evaluated
 * with: the properties of a resource object, as text.
 */
public class Context extends Hashtable<String, Object> implements VariableList {

	private static final long serialVersionUID = 1L;

	public void registerVariable(String key, Object value) {
		if (key != null && value != null) {
			put(key, value);
		}
	}

	public Object getVariableValue(String key) {
		return get(key);
	}
}
