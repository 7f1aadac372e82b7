/*
 * Renders a card node by resetting its decorations and description, picking an icon from the
 * node's category, colouring the shape by status, then sizing and shaping it from the card entity
 * and adding one decoration for each abnormal entity flag. The label is the name wrapped to the
 * node's bounds plus a bracketed display-name line, and the tooltip comes from the shared tooltip
 * factory.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.ToolTipFactory;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.AccreditDecoration;
import com.velsano.nms.component.topo.view.decoration.CustomerDecoration;
import com.velsano.nms.component.topo.view.decoration.FaultDecoration;
import com.velsano.nms.component.topo.view.decoration.FilterDecoration;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;
import com.velsano.nms.component.topo.view.decoration.LoopTestDecoration;
import com.velsano.nms.component.topo.view.decoration.LostDecoration;
import com.velsano.nms.component.topo.view.decoration.ShortcutDecoration;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;

/**
 * Renderer for card nodes.
 */
public class CardNodeRenderer extends NodeRenderer {
	
    /**
     * Creates a new renderer instance.
     */
    public CardNodeRenderer() {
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
    		// Decorations and the description are cleared first so that each render rebuilds them
    		// from current data instead of stacking onto the previous pass.
    		node.clearDecorations();
    		node.setDecorationStartAt(new Point(-5, -5));
    		node.getGeneralNode().clearDescription();
    		View view = (View)source;
    		NetworkNode nodedata = node.getData();
    		String category = nodedata.getCategoryName();
    		// A missing category name and an unknown category both fall back to the generic
    		// unknown icon; otherwise the icon manager resolves the category's configured icon
    		// file.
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
    		// Status 0 draws green and any other value takes its colour from the shared status
    		// colour table; a false admin status further down can still override this to grey.
    		if (status == 0)//正常状态
    		{
    			node.setShapeColor(Color.GREEN);//绿色
    		}
    		else
    		{
    			Color color = TopoUtilities.getStatusColor(status);
    			node.setShapeColor(color);
    		}
    		//修改板卡样式
    		CardEntity entity = (CardEntity)nodedata.getEntityObject();
    		if (entity != null)
    		{
    			TopoSettings settings = TopoController.getInstance().getSettings();
        		boolean isIconVisible = settings.getBooleanValue("node.icon.visible");
        		// The extra inset leaves room for the icon: it is 5 when icons are hidden, 10 for
        		// the normal size, 15 for large, and 5 for any other size.
        		int height = 5;
        		if (isIconVisible)
        		{
        			String iconSize = settings.getSetting("node.icon.size");
        			if (iconSize.equalsIgnoreCase("normal"))
        				height *= 2;
        			else if (iconSize.equalsIgnoreCase("large"))
        				height *= 3;
        		}
    			
    			boolean isRemote = entity.isRemote();
    			// Remote cards put the extra height at the bottom and use shape type 8; local
    			// cards put it at the top and use shape type 6.
    			if (isRemote)
    			{
    				node.setShapeInsets(new Insets(5, 5, height, 5));
    	    		node.setShapeType(8);
    			}
    			else
    			{
    				node.setShapeInsets(new Insets(height, 5, 5, 5));
    	    		node.setShapeType(6);
    			}
	    		
	    		// Each abnormal flag below adds its own decoration with second argument 1, so
	    		// several can show at once; for accreditation only status 1 counts.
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
	    		int loopStatus = entity.getLoopTestStatus();
	    		if (loopStatus != 0)
	    		{
	    			LoopTestDecoration loop = new LoopTestDecoration(view);
		    		node.addDecoration(loop, 1);
	    		}
	    		int accreditStatus = entity.getAccreditStatus();
	    		if (accreditStatus == 1)
	    		{
	    			AccreditDecoration unaccredit = new AccreditDecoration(view);
		    		node.addDecoration(unaccredit, 1);
	    		}
	    		boolean usedStatus = entity.isCardUsed();
	    		if (usedStatus)
	    		{
	    			CustomerDecoration used = new CustomerDecoration(view);
		    		node.addDecoration(used, 1);
	    		}
	    		// This runs after the status colour is set, so a card whose admin status is false
	    		// is grey whatever its alarm status.
	    		boolean admin = entity.getAdminStatus();
	    		if (!admin)
	    		{
	    			node.setShapeColor(Color.GRAY);
	    		}
    		}
    		// The security and shortcut checks read the node data, so they apply even when no card
    		// entity is attached.
    		boolean security = nodedata.getSecurityStatus();
    		if (!security)
    		{
    			LockDecoration lock = new LockDecoration(view);
	    		node.addDecoration(lock, 1);
    		}
    		boolean isShortcut = nodedata.isShortcut();
    		if (isShortcut) {
    			ShortcutDecoration shortcut = new ShortcutDecoration(view);
    			node.addDecoration(shortcut, 7);
    		}
    		String label = nodedata.getSymbolName();
    		// The symbol name is wrapped to the node's bounds and one more line is appended; for
    		// example, two wrapped lines become three, the last being the display name in
    		// brackets.
    		String[] labels = super.splitLabelByBounds(node, label);
    		int count = labels.length;
    		String[] newLabels = new String[count + 1];

            for (int i = 0; i < count; ++i)
                newLabels[i] = labels[i];
            
            newLabels[count] = "[" + nodedata.getProperty("displayname") + "]";
            
            node.setLabel(newLabels);
    		node.setToolTipText( ToolTipFactory.getInstance().createNodeToolTip(nodedata) );
    	}
    }
}
