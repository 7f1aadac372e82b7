/*
 * Brings the frame labelled "topo" to the front and opens a quick search dialog for the topology
 * view registered under key "1". The dialog is parented to the view's enclosing Frame or Dialog.
 * The static SearchDialog.flag is checked first, so no new dialog is created while it is true, and
 * each new dialog sets it to true after being shown. The command returns true whether or not a
 * dialog opens.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.dialog.SearchDialog;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * 类功能：
 * 显示拓扑快速搜索对话框
 */
public class ShowQuickSearchCmd extends Command{
	public Object execute(Object context, Object param) {
		WindowManager windowManager = WindowManager.getInstance();
        MDIFrame topoFrame = windowManager.getFrameByLabel("topo");
        topoFrame.toFront();
        //目前只使用首个拓扑内部视图
        InternalTopoView topoView = (InternalTopoView) TopoViewManager.
        getInstance().getTopoView("" + 1);
        // When this parent is neither a Frame nor a Dialog, no dialog is opened.
        Component parentComponent = ResToolUtil.getComponentParent(topoView);
        boolean flag = SearchDialog.flag;
        if (parentComponent instanceof Frame) {
            if (!flag) {
                SearchDialog quickSearchDialog = new SearchDialog((Frame) parentComponent, topoView);
                quickSearchDialog.pack();
                quickSearchDialog.setVisible(true);
                quickSearchDialog.setFlag(true);
            }
        }
        else if (parentComponent instanceof Dialog) {
            if (!flag) {
                SearchDialog quickSearchDialog = new SearchDialog((Dialog) parentComponent, topoView);
                quickSearchDialog.pack();
                quickSearchDialog.setVisible(true);
                quickSearchDialog.setFlag(true);
            }
        }
		return new Boolean(true);
	}
}
