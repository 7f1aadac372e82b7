package com.velsano.nms.resourcemodel.component.rcsheet;

import java.util.EventObject;

/**
 * The user changed the value of a property of an RCSheetPanel (the source).
 */
public class RCPropertyChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private RCProperty property;

	public RCPropertyChangeEvent(Object source, RCProperty property) {
		super(source);
		this.property = property;
	}

	public RCProperty getProperty() {
		return property;
	}
}
