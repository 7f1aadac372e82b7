/*
 * Switches the Swing look and feel by label: Metal, Motif, Windows, or Kunststoff with a custom
 * theme. It then refreshes the component trees of the main frame and the boot manager console so
 * the change shows at once. If the switch throws, the error is logged to the Platform logger and
 * the refresh is skipped.
 */
package com.velsano.nms.platform.client.view.action;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.BootManagerConsole;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.theme.KunststoffTheme;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LnFActions extends Launcher {
    public LnFActions() {
    }

    public void launch(AppEntry e) {
        String label = e.getLabel();
        // Labels are matched without regard to case, and an unmatched label changes nothing.
        if (label.equalsIgnoreCase("java")) {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                // Setting the look and feel only affects components created afterwards, so
                // existing windows must be refreshed here.
                updateLookFeel();
            }
            catch (Exception e1) {
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(e1);
            }
        }
        //motif look&feel
        else if (label.equalsIgnoreCase("motif")) {
            try {
                UIManager.setLookAndFeel(
                        "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                updateLookFeel();
            }
            catch (Exception e1) {
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(e1);
            }
        }
        else if (label.equalsIgnoreCase("windows")) {
            //windows look&feel
            try {
                UIManager.setLookAndFeel(
                        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                updateLookFeel();
            }
            catch (Exception e1) {
                LogFactory.getLogger("Platform").
                        error("Failed to install windows look&" +
                                "feel, the exception is :\r\n");
                LogFactory.getLogger("Platform").error(e1);
            }
        }
        else if (label.equalsIgnoreCase("BeOS")) {
            try {
                KunststoffLookAndFeel lf = new KunststoffLookAndFeel();
                // The theme is set before the look and feel is installed, so the new defaults are
                // built from it.
                KunststoffLookAndFeel.setCurrentTheme(new KunststoffTheme());
                UIManager.setLookAndFeel(lf);
                updateLookFeel();
            }
            catch (Exception e1) {
                LogFactory.getLogger("Platform").error(
                        "Failed to install KunststoffLookAndFeel " +
                                "look&feel, the exception is :\r\n");
                LogFactory.getLogger("Platform").error(e1);
            }
        }
    }

    protected void updateLookFeel() {
        MainFrame frame = MainFrame.getInstance();
        BootManagerConsole bm = BootManagerConsole.getInstance();
        // Only these two windows are refreshed; any other top-level window is not updated by this
        // method.
        SwingUtilities.updateComponentTreeUI(frame);
        SwingUtilities.updateComponentTreeUI(bm);
    }
}
