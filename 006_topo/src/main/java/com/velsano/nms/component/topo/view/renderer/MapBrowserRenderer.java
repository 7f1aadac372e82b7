/*
 * Fills a TopoBrowser from a map NetworkNode in a fixed order. It resets the zoom, sets the
 * background if one is named and its image loads, and adds the sub-groups. It then adds each
 * visible node followed by its pins, adds the links, and finally applies the map's layout.
 * initialize and dispose do nothing.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.graphic.Background;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.IconManager;
import com.velsano.nms.component.topo.util.TopoBrowserRenderer;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.component.topo.view.TopoPin;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class MapBrowserRenderer implements TopoBrowserRenderer{
	
	public MapBrowserRenderer(){
	}
	
	public void renderer(NetworkNode data, TopoBrowser browser){
		
		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		scene.zoomReset();
		
		// A null or empty background name, or an image that fails to load, leaves the view's
		// current background unchanged.
		String background = data.getBackground();
		if(background != null && !background.equals("")){
			IconManager manager = IconManager.getInstance();
			String file = manager.getBackground(background);
			Image image = ClientUtilities.getImage(file);
			if(image != null){
				view.setBackground(new Background(view,image));
			}
		}
		
		int groupSize = data.getSubGroupCount();
		// Sub-groups are handed to the browser as NetworkNode data directly and are added without
		// any visibility check.
		for(int i = 0; i < groupSize; i++){
			NetworkNode node = data.getSubGroupAt(i);
			browser.addNode(node);
		}
		
		int nodeSize = data.getNodeCount();
		for(int i = 0; i < nodeSize; i++){
			NetworkNode node = data.getNodeAt(i);
			
			// An invisible node is skipped together with all of its pins.
			if(node.isVisible()){
				TopoNode topoNode = new TopoNode(view,node);
				
				int pinCount = node.getPinCount();
				// A node with at least one pin gets orientation 1 before it is added to the
				// browser.
				if(pinCount != 0){
					topoNode.setOrientation(1);
				}
				browser.addNode(topoNode);
	            
				// Each pin is added only after its owning TopoNode has been added, and it is
				// attached to that node.
				for(int j = 0; j < pinCount; j++){
					NetworkNode pin = node.getPinAt(j);
					TopoPin topoPin = new TopoPin(view,pin);
					browser.addPin(topoNode,topoPin);
				}
			}
		}
		
		int linkSize = data.getLinkCount();
		for(int i = 0; i < linkSize; i++){
			NetworkLink linkdata = data.getLinkAt(i);
			browser.addLink(linkdata);
		}
		
		// The layout is applied only after all nodes, pins and links are in place.
		int layout = data.getLayout();
		browser.setLayout(layout);
		
	}

	@Override
	public void dispose(TopoBrowser browser) {
		
	}

	@Override
	public void initialize(TopoBrowser browser) {
		
	}
}
