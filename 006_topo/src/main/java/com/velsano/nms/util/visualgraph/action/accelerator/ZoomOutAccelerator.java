/*
 * Key binding whose action zooms the graph out by the graph's own step, through zoomOut.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

/**
 * Zooms out one step.
 */
public class ZoomOutAccelerator extends Accelerator
{
	public ZoomOutAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		graph.zoomOut();
	}
}
