/*
 * Opens the PON sub-view for a chosen subnet-root symbol, or brings it to the front if a window
 * labelled PON_LABEL plus the symbol's resource id is already open.
 */
package com.velsano.nms.component.topo.integration.pon;

import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

public class PonNetLauncher {

	public PonNetLauncher() {
	}

	public void launchPonView(ResObject OLTSymbolObject, ResObject symbolResObj) {
		if (!TopoUtilities.validateRootSymbolObject(symbolResObj))
			return;
		String resID = symbolResObj.getResID();
		// 添加前缀标识
		String label = PonConstants.PON_LABEL + resID;
		WindowManager windowManager = WindowManager.getInstance();
		// 仅在窗口样式为2时打开子视图，已打开则置前

		if (WindowManager.MDI_PLAIN == windowManager.getWindowStyle()) {
			if (windowManager.isFrameOpened(label)) {
				MDIFrame frame = windowManager.getFrameByLabel(label);
				frame.toFront();
			} else {
				// A new frame is built, labelled and registered only when the window manager
				// allows another topo window.
				if (windowManager.isOpenWindowAllowed("topo")) {
					PonTopoFrame ponTopoFrame = new PonTopoFrame(OLTSymbolObject, symbolResObj);
					ponTopoFrame.setLabel(label);
					ponTopoFrame.setVisible(true);
					windowManager.add(ponTopoFrame);
				}
			}
		}

	}

}
