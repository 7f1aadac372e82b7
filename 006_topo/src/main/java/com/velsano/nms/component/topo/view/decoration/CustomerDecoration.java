/*
 * Icon decoration that forwards its view and the customer.png image, loaded once into a static
 * field for all instances, to IconDecoration, and overrides isHandlerEnabled to return true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class CustomerDecoration extends IconDecoration {
	
	protected static final Image CUSTOMER_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/customer.png");
	
	public CustomerDecoration(View view) {
		
		super(view, CUSTOMER_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
