package com.velsano.nms.platform.client.ui.toolbar;

import java.util.EventObject;

/**
 * A toolbar unit is dragged or dropped: the unit's name, the distance moved (dx, dy) and the
 * kind of move.
 */
@SuppressWarnings("serial")
public class DnDEvent extends EventObject
{
	protected String m_Name;

	protected int m_DX;

	protected int m_DY;

	protected int m_Type;

	public DnDEvent(Object source, String name, int dx, int dy, int type)
	{
		super(source);
		m_Name = name;
		m_DX = dx;
		m_DY = dy;
		m_Type = type;
	}

	public int getDX()
	{
		return m_DX;
	}
}
