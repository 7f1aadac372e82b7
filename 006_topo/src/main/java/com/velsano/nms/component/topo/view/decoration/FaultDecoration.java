/*
 * Icon decoration that forwards its view and fault.gif, an image loaded once into a static field
 * shared by all instances, to IconDecoration; isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class FaultDecoration extends IconDecoration {
	
	protected static final Image FAULT_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/fault.gif");
	
	public FaultDecoration(View view) {
		
		super(view, FAULT_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
