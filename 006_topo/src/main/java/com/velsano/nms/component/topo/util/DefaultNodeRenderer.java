package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoNode;

public class DefaultNodeRenderer extends NodeRenderer {
	public DefaultNodeRenderer() {
	}

	/**
	 * Render a node by the category defined<br>
	 * Derived class can overried this method to handle different cases
	 * 
	 * @param source
	 *            the render source
	 * @param element
	 *            a element
	 */
	public void render(Object source, Element element) {
		// Elements that are not TopoNodes are left untouched.
		if (element instanceof TopoNode) {
			TopoNode node = (TopoNode) element;
			NetworkNode nodedata = node.getData();

			String label = nodedata.getSymbolName();
			// The symbol name is split into label lines that fit the node's bounds.
			String labels[] = super.splitLabelByBounds(node, label);
			node.setLabel(labels);

			String category = nodedata.getCategoryName();
			// A null category name, or a name with no configured category, falls back to
			// unknown.gif.
			if (category != null) {
				// get the configured category object
				CategoryManager manager = CategoryManager.getInstance();
				Category cate = manager.getNodeCategory(category);

				if (cate != null) {
					String iconfile = cate.getIcon();

					IconManager iconManager = IconManager.getInstance();
					// IconManager resolves the final icon from the category name and the
					// configured icon file.
					String icon = iconManager.getNodeIcon(category, iconfile);
					node.setIcon(icon);
				} else {
					node.setIcon("resource/symbols/unknown.gif");
				}
			} else {
				node.setIcon("resource/symbols/unknown.gif");
			}
		}
	}
}
