package com.velsano.nms.util.visualgraph.widget;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.Widget;

/**
 * A link between two nodes or two pins. A pin that is not shown stands for its node.
 * <p>
 * Routing policy 1 draws a straight line, 2 an orthogonal one. Direction 0 draws no arrow, 1 an
 * arrow at the target, 2 arrows at both ends; arrow mode 0 draws no arrows at all. While the link
 * is selected it is drawn with its border colour and its line width plus the border width.
 */
public class GeneralLink extends AbstractLink
{
	protected float m_BorderWidth = 0f;
	protected Color m_BorderUpColor = null;
	protected Color m_ArrowColor = null;
	protected int m_ArrowMode = 1;
	protected int m_Direction = 0;
	protected Widget m_DescriptionPanel;
	protected List<Vertex> m_Decorations = new ArrayList<Vertex>();
	protected boolean m_Selected = false;

	public GeneralLink(VisualGraph graph, AbstractNode from, AbstractNode to)
	{
		super(graph);
		connect(from, to);
	}

	public GeneralLink(VisualGraph graph, GeneralPin source, GeneralPin target)
	{
		super(graph);
		connect(source, target);
	}

	protected void connect(Widget source, Widget target)
	{
		m_SourceEnd = source;
		m_TargetEnd = target;
		setSourceAnchor(AnchorFactory.createRectangularAnchor(anchorWidget(source)));
		setTargetAnchor(AnchorFactory.createRectangularAnchor(anchorWidget(target)));
		m_DescriptionPanel = new Widget(getScene());
		m_DescriptionPanel.setLayout(LayoutFactory.createVerticalFlowLayout(LayoutFactory.SerialAlignment.CENTER, 0));
		addChild(m_DescriptionPanel);
		setConstraint(m_DescriptionPanel, LayoutFactory.ConnectionWidgetLayoutAlignment.BOTTOM_CENTER, 0.5f);
	}

	/**
	 * The widget a link end is drawn to: a pin that is shown, else the icon of the node.
	 */
	protected static Widget anchorWidget(Widget end)
	{
		if (end instanceof GeneralPin)
		{
			GeneralPin pin = (GeneralPin) end;
			if (pin.getParentWidget() == null && pin.getOwner() != null)
			{
				end = pin.getOwner();
			}
		}
		if (end instanceof CompoundNode)
		{
			return ((CompoundNode) end).getGeneralNode().getIconWidget();
		}
		if (end instanceof GeneralNode)
		{
			return ((GeneralNode) end).getIconWidget();
		}
		return end;
	}

	public void setBorderWidth(float width)
	{
		m_BorderWidth = width;
		updateStroke();
	}

	public void setBorderUpColor(Color color)
	{
		m_BorderUpColor = color;
		updateStroke();
	}

	public void setRoutingPolicy(int policy)
	{
		if (policy == 2)
		{
			setRouter(RouterFactory.createOrthogonalSearchRouter());
		}
		else
		{
			setRouter(RouterFactory.createDirectRouter());
		}
	}

	public void setArrowMode(int mode)
	{
		m_ArrowMode = mode;
		updateArrows();
	}

	public void setArrowColor(Color color)
	{
		m_ArrowColor = color;
	}

	public void setDirection(int direction)
	{
		m_Direction = direction;
		updateArrows();
	}

	protected void updateArrows()
	{
		AnchorShape arrow = AnchorShape.TRIANGLE_FILLED;
		boolean target = m_ArrowMode != 0 && (m_Direction == 1 || m_Direction == 2);
		boolean source = m_ArrowMode != 0 && m_Direction == 2;
		setTargetAnchorShape(target ? arrow : AnchorShape.NONE);
		setSourceAnchorShape(source ? arrow : AnchorShape.NONE);
	}

	public void addDescription(GeneralLabel label, int position)
	{
		m_DescriptionPanel.addChild(label);
	}

	public void clearDescription()
	{
		m_DescriptionPanel.removeChildren();
	}

	/**
	 * Puts a decoration on the line at the given fraction of its length.
	 */
	public void addDecoration(Vertex decoration, int position, float ratio)
	{
		m_Decorations.add(decoration);
		addChild(decoration);
		setConstraint(decoration, LayoutFactory.ConnectionWidgetLayoutAlignment.CENTER, ratio);
	}

	public void clearDecorations()
	{
		for (Vertex decoration : m_Decorations)
		{
			removeChild(decoration);
		}
		m_Decorations.clear();
	}

	protected void updateStroke()
	{
		if (m_Selected && m_BorderWidth > 0)
		{
			setStroke(createStroke(m_LineWidth + m_BorderWidth));
			setLineColor(m_BorderUpColor);
		}
		else
		{
			setStroke(createStroke(m_LineWidth));
			setLineColor(null);
		}
	}

	public void notifyStateChanged(ObjectState previousState, ObjectState state)
	{
		// setLineColor reports a state change too, so only a change of selection restyles.
		if (m_Selected != state.isSelected())
		{
			m_Selected = state.isSelected();
			updateStroke();
		}
	}
}
