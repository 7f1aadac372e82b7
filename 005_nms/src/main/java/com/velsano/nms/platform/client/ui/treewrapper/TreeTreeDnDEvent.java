package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventObject;

/**
 * A node of a tree is dropped onto a node of a tree.
 */
@SuppressWarnings("serial")
public class TreeTreeDnDEvent extends EventObject
{
	public TreeTreeDnDEvent(Object source)
	{
		super(source);
	}
}
