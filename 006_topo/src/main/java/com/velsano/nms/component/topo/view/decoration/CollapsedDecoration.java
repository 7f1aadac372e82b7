/*
 * Icon decoration built from its view and collapsed.gif, an image loaded once into a static field
 * and shared by every instance; isHandlerEnabled is not overridden here.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 站点节点图形装饰图标
 */
public class CollapsedDecoration extends IconDecoration {
	
	protected static final Image IMAGE = ClientUtilities.getImage("resource/symbols/decoration/collapsed.gif");
	
	public CollapsedDecoration(View view){
		
		super(view, IMAGE);
	}
}
