/*
 * Binds a key event type, key code and modifier set to a graph action that a subclass performs.
 * matches compares only the shift, ctrl, alt and meta bits of the modifiers, so any other bits in
 * the mask are ignored.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.event.InputEvent;

/**
 * A key (event type, key code, modifier mask such as InputEvent.CTRL_MASK) bound to a graph
 * command.
 */
public abstract class Accelerator
{
	protected static final int MODIFIERS = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK
		| InputEvent.META_MASK;

	protected int m_KeyEventType;
	protected int m_Key;
	protected int m_Modifiers;

	public Accelerator(int keyEventType, int key, int modifiers)
	{
		m_KeyEventType = keyEventType;
		m_Key = key;
		m_Modifiers = modifiers;
	}

	/**
	 * For example, a binding with CTRL_MASK matches ctrl together with a mouse-button bit, but
	 * does not match ctrl plus shift.
	 */
	public boolean matches(int keyEventType, int key, int modifiers)
	{
		return keyEventType == m_KeyEventType && key == m_Key && (modifiers & MODIFIERS) == (m_Modifiers & MODIFIERS);
	}

	public abstract void perform(VisualGraph graph);
}
