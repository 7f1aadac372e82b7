package com.velsano.nms.util.visualgraph.action.interactor;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;

/**
 * Dragging moves the visible part of the graph (the graph must sit in a scroll pane).
 */
public class PanInteractor extends Interactor
{
	protected WidgetAction createSceneAction(VisualGraph graph)
	{
		return ActionFactory.createPanAction();
	}
}
