/*
 * Icon decoration that passes its view and sync_config_failed.gif to IconDecoration; the image is
 * loaded once into a static field shared by all instances, and isHandlerEnabled returns true.
 */
package com.velsano.nms.component.topo.view.decoration;

import com.velsano.nms.component.topo.graphic.IconDecoration;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Image;

public class ConfigSynStatusFailedDecoration extends IconDecoration
{
	protected static final Image CONFIG_SYN_FAILED_IMAGE = ClientUtilities.getImage("resource/symbols/decoration/sync_config_failed.gif");

	public ConfigSynStatusFailedDecoration(View view)
	{
		super(view, CONFIG_SYN_FAILED_IMAGE);
	}
	
	public boolean isHandlerEnabled()
	{
		return true;
	}
}
