/*
 * Builds a node as a column of an icon widget, a label and description labels, with decorations
 * placed as children of the icon widget. The icon widget's size is the image size, or the fixed
 * shape width and height, plus the shape insets; its painting and placeDecorations both read the
 * node's shape fields. Each setter that can change that size calls placeDecorations, which
 * recomputes every decoration's location and revalidates the icon; colour and arc only repaint.
 */
package com.velsano.nms.util.visualgraph.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * A node drawn as an icon on a shape, its label under it, then its descriptions. Decorations are
 * small vertices placed on the corners and sides of the icon.
 * <p>
 * Shape types: 0 none, 2 ellipse, 4 rounded rectangle (see setShapeRoundArc), any other value a
 * rectangle. The shape surrounds the icon by the shape insets and is filled with the shape colour.
 * Decoration positions: 1 top left, 2 top, 3 top right, 4 right, 5 bottom right, 6 bottom,
 * 7 bottom left, 8 left; decorations on the same position are lined up from there.
 */
public class GeneralNode extends AbstractNode
{
	protected IconWidget m_Icon;
	protected LabelWidget m_Label;
	protected List<GeneralLabel> m_Descriptions = new ArrayList<GeneralLabel>();
	protected List<Vertex> m_Decorations = new ArrayList<Vertex>();
	/**
	 * Parallel to m_Decorations: entry i is the position of decoration i.
	 */
	protected List<Integer> m_DecorationPositions = new ArrayList<Integer>();
	/**
	 * Offset in from each corner or side; on the right and bottom it is applied towards the
	 * inside, see placeDecorations.
	 */
	protected Point m_DecorationStartAt = new Point(0, 0);

	protected int m_ShapeType = 0;
	protected Color m_ShapeColor = null;
	protected Insets m_ShapeInsets = new Insets(0, 0, 0, 0);
	protected int m_ShapeRoundArc = 10;
	/**
	 * -1, like any value of 0 or less, means the image width is used; m_ShapeHeight works the same
	 * way.
	 */
	protected int m_ShapeWidth = -1;
	protected int m_ShapeHeight = -1;

	public GeneralNode(VisualGraph graph)
	{
		this(graph, "");
	}

	public GeneralNode(VisualGraph graph, String label)
	{
		super(graph);
		setLayout(LayoutFactory.createVerticalFlowLayout(LayoutFactory.SerialAlignment.CENTER, 1));
		m_Icon = new IconWidget(graph);
		addChild(m_Icon);
		m_Label = new LabelWidget(graph);
		addChild(m_Label);
		setLabel(label);
	}

	public void setImage(Image image)
	{
		m_Icon.m_Image = image;
		placeDecorations();
	}

	public Image getImage()
	{
		return m_Icon.m_Image;
	}

	public void setLabel(String label)
	{
		m_Label.setLabel(label);
		// A null or empty label hides the label widget so it takes no space in the column.
		m_Label.setVisible(label != null && label.length() > 0);
	}

	public String getLabel()
	{
		String label = m_Label.getLabel();
		return label == null ? "" : label;
	}

	public void addDescription(GeneralLabel label)
	{
		m_Descriptions.add(label);
		addChild(label);
	}

	public void clearDescription()
	{
		for (GeneralLabel label : m_Descriptions)
		{
			removeChild(label);
		}
		m_Descriptions.clear();
	}

	public void addDecoration(Vertex decoration)
	{
		addDecoration(decoration, 1);
	}

	public void addDecoration(Vertex decoration, int position)
	{
		m_Decorations.add(decoration);
		m_DecorationPositions.add(position);
		m_Icon.addChild(decoration);
		placeDecorations();
	}

	public void clearDecorations()
	{
		for (Vertex decoration : m_Decorations)
		{
			m_Icon.removeChild(decoration);
		}
		m_Decorations.clear();
		m_DecorationPositions.clear();
		m_Icon.revalidate();
	}

	public Vertex[] getAllDecorations()
	{
		return m_Decorations.toArray(new Vertex[m_Decorations.size()]);
	}

	public void setDecorationStartAt(Point point)
	{
		m_DecorationStartAt = new Point(point);
		placeDecorations();
	}

	public void setShapeType(int type)
	{
		m_ShapeType = type;
		placeDecorations();
	}

	public void setShapeColor(Color color)
	{
		m_ShapeColor = color;
		m_Icon.repaint();
	}

	public void setShapeInsets(Insets insets)
	{
		// Copied, so later changes to the caller's Insets object do not move the shape.
		m_ShapeInsets = (Insets) insets.clone();
		placeDecorations();
	}

	public void setShapeRoundArc(int arc)
	{
		m_ShapeRoundArc = arc;
		m_Icon.repaint();
	}

	public void setShapeWidth(int width)
	{
		m_ShapeWidth = width;
		placeDecorations();
	}

	public void setShapeHeight(int height)
	{
		m_ShapeHeight = height;
		placeDecorations();
	}

