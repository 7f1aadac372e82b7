/*
 * Key binding that scrolls the graph by one SCROLL_STEP in the positive horizontal direction,
 * leaving the vertical position unchanged.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import com.velsano.nms.util.visualgraph.util.GraphUtilities;

/**
 * Scrolls the graph right one step.
 */
public class ScrollRightAccelerator extends Accelerator
{
	public ScrollRightAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		GraphUtilities.scroll(graph, GraphUtilities.SCROLL_STEP, 0);
	}
}
