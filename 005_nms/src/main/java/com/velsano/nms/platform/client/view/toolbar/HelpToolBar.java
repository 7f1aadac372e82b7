/*
 * Attaches JavaHelp to the toolbar button labelled "help" when loaded, unless a local CHM help
 * file exists for the configured language. If no help set is available, the button is left as it
 * is.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.nms.platform.client.HelpManager;
import com.velsano.nms.platform.client.SystemRuntime;

import java.awt.Dimension;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;

/**
 * <p>
 * Title: 装载帮助按钮
 * </p>
 *
 */
public class HelpToolBar extends ToolBarStub {
    public HelpToolBar() {
    }

    /**
     * 对【帮助】按钮，加载帮助。
     */
    public void onLoaded() {
        JButton b = (JButton) super.getLabbedButton("help");
        SystemRuntime sr  =SystemRuntime.getInstance();
        String Language=sr.getProperty("language");
        String help_file_name = "";
        if (b != null) {
            // For zh_CN or en_US, the method returns without wiring JavaHelp when the matching CHM
            // file is present under ./doc. Other languages, or a missing file, fall through to the
            // help set.
            if(Language.equalsIgnoreCase("zh_CN")){
               help_file_name = "./doc/helpCN.chm";
               File help_file = new File(help_file_name);
               if(help_file.exists())
                   return;
            } else if(Language.equalsIgnoreCase("en_US")){
                help_file_name = "./doc/helpEN.chm";
                File help_file = new File(help_file_name);
                if(help_file.exists())
                    return;
            }
            HelpManager m = HelpManager.getInstance();
            HelpSet hs = m.getHelpSet();
            if (hs != null) {
                // 创建一个帮助代理对象
                HelpBroker hb = hs.createHelpBroker();
                // The help window opens at 700x600, and a click on the button shows the topic with
                // id "FirstTopic".
                hb.setSize(new Dimension(700, 600));
                //设置帮助对话框的大小
                hb.enableHelpOnButton(b, "FirstTopic", hs);
                //设置点按钮位置后显示的主题
            }
        }
    }

    public void onRefresh() {
    }

    public void onDispose() {
    }
}
