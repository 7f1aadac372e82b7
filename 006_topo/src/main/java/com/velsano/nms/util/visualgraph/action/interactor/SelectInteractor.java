package com.velsano.nms.util.visualgraph.action.interactor;

import com.velsano.nms.util.visualgraph.widget.AbstractLink;
import com.velsano.nms.util.visualgraph.widget.GeneralPin;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.event.InputEvent;
import java.util.Collections;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.Widget;

/**
 * Selects what is clicked (with the multiple-selection modifier held, toggles it in the
 * selection), moves nodes by dragging, and selects everything inside a rectangle dragged on the
 * empty scene.
 */
public class SelectInteractor extends Interactor
{
	protected int m_MultipleSelectionModifier = InputEvent.SHIFT_MASK;
	protected WidgetAction m_SelectAction = new ObjectSelectAction();
	protected WidgetAction.Chain m_NodeActions;

	public SelectInteractor()
	{
		m_NodeActions = new WidgetAction.Chain();
		m_NodeActions.addAction(m_SelectAction);
		m_NodeActions.addAction(ActionFactory.createMoveAction());
	}

	/**
	 * The modifier mask (e.g. InputEvent.CTRL_MASK) that adds to the selection instead of
	 * replacing it.
	 */
	public void setMultipleSelectionModifier(int modifier)
	{
		m_MultipleSelectionModifier = modifier;
	}

	protected WidgetAction createSceneAction(VisualGraph graph)
	{
		return ActionFactory.createRectangularSelectAction(graph, graph.getInteractionLayer());
	}

	public WidgetAction getObjectAction(Widget widget)
	{
		if (widget instanceof AbstractLink || widget instanceof GeneralPin)
		{
			return m_SelectAction;
		}
		return m_NodeActions;
	}

	protected class ObjectSelectAction extends WidgetAction.Adapter
	{
		public State mousePressed(Widget widget, WidgetMouseEvent event)
		{
			ObjectScene scene = (ObjectScene) widget.getScene();
			Object object = scene.findObject(widget);
			if (object == null)
			{
				return State.REJECTED;
			}
			boolean toggle = (event.getModifiers() & m_MultipleSelectionModifier) != 0;
			if (toggle)
			{
				scene.userSelectionSuggested(Collections.singleton(object), true);
			}
			else if (!scene.getSelectedObjects().contains(object))
			{
				scene.userSelectionSuggested(Collections.singleton(object), false);
			}
			return State.CHAIN_ONLY;
		}
	}
}
