package com.velsano.nms.util.visualgraph.event;

import java.util.EventObject;

/**
 * The source is the VisualGraph; old and new values are the interactors on top of its stack
 * before and after the change (null for an empty stack).
 */
public class InteractorChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	protected Object m_OldValue;
	protected Object m_NewValue;

	public InteractorChangedEvent(Object source, Object oldValue, Object newValue)
	{
		super(source);
		m_OldValue = oldValue;
		m_NewValue = newValue;
	}

	public Object getOldValue()
	{
		return m_OldValue;
	}

	public Object getNewValue()
	{
		return m_NewValue;
	}
}
