/*
 * Event that carries a click type, SINGLE_CLICK unless a constructor or setType changes it, and an
 * optional parameter. Both can still be changed with setters after construction.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventObject;

public class ClickEvent extends EventObject {

	public static final int SINGLE_CLICK = 1;
	public static final int DOUBLE_CLICK = 2;
	/**
	 * Not checked against SINGLE_CLICK or DOUBLE_CLICK.
	 */
	protected int m_iType = SINGLE_CLICK;
	protected Object m_Paramter = null;
	
	public ClickEvent(Object source) {
		super(source);
	}
	public ClickEvent(Object source,int type) {
		super(source);
		m_iType = type;
	}
	public ClickEvent(Object source,int type,Object param) {
		super(source);
		m_iType = type;
		m_Paramter = param;
	}
	public void setType(int type) {
		m_iType = type;
	}
	public int getType() {
		return m_iType;
	}
	public void setParameter(Object param) {
		m_Paramter = param;	
	}
	public Object getParameter() {
		return m_Paramter;
	}
}
