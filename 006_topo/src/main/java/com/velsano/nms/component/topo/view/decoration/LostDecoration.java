/*
 * Icon decoration built from its view and lost.png, loaded once into a static field shared by
 * every instance; isHandlerEnabled is not overridden.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class LostDecoration extends IconDecoration {
	
	protected static final Image LOST_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/lost.png");
	
	public LostDecoration(View view) {
		
		super(view, LOST_IMAGE);
	}
}
