/*
 * Stores string properties by name in the Hashtable it extends; registering an existing name
 * replaces its value.
 */
package com.velsano.nms.component.topo.util;

import java.util.Hashtable;

public class DefaultPropertyProvider extends Hashtable<String, String> implements PropertyProvider {

	public void registerProperty(String name, String value) {
		super.put(name, value);
	}

	public String getPropertyValue(String key) {
		return super.get(key);
	}
}
