package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventObject;

/**
 * A text is dropped onto a node of a tree.
 */
@SuppressWarnings("serial")
public class StringTreeDnDEvent extends EventObject
{
	public StringTreeDnDEvent(Object source)
	{
		super(source);
	}
}
