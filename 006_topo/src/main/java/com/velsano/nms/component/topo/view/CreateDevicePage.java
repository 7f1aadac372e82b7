/*
 * Wizard page for adding a network device: the user picks a vendor and a network element type,
 * enters an IP address and fills in SNMP settings. The vendor list is read once from rcenterprise
 * at construction. The element type list is rebuilt from rcnetype for the parent view's node
 * category each time the page is added, filling a table from display name to type id. canNext
 * checks the IP against existing nodes and clusters, the license for the chosen type and the SNMP
 * values. collectValues then turns the page into the key-value table used to create the node,
 * including the cluster choice canNext recorded.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.ui.JWizardPage;
import com.velsano.nms.platform.client.ui.SNMPPanel;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateDevicePage extends JWizardPage {
    private static final long serialVersionUID = 6553003955502215273L;
    private JComboBox m_combVendor = new JComboBox();
    private JComboBox m_combNEType = new JComboBox();
    private JTextField m_txtHostname = new JTextField();
    private JIPTextField m_txtIP = new JIPTextField();
    /**
     * Cluster ID the user agreed to join in canNext; null means the device is managed on its own.
     */
    private String m_ClusterID = null;
    private SNMPPanel m_SNMPPanel = new SNMPPanel();
    protected CreateNodeView m_Parent = null;
    
	/**
	 * Maps each element type display name to its type id; canNext and collectValues look up the
	 * chosen combo entry here.
	 */
	private Hashtable<String, String> m_hmDeviceType = new Hashtable<String, String>();

    public CreateDevicePage(CreateNodeView parent) {
        m_Parent = parent;
        this.initView();
        this.initEnterpriseList();
    }

    protected void initEnterpriseList() {
    	// An empty first entry lets the vendor stay unselected; a failed query leaves only this
    	// entry.
    	m_combVendor.addItem("");
        ObjService condition = new ObjService("");
        ObjService tables = new ObjService("Tables");
        tables.setValue("rcenterprise", "");
        condition.addContainedObject(tables);
        ObjService result = SilentDBOperator.query(condition);
        if (result != null) {
            Vector<?> datas = result.getContainedObjSet("RowObj");
            if (datas != null) {
                for (int i = 0; i < datas.size(); ++i) {
                    ObjService record = (ObjService) datas.elementAt(i);
                    String name = record.getStringValue("strEnterpriseName");
                    this.m_combVendor.addItem(name);
                }
            }
        }
    }

    /**
     * The combo is cleared but the map is not, so entries from earlier categories remain, and a
     * repeated display name maps to the last id read.
     */
    protected void initNETypeList(String fieldname) {
    	m_combNEType.removeAllItems();
        ObjService condition = new ObjService("");
        ObjService tables = new ObjService("Tables");
        tables.setValue("rcnetype", "");
        condition.addContainedObject(tables);
        condition.setValue("Condition", "fieldname='" + fieldname + "'");

        ObjService result = SilentDBOperator.query(condition);
        if (result != null) {
            Vector<?> datas = result.getContainedObjSet("RowObj");
            if (datas != null) {
                for (int i = 0; i < datas.size(); ++i) {
                    ObjService record = (ObjService) datas.elementAt(i);
                    ObjServiceWrapper wrapper = new ObjServiceWrapper("NETYPE_DISPLAY_NAME", record);
                    ObjService data = wrapper.getObjService();
                    m_hmDeviceType.put(data.getStringValue("NETYPE_DISPLAY_NAME"), data.getStringValue("IRCNETYPEID"));
                    
                    m_combNEType.addItem(wrapper);
                }
            }
            else {
                ObjService record = new ObjService("rcnetype");
                record.setValue("NETYPE_DISPLAY_NAME", "SNMP Device");
                record.setValue("vendor", "Generic Enterprise");
                m_hmDeviceType.put("SNMP Device", "SNMP Device");
                m_combNEType.addItem(new ObjServiceWrapper("NETYPE_DISPLAY_NAME", record));
            }
        }
    }

    /**
     * After the type list is rebuilt, the vendor combo is set to the vendor of the selected type
     * (the first one added), so the two start out consistent.
     */
    public void onPageAdded() {
        String fieldname = m_Parent.getNodeCategory();
        this.initNETypeList(fieldname);
        Object netype = m_combNEType.getSelectedItem();
        if (netype != null) {
            ObjServiceWrapper wrapper = (ObjServiceWrapper) netype;
            ObjService data = wrapper.getObjService();
            String vendor = data.getStringValue("vendor");
            m_combVendor.setSelectedItem(vendor);
        }
    }

    protected void initView() {
        LimitDocument doc = new LimitDocument(50);
        doc.addUnacceptedChar('\'');
        doc.addUnacceptedChar(',');
        m_txtHostname.setDocument(doc);
        JLabel labVendor = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.PROVIDER"));
        JLabel labIP = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.IPADDRESS"));
        JLabel labNEType = new JLabel(ResourceManager.getString("resource", "db.RCNETYPE.NETYPE_DISPLAY_NAME"));
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new GridBagLayout());
        generalPanel.setBounds(new Rectangle(7, 15, 323, 118));
        generalPanel.setBorder(BorderFactory.createEtchedBorder());
        m_SNMPPanel.setBounds(new Rectangle(7, 148, 322, 240));
        SystemRuntime runtime = SystemRuntime.getInstance();
        String visible = runtime.getProperty("vendor.visible");
        // The vendor row is shown unless the vendor.visible runtime property is set to something
        // other than true (case-insensitive). The other rows keep their grid positions either way.
        if (visible == null || visible.equalsIgnoreCase("true")) {
            generalPanel.add(labVendor, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 0, 0));
            generalPanel.add(m_combVendor, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 15), 0, -2));
        }

        generalPanel.add(labNEType, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 0, 0));
        generalPanel.add(m_combNEType, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, -2));
        generalPanel.add(labIP, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
        generalPanel.add(m_txtIP, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15), 0, 4));
        this.setLayout(null);
        this.add(generalPanel, null);
        this.add(m_SNMPPanel, null);
    }

    /**
     * The steps run in order. An empty IP stops with a message. Otherwise the cluster choice is
     * reset, and if validateEntity reports the address in use, the page either refuses it
     * (cluster.enable false, which also clears the field) or offers to join the cluster found for
     * it. After that, a type must be selected, its license must be accepted, and a visible SNMP
     * panel must hold valid values.
     */
    public boolean canNext() {
        String ip = m_txtIP.getText();
        if (ip != null && !ip.equals("")) {
            // Reset on every attempt, so a cluster accepted in an earlier try is not reused for a
            // different address or after the user declines.
            m_ClusterID = null;
            if (this.validateEntity(ip)) {
                String enable = TopoController.getInstance().getSettings().getSetting("cluster.enable");
                if (enable.equalsIgnoreCase("false")) {
                    Poster.info(m_Parent, ResourceManager.getString("topo", "msg.EXIST_IP"));
                    m_txtIP.setText("");
                    return false;
                }

                String clusterID = TopoUtilities.findCluster(ip);
                if (clusterID != null) {
                    int iReturnType = Poster.confirm(m_Parent, ResourceManager.getString("topo", "msg.CONFIM_JOIN_CLUSTER"));
                    // Declining, like finding no cluster, leaves m_ClusterID null and carries on,
                    // so the device is created outside any cluster.
                    if (iReturnType == JOptionPane.OK_OPTION) {
                        m_ClusterID = clusterID;
                    }
                }
            }
            
            Object neTypeItem = m_combNEType.getSelectedItem();
            if (neTypeItem == null) {
                return false;
            }
            String neTypeDisplayName = neTypeItem.toString();
            // The lookup relies on the selected item's text matching a display-name key stored by
            // initNETypeList.
            String neType = m_hmDeviceType.get(neTypeDisplayName).toString();

            if (!ClientUtilities.checkLicenseAgreement(neType)) {
                Poster.info(m_Parent, ResourceManager.getString("topo", "msg.LICENSE_ERROR"));
                return false;
            }
            else {
                if (m_SNMPPanel.isVisible() && !m_SNMPPanel.isValueValid()) {
                    Poster.warn(this, ResourceManager.getString("topo", "msg.INVALID_SNMP"));
                    return false;
                }
                else {
                    return true;
                }
            }
        }
        else {
            Poster.info(m_Parent, ResourceManager.getString("topo", "msg.INVALID_IP"));
            return false;
        }
    }

    /**
     * Hashtable rejects null values, so symbolname must already be in the table; both HOSTNAME and
     * FRIENDLY_NAME take it.
     */
    public void collectValues(Hashtable<String, String> values) {
        String vendor = m_combVendor.getSelectedItem().toString();
        String ip = m_txtIP.getText();
        String neTypeDisplayName = m_combNEType.getSelectedItem().toString();
        String nodename = values.get("symbolname");
        String hostname = nodename;
        String neType = m_hmDeviceType.get(neTypeDisplayName);
        values.put("PROVIDER", vendor);
        values.put("iContainer", "0");
        values.put("iRCNETypeID", neType);
        values.put("IPADDRESS", ip);
        values.put("HOSTNAME", hostname);
        values.put("FRIENDLY_NAME", nodename);
        values.put("NETYPE_DISPLAY_NAME", neTypeDisplayName);
        // Joining a cluster sets MANAGED_MODE and CLUSTER_FIGURE to 2 and records the cluster ID.
        // Otherwise the mode is 1, the figure is 0 and the cluster ID is 0.
        if (m_ClusterID != null) {
            values.put("MANAGED_MODE", "2");
            values.put("CLUSTER_ID", m_ClusterID);
            values.put("CLUSTER_FIGURE", "2");
        }
        else {
            values.put("MANAGED_MODE", "1");
            values.put("CLUSTER_ID", "0");
            values.put("CLUSTER_FIGURE", "0");
        }

        // SNMP keys are added only while the SNMP panel is visible, and V3 parameters only when
        // the version is 3.
        if (m_SNMPPanel.isVisible()) {
            values.put("READCOM", m_SNMPPanel.getReadCommunity());
            values.put("WRITECOM", m_SNMPPanel.getWriteCommunity());
            values.put("RETRY", Integer.toString(m_SNMPPanel.getRetry()));
            values.put("TIMEOUT", Integer.toString(m_SNMPPanel.getTimeout()));
            values.put("PORT", Integer.toString(m_SNMPPanel.getPort()));
            values.put("VERS", Integer.toString(m_SNMPPanel.getSNMPVersion()));
            if (m_SNMPPanel.getSNMPVersion() == 3) {
                values.put("V3", m_SNMPPanel.getV3ParamString());
            }
        }
    }

    /**
     * Counts symbols whose net node has this IP. If there are none, rcnetnode rows with that
     * address are removed, and false is returned when the removal reports success. In every other
     * case the result is true, which canNext treats as the address already being taken.
     */
    protected boolean validateEntity(String ip) {
        int count = ClientUtilities.getDBRecordSize("rcsymbol,rcnetnode", "rcsymbol.iRCNetNodeID=rcnetnode.iRCNetNodeID " +
                "and rcnetnode.ipaddress='" +
                ip +
                "'");
        if (count == 0) {
            ObjService condition = new ObjService("rcnetnode");
            ObjService table = new ObjService("rcnetnode");
            table.setValue("Condition", "IPADDRESS='" + ip + "'");
            condition.addContainedObject(table);
            boolean result = SilentDBOperator.remove(condition, false);
            if (result) {
                return false;
            }
        }

        return true;
    }

    public boolean canPrevious() {
        return true;
    }

    /**
     * Finishing is never allowed from this page; the wizard can only move on.
     */
    public boolean canFinish() {
        return false;
    }
}
