package com.velsano.nms.util.visualgraph.widget;

import org.netbeans.api.visual.widget.LabelWidget;

/**
 * A text line shown under a node or along a link.
 */
public class GeneralLabel extends LabelWidget
{
	public GeneralLabel(VisualGraph graph, String text)
	{
		super(graph, text);
	}
}
