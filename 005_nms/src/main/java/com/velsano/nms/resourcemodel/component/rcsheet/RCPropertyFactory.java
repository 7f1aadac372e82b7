package com.velsano.nms.resourcemodel.component.rcsheet;

/**
 * Makes the properties of an RCSheetPanel.
 */
public class RCPropertyFactory {

	/** A check box property. */
	public static RCProperty createBooleanProperty(boolean editable, boolean value, String category,
			String displayName, String name) {
		return new RCProperty(name, displayName, category, editable, Boolean.valueOf(value));
	}
}
