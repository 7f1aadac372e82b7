/*
 * Icon decoration that passes its view and linkfault.png to IconDecoration; the image is loaded
 * once into a static field shared by every instance, and isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class LinkFaultDecoration extends IconDecoration {
	
	protected static final Image FAULT_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/linkfault.png");
	
	public LinkFaultDecoration(View view) {
		
		super(view, FAULT_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
