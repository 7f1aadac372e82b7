/*
 * Renders a customer node: it clears its decorations, chooses the category icon or the unknown
 * fallback, and draws shape type 2 with even insets of 5. Normal status shows in blue rather than
 * the green used by the chassis and card renderers, and the only decoration ever added is the
 * lock.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;

/**
 * Renderer for customer nodes.
 */
public class CustomerNodeRenderer extends NodeRenderer {
	
    /**
     * Creates a new renderer instance.
     */
    public CustomerNodeRenderer() {
        super();
    }

    
    /* (non-Javadoc)
     * @see ElementRenderer#render(Object, Element)
     */
    @Override
    public void render(Object source, Element element)
    {
    	if (element instanceof TopoNode)
    	{
    		TopoNode node = (TopoNode)element;
    		node.setDecorationStartAt(new Point(-5, -5));
    		node.clearDecorations();
    		// The source is cast to View without a check, and the lock decoration is created
    		// against it.
    		View view = (View)source;
    		NetworkNode nodedata = node.getData();
    		String category = nodedata.getCategoryName();
    		if (category != null)
    		{
    			CategoryManager manager = CategoryManager.getInstance();
    			Category cate = manager.getCategory(category);
    			if (cate != null)
    			{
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
    		// Status 0 maps to blue; other values go through the shared status colour table.
    		if (status == 0)//正常状态
    		{
    			node.setShapeColor(Color.BLUE);//蓝色
    		}
    		else
    		{
    			Color color = TopoUtilities.getStatusColor(status);
    			node.setShapeColor(color);
    		}
    		node.setShapeInsets(new Insets(5, 5, 5, 5));
    		node.setShapeType(2);
    		// Only the security status is checked here; a false value adds the lock decoration.
    		boolean admin = nodedata.getSecurityStatus();
    		if (!admin)
    		{
    			LockDecoration lock = new LockDecoration(view);
	    		node.addDecoration(lock, 1);
    		}
    		String label = nodedata.getSymbolName();
    		// The label first passes through adjustLabelBounds before it is split to the node's
    		// bounds, a step the chassis and card renderers skip.
    		label = adjustLabelBounds(node, label);
    		node.setLabel(super.splitLabelByBounds(node, label));
    	}
    }
}
