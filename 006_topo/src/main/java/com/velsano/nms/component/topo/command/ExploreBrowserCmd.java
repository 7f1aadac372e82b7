/*
 * Opens the topology map of a group node whose symbol ID is the first element of the Vector param.
 * The group's subnet is loaded into the symbol model on demand. A shortcut group is redirected to
 * the map holding its source node. The target ID is then either pushed onto the browser's
 * navigation stack or opened in a topology browser. The result is true when a map is opened and
 * false when the group, or a shortcut's source node, is not found.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoTreeView;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Window;
import java.util.Vector;

/**
 * This class is used to open the topology map of the given group.
 */

public class ExploreBrowserCmd extends Command {
    @Override
    public Object execute(Object context, Object param) {
           
        // The param must be a non-empty Vector; anything else throws here, before any lookup.
        Vector<?> values = (Vector<?>) param;
        String groupid = values.elementAt(0).toString();

            TopoModel model = TopoController.getInstance().getModel();
            NetworkNode group = model.getSymbolModel().getNodeSymbol(groupid);
            // The entity model is initialized for the group first, and subnet symbols are built
            // only when that succeeds. A failed init leaves the group unloaded, so a later call
            // tries again.
            if ((group != null)&&(group.isNodeLoaded() == false)) {
                SymbolModel symbols = model.getSymbolModel();
                if (model.getEntityModel().initModel(groupid)) {
                    symbols.initSubnetModel(group, groupid);
                }
            }
            if (group != null) {
            	
            		if(group.isShortcut()){
            			// The query looks for the non-shortcut symbol of the same net node whose
            			// rs_url is "/ne=<entityID>". With entity ID 42, that means rs_url =
            			// '/ne=42'.
            			ObjService res = SilentDBOperator.query("select symbolid from rcsymbol " +
            					"where ircnetnodeid = " + group.getEntityID() + " and isshortcut = 0 " +
            					"and rs_url = '/ne="+group.getEntityID()+"'");
    					if (res != null) {
    						// A null reply or a non-zero ErrCode skips this block silently and
    						// falls through to the source-node lookup.
    						if (res.getIntValue("ErrCode") == 0) {
    							ObjService info = res.objectAt("", 0);
    							int size = info.objectSize("RowObj");
    							// Exactly one row loads that symbol's hierarchy if the model lacks
    							// it. Zero or several rows show a warning, but execution still
    							// continues.
    							if (size == 1) {
    								String symbolid = info.objectAt("RowObj", 0).getStringValue("symbolid");
    								NetworkNode srcNode = model.getSymbolModel().getNodeSymbol(symbolid);
    								if(srcNode == null){
    									model.getSymbolModel().getHierarchySymbolidByURL(symbolid,false);    									
    								}
    							} else {
    				                Window parent = MainFrame.getInstance().getActivatedWindow();
    				                Poster.warn(parent, ResourceManager.getString(
    				                        "topo", "msg.NO_MAP"));
    							}
    						}
    					}
    				
    					//快捷方式跳转到其源节点所在的图
    					String entityID = group.getEntityID();      	
    					// The source node's symbol ID replaces groupid. If no source node is
    					// found, the result is false with no message.
    					NetworkNode sourceNode = model.getSymbolModel().getSourceNodeOfEntity(entityID);
    					if (sourceNode == null) {
    						return new Boolean(false);
    					}
    					groupid = sourceNode.getSymbolID();
    					
            	 }            		
            		// A browser context navigates within its own window. A tree view, or any other
            		// context, opens a topology browser for groupid.
            		if (context instanceof TopoBrowser) {
                        TopoBrowser browser = (TopoBrowser) context;
                        browser.getNavigationController().push(groupid);
                        return new Boolean(true);
                    } else if (context instanceof TopoTreeView){
                        TopoUtilities.openTopoBrowser(groupid);
                        return new Boolean(true);
                    } else {//在topoview中打开图层
                    	TopoUtilities.openTopoBrowser(groupid);
                        return new Boolean(true);
                    }
				
            } else {
                Window parent = MainFrame.getInstance().getActivatedWindow();
                Poster.warn(parent, ResourceManager.getString(
                        "topo", "msg.NO_MAP"));
                return new Boolean(false);
            }

    }
}
