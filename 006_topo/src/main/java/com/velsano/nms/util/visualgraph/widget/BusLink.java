package com.velsano.nms.util.visualgraph.widget;

import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.anchor.Anchor;
import org.netbeans.api.visual.anchor.AnchorFactory;

/**
 * A link from a node straight to the nearest point of a bus.
 */
public class BusLink extends AbstractLink
{
	public BusLink(VisualGraph graph, AbstractNode node, PolyLineWidget bus)
	{
		super(graph);
		m_SourceEnd = node;
		m_TargetEnd = bus;
		// From the middle of the node: the nodes paint over the part of the line under them.
		setSourceAnchor(AnchorFactory.createCenterAnchor(GeneralLink.anchorWidget(node)));
		setTargetAnchor(new BusAnchor(bus, node));
	}

	protected static class BusAnchor extends Anchor
	{
		protected PolyLineWidget m_Bus;
		protected AbstractNode m_Node;

		BusAnchor(PolyLineWidget bus, AbstractNode node)
		{
			super(bus);
			m_Bus = bus;
			m_Node = node;
		}

		public Result compute(Entry entry)
		{
			Rectangle bounds = m_Node.getBounds();
			Point center;
			if (bounds == null)
			{
				center = m_Node.getPreferredLocation() == null ? new Point() : m_Node.getPreferredLocation();
			}
			else
			{
				center = m_Node.convertLocalToScene(new Point((int) bounds.getCenterX(), (int) bounds.getCenterY()));
			}
			return new Result(m_Bus.getNearestPoint(center), Anchor.DIRECTION_ANY);
		}
	}
}
