/*
 * Reacts to license-expiry notifications from the message middleware. It stores the remaining days
 * and a tip text in TopoTool, then redraws the subnet background of every open topology frame so
 * each shows the new license state. Other message types are ignored.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.receiver.IDispatchMsgListener;
import com.velsano.nms.component.topo.integration.TopoFrame;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

import java.util.HashMap;
import java.util.List;

/**
 * License过期通知的监听器，更新拓扑视图的背景。
 * @version 1.0
 */
public class LicenseCheckListener implements IDispatchMsgListener {

    /**
     * @see com.oss.nms.msgmw.receiver.IDispatchMsgListener#process(UniMessage)
     */
    @SuppressWarnings("unchecked")
    public void process(UniMessage msg) {
        if (msg.getMsgType().equals("selfm.common.event.process.license_expired_notify")) {
            // The body is read as a string map with keys IsValid, WillExpired, DaysLeft and
            // ErrorDesc. An IsValid of "false" takes precedence over WillExpired.
            HashMap<String,String> map = (HashMap<String,String>) msg.getMsgBody();

            String WillExpired = map.get("WillExpired");
            String IsValid = map.get("IsValid");
            if ("false".equals(IsValid)) {
                TopoTool.setLicenseDays(0);
                TopoTool.setLicenseTip(map.get("ErrorDesc"));
            } else if ("true".equals(WillExpired)) {
                String DaysLeft = map.get("DaysLeft");
                // A null or non-numeric DaysLeft throws NumberFormatException before any view is
                // redrawn. In this branch the tip text keeps its previous value.
                TopoTool.setLicenseDays(Integer.parseInt(DaysLeft));

            } else {
                // A valid license that is not about to expire stores -10000 days and an empty tip.
                TopoTool.setLicenseDays(-10000);
                TopoTool.setLicenseTip("");
            }

            //重新设置topoview的背景颜色
            List<String> list = WindowManager.getInstance().getAllWindowLabels();
            for (int i = 0; i < list.size(); i++) {
                String label = list.get(i);
                // Only windows whose label starts with "topo" and whose frame is a TopoFrame are
                // redrawn, each with the subnet it currently shows.
                if (label.startsWith("topo")) {
                    MDIFrame frame = WindowManager.getInstance().getFrameByLabel(label);
                    if (frame instanceof TopoFrame) {
                        TopoView tv = ((TopoFrame) frame).getTopoView();
                        tv.getTopoMapPanel().getTopoMap().setSubnetBackground(
                                tv.getTopoMapPanel().getCurrentTopoSubNetWork());
                    }
                }
            }

        }
    }
}
