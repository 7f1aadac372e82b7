/*
 * Renders a device node in the topology view. It picks the icon from the node's category and
 * colours the shape from the node's status. It then sets the shape type and corner arc, which
 * depend on whether the node is a container and on the topo settings. Next it adds decorations
 * from the node and its DeviceEntity, and last it sets the wrapped label and the tooltip. Only
 * TopoNode elements are handled, and the source argument is cast to View and passed to every
 * decoration created.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.ToolTipFactory;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.decoration.CommanderDecoration;
import com.velsano.nms.component.topo.view.decoration.ConfigSynStatusDecoration;
import com.velsano.nms.component.topo.view.decoration.ConfigSynStatusFailedDecoration;
import com.velsano.nms.component.topo.view.decoration.FaultDecoration;
import com.velsano.nms.component.topo.view.decoration.FilterDecoration;
import com.velsano.nms.component.topo.view.decoration.LockDecoration;
import com.velsano.nms.component.topo.view.decoration.MemberDecoration;
import com.velsano.nms.component.topo.view.decoration.OfflineDecoration;
import com.velsano.nms.component.topo.view.decoration.PMDecoration;
import com.velsano.nms.component.topo.view.decoration.PreConfigDecoration;
import com.velsano.nms.component.topo.view.decoration.ResourceSynStatusDecoration;
import com.velsano.nms.component.topo.view.decoration.ResourceSynStatusFailedDecoration;
import com.velsano.nms.component.topo.view.decoration.ShortcutDecoration;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;

public class DeviceNodeRenderer extends NodeRenderer{


	public void render(Object source, Element element){
		if(element instanceof TopoNode){
			TopoNode node = (TopoNode)element;
			// The decoration start point is set before the decorations are cleared and rebuilt, so
			// every decoration added below is placed from this offset.
			node.setDecorationStartAt(new Point(-5,-5));
			// Clearing first lets render run again on the same node: decorations are rebuilt from
			// the current data rather than piling up on earlier ones.
			node.clearDecorations();
			
			View view = (View)source;
			NetworkNode nodedata = node.getData();
			
			// The icon comes from the category registered in CategoryManager. If the category name
			// is null or is not registered, the node falls back to the unknown symbol image.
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
			
			// Status 0 gives green, and any other status takes its colour from TopoUtilities. This
			// colour can still be replaced by gray further down when the entity has no usable
			// address.
			int status = nodedata.getStatus();
			if(status == 0)
				node.setShapeColor(Color.GREEN);
			else {
				Color color = TopoUtilities.getStatusColor(status);
				node.setShapeColor(color);
			}
			node.setShapeInsets(new Insets(4,5,4,5));
			
			// Containers get shape type 4 with a rounded corner arc, and every other node gets
			// shape type 1 with no arc set here.
			if(node.isContainer()){
				node.setShapeType(4);
				
				TopoSettings settings = TopoController.getInstance().getSettings();
				
				// The arc follows the icon size setting, compared ignoring case. "small" gives 10,
				// "large" gives 30 and any other value gives 20. When icons are hidden the arc is
				// 10, so "LARGE" with icons visible gives 30.
				if(settings.getBooleanValue("node.icon.visible")){
					String iconSize = settings.getSetting("node.icon.size");
					
					if(iconSize.equalsIgnoreCase("small")){
						node.setShapeRoundArc(10);
					}
					else if(iconSize.equalsIgnoreCase("large")){
						node.setShapeRoundArc(30);
					}
					else {
						node.setShapeRoundArc(20);
					}
						
				}
				else {
					node.setShapeRoundArc(10);
				}
			}
			else {
				node.setShapeType(1);
			}
			
			// A lock decoration is added whenever getSecurityStatus returns false.
			boolean admin = nodedata.getSecurityStatus();
			if(!admin){
				LockDecoration lock = new LockDecoration(view);
				node.addDecoration(lock,1);
			}
			
			boolean isShortcut = nodedata.isShortcut();
			if(isShortcut){
				ShortcutDecoration shortcut = new ShortcutDecoration(view);
				node.addDecoration(shortcut,7);
			}
			
			// If the node has no entity object, every entity-based decoration below is skipped and
			// the label uses the symbol name alone.
			DeviceEntity entity = (DeviceEntity)nodedata.getEntityObject();
			if(entity != null){
				String ip = entity.getIPAddress();
				if(ip.equals("") || ip.equals("0.0.0.0")){
					node.setShapeColor(Color.GRAY);
				}
				
				// A resource sync status of 0 adds the normal sync decoration and -1 adds the
				// failed one. Any other value adds neither. Both pass 3 as the second argument.
				int resourceSynStatus = entity.getSynStatus();
				if(resourceSynStatus == 0){
					
					ResourceSynStatusDecoration rssDecoration = 
						new ResourceSynStatusDecoration(view);
					node.addDecoration(rssDecoration,3);
				}
				else if(resourceSynStatus == -1){
					
					ResourceSynStatusFailedDecoration rssfDecoration = 
						new ResourceSynStatusFailedDecoration(view);				
					node.addDecoration(rssfDecoration,3);
				}
				
				int configSynStatus = entity.getConfigSynStatus();
				if(configSynStatus == 0){
					
					ConfigSynStatusDecoration csDecoration = 
						new ConfigSynStatusDecoration(view);
					node.addDecoration(csDecoration,1);
				}
				else if(configSynStatus == -1){
					
					ConfigSynStatusFailedDecoration csfDecoration = 
						new ConfigSynStatusFailedDecoration(view);				
					node.addDecoration(csfDecoration,1);
				}
				
				// The pre-config decoration needs the value to be exactly 1. The fault and filter
				// checks below fire on any non-zero value, including negative ones.
				int isPre = entity.getIsPreConfig();
				if(isPre == 1){
					PreConfigDecoration preconfig = new PreConfigDecoration(view);
					node.addDecoration(preconfig, 1);
				}
				
				int ackStatus = entity.getAckStatus();
				if(ackStatus != 0){
					FaultDecoration fault = new FaultDecoration(view);
					node.addDecoration(fault,1);
				}
				
				int filterStatus = entity.getAlarmFilterStatus();
				if(filterStatus != 0){
					FilterDecoration filter = new FilterDecoration(view);
					node.addDecoration(filter,1);
				}
				
				// The offline decoration is added whenever isOnline is false, on top of any status
				// colour already chosen.
				boolean isonline = entity.isOnline();
				if(!isonline){
					OfflineDecoration offline = new OfflineDecoration(view);
					node.addDecoration(offline,1);
				}
				
				boolean isPMRunning = entity.isPMCollecting();
				if(isPMRunning){
					PMDecoration PMCollect = new PMDecoration(view);
					node.addDecoration(PMCollect,1);
				}
				
				// The commander and member checks are independent, so an entity reporting both
				// roles gets both decorations.
				if(entity.isClusterCommander()){
					CommanderDecoration commander = new CommanderDecoration(view);
					node.addDecoration(commander,1);
				}
				
				if(entity.isClusterMember()){
					MemberDecoration commander = new MemberDecoration(view);
					node.addDecoration(commander,1);
				}
				
			}
			
			// An empty symbol name falls back to the entity's display name. For example, a name of
			// "" with display name "SW-1" labels the node "SW-1". Without an entity the empty name
			// is kept.
			String symbolname = nodedata.getSymbolName();
			if(symbolname.equals("") && entity != null)
				symbolname = entity.getDisplayName();
			
			// The base NodeRenderer splits the chosen name into label lines fitted to the node.
			String[] labels = super.splitLabelByBounds(node, symbolname);
			node.setLabel(labels);
			
			ToolTipFactory ttFactory = ToolTipFactory.getInstance();
			String tip = ttFactory.createNodeToolTip(nodedata);
			// A null or all-whitespace tooltip is not applied, so the node keeps whatever tooltip
			// it already had.
			if(tip != null && !tip.trim().equals("")){
				node.setToolTipText(tip);
			}
		}
	}
	
}
