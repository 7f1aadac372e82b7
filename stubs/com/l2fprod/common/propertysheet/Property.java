/*
 * Stand-in for com.l2fprod.common.propertysheet.Property of L2FProd Common Components (the
 * property sheet artifact, l2fprod-common-sheet, is not served by Maven Central): one row of a
 * PropertySheetPanel.
 */
package com.l2fprod.common.propertysheet;

public interface Property {

	String getName();

	String getDisplayName();

	String getShortDescription();

	String getCategory();

	Class getType();

	boolean isEditable();

	Object getValue();

	void setValue(Object value);
}
