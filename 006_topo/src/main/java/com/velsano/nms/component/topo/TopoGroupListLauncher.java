/*
 * Opens the group list window for a launch entry, or brings an open one to the front, keyed by the
 * entry label so repeated launches reuse one frame.
 */
package com.velsano.nms.component.topo;

import com.velsano.nms.component.topo.view.TopoGroupListFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

public class TopoGroupListLauncher extends Launcher {
	@Override
	public void launch(AppEntry entry) {
		WindowManager windowManager = WindowManager.getInstance();
		String label = entry.getLabel();
		if(windowManager.isFrameOpened(label)){
			//window has been opened.
			MDIFrame frame = windowManager.getFrameByLabel(label);
			frame.toFront();
		}else{
			TopoGroupListFrame frame = new TopoGroupListFrame();
			frame.setTitle(ResourceManager.getString("topo", "title.GROUP_LIST"));
			// This label is what isFrameOpened and getFrameByLabel match on in later launches.
			frame.setLabel(label);
			windowManager.add(frame);
			frame.setVisible(true);
		}
	}
}
