/*
 * Icon decoration that passes its view and remote.png to IconDecoration; the image is loaded once
 * into a static field shared by all instances, and isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 站点节点图形装饰图标
 */
public class RemoteDeviceDecoration extends IconDecoration {
	
	protected static final Image IMAGE = ClientUtilities.getImage("resource/symbols/decoration/remote.png");
	
	public RemoteDeviceDecoration(View view){
		
		super(view, IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
