/*
 * Key binding whose action resets the graph's zoom through zoomReset, whatever the current zoom
 * is.
 */
package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

/**
 * Resets the zoom to 100%.
 */
public class IdentityAccelerator extends Accelerator
{
	public IdentityAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		graph.zoomReset();
	}
}
