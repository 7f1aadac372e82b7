/*
 * Icon decoration whose instances all share commander.gif, loaded once when the class initialises;
 * the constructor passes the view and that image to IconDecoration, and isHandlerEnabled returns
 * true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 集群总设备节点图标修饰器
 */
public class CommanderDecoration extends IconDecoration {
	
	protected static final Image COMMANDER_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/commander.gif");
	
	public CommanderDecoration(View view){
		
		super(view, COMMANDER_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}	
}
