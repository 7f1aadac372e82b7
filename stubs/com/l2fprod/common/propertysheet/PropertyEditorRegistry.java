/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyEditorRegistry of L2FProd Common
 * Components (l2fprod-common-sheet is not served by Maven Central): the editors a property sheet
 * uses for properties of a given type.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

public class PropertyEditorRegistry {

	private final Map<Class, PropertyEditor> editors = new HashMap<Class, PropertyEditor>();

	public void registerEditor(Class type, PropertyEditor editor) {
		editors.put(type, editor);
	}

	/** The editor registered for the property's type, or null for the sheet's own editors. */
	public PropertyEditor getEditor(Property property) {
		return property.getType() == null ? null : editors.get(property.getType());
	}
}
