package com.velsano.nms.util.visualgraph.widget;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * A line between two widgets of a VisualGraph. The ends are the nodes (or pins) the link was made
 * with; the graph uses them to find the links of a node.
 */
public abstract class AbstractLink extends ConnectionWidget
{
	protected VisualGraph m_Graph;
	protected Widget m_SourceEnd;
	protected Widget m_TargetEnd;
	protected float m_LineWidth = 1f;
	protected float[] m_LineStyle = null;

	public AbstractLink(VisualGraph graph)
	{
		super(graph);
		m_Graph = graph;
	}

	public VisualGraph getVisualGraph()
	{
		return m_Graph;
	}

	public Widget getSourceEnd()
	{
		return m_SourceEnd;
	}

	public Widget getTargetEnd()
	{
		return m_TargetEnd;
	}

	/**
	 * The node at an end: the end itself, or the node that owns the pin at that end.
	 */
	public AbstractNode getEndNode(Widget end)
	{
		if (end instanceof GeneralPin)
		{
			return ((GeneralPin) end).getOwner();
		}
		if (end instanceof AbstractNode)
		{
			return (AbstractNode) end;
		}
		return null;
	}

	public void setLineWidth(float width)
	{
		m_LineWidth = width;
		updateStroke();
	}

	public float getLineWidth()
	{
		return m_LineWidth;
	}

	/**
	 * A dash pattern, or null for a solid line.
	 */
	public void setLineStyle(float[] dash)
	{
		m_LineStyle = dash;
		updateStroke();
	}

	protected Stroke createStroke(float width)
	{
		if (m_LineStyle == null)
		{
			return new BasicStroke(width);
		}
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, m_LineStyle, 0f);
	}

	protected void updateStroke()
	{
		setStroke(createStroke(m_LineWidth));
	}

	public boolean allowsPointInsertion()
	{
		return false;
	}

	public boolean allowsPointMove(int index)
	{
		return false;
	}
}
