/*
 * Key binding whose action calls selectAll on the graph it is performed on.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

/**
 * Selects every node and link.
 */
public class SelectAllAccelerator extends Accelerator
{
	public SelectAllAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		graph.selectAll();
	}
}
