/*
 * Icon decoration built from its view and pm_collect.png, loaded once into a static field shared
 * by every instance; isHandlerEnabled is not overridden.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class PMDecoration extends IconDecoration {
	
	protected static final Image PM_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/pm_collect.png");
	
	public PMDecoration(View view) {
		
		super(view, PM_IMAGE);
	}
}
