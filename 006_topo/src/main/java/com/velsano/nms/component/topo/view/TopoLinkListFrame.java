/*
 * Hosts a link management view built from the Link_UI.xml profile and narrows it to the links
 * touching a selected topology object. The constructor creates and initialises the view with its
 * query panel hidden by default, and initView places it in a 500 by 400 panel. Each onProcess
 * method first resets the query panel if there is one. It then passes a prepared condition on the
 * "src" column whose value also matches VIEW_LINK.dest. A link therefore appears when either of
 * its ends is the given ID.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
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
 * 链路查询框架
 */
public class TopoLinkListFrame extends MDIFrame {

  /**
   * Created in the constructor and used by every other method, so it is non-null once the frame
   * exists.
   */
  protected ManagementView m_nlinkMgtView;


  /**
   * init must run before setQueryPanelDefaultVisible and initView, because the view is built from
   * the profile loaded by init.
   */
  public TopoLinkListFrame() {
    m_nlinkMgtView = new ManagementView();
    m_nlinkMgtView.init("com/velsano/nms/component/topo/profile/Link_UI.xml", MainFrame
        .getInstance().getActivatedWindow());
    UserManager manager = UserManager.getInstance();
    if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()) {
    }
    m_nlinkMgtView.setQueryPanelDefaultVisible(false);
    m_nlinkMgtView.initView();
    setFrameIcon(ResourceManager.getIcon("topo", "image.LINK_LIST"));
  }


  protected Component initView() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(m_nlinkMgtView, BorderLayout.CENTER);
    mainPanel.setPreferredSize(new Dimension(500, 400));
    return mainPanel;
  }


  /**
   * Besides the reset, any "hierarchy" column unit of type ParentNetQueryUnit is re-initialised
   * and the query panel redrawn. The filter is then set for the subnet ID.
   */
  public void onProcessSubnetNode(String subnetID) {
    if (m_nlinkMgtView.getQueryPanel() != null) {
      // 重置
      m_nlinkMgtView.getQueryPanel().onReset();

      // 处理父子拓扑
      Vector vUnitPanels = m_nlinkMgtView.getQueryPanel().getUnitPanels();
      for (int j = 0; j < vUnitPanels.size(); j++) {
        QueryUnit unit = (QueryUnit) vUnitPanels.elementAt(j);
        ColumnProfile profile = unit.getColumnProfile();
        if ("hierarchy".equals(profile.getName()) && unit instanceof ParentNetQueryUnit) {
          ((ParentNetQueryUnit) unit).reInit();
          m_nlinkMgtView.getQueryPanel().updateUI();
        }
      }
    }

    // The value carries its own OR clause, meant to follow the "src" column and "=" comparison.
    // For ID 42 it becomes "42 or VIEW_LINK.dest=42", selecting links that start or end at 42.
    Hashtable conditions = new Hashtable();
    Hashtable hmSrc = new Hashtable();
    hmSrc.put("compare", "=");
    hmSrc.put("value", subnetID + " or VIEW_LINK.dest=" + subnetID);
    conditions.put("src", hmSrc);
    m_nlinkMgtView.setPrepareConditions(conditions, true, true);
  }


  /**
   * Uses the same either-end filter as the subnet case, keyed by symbolID, but without
   * re-initialising any hierarchy unit.
   */
  protected void onProcessDeviceNode(DeviceEntity obj, String symbolID) {
    if (m_nlinkMgtView.getQueryPanel() != null) {
      // 重置
      m_nlinkMgtView.getQueryPanel().onReset();
    }

    Hashtable conditions = new Hashtable();
    Hashtable hmSrc = new Hashtable();
    hmSrc.put("compare", "=");
    hmSrc.put("value", symbolID + " or VIEW_LINK.dest=" + symbolID);
    conditions.put("src", hmSrc);

    m_nlinkMgtView.setPrepareConditions(conditions, true, true);
  }


  /**
   * Uses the same reset and either-end filter as for a device, keyed by the chassis symbolID.
   */
  protected void onProcessChassisNode(ChassisEntity obj, String symbolID) {
    if (m_nlinkMgtView.getQueryPanel() != null) {
      // 重置
      m_nlinkMgtView.getQueryPanel().onReset();
    }

    Hashtable conditions = new Hashtable();
    Hashtable hmSrc = new Hashtable();
    hmSrc.put("compare", "=");
    hmSrc.put("value", symbolID + " or VIEW_LINK.dest=" + symbolID);
    conditions.put("src", hmSrc);

    m_nlinkMgtView.setPrepareConditions(conditions, true, true);
  }


  /**
   * Uses the same reset and either-end filter as for a device, keyed by the card symbolID.
   */
  protected void onProcessCardNode(CardEntity obj, String symbolID) {
    if (m_nlinkMgtView.getQueryPanel() != null) {
      // 重置
      m_nlinkMgtView.getQueryPanel().onReset();
    }

    Hashtable conditions = new Hashtable();
    Hashtable hmSrc = new Hashtable();
    hmSrc.put("compare", "=");
    hmSrc.put("value", symbolID + " or VIEW_LINK.dest=" + symbolID);
    conditions.put("src", hmSrc);
    m_nlinkMgtView.setPrepareConditions(conditions, true, true);
  }
}
