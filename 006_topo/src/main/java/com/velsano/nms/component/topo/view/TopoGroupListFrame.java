/*
 * Lists subnets in an MDI window through a ManagementView built from the Subnet_UI.xml profile,
 * and can switch that same view to list the nodes of one subnet. The constructor sets the view up
 * in a fixed order: it loads the profile, narrows the table for users outside the admin and public
 * groups, hides the query panel and only then calls initView. initView places the view in the
 * frame's content panel. onProcessSubnetNode reuses the view by resetting its query panel and
 * querying a different table with a hierarchy condition.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.util.ParentNetQueryUnit;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.util.dbtemplet.panel.QueryUnit;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * 子网列表窗口
 */
public class TopoGroupListFrame extends MDIFrame {

    /**
     * 节点列表视图
     */
    protected ManagementView m_nodeMgtView = new ManagementView();


    /**
     * 构造函数
     */
    public TopoGroupListFrame() {
        super();
        // 设置窗口图标
        super.setFrameIcon(ResourceManager.getIcon("topo", "image.SUNET_LIST"));
        // The profile is loaded first, with the main frame's active window as parent, so the table
        // and panel settings below change a configured view.
        m_nodeMgtView.init("com/velsano/nms/component/topo/profile/Subnet_UI.xml", MainFrame.getInstance().getActivatedWindow());
        // 非管理员组和公共组的用户只能看到所属域的子网
        if (!(UserManager.getInstance()).isCurrentAdminGroup() && !(UserManager.getInstance()).isCurrentPublicGroup()) {
            // Only users in neither the admin group nor the public group get DOMAIN2SUBNET as the
            // queried table, which limits them to their own domain's subnets.
            m_nodeMgtView.setDBTable("DOMAIN2SUBNET");
        }
        // The query panel starts hidden, and the view is initialised only after the table and
        // panel settings are in place.
        m_nodeMgtView.setQueryPanelDefaultVisible(false);
        m_nodeMgtView.initView();
    }

    /**
     * 功能描述:初始化窗口视图
     *
     * @return java.awt.Component
     */
    protected Component initView() {
        // The management view fills a BorderLayout panel whose preferred size is 500 by 400
        // pixels.
        JPanel jp = new JPanel(new BorderLayout());
        jp.add(m_nodeMgtView, BorderLayout.CENTER);
        jp.setPreferredSize(new Dimension(500, 400));
        return jp;
    }

    /**
     * 功能描述:显示指定子网下的节点
     *
     * @param subnetID 子网标识
     */
    public void onProcessSubnetNode(String subnetID) {
        // The query panel may be null. When it exists, its earlier conditions are reset, and any
        // "hierarchy" unit that is a ParentNetQueryUnit is reinitialised and its panel redrawn.
        if (null != m_nodeMgtView.getQueryPanel()) {
            m_nodeMgtView.getQueryPanel().onReset();
            Vector<QueryUnit> vUnitPanels = m_nodeMgtView.getQueryPanel().getUnitPanels();
            for (int i = 0; i < vUnitPanels.size(); i++) {
                QueryUnit qu = vUnitPanels.elementAt(i);
                ColumnProfile profile = qu.getColumnProfile();
                if ("hierarchy".equals(profile.getName()) && qu instanceof ParentNetQueryUnit) {
                    ((ParentNetQueryUnit) qu).reInit();
                    m_nodeMgtView.getQueryPanel().updateUI();
                }
            }
        }
        // Builds a column-to-condition map. For subnetID "12" it holds hierarchy -> {compare "=",
        // value "12"}, so the view lists rcsymbol rows whose hierarchy equals 12, replacing any
        // DOMAIN2SUBNET or profile table set in the constructor.
        Hashtable<String, Hashtable<String, String>> ht = new Hashtable<String, Hashtable<String, String>>();
        Hashtable<String, String> h = new Hashtable<String, String>();
        h.put("compare", "=");
        h.put("value", subnetID);
        ht.put("hierarchy", h);
        m_nodeMgtView.setDBTable("rcsymbol");
        m_nodeMgtView.setPrepareConditions(ht, true, true);
    }
}
