/*
 * Renders a chassis node: it clears its decorations, picks the category icon or the unknown
 * fallback, colours the shape by status, and draws it as shape type 7 with fixed insets. The lock
 * and shortcut decorations follow the node data, while the lost, fault and filter decorations
 * follow the chassis entity when one is attached. The label is the symbol name split to fit the
 * node's bounds.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.FaultDecoration;
import com.velsano.nms.component.topo.view.decoration.FilterDecoration;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;
import com.velsano.nms.component.topo.view.decoration.LostDecoration;
import com.velsano.nms.component.topo.view.decoration.ShortcutDecoration;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;

/**
 * Renderer for chassis nodes.
 */
public class ChassisNodeRenderer extends NodeRenderer {
	
    /**
     * Creates a new renderer instance.
     */
    public ChassisNodeRenderer() {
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
    		// Unlike the card renderer, this does not clear the node's description; only the
    		// decorations are reset before they are rebuilt.
    		node.setDecorationStartAt(new Point(-5, -5));
    		node.clearDecorations();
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
    		// Status 0 is green; other values use the shared status colour table.
    		if (status == 0)//正常状态
    		{
    			node.setShapeColor(Color.GREEN);//绿色
    		}
    		else
    		{
    			Color color = TopoUtilities.getStatusColor(status);
    			node.setShapeColor(color);
    		}
    		// The shape and insets are fixed, so neither icon settings nor entity data change the
    		// chassis outline.
    		node.setShapeInsets(new Insets(3, 5, 3, 5));
    		node.setShapeType(7);
    		// Despite the variable name, this reads the security status; a false value adds the
    		// lock decoration.
    		boolean admin = nodedata.getSecurityStatus();
    		if (!admin)
    		{
    			LockDecoration lock = new LockDecoration(view);
	    		node.addDecoration(lock, 1);
    		}
    		boolean isShortcut = nodedata.isShortcut();
    		if (isShortcut) {
    			ShortcutDecoration shortcut = new ShortcutDecoration(view);
    			node.addDecoration(shortcut, 7);
    		}
    		// When no chassis entity is attached, the entity-based decorations are skipped,
    		// leaving only lock and shortcut.
    		ChassisEntity entity = (ChassisEntity)nodedata.getEntityObject();
    		if (entity != null)
    		{
	    		boolean isonline = entity.isOnline();
	    		if (!isonline)
	    		{
	    			LostDecoration lost = new LostDecoration(view);
		    		node.addDecoration(lost, 1);
	    		}
	    		int ackStatus = entity.getAckStatus();
	    		if (ackStatus != 0)
	    		{
	    			FaultDecoration fault = new FaultDecoration(view);
		    		node.addDecoration(fault, 1);
	    		}
	    		int filterStatus = entity.getAlarmFilterStatus();
	    		if (filterStatus != 0)
	    		{
	    			FilterDecoration filter = new FilterDecoration(view);
		    		node.addDecoration(filter, 1);
	    		}
    		}
    		// No display-name line is appended, unlike for card nodes.
    		String label = nodedata.getSymbolName();
    		node.setLabel(super.splitLabelByBounds(node, label));
    	}
    }
}
