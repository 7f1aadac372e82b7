/*
 * Collects subnet auto-discovery settings on two tabs, an IP binding list and a network element
 * type filter, and hands the result back to the Selector that opened the dialog. On OK both panels
 * are validated first. The IP binding entries are then gathered by collectValues and flattened by
 * getStrAutoDiscoveryPara into a parameter string. That string reaches the selector as the source
 * of a ContextEvent. collectValues is public, so the selector can also copy the raw panel values
 * into its own table.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SubnetAutoDiscoveryDialog extends JExtendDialog implements ActionListener {

    private IPBindingPropertyPanel m_Panel1 = new IPBindingPropertyPanel();
    private NETypeFilterPanel m_Panel2 = new NETypeFilterPanel();
    private JTabbedPane m_TabbedPane = new JTabbedPane();
    private JButton m_btnOK = new JButton(ResourceManager.getString("topo", "action.Ok"));
    private JButton m_btnCancel = new JButton(ResourceManager.getString("topo", "action.Cancel"));
    private JPanel btnPanel = new JPanel();
    /**
     * The selector is the only receiver of the OK result. It is set by either constructor and not
     * reassigned afterwards.
     */
    private Selector selector = null;

    public SubnetAutoDiscoveryDialog(Dialog parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo", "label.AUTODISCOVERYINFO"));
        this.selector = selector;
        initPanel();
    }

    public SubnetAutoDiscoveryDialog(Frame parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo", "label.AUTODISCOVERYINFO"));
        this.selector = selector;
        initPanel();
    }

    private void initPanel() {
        // With a null layout, every child is placed by the absolute bounds below. The tabbed pane
        // spans y 1 to 381 and the button row starts at y 390, both 322 pixels wide, inside a 340
        // by 455 dialog.
        setLayout(null);
        m_Panel1.initViewByType(3);
        m_Panel2.initViewByType(3);
        btnPanel.setBounds(new Rectangle(7, 390, 322, 30));
        btnPanel.setLayout(new GridBagLayout());
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        // The top inset of -5 lifts both buttons within the 30-pixel button row. The 200-pixel
        // left inset pushes OK toward the right, and Cancel sits 5 pixels after it.
        btnPanel.add(m_btnOK, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(-5, 200, 0, 0), 0, 0));
        btnPanel.add(m_btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(-5, 5, 0, 0), 0, 0));
        m_TabbedPane.addTab(ResourceManager.getString("topo", "title.IPBINDING_LIST"), m_Panel1);
        m_TabbedPane.addTab(ResourceManager.getString("topo", "title.NETYPE_FILTER"), m_Panel2);
        m_TabbedPane.setBounds(new Rectangle(7, 1, 322, 380));
        this.add(m_TabbedPane, null);
        this.add(btnPanel, null);
        this.setSize(340, 455);
    }

    public void actionPerformed(ActionEvent e) {
        // Cancel only hides the dialog. On OK the selector is notified and the dialog hidden only
        // when both panels validate; otherwise the dialog stays open.
        if (e.getSource() == m_btnCancel) {
            this.setVisible(false);
            return;
        }
        if (checkValue()) {
            selector.onContextChanged(new ContextEvent(this.getStrAutoDiscoveryPara()));
            this.setVisible(false);
        }
    }

    private boolean checkValue() {
        // The && short-circuits, so once the IP binding panel fails, the type filter panel's
        // checkValue is not called at all.
        boolean check = true;
        check = check && m_Panel1.checkValue();
        check = check && m_Panel2.checkValue();
        return check;
    }

    /**
     * 得到自动发现配置信息字符串：
     * 格式为{VALUE2=2,VALUE1=203.0.113.1,MAPID=1000,READCOMMUNITY=public,ADMINSTATUS=0,IP_RANGE_MODE=1};
     */
    public String getStrAutoDiscoveryPara() {
        // Only the NETGRP_IP_MAP entry is read here; the type filter values collected alongside it
        // are left out of the string. Some output keys drop the underscores of the fields they
        // come from: MAP_ID is written as MAPID, READ_COMMUNITY as READCOMMUNITY and ADMIN_STATUS
        // as ADMINSTATUS.
        Hashtable<String, Object> values = new Hashtable<String, Object>(10);
        collectValues(values);
        ObjService bindingList = (ObjService) values.get("NETGRP_IP_MAP");
        int size = bindingList.getAllChildObjects().size();
        StringBuffer sadp = new StringBuffer();
        if (bindingList != null) {
            for (int i = 0; i < size; i++) {
                ObjService obj = bindingList.objectAt("NETGRP_IP_MAP", i);
                String VALUE2 = obj.getStringValue("VALUE2");
                String VALUE1 = obj.getStringValue("VALUE1");
                String MAPID = obj.getStringValue("MAP_ID");
                String READCOMMUNITY = obj.getStringValue("READ_COMMUNITY");
                String ADMINSTATUS = obj.getStringValue("ADMIN_STATUS");
                String IP_RANGE_MODE = obj.getStringValue("IP_RANGE_MODE");
                sadp.append("{VALUE2=" + VALUE2 + ",");
                sadp.append("VALUE1=" + VALUE1 + ",");
                sadp.append("MAPID=" + MAPID + ",");
                sadp.append("READCOMMUNITY=" + READCOMMUNITY + ",");
                sadp.append("ADMINSTATUS=" + ADMINSTATUS + ",");
                sadp.append("IP_RANGE_MODE=" + IP_RANGE_MODE + "}");
                // Records are joined with ';' and none follows the last one. Two bindings give
                // "{...};{...}", and no bindings leave the buffer empty, so the result is an empty
                // string.
                if (i != size - 1)
                    sadp.append(";");
            }
            return sadp.toString();
        }
        return "";
    }

    /**
     * Each panel writes into a fresh ObjService that is stored under a fixed key. Values already
     * under NETGRP_IP_MAP or SUBNET_CONTAIN_NETYPE in the caller's table are replaced.
     */
    public void collectValues(Hashtable<String, Object> values) {
        ObjService bindingList = new ObjService("");
        m_Panel1.collectValues(bindingList);
        values.put("NETGRP_IP_MAP", bindingList);
        ObjService NETypeList = new ObjService("");
        m_Panel2.collectValues(NETypeList);
        values.put("SUBNET_CONTAIN_NETYPE", NETypeList);
    }
}
