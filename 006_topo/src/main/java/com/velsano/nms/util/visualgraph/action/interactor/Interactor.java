package com.velsano.nms.util.visualgraph.action.interactor;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * One mode of mouse input on a VisualGraph. While it is on top of the graph's interactor stack,
 * its scene action is in the scene's action chain, and nodes and links pass their events to its
 * object action.
 */
public abstract class Interactor
{
	protected WidgetAction m_SceneAction;

	public void install(VisualGraph graph)
	{
		if (m_SceneAction == null)
		{
			m_SceneAction = createSceneAction(graph);
		}
		if (m_SceneAction != null)
		{
			graph.getActions().addAction(m_SceneAction);
		}
	}

	public void uninstall(VisualGraph graph)
	{
		if (m_SceneAction != null)
		{
			graph.getActions().removeAction(m_SceneAction);
		}
	}

	/**
	 * The action for mouse input on the empty scene (and on objects while event dispatching is
	 * off).
	 */
	protected abstract WidgetAction createSceneAction(VisualGraph graph);

	/**
	 * The action for mouse input on a node, pin or link, or null.
	 */
	public WidgetAction getObjectAction(Widget widget)
	{
		return null;
	}
}