	/**
	 * Places the decorations around the icon; called whenever the icon or the decorations change.
	 */
	protected void placeDecorations()
	{
		Rectangle image = m_Icon.imageArea();
		Rectangle area = new Rectangle(0, 0, image.width + m_ShapeInsets.left + m_ShapeInsets.right,
			image.height + m_ShapeInsets.top + m_ShapeInsets.bottom);
		// Width used so far at each position (index 0 unused); each placed decoration adds its
		// width plus one pixel, so the next one on that position is shifted along the edge.
		int[] used = new int[9];
		for (int i = 0; i < m_Decorations.size(); i++)
		{
			Vertex decoration = m_Decorations.get(i);
			int position = m_DecorationPositions.get(i);
			// Out-of-range positions fall back to the top left corner.
			if (position < 1 || position > 8)
			{
				position = 1;
			}
			// Only a GeneralImage reports its own size here; any other decoration is placed as if
			// it were 12 by 12.
			Rectangle db = decoration instanceof GeneralImage ? ((GeneralImage) decoration).calculateClientArea() : new Rectangle(0, 0, 12, 12);
			int dw = db.width;
			int dh = db.height;
			int x, y;
			switch (position)
			{
				case 2: x = (area.width - dw) / 2; y = 0; break;
				case 3: x = area.width - dw; y = 0; break;
				case 4: x = area.width - dw; y = (area.height - dh) / 2; break;
				case 5: x = area.width - dw; y = area.height - dh; break;
				case 6: x = (area.width - dw) / 2; y = area.height - dh; break;
				case 7: x = 0; y = area.height - dh; break;
				case 8: x = 0; y = (area.height - dh) / 2; break;
				default: x = 0; y = 0; break;
			}
			x += m_DecorationStartAt.x;
			y += m_DecorationStartAt.y;
			// Example with area 40x30, a 12x12 decoration at position 3 and start-at (2,3): x = 40
			// - 12 + 2 = 30, then 30 - (4 + 0) = 26, 2 pixels in from the right edge; y = 3. A
			// second one there has used = 13 and lands at x = 13, left of the first.
			if (position == 3 || position == 4 || position == 5)
			{
				x -= 2 * m_DecorationStartAt.x + used[position];
			}
			else
			{
				x += used[position];
			}
			if (position == 5 || position == 6 || position == 7)
			{
				// At positions 5 to 7 in the same example, y = 30 - 12 + 3 - 6 = 15, 3 pixels up
				// from the bottom edge.
				y -= 2 * m_DecorationStartAt.y;
			}
			used[position] += dw + 1;
			decoration.setPreferredLocation(new Point(x, y));
		}
		// The new preferred locations take effect when the icon widget is laid out again, so it is
		// revalidated here.
		m_Icon.revalidate();
	}

	/**
	 * The widget carrying the shape and the image; its children are the decorations.
	 */
	public Widget getIconWidget()
	{
		return m_Icon;
	}

	protected class IconWidget extends Widget
	{
		protected Image m_Image;

		IconWidget(VisualGraph graph)
		{
			super(graph);
		}

		protected Rectangle imageArea()
		{
			// No image gives a 16 by 16 area; an image whose size is not yet known (-1) counts as
			// 1 pixel.
			int w = m_Image == null ? 16 : Math.max(1, m_Image.getWidth(null));
			int h = m_Image == null ? 16 : Math.max(1, m_Image.getHeight(null));
			if (m_ShapeWidth > 0)
			{
				w = m_ShapeWidth;
			}
			if (m_ShapeHeight > 0)
			{
				h = m_ShapeHeight;
			}
			return new Rectangle(m_ShapeInsets.left, m_ShapeInsets.top, w, h);
		}

		protected Rectangle calculateClientArea()
		{
			Rectangle image = imageArea();
			Rectangle area = new Rectangle(0, 0, image.width + m_ShapeInsets.left + m_ShapeInsets.right,
				image.height + m_ShapeInsets.top + m_ShapeInsets.bottom);
			return area;
		}

		protected void paintWidget()
		{
			Graphics2D g = getGraphics();
			Rectangle image = imageArea();
			Rectangle shape = new Rectangle(0, 0, image.width + m_ShapeInsets.left + m_ShapeInsets.right,
				image.height + m_ShapeInsets.top + m_ShapeInsets.bottom);
			// No shape is filled for type 0 or while no colour is set; the shape covers the whole
			// area including the insets.
			if (m_ShapeType != 0 && m_ShapeColor != null)
			{
				g.setColor(m_ShapeColor);
				if (m_ShapeType == 2)
				{
					g.fillOval(shape.x, shape.y, shape.width, shape.height);
				}
				else if (m_ShapeType == 4)
				{
					g.fillRoundRect(shape.x, shape.y, shape.width, shape.height, m_ShapeRoundArc, m_ShapeRoundArc);
				}
				else
				{
					g.fillRect(shape.x, shape.y, shape.width, shape.height);
				}
			}
			if (m_Image != null)
			{
				// The image is scaled to the image area, so a fixed shape width or height
				// stretches it.
				g.drawImage(m_Image, image.x, image.y, image.width, image.height, null);
			}
			else
			{
				g.setColor(Color.GRAY);
				g.setStroke(new BasicStroke(1));
				// Without an image a gray outline marks the image area; width and height less one
				// keep the one-pixel line inside it.
				g.drawRect(image.x, image.y, image.width - 1, image.height - 1);
			}
		}
	}
}
