/*
 * Renders generic symbol nodes with only an icon, a wrapped label and up to two decorations: lock
 * and collapsed. It sets no shape colour, type, insets or tooltip, so those stay as the node
 * already has them.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.CollapsedDecoration;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;

public class SymbolNodeRenderer extends NodeRenderer{


	public void render(Object source, Element element){
		if(element instanceof TopoNode){
			TopoNode node = (TopoNode)element;
			// Decorations are cleared before the lock and collapsed checks, so a re-render
			// reflects only the current state.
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

			boolean admin = nodedata.getSecurityStatus();
			if(!admin){
				LockDecoration lock = new LockDecoration(view);
				node.addDecoration(lock,1);
			}

			String label = nodedata.getSymbolName();
			node.setLabel(super.splitLabelByBounds(node, label));
			
			// The collapsed decoration is added after the label, and it uses the same second
			// argument, 1, as the lock decoration.
			if (nodedata.isCollapsed()) {
				CollapsedDecoration decoration = new CollapsedDecoration(view);
				node.addDecoration(decoration,1);			
			}
			
		}
	}
}
