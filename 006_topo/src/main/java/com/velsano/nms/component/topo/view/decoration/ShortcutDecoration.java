/*
 * Icon decoration that marks an element as a shortcut with one shared image; the renderers in this
 * package add it with a second argument of 7, where their other decorations use 1.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

/**
 * 快捷方式构件装饰
 */
public class ShortcutDecoration extends IconDecoration {
	
	/**
	 * 快捷方式默认图标.
	 */
	protected static final Image SHORTCUT_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/shortcut.gif");
	
	public ShortcutDecoration(View view) {
		super(view, SHORTCUT_IMAGE);
	}
}
