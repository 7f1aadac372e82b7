/*
 * Key binding whose action zooms the graph in by the graph's own step, through zoomIn.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

/**
 * Zooms in one step.
 */
public class ZoomInAccelerator extends Accelerator
{
	public ZoomInAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		graph.zoomIn();
	}
}
