/*
 * Event that carries one of four codes for model or component changes. The one-argument
 * constructor passes through to the two-argument one.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventObject;

public class ComponentsEvent extends EventObject {

	public static final int MODEL_CREATED = 1;
	public static final int MODEL_DISPOSED = 2;
	public static final int COMPONENT_ADDED = 3;
	public static final int COMPONENT_REMOVED = 4;
	protected int m_Type = 0;
	
	public ComponentsEvent(int type) {
		this(null,type);
	}
	public ComponentsEvent(Object source,int type) {
		super(source);
		m_Type = type;
	}
	public int getType(){
		return m_Type;
	}
}
