/*
 * Copies a network link's data onto its drawn TopoLink: label lines, tooltip, width and colour
 * from its category, dash and routing, arrow direction, and status decorations. Other element
 * types are left untouched. Decorations are cleared and rebuilt on each call, while label and
 * tooltip are set only when non-empty, so an empty value keeps the previous one.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.category.LinkCategory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.LinkRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.view.TopoLink;
import com.velsano.nms.component.topo.view.decoration.LinkDownDecoration;
import com.velsano.nms.component.topo.view.decoration.LinkErrorDecoration;
import com.velsano.nms.component.topo.view.decoration.LinkFaultDecoration;
import com.velsano.nms.component.topo.view.decoration.LinkTypeDecoration;

import java.awt.Color;

import javax.swing.ImageIcon;

public class DefaultLinkRenderer extends LinkRenderer {
	public void render(Object source, Element element) {
		if (element instanceof TopoLink) {
			TopoLink link = (TopoLink) element;
			NetworkLink data = link.getData();
			// label
			String label = data.getProperty("label");
			if ((label != null) && !label.equals("")) {
				String[] labels = splitLabelByBounds(link, label);
				link.setLabel(labels);
			}

			// tooltip
			ToolTipFactory ttFactory = ToolTipFactory.getInstance();
			String tip = ttFactory.createLinkToolTip(data);
			if ((tip != null) && !tip.trim().equals("")) {
				link.setToolTipText(tip);
			}

			// width, color
			String fieldname = data.getCategoryName();
			LinkCategory lc = CategoryManager.getInstance().getLinkCategory(
					fieldname);
			// The category named General Link uses the link's own width and colour property; any
			// other category uses its thickness and colour, and one unknown to CategoryManager
			// keeps the link's width with no colour.
			boolean isGeneral = "General Link".equals(fieldname);
			int width = ((isGeneral || lc == null) ? data.getLineWidth() : lc.getThickness());
			link.setLineWidth(width);

			Color color = null;
			if (isGeneral) {
				String colour = data.getProperty("colour");
				// Color.decode reads decimal, 0x or # forms, e.g. #FF0000 gives red; an empty
				// string means no colour.
				color = colour.equals("") ? null : Color.decode(colour);
			} else {
				color = (lc == null) ? null : lc.getColor();
			}
			// A null or missing colour falls back to the "link.color" setting.
			if (color == null) {
				TopoSettings settings = TopoController.getInstance()
						.getSettings();

				color = settings.getColorValue("link.color");
			}
			link.setForeground(color);

			// line style
			int style = data.getLineStyle();
			// Styles 0 and 1 draw solid, 2 and 3 a 3-on 5-off dash; 0 and 2 use routing policy 1,
			// 1 and 3 policy 2. Other values keep the previous style and routing.
			switch (style) {
			case 0:
				link.setLineStyle(null);
				link.setRoutingPolicy(1);
				break;
			case 1:
				link.setLineStyle(null);
				link.setRoutingPolicy(2);
				break;
			case 2:
				link.setLineStyle(new float[] { 3.0f, 5.0f });
				link.setRoutingPolicy(1);
				break;
			case 3:
				link.setLineStyle(new float[] { 3.0f, 5.0f });
				link.setRoutingPolicy(2);
				break;
			}

			// direction
			int direction = data.getDirection();
			link.setArrowColor(Color.black);
			link.setArrowMode(1);
			// Other values keep the previous direction, though arrow colour and mode are still
			// reset.
			switch (direction) {
			case 0:
				link.setDirection(0);
				break;
			case 1:
				link.setDirection(1);
				break;
			case 2:
				link.setDirection(2);
				break;
			}

			// decorations
			View view = (View) source;
			link.clearDecorations();
			IconManager icons = IconManager.getInstance();
			ImageIcon icon = icons.getNodeIcon(fieldname);
			// The unknown icon means the category has no icon, so no type decoration is added.
			if (icon != icons.getUnknownIcon()) {
				LinkTypeDecoration decoration = new LinkTypeDecoration(view,
						icon);
				link.addDecoration(decoration, 1, 0.5f);
			}
			int service = data.getServiceStatus();
			// Negative status adds the error mark, 1 the fault mark, 2 the down mark; 0 or above 2
			// adds none.
			if (service < 0) {
				LinkErrorDecoration decoration = new LinkErrorDecoration(view);
				link.addDecoration(decoration, 1, 0.6f);
			}else{
				if (service == 1) {
					LinkFaultDecoration decoration = new LinkFaultDecoration(view);
					link.addDecoration(decoration, 1, 0.6f);
				} else {	
					if (service == 2) {
						LinkDownDecoration decoration = new LinkDownDecoration(view);
						link.addDecoration(decoration, 1, 0.6f);
					}
				}
			}
		}
	}
}
