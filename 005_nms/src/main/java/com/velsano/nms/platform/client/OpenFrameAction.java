/*
 * Opens the internal frame for a component, or brings it to the front if a frame with the
 * component's label is already open. A new frame is built by reflection from the class name in the
 * parameter, then labelled, titled, given an icon and registered with the window manager.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import javax.swing.Icon;

public class OpenFrameAction implements ComponentAction {

	public OpenFrameAction() {
	}

	public ErrorReport execute(ComponentInfo componentInfo, String parameter) {
		WindowManager winmgr = WindowManager.getInstance();
		String label = componentInfo.getLabel();
		// The label is the key for finding an open frame, so it is also set on each new frame
		// before it is added.
		if(winmgr.isFrameOpened(label)) {
			MDIFrame frame = winmgr.getFrameByLabel(label);
			frame.toFront();
		}else{
			MDIFrame frame = createMDIFrame(parameter); //in this case, parameter holds the frame class name
			if(frame == null) {
				// Code -2 reports that the frame class could not be created.
				return new ErrorReport(-2, ResourceManager.getString("client", "msg.NO_FRAME"));
			}
			String title = componentInfo.getStringValue("name");
			Icon icon = componentInfo.getIcon();
			frame.setLabel(label);
			frame.setTitle(title);
			frame.setFrameIcon(icon);
			winmgr.add(frame);
			frame.setVisible(true);
		}
		return ErrorReport.NO_ERROR_REPORT;
	}

	protected MDIFrame createMDIFrame(String classname) {
		// The class needs a public no-argument constructor and must be an MDIFrame. Any failure,
		// such as an unknown name, is logged and yields null.
		try {
			Class frameclass = Class.forName(classname);
			MDIFrame frame = (MDIFrame) frameclass.newInstance();
			return frame;
		}catch(Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		return null;
	}
}
