/*
 * Installs the Kunststoff look and feel with the client's theme and adjusts a few UI defaults; if
 * any step throws, the error is logged and the task reports false.
 */
package com.velsano.nms.boot;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.view.theme.KunststoffTheme;

import java.awt.Color;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class InitSystemLnFTask extends BootTask
{

    @Override
    public boolean execute()
    {
        try
        {
            KunststoffLookAndFeel lf = new KunststoffLookAndFeel();
            KunststoffLookAndFeel.setCurrentTheme(new KunststoffTheme());

            UIManager.setLookAndFeel(lf);

            // Disabled combo boxes, check boxes and radio buttons draw their text in black.
            UIManager.put("ComboBox.disabledForeground", Color.black);

            UIManager.put("CheckBox.disabledText", Color.black);
            UIManager.put("RadioButton.disabledText", Color.black);

            // Popups become heavyweight so menus stay visible above heavyweight components.
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);

            return true;
        } catch (Exception e)
        {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
            return false;
        }
    }
}
