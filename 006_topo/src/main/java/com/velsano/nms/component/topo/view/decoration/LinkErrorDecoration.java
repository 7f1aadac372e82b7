/*
 * Icon decoration that passes its view and linkerror.png to IconDecoration; the image is loaded
 * once into a static field shared by every instance, and isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class LinkErrorDecoration extends IconDecoration {
	
	protected static final Image ERROR_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/linkerror.png");
	
	public LinkErrorDecoration(View view) {
		
		super(view, ERROR_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
