/*
 * Icon decoration whose image comes from the ImageIcon the caller supplies, so each instance may
 * show a different picture; a null icon throws NullPointerException, and isHandlerEnabled returns
 * true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;

import javax.swing.ImageIcon;

public class LinkTypeDecoration extends IconDecoration {
	
	public LinkTypeDecoration(View view, ImageIcon icon) {
		
		super(view, icon.getImage());
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
