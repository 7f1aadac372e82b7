/*
 * Lists the links the current user may see in an MDI frame. The constructor picks a query
 * condition for a UniResManager from the security centre's link ID string. initView wraps the
 * manager in a 500 by 400 panel, and loadData applies the shared ResList_UI.xml profile, builds
 * the view, fetches the rows and then sets the frame icon.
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

public class TopoLinkListFrame extends MDIFrame {
    private static final long serialVersionUID = -552759128662698368L;
    protected UniResManager linkResManager;
    public TopoLinkListFrame() {

        String userName = UserManager.getInstance().getCurrentUserName();

        String securitySubnetFilter = SecurityManagerCenter.getInstance()
                .getDomainAllLinkIDString();
        if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.ALL)) {
            // For ALL the condition is empty, so unlike the group and node frames no parent-ID
            // test is applied and every link row is listed.
            linkResManager = new UniResManager("TOPO_MAINVIEW_LINK_SYMBOL", "", userName);
        }else if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.NONE)) {
            linkResManager = new UniResManager("TOPO_MAINVIEW_LINK_SYMBOL", "1!=1", userName);
        }else {
            // NONE is checked first, so any other string is used as an ID list: "5,9" gives
            // "LINK_SYMBOL_ID IN (5,9)".
            linkResManager = new UniResManager("TOPO_MAINVIEW_LINK_SYMBOL", "LINK_SYMBOL_ID IN (" + securitySubnetFilter + ")", userName);
        }
        linkResManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
        linkResManager.getProfileManager().addModuleID("4");
        linkResManager.setSecurityCenter(SecurityManagerCenter.getInstance());
    }

    protected Component initView() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(linkResManager, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(500, 400));
        return mainPanel;
    }

    public void loadData() {
        String linkProfile = "com/velsano/nms/component/topo/integration/list/profile/ResList_UI.xml";
        linkResManager.setProfile(linkProfile);
        linkResManager.getProfileManager().setSupportAdd(false);
        linkResManager.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);
        linkResManager.initView();
        linkResManager.refreshData();

        // The icon is set here, after the data load, rather than in the constructor as the group
        // frame does.
        setFrameIcon(ResourceManager.getIcon("topo", "image.LINK_LIST"));
    }
}
