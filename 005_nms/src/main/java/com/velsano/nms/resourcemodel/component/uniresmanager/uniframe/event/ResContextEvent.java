package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event;

import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.util.EventObject;

/**
 * The selection (or the checked rows) of a resource table changed; the parameter holds the
 * selected objects.
 */
public class ResContextEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_SELECTION = 1;
	public static final int TYPE_CHECK = 2;

	private int type;

	private VectorResObject param;

	public ResContextEvent(Object source, int type, VectorResObject param) {
		super(source);
		this.type = type;
		this.param = param;
	}

	public int getType() {
		return type;
	}

	public VectorResObject getParam() {
		return param;
	}
}
