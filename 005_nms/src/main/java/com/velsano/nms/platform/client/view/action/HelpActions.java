/*
 * Handles help menu labels, matched case-sensitively. Three labels show information dialogs. One
 * opens a compiled help file in the Windows help viewer, chosen by the client language setting.
 * One opens the vendor web site in a browser picked by operating system. Unknown labels do
 * nothing.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.AboutDialog;
import com.velsano.nms.platform.client.view.AuthorizationDialog;
import com.velsano.nms.platform.client.view.PatchInfoDialog;

import java.io.File;

public class HelpActions extends Launcher {

    public HelpActions() {
    }

    public void launch(AppEntry e) {
        String label = e.getLabel();
        if (label.equals("versionInfo")) {
            AboutDialog dialog = new AboutDialog();
            dialog.setVisible(true);
        } else if (label.equals("authorizedInfo")) {
            AuthorizationDialog dialog = new AuthorizationDialog();
            dialog.setVisible(true);
        } else if (label.equals("patchInfo")) {
            PatchInfoDialog dialog = new PatchInfoDialog();
            dialog.setVisible(true);
        }
        else if (label.equals("help")) {
            //打开帮助文档,根据当前语言选择相应文档
            SystemRuntime system_runtime = SystemRuntime.getInstance();
            // The language property must be set, since a null value would throw at
            // equalsIgnoreCase. Only zh_CN and en_US open anything.
            String Language = system_runtime.getProperty("language");
            String help_file_name = ""; //帮助文件名称
            if (Language.equalsIgnoreCase("zh_CN")) { //中文
                help_file_name = "./doc/helpCN.chm";
                File help_file = new File(help_file_name);
                // A missing help file ends the action quietly, with no message to the user.
                if (!help_file.exists()) {
                    return;
                }
                try {
                    // 先关闭已打开的帮助窗口, 等待后再打开
                    Runtime.getRuntime().exec("taskkill /f /t /im hh.exe");
                    // The one-second pause gives taskkill time to end hh.exe before a new viewer
                    // starts, because exec returns without waiting for the started process.
                    Thread.sleep(1000);
                    // The path is relative, so it resolves against the process working directory,
                    // the same base the existence check used.
                    Runtime.getRuntime().exec("hh.exe ./doc/helpCN.chm");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (Language.equalsIgnoreCase("en_US")) { //英文
                help_file_name = "./doc/helpEN.chm";
                File help_file = new File(help_file_name);
                if (!help_file.exists()) {
                    return;
                }
                try {
                    Runtime.getRuntime().exec("taskkill /f /t /im hh.exe");
                    Thread.sleep(1000);
                    Runtime.getRuntime().exec("hh.exe ./doc/helpEN.chm");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else { //其他语言
                return; //不做处理
            }
        } else if (label.equals("web")) {
            int OS = ClientUtilities.getCurrentOS();
            // Any OS code outside the three cases keeps this default command.
            String command = "explorer"; // default for Windows Systems

            // 1001: Windows, 1002: SunOS, 1003: Linux
            switch (OS) {
                case 1001:
                    command = "explorer";
                    break;
                case 1002:
                    command = "netscape";
                    break;
                case 1003:
                    command = "mozilla";
                    break;
            }

            try {
                Runtime runtime = Runtime.getRuntime();
                // The browser is started with the site address as its only argument. A failure to
                // launch it shows an error message instead.
                runtime
                        .exec(command + " http://www.vendor.example");
            } catch (Exception e1) {
                Poster.error("Could not find the HTTP Browser!");
            }
        }
    }
}
