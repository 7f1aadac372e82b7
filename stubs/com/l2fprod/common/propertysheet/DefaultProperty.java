/*
 * Stand-in for com.l2fprod.common.propertysheet.DefaultProperty of L2FProd Common Components
 * (l2fprod-common-sheet is not served by Maven Central): a property with a name, display name,
 * description, category, type and value; a value change is told to its listeners.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Unlike the L2FProd class, this one has no parent or sub-properties and no readFromObject or
 * writeToObject, so a value here is only set and read, never copied to or from a bean.
 */
public class DefaultProperty implements Property {

	private String name;
	private String displayName;
	private String shortDescription;
	private String category;
	private Class type = String.class;
	private boolean editable = true;
	private Object value;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public DefaultProperty() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		if (old == null ? value != null : !old.equals(value)) {
			listeners.firePropertyChange(getName(), old, value);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public String toString() {
		return getDisplayName() + "=" + value;
	}
}
