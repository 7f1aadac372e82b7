/*
 * Icon decoration that forwards its view and filter.png, loaded once into a static field shared by
 * all instances, to IconDecoration; isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class FilterDecoration extends IconDecoration {
	
	protected static final Image FILTER_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/filter.png");
	
	public FilterDecoration(View view) {
		
		super(view, FILTER_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
