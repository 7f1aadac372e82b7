package com.velsano.nms.resourcemodel.component.uniressheet.ressheet;

/**
 * The adapter of one property of a ResSheetPanel (ADAPTER_CLASS of its RES_SHEET_CFG row): it maps
 * a check box to the stored text and back, and hears every change of the property's value (also
 * once when the sheet is loaded), e.g. to show or hide other properties.
 */
public interface IPropertyChangeAdapter {

	String getBooleanStr(boolean isTrue);

	boolean getBooleanType(String booleanStr);

	void propertyChange(String valObj, String valStr, ResSheetPanel resPropertySheetPanel, String propName);
}
