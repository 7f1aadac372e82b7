/*
 * Carries a docking window, the type of change (SHOWN or CLOSED) and an optional parameter, with
 * the firing object as source. ViewEnvironment fires it for every DockingPane in a window that is
 * added or closed.
 */
package com.velsano.nms.platform.client.view.docking.event;

import java.util.EventObject;

import net.infonode.docking.DockingWindow;

/**
 * A docking window of the view environment was shown (type 1) or closed (type 2).
 */
@SuppressWarnings("serial")
public class DockingEvent extends EventObject {

	public static final int SHOWN = 1;

	public static final int CLOSED = 2;

	protected int m_Type;

	protected DockingWindow m_Window;

	protected Object m_Parameter;

	public DockingEvent(Object source, int type, DockingWindow window, Object parameter) {
		super(source);
		m_Type = type;
		m_Window = window;
		m_Parameter = parameter;
	}

	public int getType() {
		return m_Type;
	}

	public DockingWindow getDockingWindow() {
		return m_Window;
	}

	public Object getParameter() {
		return m_Parameter;
	}
}
