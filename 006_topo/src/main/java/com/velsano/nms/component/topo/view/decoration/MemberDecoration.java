/*
 * Icon decoration whose instances all share member.gif, loaded once when the class initialises;
 * the constructor passes the view and that image to IconDecoration, and isHandlerEnabled returns
 * true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/** 
 * 类型: 集群从设备节点图标修饰器
 */
public class MemberDecoration extends IconDecoration {
	
	protected static final Image MEMBER_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/member.gif");
	
	public MemberDecoration(View view){
		
		super(view, MEMBER_IMAGE);
	}
	
	public boolean isHandlerEnabled(){
		
		return true;
	}
}
