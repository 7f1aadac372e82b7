/*
 * Opens one browser frame per device, keyed by the entry label plus the host taken from the
 * parameter URL, and reuses an existing frame with that key. When a parameter is given, a
 * background thread waits and then loads the URL into the frame and logs the operation.
 */
package com.velsano.nms.launchers;

import com.velsano.nms.component.common.BrowserFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

public class WebBrowserLauncher extends Launcher {

  public void launch(final AppEntry app) {
    MDIFrame mdiframe;
    String label = app.getLabel();
    Object object = app.getParameter();
    if (object != null) {
      String url = object.toString();
      String[] arrayUrl = url.split("/");
      url = arrayUrl[2];
      label += "@device: " + url;
    }
    else
    {
    	// Without a parameter, every such launch shares one frame.
    	label += "@device: 0.0.0.0";
    }

    WindowManager windowManager = WindowManager.getInstance();
    mdiframe = windowManager.getFrameByLabel(label);
    if (mdiframe != null)
      mdiframe.toFront();
    else {
      mdiframe = new BrowserFrame();
      windowManager.add(mdiframe);
      mdiframe.setLabel(label);
      mdiframe.setVisible(true);
    }
    final Object param = app.getParameter();
    final BrowserFrame browser = (BrowserFrame)mdiframe;
    if (param != null && mdiframe instanceof BrowserFrame) {
      // load the page after a short delay so the frame is ready
      Runnable run = new Runnable() {
        public void run() {
          try {
            // An interrupted wait is ignored, and the page still loads afterwards.
            Thread.sleep(1500);
          }
          catch (Exception e) {
          }
          NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
          ResObject object = ResObjectFactory.createResObject();
          browser.setURL(param.toString());
          nmsLogger.logSystemOperation("1205", object, param.toString(), true);
        }
      };
      new Thread(run).start();
    }
  }

}
