package com.velsano.nms.resourcemodel.component.rcsheet;

/**
 * One row of an RCSheetPanel: a named property with a shown value and the value it stands for
 * (the same for a boolean), and the initial pair a reset goes back to.
 */
public class RCProperty {

	private String name;

	private String displayName;

	private String category;

	private String shortDescription = "";

	private boolean editable;

	private Object value;

	private Object originalValue;

	private Object initDisplayValue;

	private Object initOriginalValue;

	public RCProperty(String name, String displayName, String category, boolean editable, Object value) {
		this.name = name;
		this.displayName = displayName;
		this.category = category;
		this.editable = editable;
		this.value = value;
		this.originalValue = value;
		this.initDisplayValue = value;
		this.initOriginalValue = value;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCategory() {
		return category;
	}

	public boolean isEditable() {
		return editable;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription == null ? "" : shortDescription;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		this.originalValue = value;
	}

	public Object getoriginalValue() {
		return originalValue;
	}

	public void setinitDisplayValue(Object initDisplayValue) {
		this.initDisplayValue = initDisplayValue;
	}

	public void setinitOriginalValue(Object initOriginalValue) {
		this.initOriginalValue = initOriginalValue;
	}

	/** Back to the initial values. */
	public void reset() {
		value = initDisplayValue;
		originalValue = initOriginalValue;
	}
}
