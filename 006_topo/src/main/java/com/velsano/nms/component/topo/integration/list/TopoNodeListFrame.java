/*
 * Lists the node symbols the current user may see in an MDI frame. The constructor turns the
 * security centre's symbol ID string into a UniResManager condition. initView wraps the manager in
 * a 500 by 400 panel, and loadData applies a node-specific profile, builds the view, fetches the
 * rows and sets the icon last.
 */
package com.velsano.nms.component.topo.integration.list;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class TopoNodeListFrame extends MDIFrame {

    private static final long serialVersionUID = 8862215247282005003L;
    protected UniResManager nodeResManager;
    public TopoNodeListFrame() {

        String userName = UserManager.getInstance().getCurrentUserName();

        String securitySubnetFilter = SecurityManagerCenter.getInstance()
                .getDomainAllSymbolIDString();
        if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.ALL)) {
            // The ALL and ID-list conditions both require SYMBOL_STYLE = 1 and parent IDs other
            // than -1, so only symbols of that style are listed. NONE yields the always-false
            // 1!=1.
            nodeResManager = new UniResManager("TOPO_MAINVIEW_SYMBOL", "TREE_PARENT_ID!=-1 AND MAP_PARENT_ID!=-1 AND SYMBOL_STYLE = 1", userName);
        }else if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.NONE)) {
            nodeResManager = new UniResManager("TOPO_MAINVIEW_SYMBOL", "1!=1", userName);
        }else {
            // For an ID string "2,4" the condition reads "... AND SYMBOL_ID IN (2,4) AND
            // SYMBOL_STYLE = 1".
            nodeResManager = new UniResManager("TOPO_MAINVIEW_SYMBOL", "TREE_PARENT_ID!=-1 AND MAP_PARENT_ID!=-1 AND SYMBOL_ID IN (" + securitySubnetFilter + ") AND SYMBOL_STYLE = 1", userName);
        }
        nodeResManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
        nodeResManager.getProfileManager().addModuleID("4");
        nodeResManager.setSecurityCenter(SecurityManagerCenter.getInstance());
    }

    @Override
    protected Component initView() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(nodeResManager, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(500, 400));
        return mainPanel;
    }

    public void loadData() {
        // Uses ResNodeList_UI.xml, not the ResList_UI.xml profile shared by the group and link
        // frames.
        String nodeProfile = "com/velsano/nms/component/topo/integration/list/profile/ResNodeList_UI.xml";
        nodeResManager.setProfile(nodeProfile);
        nodeResManager.getProfileManager().setSupportAdd(false);
        nodeResManager.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);
        nodeResManager.initView();
        nodeResManager.refreshData();

        setFrameIcon(ResourceManager.getIcon("topo", "image.NODE_LIST"));
    }
}
