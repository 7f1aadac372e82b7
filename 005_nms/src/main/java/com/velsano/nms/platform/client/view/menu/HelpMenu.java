/*
 * Binds the JavaHelp help set from HelpManager to the menu item labelled "help", opening at the
 * "FirstTopic" topic in a 700 by 600 window. When the language property is zh_CN or en_US and the
 * matching .chm file exists under ./doc, onLoaded returns without binding anything.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.HelpManager;
import com.velsano.nms.platform.client.SystemRuntime;

import java.awt.Dimension;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JMenuItem;

public class HelpMenu extends MenuStub {

    public void onLoaded() {
        JMenuItem menu = super.getLabeledMenuItem("help");
        String Language;
        SystemRuntime system_runtime = SystemRuntime.getInstance();
        Language = system_runtime.getProperty("language");
        String help_file_name = "";
        if (menu != null) {

            if(Language.equalsIgnoreCase("zh_CN")) {
                help_file_name = "./doc/helpCN.chm";
                File help_file = new File(help_file_name);
                // An existing compiled help file for the language makes the method return early,
                // so the broker is attached only when that file is absent or the language is
                // neither value.
                if(help_file.exists()) {
                    return;
                }
            } 
            if(Language.equalsIgnoreCase("en_US")) {
                help_file_name = "./doc/helpEN.chm";
                File help_file = new File(help_file_name);
                if(help_file.exists()) {
                    return;
                }
            }
            HelpManager manager = HelpManager.getInstance();
            HelpSet help = manager.getHelpSet();
            // Without a help set, this method attaches nothing to the item.
            if (help != null) {

                HelpBroker broker = help.createHelpBroker();
                broker.setSize(new Dimension(700, 600));
                broker.enableHelpOnButton(menu, "FirstTopic", help);

            }
        }
    }

    public void onDispose() {

    }

    public void onRefresh() {

    }
}
