package com.velsano.nms.resourcemodel.component.rcsheet;

import java.util.EventObject;

/**
 * The selected row of an RCSheetPanel (the source) changed.
 */
public class RCSheetSeletionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private RCProperty property;

	public RCSheetSeletionEvent(Object source, RCProperty property) {
		super(source);
		this.property = property;
	}

	public RCProperty getProperty() {
		return property;
	}
}
