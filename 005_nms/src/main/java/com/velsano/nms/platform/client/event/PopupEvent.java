/*
 * Popup request event that carries a selection type, POPUP_AT_BLANK unless changed, and an
 * optional parameter. Both can be changed with setters after construction.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventObject;

public class PopupEvent extends EventObject {

	public static final int POPUP_AT_BLANK = 1;
	public static final int SINGLE_SELECTION = 2;
	public static final int MUTIPLE_SELECTION = 3;
	/**
	 * Not checked against the three constants.
	 */
	protected int m_iType = POPUP_AT_BLANK;
	protected Object m_Paramter = null;
	
	public PopupEvent(Object source) {
		super(source);
	}
	public PopupEvent(Object source,int type) {
		super(source);
		m_iType = type;
	}
	public PopupEvent(Object source,int type,Object param) {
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
