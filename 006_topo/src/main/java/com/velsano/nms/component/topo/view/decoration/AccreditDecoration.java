/*
 * Icon decoration that hands its view and the unaccredit.png image to IconDecoration; the image is
 * loaded once into a static field shared by all instances, and isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class AccreditDecoration extends IconDecoration {
	
	protected static final Image UNACCREDIT_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/unaccredit.png");
	
	public AccreditDecoration(View view) {
		
		super(view, UNACCREDIT_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
