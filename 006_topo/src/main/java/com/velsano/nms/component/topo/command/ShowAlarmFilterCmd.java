/*
 * Opens the alarm filter rule dialog for the first selected node of a topology view. The node's
 * entity ID is turned into a filter URL, and the dialog is parented on the currently active
 * window.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.alarm.filter.view.FilterRuleMgtDialog;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.view.MainFrame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * 过滤规则管理命令
 * 
 * 
 */
public class ShowAlarmFilterCmd extends Command {

    /**
     * 执行方法
     * 
     * @param context
     * @param param
     * @return Object
     */
    public Object execute(Object context, Object param) {

        if (context instanceof TopoView) {
            AbstractTopoView view = (AbstractTopoView) context;
            Selection selection = view.getSelection();
            NetworkNode node = selection.getNodeAt(0);
            if (node != null) {
                Window window = MainFrame.getInstance().getActivatedWindow();
                // Device nodes get a "/ne=" prefix, so a device with entity ID "15" gives
                // "/ne=15"; all other nodes use the bare ID.
                String url = node.getEntityID();
                if (node.isDeviceNode()) {
                    url = "/ne=" + url;
                }

                FilterRuleMgtDialog dialog = null;
                // The constructor is chosen by window type: a Dialog window is used as a Dialog,
                // and any other window is cast to Frame.
                if (window instanceof Dialog) {
                    dialog = new FilterRuleMgtDialog((Dialog) window, url);
                } else {
                    dialog = new FilterRuleMgtDialog((Frame) window, url);
                }
                dialog.setVisible(true);
                return new Boolean(true);
            }
        }
        return new Boolean(false);
    }
}
