package com.velsano.nms.util.visualgraph.action.accelerator;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import com.velsano.nms.util.visualgraph.util.GraphUtilities;

import javax.swing.JScrollPane;

/**
 * Zooms so that the whole graph fits the visible part of its scroll pane.
 */
public class FitToSizeAccelerator extends Accelerator
{
	public FitToSizeAccelerator(int keyEventType, int key, int modifiers)
	{
		super(keyEventType, key, modifiers);
	}

	public void perform(VisualGraph graph)
	{
		JScrollPane pane = GraphUtilities.findScrollPane(graph);
		if (pane != null)
		{
			graph.zoomFit(pane.getViewport().getWidth() - 6, pane.getViewport().getHeight() - 6);
		}
	}
}
