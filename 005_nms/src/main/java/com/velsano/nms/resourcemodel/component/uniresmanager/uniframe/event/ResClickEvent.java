package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.util.EventObject;

/**
 * A click on a row of a resource table: type 1 a single click, 2 a double click; the parameter
 * holds the clicked row's object.
 */
public class ResClickEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int SINGLE_CLICK = 1;
	public static final int DOUBLE_CLICK = 2;

	private int type;

	private VectorResObject param;

	public ResClickEvent(IUniOperation source, int type, VectorResObject param) {
		super(source);
		this.type = type;
		this.param = param;
	}

	public IUniOperation getSource() {
		return (IUniOperation) super.getSource();
	}

	public int getType() {
		return type;
	}

	public VectorResObject getParam() {
		return param;
	}
}
