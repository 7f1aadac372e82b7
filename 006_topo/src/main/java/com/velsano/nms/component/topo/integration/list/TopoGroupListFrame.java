/*
 * Lists the subnets the current user may see in an MDI frame. The constructor builds a
 * UniResManager whose query condition, chosen from the security centre's subnet ID string, matches
 * all subnets, only the listed ones, or none. initView wraps the manager in a 500 by 400 panel,
 * and loadData configures it, then builds its view and fetches the rows.
 */
package com.velsano.nms.component.topo.integration.list;

import com.velsano.nms.component.topo.integration.list.adapter.TopoListSecAdapter;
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

public class TopoGroupListFrame extends MDIFrame {
    private static final long serialVersionUID = -2073504775751689156L;
    protected UniResManager subnetResManager;

    public TopoGroupListFrame() {
        String userName = UserManager.getInstance().getCurrentUserName();
        setFrameIcon(ResourceManager.getIcon("topo", "image.SUNET_LIST"));
        String securitySubnetFilter = SecurityManagerCenter.getInstance()
                .getDomainAllSubnetIDString();
        // The ID string is trimmed and compared case-insensitively against the ALL and NONE
        // tokens. ALL keeps every subnet whose tree and map parent IDs are both other than -1.
        if (securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.ALL)) {
            subnetResManager = new UniResManager("TOPO_SUBNET", "TREE_PARENT_ID!=-1 AND MAP_PARENT_ID!=-1", userName);
        } else if (!securitySubnetFilter.trim().equalsIgnoreCase(SecurityUtils.NONE)) {
            // Any other value is spliced in as an ID list: for "3,7" the condition ends in "AND
            // SYMBOL_ID IN (3,7)".
            subnetResManager = new UniResManager("TOPO_SUBNET", "TREE_PARENT_ID!=-1 AND MAP_PARENT_ID!=-1 AND SYMBOL_ID IN (" + securitySubnetFilter + ")", userName);
        } else {
            // no accessible subnets: empty list
            subnetResManager = new UniResManager("TOPO_SUBNET", "1!=1", userName);
        }
        subnetResManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
        subnetResManager.getProfileManager().addModuleID("4");
        // Client-side deletion goes through the adapter class named by this fully qualified name
        // string.
        String deleteClassName = "com.velsano.nms.component.topo.integration.list.adapter.DeleteTopoSubnetAdapter";
        subnetResManager.getProfileManager().getResOperationAdapterProfile()
                .setDeleteClientAdapterName(deleteClassName);
        subnetResManager.setSecurityCenter(SecurityManagerCenter.getInstance());
    }

    protected Component initView() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(subnetResManager, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(500, 400));
        return mainPanel;
    }

    public void loadData() {
        String subnetProfile = "com/velsano/nms/component/topo/integration/list/profile/ResList_UI.xml";
        // The profile, the add flag, the security adapter and auto-resize are all set before
        // initView and refreshData, which build the view and load the rows last.
        subnetResManager.setProfile(subnetProfile);
        //secruity管理
        subnetResManager.getProfileManager().setSupportAdd(false);
        TopoListSecAdapter topoListSecAdapter = new TopoListSecAdapter();
        subnetResManager.getProfileManager().setResOperationSecurityAdapter(topoListSecAdapter);
        subnetResManager.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);
        subnetResManager.initView();
        subnetResManager.refreshData();
        subnetResManager.getSelectedResObjects();
        subnetResManager.getProfileManager().getActions();
    }
}
