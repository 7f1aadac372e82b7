/*
 * Builds a node from a GeneralNode and a panel of pins, laid out one after the other in a column
 * or a row as the orientation sets. Pins added through addPin go into the panel and take this node
 * as owner. The default pin is kept outside the panel, so it has no parent widget and
 * GeneralLink.anchorWidget resolves links on it to this node's icon. Image, label, decoration and
 * shape calls are forwarded to the inner GeneralNode.
 */
package com.velsano.nms.util.visualgraph.widget;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;

/**
 * A node made of a GeneralNode (icon, label, descriptions, decorations) and a row or column of
 * pins. Orientation 0 puts the pins under the node, orientation 1 beside it. The default pin is
 * not shown: links attached to it end on the node itself.
 */
public class CompoundNode extends AbstractNode
{
	protected GeneralNode m_Node;
	protected Widget m_PinPanel;
	protected List<GeneralPin> m_Pins = new ArrayList<GeneralPin>();
	protected GeneralPin m_DefaultPin;
	/**
	 * Border shown while the node is selected; notifyStateChanged swaps it for an empty border
	 * otherwise.
	 */
	protected Border m_SelectedBorder = BorderFactory.createLineBorder(2, Color.BLUE);
	protected int m_Orientation = 0;

	public CompoundNode(VisualGraph graph, String name)
	{
		super(graph);
		m_Node = new GeneralNode(graph, name);
		m_PinPanel = new Widget(graph);
		// Child order sets the layout: the GeneralNode comes first, so the pins sit under it in a
		// column layout and to its right in a row layout.
		addChild(m_Node);
		addChild(m_PinPanel);
		setOrientation(0);
	}

	public GeneralNode getGeneralNode()
	{
		return m_Node;
	}

	public void setOrientation(int orientation)
	{
		m_Orientation = orientation;
		// Only 1 gives the side-by-side form; 0 and every other value stack the node over a row of
		// pins.
		if (orientation == 1)
		{
			setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.CENTER, 4));
			m_PinPanel.setLayout(LayoutFactory.createVerticalFlowLayout(LayoutFactory.SerialAlignment.LEFT_TOP, 2));
		}
		else
		{
			setLayout(LayoutFactory.createVerticalFlowLayout(LayoutFactory.SerialAlignment.CENTER, 2));
			m_PinPanel.setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.CENTER, 2));
		}
		revalidate();
	}

	public void setImage(Image image)
	{
		m_Node.setImage(image);
	}

	public void setLabel(String label)
	{
		m_Node.setLabel(label);
	}

	public String getLabel()
	{
		return m_Node.getLabel();
	}

	public void setDefaultPin(GeneralPin pin)
	{
		m_DefaultPin = pin;
		// Only the owner is set: the pin is not added to the pin panel or registered, and with no
		// parent widget links on it are drawn to the node's icon.
		pin.setOwner(this);
	}

	public GeneralPin getDefaultPin()
	{
		return m_DefaultPin;
	}

	public void addPin(GeneralPin pin)
	{
		pin.setOwner(this);
		m_Pins.add(pin);
		m_PinPanel.addChild(pin);
		// Registers the pin only when this node is already a scene object; before that,
		// VisualGraph.addNode registers the pins it finds through getPins.
		if (getScene() instanceof VisualGraph && ((VisualGraph) getScene()).isObject(this)
			&& !((VisualGraph) getScene()).isObject(pin))
		{
			((VisualGraph) getScene()).registerObject(pin);
		}
	}

	public void removePin(GeneralPin pin)
	{
		m_Pins.remove(pin);
		m_PinPanel.removeChild(pin);
		// Checked first because the pin may never have been registered, for instance when it was
		// added before this node joined the scene.
		if (m_Graph.isObject(pin))
		{
			m_Graph.removeObject(pin);
		}
	}

	public GeneralPin getPinAt(int i)
	{
		return m_Pins.get(i);
	}

	public int getPinCount()
	{
		return m_Pins.size();
	}

	/**
	 * Returns the live list, not a copy; VisualGraph walks it when adding or removing this node.
	 */
	List<GeneralPin> getPins()
	{
		return m_Pins;
	}

	public void addDecoration(Vertex decoration)
	{
		m_Node.addDecoration(decoration);
	}

	public void addDecoration(Vertex decoration, int position)
	{
		m_Node.addDecoration(decoration, position);
	}

	public void clearDecorations()
	{
		m_Node.clearDecorations();
	}

	public void setDecorationStartAt(Point point)
	{
		m_Node.setDecorationStartAt(point);
	}

	public void setShapeType(int type)
	{
		m_Node.setShapeType(type);
	}

	public void setShapeColor(Color color)
	{
		m_Node.setShapeColor(color);
	}

	public void setShapeInsets(Insets insets)
	{
		m_Node.setShapeInsets(insets);
	}

	public void setShapeRoundArc(int arc)
	{
		m_Node.setShapeRoundArc(arc);
	}

	public void setShapeWidth(int width)
	{
		m_Node.setShapeWidth(width);
	}

	public void setShapeHeight(int height)
	{
		m_Node.setShapeHeight(height);
	}

	public void setSelectedBorder(Border border)
	{
		m_SelectedBorder = border;
	}

	/**
	 * Shows the selected border while the node is selected.
	 */
	protected void notifyStateChanged(ObjectState previousState, ObjectState state)
	{
		// Every state change rewrites the border, so while not selected any other border set on
		// this widget is replaced by the empty one.
		setBorder(state.isSelected() ? m_SelectedBorder : BorderFactory.createEmptyBorder());
	}
}
