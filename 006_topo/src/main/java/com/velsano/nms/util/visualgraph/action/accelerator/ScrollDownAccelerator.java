/*
 * Key binding that scrolls the graph by one SCROLL_STEP in the positive vertical direction,
 * leaving the horizontal position unchanged.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import com.velsano.nms.util.visualgraph.util.GraphUtilities;

/**
 * Scrolls the graph down one step.
 */
public class ScrollDownAccelerator extends Accelerator
{
	public ScrollDownAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		GraphUtilities.scroll(graph, 0, GraphUtilities.SCROLL_STEP);
	}
}
