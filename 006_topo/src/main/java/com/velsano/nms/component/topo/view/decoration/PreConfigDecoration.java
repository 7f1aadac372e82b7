/*
 * Icon decoration whose instances all share preconfig.gif, loaded once when the class initialises;
 * the constructor passes the view and that image to IconDecoration, and isHandlerEnabled returns
 * true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 站点预配置角标
 */
public class PreConfigDecoration extends IconDecoration {
	
	protected static final Image PRECFG_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/preconfig.gif");
	
	public PreConfigDecoration(View view){
		
		super(view, PRECFG_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
