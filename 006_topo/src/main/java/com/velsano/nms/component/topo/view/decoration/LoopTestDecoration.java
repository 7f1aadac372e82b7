/*
 * Icon decoration built from its view and loop_test.png, loaded once into a static field shared by
 * every instance; isHandlerEnabled is not overridden here.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class LoopTestDecoration extends IconDecoration {
	
	protected static final Image LOOP_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/loop_test.png");
	
	public LoopTestDecoration(View view) {
		
		super(view, LOOP_IMAGE);
	}
}
