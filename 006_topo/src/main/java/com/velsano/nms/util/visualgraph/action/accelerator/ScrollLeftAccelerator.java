/*
 * Key binding that scrolls the graph by one SCROLL_STEP in the negative horizontal direction,
 * leaving the vertical position unchanged.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import com.velsano.nms.util.visualgraph.util.GraphUtilities;

/**
 * Scrolls the graph left one step.
 */
public class ScrollLeftAccelerator extends Accelerator
{
	public ScrollLeftAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		GraphUtilities.scroll(graph, -GraphUtilities.SCROLL_STEP, 0);
	}
}
