package com.velsano.nms.resourcemodel.core.data;

import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One resource: a row of the table (or view) behind its resource type. Values are text; an unset
 * property reads as "". The values as loaded are kept apart from the values set afterwards, and the
 * names set afterwards are the modified keys that a modify writes.
 */
public class ResObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String resType = "";

	private String resID = "";

	private LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();

	private HashMap<String, String> originalProperties = new HashMap<String, String>();

	private HashMap<String, String> displayProperties = new HashMap<String, String>();

	private HashMap<String, Object> extendProperties = new HashMap<String, Object>();

	private ArrayList<String> modifyKeys = new ArrayList<String>();

	public ResObject() {
	}

	public ResObject(String resType) {
		setResType(resType);
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType == null ? "" : resType;
	}

	public String getResID() {
		return resID;
	}

	public void setResID(String resID) {
		this.resID = resID == null ? "" : resID;
	}

	/**
	 * The value of the name property of the object's type (RES_TYPE.NAME_PROPERTY), else "".
	 */
	public String getName() {
		ResTypeObject type = ResModelController.getResTypeObject(resType);
		if (type == null || type.getNameProperty() == null || type.getNameProperty().length() == 0) {
			return "";
		}
		return getProperty(type.getNameProperty());
	}

	/**
	 * The current value, else an extended property set by setExtendProperty, else "".
	 */
	public String getProperty(String propertyName) {
		String value = properties.get(propertyName);
		if (value == null) {
			Object ext = extendProperties.get(propertyName);
			value = ext == null ? "" : ext.toString();
		}
		return value;
	}

	/**
	 * Sets a value; the name becomes a modified key, which a modify writes (also a value equal to
	 * the one loaded, since the row may have changed since).
	 */
	public void setProperty(String propertyName, String value) {
		if (value == null) {
			value = "";
		}
		if (!value.equals(properties.get(propertyName))) {
			displayProperties.remove(propertyName);
		}
		properties.put(propertyName, value);
		if (!modifyKeys.contains(propertyName)) {
			modifyKeys.add(propertyName);
		}
	}

	/**
	 * Sets a value together with the text shown for it.
	 */
	public void setProperty(String propertyName, String displayValue, String value) {
		setProperty(propertyName, value);
		displayProperties.put(propertyName, displayValue);
	}

	/**
	 * Sets a value as loaded: it becomes the original value and is not a modified key.
	 */
	public void setPropertyOnlyOriginal(String propertyName, String value) {
		if (value == null) {
			value = "";
		}
		if (!value.equals(properties.get(propertyName))) {
			displayProperties.remove(propertyName);
		}
		properties.put(propertyName, value);
		originalProperties.put(propertyName, value);
		modifyKeys.remove(propertyName);
	}

	public int getIntProperty(String propertyName) {
		String value = getProperty(propertyName).trim();
		if (value.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return (int) Double.parseDouble(value);
		}
	}

	/**
	 * The text shown for a value: the enum label read with it, else the value itself.
	 */
	public String getDisplayProperty(String propertyName) {
		String display = displayProperties.get(propertyName);
		if (display != null) {
			return display;
		}
		return getProperty(propertyName);
	}

	public void setDisplayProperty(String propertyName, String display) {
		displayProperties.put(propertyName, display);
	}

	public String getOriginalProperty(String propertyName) {
		String value = originalProperties.get(propertyName);
		return value == null ? "" : value;
	}

	/**
	 * The value of a modified key, else "".
	 */
	public String getModifyProperty(String propertyName) {
		if (modifyKeys.contains(propertyName)) {
			return getProperty(propertyName);
		}
		return "";
	}

	public ArrayList<String> getModifyKeys() {
		return modifyKeys;
	}

	/**
	 * Names of every property that holds a value.
	 */
	public ArrayList<String> getPropertyNames() {
		return new ArrayList<String>(properties.keySet());
	}

	/**
	 * A value kept beside the properties (not a column of the type); getProperty reads it when no
	 * property of that name is set.
	 */
	public void setExtendProperty(String propertyName, Object value) {
		extendProperties.put(propertyName, value);
	}

	public Object getValue(String propertyName) {
		if (properties.containsKey(propertyName)) {
			return properties.get(propertyName);
		}
		return extendProperties.get(propertyName);
	}

	public void setValue(String propertyName, Object value) {
		setProperty(propertyName, value == null ? null : value.toString());
	}

	@SuppressWarnings("unchecked")
	public ResObject clone() {
		try {
			ResObject copy = (ResObject) super.clone();
			copy.properties = (LinkedHashMap<String, String>) properties.clone();
			copy.originalProperties = (HashMap<String, String>) originalProperties.clone();
			copy.displayProperties = (HashMap<String, String>) displayProperties.clone();
			copy.extendProperties = (HashMap<String, Object>) extendProperties.clone();
			copy.modifyKeys = (ArrayList<String>) modifyKeys.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Two objects are equal when they name the same resource: the same type and the same non-empty
	 * ID.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ResObject)) {
			return false;
		}
		ResObject other = (ResObject) obj;
		return resID.length() > 0 && resID.equals(other.resID)
				&& resType.equalsIgnoreCase(other.resType);
	}

	public int hashCode() {
		return resType.toUpperCase().hashCode() * 31 + resID.hashCode();
	}

	public String toString() {
		return resType + "[" + resID + "]" + properties;
	}
}
