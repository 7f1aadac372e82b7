/*
 * Renders subnet nodes. It looks up the category icon, falling back to the unknown image, and
 * colours the shape from status with blue for 0. It sets shape type 2 with 5-pixel insets on every
 * side and adds a lock decoration when getSecurityStatus is false. It then sets the wrapped label
 * and any non-blank tooltip. Decorations are cleared first, so each render rebuilds them, and
 * non-TopoNode elements are left untouched.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.ToolTipFactory;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;

import java.awt.Color;
import java.awt.Insets;

public class SubnetNodeRenderer extends NodeRenderer{


	public void render(Object source, Element element){
		if(element instanceof TopoNode){
			TopoNode node = (TopoNode)element;
			node.clearDecorations();
			
			View view = (View)source;
			NetworkNode nodedata = node.getData();
			
			// A null or unregistered category name falls back to the unknown symbol image.
			String category = nodedata.getCategoryName();
			if(category != null){
				CategoryManager manager = CategoryManager.getInstance();
				Category cate = manager.getCategory(category);
				if(cate != null){
					String iconfile = cate.getIcon();
					IconManager iconManager = IconManager.getInstance();
					String icon = iconManager.getNodeIcon(category,iconfile);
					node.setIcon(icon);
				}
				else
					node.setIcon("resource/symbols/unknown.gif");
			}
			else
				node.setIcon("resource/symbols/unknown.gif");
			
			int status = nodedata.getStatus();
			// Status 0 gives blue here rather than green. Any other status takes its colour from
			// TopoUtilities.
			if(status == 0)
				node.setShapeColor(Color.BLUE);
			else{
				Color color = TopoUtilities.getStatusColor(status);
				node.setShapeColor(color);
			}
			node.setShapeInsets(new Insets(5,5,5,5));
			node.setShapeType(2);
			
			boolean admin = nodedata.getSecurityStatus();
			if(!admin){
				LockDecoration lock = new LockDecoration(view);
				node.addDecoration(lock,1);
			}
			
			// The label is the symbol name alone, with no fallback to any entity name.
			String label = nodedata.getSymbolName();
			node.setLabel(super.splitLabelByBounds(node, label));
			
			ToolTipFactory ttFactory = ToolTipFactory.getInstance();
			String tip = ttFactory.createNodeToolTip(nodedata);
			// A null or blank tooltip is not applied, so the node keeps its previous tooltip.
			if(tip != null && !tip.trim().equals(""))
				node.setToolTipText(tip);
			
		}
	}
}
