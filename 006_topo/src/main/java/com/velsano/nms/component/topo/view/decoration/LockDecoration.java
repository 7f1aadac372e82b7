/*
 * Icon decoration built from its view and lock.gif, an image loaded once into a static field and
 * shared by every instance; isHandlerEnabled is not overridden.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 站点节点图形装饰图标
 */
public class LockDecoration extends IconDecoration {
	
	protected static final Image LOCK_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/lock.gif");
	
	public LockDecoration(View view){
		
		super(view, LOCK_IMAGE);
	}
}
