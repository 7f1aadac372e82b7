/*
 * Closes the open MDI windows tied to one resource, choosing the windows by resource type. For an
 * NE it closes the frame labelled "device:<id>" plus every frame whose URL is "/ne=<id>". For a
 * CHASSIS it closes "device:<id>@chassis" plus the frames found by the bare id. For a CARD or
 * REMOTE_DEV it closes only "device:<id>@card", which is the label that ShowCardViewCommmand gives
 * its card panel. A null resource and any other type close nothing. The instance is created lazily
 * inside a synchronized getter.
 */
package com.velsano.nms.component.topo.integration.closemdiframe;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.List;

public class MDIFrameController {
    private static MDIFrameController m_MDIFrameController = null;

    private MDIFrameController() {
    }

    public static synchronized MDIFrameController getInstance() {
        if (m_MDIFrameController == null) {
            m_MDIFrameController = new MDIFrameController();
        }

        return m_MDIFrameController;
    }

    public void colseFrame(ResObject resObject) {
        if (resObject != null) {
            String resType = resObject.getResType();
            String resID = resObject.getResID();

            // The type comparison ignores case, so "ne" and "Ne" both match.
            if (resType.equalsIgnoreCase("NE")) {
                MDIFrame mdiFrame = WindowManager.getInstance().getFrameByLabel("device:" + resID);

                if (mdiFrame != null)
                    mdiFrame.close();

                // The label lookup and the URL lookup run separately, so one frame may be found by
                // both. For example, resID "42" looks up the label "device:42" and then the URL
                // "/ne=42".
                List<MDIFrame> mdiFrames = WindowManager.getInstance().getFramesByURL("/ne=" + resID);

                if ((mdiFrames != null) && mdiFrames.size() > 0) {
                    for (int i = 0; i < mdiFrames.size(); i++) {
                        mdiFrames.get(i).close();
                    }
                }
            }
            else if (resType.equalsIgnoreCase("CHASSIS")) {
                MDIFrame mdiFrame = WindowManager.getInstance().getFrameByLabel("device:" + resID + "@chassis");

                if (mdiFrame != null)
                    mdiFrame.close();

                // Chassis frames are matched on the bare resource id, with no "/ne=" prefix.
                List<MDIFrame> mdiFrames = WindowManager.getInstance().getFramesByURL(resID);

                if ((mdiFrames != null) && mdiFrames.size() > 0) {
                    for (int i = 0; i < mdiFrames.size(); i++) {
                        mdiFrames.get(i).close();
                    }
                }
            }
            else if (resType.equalsIgnoreCase("CARD") || resType.equalsIgnoreCase("REMOTE_DEV")) {
                // Cards and remote devices share one label form, and no URL search is done for
                // them.
                MDIFrame mdiFrame = WindowManager.getInstance().getFrameByLabel("device:" + resID + "@card");

                if (mdiFrame != null)
                    mdiFrame.close();
            }
        }
    }
}
