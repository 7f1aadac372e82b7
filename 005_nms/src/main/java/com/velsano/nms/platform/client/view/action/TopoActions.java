/*
 * Routes topology menu entries to the matching TopoUtilities window by comparing the entry label,
 * and checks a permission first for most of them. Discovery settings need read permission on
 * operation 17. The node, link and property editors, the custom view manager and the time view
 * need write permission on the same operation. The subnet, node and link lists open with no check,
 * and the quick search uses a function check through SecurityManagerCenter instead. Each failed
 * check posts its own no-authority error, so launch just returns without opening anything.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

/**
 * 此类作为拓扑相关菜单的Launcher。
 * This class works as the Launcher for topology related menu item.
 *
 */
public class TopoActions extends Launcher {

    @Override
    public void launch(AppEntry entry) {
        // The label is compared without regard to case, so "Discovery" and "discovery" both open
        // the discovery settings; a label that matches no branch falls through and nothing
        // happens.
        String label = entry.getLabel();
        if (label.equalsIgnoreCase("discovery")) {
            if (validReadPermission(17)) {
                TopoUtilities.showDiscoverySettings();
            }
            return;
        } else if (label.equalsIgnoreCase("subnets")) {
            TopoUtilities.showSubnetList();
            return;
        } else if (label.equalsIgnoreCase("nodes")) {
            TopoUtilities.showNodeList();
            return;
        } else if (label.equalsIgnoreCase("links")) {
            TopoUtilities.showLinkList();
            return;
        } else if (label.equalsIgnoreCase("iconeditor")) {
            if (validWritePermission(17)) {
                TopoUtilities.showNodeCategoryEitor();
            }
            return;
        } else if (label.equalsIgnoreCase("linkeditor")) {
            if (validWritePermission(17)) {
                TopoUtilities.showLinkCategoryEitor();
            }
            return;
        } else if (label.equalsIgnoreCase("property")) {
            if (validWritePermission(17)) {
                TopoUtilities.showPropertyEitor();
            }
            return;
        } else if (label.equalsIgnoreCase("find")) {
            SecurityManagerCenter securityManagerCenter = SecurityManagerCenter.getInstance();
            // Function "0405" is checked with no resource object, and unlike the other branches
            // this one posts the no-authority error itself.
            if (securityManagerCenter.validateFunction("0405", null)) {
                TopoUtilities.showQuickSearch();
            } else {
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString("client", "msg.NO_AUTHORITY"));
            }

            return;
        } else if (label.equalsIgnoreCase("customviewmanager")) {
            if (validWritePermission(17)) {
                TopoUtilities.showCustomViewMgrDialog();
            }
            return;
        } else if (label.equalsIgnoreCase("timeview")) {
            if (validWritePermission(17)) {
                TopoUtilities.showTimeView();
            }
            return;
        }

    }


    /**
     * 判断操作员是否有读权限。
     * 如果具有权限，则返回true。否则返回false，并且弹出相应的出错对话框。
     *
     * @param OperationID 操作ID
     * @return boolean 是否具有权限。
     */
    protected boolean validReadPermission(int OperationID) {
        // Builds a one-off request from the operation ID and type 1 and asks SecurityCenter to
        // validate it. On denial the error dialog is parented to the active window, so the caller
        // only has to stop.
        DefaultOperator reqOper = new DefaultOperator();
        reqOper.setOperationID(OperationID);
        // 1 = 读权限
        reqOper.setOperationType(1);
        if (!SecurityCenter.getInstance().validate(reqOper)) {
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                ResourceManager.getString("client", "msg.NO_AUTHORITY"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断操作员是否有写权限。
     * 如果具有权限，则返回true。否则返回false，并且弹出相应的出错对话框。
     *
     * @param OperationID 操作ID
     * @return boolean 是否具有权限。
     */
    protected boolean validWritePermission(int OperationID) {
        // Works like the read check but with operation type 2; every write-gated branch of launch
        // relies on this dialog to tell the user why nothing opened.
        DefaultOperator reqOper = new DefaultOperator();
        reqOper.setOperationID(OperationID);
        // 2 = 写权限
        reqOper.setOperationType(2);

        if (!SecurityCenter.getInstance().validate(reqOper)) {
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                ResourceManager.getString("client", "msg.NO_AUTHORITY"));
            return false;
        } else {
            return true;
        }

    }

}
