package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.ui.SNMPPanel;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Device property panel. Edits vendor, node identifier, net element type, ip address,
 * pre-configuration settings and SNMP parameters of a device.
 */
public class DeviceEntityPropertyPanel extends PropertyPanel implements ItemListener, ActionListener {
    private static final long serialVersionUID = 3833048115130797395L;

    /** Not managed mode changed */
    public static final int NO_CLUSTER_ACTION = 0;
    /** Join cluster */
    public static final int JOIN_CLUSTER = 1;
    /** Left cluster */
    public static final int LEFT_CLUSTER = 2;
    /** Change cluster */
    public static final int CHANGE_CLUSTER = 3;
    /** Change cluster ip */
    public static final int CHANGE_CLUSTER_IP = 4;
    /** Node identifier editor */
    private JTextField m_txtNodeID = new JTextField();
    /** Vendor ID editor */
    private JComboBox m_combVendor = new JComboBox();
    /** Net element type editor */
    private JComboBox m_combNEType = new JComboBox();
    /** 预配置面板 */
    private JPanel m_panelPre = new JPanel();
    /** 是否预配置 */
    private JCheckBox m_checkboxIsPre = new JCheckBox();
    /** 预配置模板 */
    private JLabel m_labPreTemplate = new JLabel();
    /**
     * Template choices: when the query returns rows, index 0 is a blank entry and templates fill
     * indexes 1..n in query order, matching the keys of hm_neTemplateIndex.
     */
    private JComboBox m_combNeTemplate = new JComboBox();
    /** 软件版本 */
    private JLabel m_labSoftVersion = new JLabel();
    /**
     * Software version for the chosen template; filled from the template's
     * DEFAULT_SOFTWARE_VERSION when a template is selected, or from SOFTWARE_VER for a device that
     * is already pre-configured.
     */
    private JVersionTextField m_txfSoftVersion = new JVersionTextField();
    /** 模板描述 */
    private JExtendButton m_btnTemplateDesc = new JExtendButton("", ResourceManager.getIcon("topo", "image.MORE"));
    /** 机框属性 */
    private JLabel m_labChassisType = new JLabel();
    /**
     * Chassis type choices: a blank entry then one name per chassis_type row for this type, or
     * just the saved type once setCombChassis has run.
     */
    private JComboBox m_combChassisType = new JComboBox();
    /** 机框数量 */
    private JLabel m_labChassisCount = new JLabel();
    /**
     * Chassis count choices: blank then 1..m_chassisMaxNum, and empty when that maximum is 0;
     * holds only the saved chassis row count for a pre-configured device.
     */
    private JComboBox m_combChassisCount = new JComboBox();
    /** 最大机框数量 */
    private int m_chassisMaxNum = 0;
    /** 索引-模板 */
    private HashMap<Integer, ObjService> hm_neTemplateIndex = new HashMap<>();
    /** 模板-索引 */
    private HashMap<Integer, Integer> hm_neTemplateCombIndex = new HashMap<>();
    /** 索引-机框 */
    private HashMap<Integer, ObjService> hm_chassisIndex = new HashMap<>();
    /** 原始预配置状态 1已预配置 0未预配置 */
    private int m_isPreOri = 0;
    /** 原始模板ID */
    private int m_templateIdOri;
    /** 原始版本号 */
    private String m_versionOri = "";
    /** Node identifier value */
    private String m_nodeId;
    /** Net element type value */
    private String m_nodeType;
    /** ip address */
    private String m_nodeIp;
    /** IP address editor */
    private JIPTextField m_txtIP = new JIPTextField();
    /** The New Cluster ID */
    private String m_ClusterID = null;
    /** Cluster action */
    private int m_ClusterAction = NO_CLUSTER_ACTION;
    /** SNMP panel */
    private SNMPPanel m_SNMPPanel = null;
    /** The Hashtable for all the device type */
    private Hashtable<String, String> m_hmDeviceType = new Hashtable<>();
    /** The other Hashtable for all the device type */
    private Hashtable<String, String> m_hmDeviceTypeOther = new Hashtable<>();

    /**
     * Constructor
     * @param parent view
     */
    public DeviceEntityPropertyPanel(SymbolPropertyView parent) {
        super(parent);
        // Order matters: initPanel creates the editors and attaches the listeners; initPreAllowed
        // sets m_chassisMaxNum, which initCombChassisCount reads; initCombNeTemplate fills
        // hm_neTemplateCombIndex, which getPreStatus uses to reselect the saved template.
        // getPreStatus therefore runs last, and it may replace the chassis combos filled just
        // before it.
        initPanel();
        initPreAllowed();
        initCombNeTemplate();
        initCombChassisType();
        initCombChassisCount();
        getPreStatus();
    }

    /**
     * Get panel's title
     *
     * @return panel's title
     */
    public String getTitle() {
        return ResourceManager.getString("topo", "title.DEVICE_OBJECT");
    }

    /**
     * Gey panel's icon
     *
     * @return image icon
     */
    public ImageIcon getIcon() {
        return ResourceManager.getIcon("topo", "image.DEVICE_OBJECT");
    }

    /**
     * Initialize the view by the given type
     *
     * @param iType type
     */
    public void initViewByType(int iType) {
        // Only iType 5 changes anything: it locks the IP field, SNMP panel, vendor combo and the
        // pre-configuration checkbox, template and version editors; every other value leaves the
        // editors as they are.
        switch (iType) {
            case 5:
                m_txtIP.setEditable(false);
                m_SNMPPanel.setEnabled(false);
                m_combVendor.setEnabled(false);

                m_checkboxIsPre.setEnabled(false);
                m_combNeTemplate.setEnabled(false);
                m_txfSoftVersion.setVersionEditable(false);
                break;

            default:
                break;
        }
    }

    /**
     * Initialize enterprise list
     */
    protected void initEnterpriseList() {
        // The current PROVIDER is added first so it is the default selection; the full
        // rcenterprise list is added only when the view is editable, and a null query result also
        // leaves that single entry as the only choice.
        String strVendor = super.getPropertyView().getEntityData().getProperty("PROVIDER");

        m_combVendor.addItem(strVendor);

        if (super.getPropertyView().isEditable()) {
            ObjService oEnterpriseQuery = new ObjService("rcenterprise");
            ObjService oTables = new ObjService("Tables");
            oTables.setValue("rcenterprise", "");
            ObjService oColumns = new ObjService("Columns");

            oColumns.setValue("strEnterpriseName", "");
            oEnterpriseQuery.addContainedObject(oTables);
            oEnterpriseQuery.addContainedObject(oColumns);

            ObjService oResult = SilentDBOperator.query(oEnterpriseQuery);

            if (oResult != null) {
                int iSize = oResult.getIntValue("ResultSize");

                if (iSize > 0) {
                    for (int i = 0; i < iSize; i++) {
                        // Each row is read from sub-object 0 at position i; a name equal to the
                        // current vendor is skipped, so that vendor appears once, at index 0.
                        ObjService oRowSet = oResult.objectAt(0, i);
                        String strTemp = oRowSet.getStringValue("strEnterpriseName");

                        if (!strTemp.equals(strVendor)) {
                            m_combVendor.addItem(strTemp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Initialize net element type list
     */
    protected void initNETypeList() {
        // Editable views list only the types whose fieldname matches the symbol's and select the
        // current one by mapping its type ID to a display name; read-only views load every type
        // into the lookup tables but show just the current name. Either way the combo is disabled
        // for user input.
        String strType = super.getPropertyView().getEntityData().getProperty("iRCNETypeID");
        if (super.getPropertyView().isEditable()) {
            String strFieldName = super.getPropertyView().getSymbolData().getProperty("fieldname");
            initNETypeList(strFieldName);
            String strName = m_hmDeviceTypeOther.get(strType);
            m_combNEType.setSelectedItem(strName);
        } else {
            initNETypeListOther();
            String strName = m_hmDeviceTypeOther.get(strType);

            m_combNEType.addItem(strName);
        }
        m_combNEType.setEnabled(false);

    }

    /**
     * Initialize net element type list
     */
    protected void initNETypeListOther() {
        // Fills both lookup tables from every rcnetype row without touching the combo:
        // m_hmDeviceType maps display name to type ID and m_hmDeviceTypeOther maps type ID back to
        // display name. An empty result maps the single name SNMP Device to itself; a null result
        // leaves both tables as they were.
        ObjService oEnterpriseQuery = new ObjService("rcnetype");
        ObjService oTables = new ObjService("Tables");
        oTables.setValue("rcnetype", "");
        ObjService oColumns = new ObjService("Columns");

        oColumns.setValue("iRCNETypeID", "");
        oColumns.setValue("NETYPE_DISPLAY_NAME", "");
        oEnterpriseQuery.addContainedObject(oTables);
        oEnterpriseQuery.addContainedObject(oColumns);

        ObjService oResult = SilentDBOperator.query(oEnterpriseQuery);

        if (oResult != null) {
            int iSize = oResult.getIntValue("ResultSize");

            if (iSize > 0) {
                for (int i = 0; i < iSize; i++) {
                    ObjService oRowSet = oResult.objectAt(0, i);
                    String strDisplayName = oRowSet.getStringValue("iRCNETypeID");
                    String strNETypeDisplayName = oRowSet.getStringValue("NETYPE_DISPLAY_NAME");
                    m_hmDeviceType.put(strNETypeDisplayName, strDisplayName);
                    m_hmDeviceTypeOther.put(strDisplayName, strNETypeDisplayName);
                }
            } else {
                m_hmDeviceType.put("SNMP Device", "SNMP Device");
                m_hmDeviceTypeOther.put("SNMP Device", "SNMP Device");

            }
        }
    }

    /**
     * Initialize net element type list
     */
    protected void initNETypeList(String strFieldName) {
        // Same query narrowed to rows whose fieldname equals the argument; each row also becomes a
        // combo item in query order, and an empty result makes SNMP Device the only item. Entries
        // put by earlier calls stay in the tables, and a repeated key is overwritten.
        ObjService oEnterpriseQuery = new ObjService("rcnetype");
        ObjService oTables = new ObjService("Tables");
        oTables.setValue("rcnetype", "");
        ObjService oColumns = new ObjService("Columns");

        oColumns.setValue("iRCNETypeID", "");
        oColumns.setValue("NETYPE_DISPLAY_NAME", "");
        oEnterpriseQuery.addContainedObject(oTables);
        oEnterpriseQuery.addContainedObject(oColumns);

        oEnterpriseQuery.setValue("Condition", "fieldname='" + strFieldName + "'");

        ObjService oResult = SilentDBOperator.query(oEnterpriseQuery);

        if (oResult != null) {
            int iSize = oResult.getIntValue("ResultSize");

            if (iSize > 0) {
                for (int i = 0; i < iSize; i++) {
                    ObjService oRowSet = oResult.objectAt(0, i);
                    String strDisplayName = oRowSet.getStringValue("iRCNETypeID");
                    String strNETypeDisplayName = oRowSet.getStringValue("NETYPE_DISPLAY_NAME");
                    m_hmDeviceType.put(strNETypeDisplayName, strDisplayName);
                    m_hmDeviceTypeOther.put(strDisplayName, strNETypeDisplayName);
                    m_combNEType.addItem(strNETypeDisplayName);
                }
            } else {
                m_hmDeviceType.put("SNMP Device", "SNMP Device");
                m_hmDeviceTypeOther.put("SNMP Device", "SNMP Device");
                m_combNEType.addItem("SNMP Device");
            }
        }
    }

    /**
     * Change NETType
     *
     * @param fieldname fieldname
     */
    public void updateNETypeList(String fieldname) {
        // Items are dropped before refilling so the combo shows only types for the new fieldname;
        // the lookup tables are not cleared.
        m_combNEType.removeAllItems();

        initNETypeList(fieldname);
    }

    /**
     * 返回define：否 加入 退出
     *
     * @return define
     */
    public int getClusterAction() {
        // Set by checkCluster, so it reflects the most recent checkValue call; NO_CLUSTER_ACTION
        // also covers an IP or port change that needs no cluster step.
        return m_ClusterAction;
    }

    /**
     * Check the value and return true if it is a valid node custom property value.
     *
     * @return true if it is valid
     */
    public boolean checkValue() {
        // The license check uses the selected display name and runs only when it differs from the
        // entity's NETYPE_DISPLAY_NAME.
        if (isNETypeChanged()) {
            String strDeviceTypeDescription = m_combNEType.getSelectedItem().toString();

            if (!ClientUtilities.checkLicenseAgreement(strDeviceTypeDescription)) {
                Poster.error(this, ResourceManager.getString("topo", "msg.LICENSE_ERROR"));
                return false;
            }
        }

        // SNMP values are validated only while the SNMP panel is shown; a hidden panel makes
        // collectValues save fixed defaults.
        if (m_SNMPPanel.isVisible()) {
            if (!m_SNMPPanel.isValueValid()) {
                Poster.warn(this, ResourceManager.getString("topo", "msg.INVALID_SNMP"));
                return false;
            }
        }

        String ip = m_txtIP.getText().trim();

        if ((ip == null) || ip.equals("")) {
            Poster.warn(this, ResourceManager.getString("topo", "msg.INVALID_IP"));
            return false;
        } else if (ip.trim().equals("0.0.0.0") || ip.equals("127.0.0.1")) {
            Poster.info(this, ResourceManager.getString("topo", "msg.INVALID_IP_ADDR"));
            return false;
        }
        return this.checkCluster();

    }

    /**
     * 判定操作的合法性
     *
     * @return 继续？ T F
     */
    protected boolean checkCluster() {
        // Chooses the cluster action for the new IP and port and returns false whenever the change
        // is refused or the user declines a confirmation; it branches on the node's current role
        // as commander, member or standalone node.
        int commit = -1;
        String ip = m_txtIP.getText().trim();

        DeviceEntity deviceNode = (DeviceEntity) super.getPropertyView().getEntityData();

        // Reset on every call so a decision from an earlier, abandoned validation does not reach
        // collectValues.
        m_ClusterAction = NO_CLUSTER_ACTION;

        // The port is compared as text, e.g. an SNMP panel port of 161 becomes the string 161.
        String port = String.valueOf(m_SNMPPanel.getPort());

        // When neither IP nor port changed nothing is checked, and the method returns true with
        // NO_CLUSTER_ACTION.
        if (isIPAddressChanged() || isPortChanged()) { // IP or port changed
            if (deviceNode.isClusterCommander()) { // 若旧IP是指挥员

                // A commander may keep its own cluster ID at the new address but may not move into
                // a cluster found under another entity ID.
                String strClusterID = TopoUtilities.findCluster(ip);

                if ((strClusterID != null) && !strClusterID.equals(deviceNode.getEntityID())) {
                    Poster.info(super.getPropertyView(),
                            ResourceManager.getString("topo","msg.COMMANDER_NOT_MOVE"));
                    return false;
                } else if (this.duplicateIpAndPort(ip, port)) {
                    Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_PORT"));
                    m_ClusterID = null;
                    return false;}
                // IP改变,询问是否更换集群
                    else if (this.isIPAddressChanged()) {
                    // Reached only when the IP itself changed and the address and port are free,
                    // so a port-only change passes with no cluster action. A yes answer records
                    // CHANGE_CLUSTER_IP, for which collectValues writes no cluster fields.
                    commit = Poster.confirm(super.getPropertyView(),
                            ResourceManager.getString("topo", "msg.CONFIM_CHANGE_CLUSTER_IP"));

                    if (commit == JOptionPane.YES_OPTION) {
                        m_ClusterAction = CHANGE_CLUSTER_IP;
                    } else {
                        return false;
                    }
                }
            } else if (deviceNode.isClusterMember()) { // 若原IP是集群成员
                // For a member, findCluster on the new IP decides between moving to another
                // cluster, staying in the same one, or leaving.
                String strClusterID = TopoUtilities.findCluster(ip);

                if (strClusterID != null) { // New ip belongs to a cluster
                    if (!strClusterID.equals(deviceNode.getClusterID())) { // Change Another new cluster
                        // Moving is refused, and the IP field cleared, when the address and port
                        // are used by another node, this node's stored type lacks
                        // IS_SUPPORTED_CLUSTER, or the device at the new IP does not support
                        // clusters.
                        if (this.duplicateIpAndPort(ip, port) || !isSupportedCluster() ||
                                !TopoUtilities.isDeviceSupportCluster(ip)) {
                            Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_IP"));
                            m_txtIP.setText("");
                            m_ClusterID = null;
                            return false;
                        }
                        // 询问是否更换
                        else {
                            commit = Poster.confirm(super.getPropertyView(),
                                    ResourceManager.getString("topo", "msg.CONFIM_CHANGE_CLUSTER"));

                            if (commit == JOptionPane.YES_OPTION) {
                                // The target cluster is kept so collectValues can write it as
                                // CLUSTER_ID, with the previous one as OLD_CLUSTER_ID.
                                m_ClusterID = strClusterID;
                                m_ClusterAction = CHANGE_CLUSTER;
                            } else {
                                return false;
                            }
                        }
                    }
                    // 集群中IP改变
                    else if (this.duplicateIpAndPort(ip, port)) {
                        // Same cluster: only an address and port already used by another node
                        // stops the change, and unlike the other refusals the IP field is kept;
                        // otherwise no cluster action is set.
                        Poster.info(this, ResourceManager.getString("topo",
                                "msg.EXIST_PORT"));

                        return false;
                    }
                }
                // 询问成员手动分离
                else {
                    // No cluster owns the new IP, so the member can continue only by leaving; a
                    // yes answer gives LEFT_CLUSTER.
                    commit = Poster.confirm(super.getPropertyView(),
                            ResourceManager.getString("topo",
                                    "msg.CONFIM_LEFT_CLUSTER"));

                    if (commit == JOptionPane.YES_OPTION) {
                        m_ClusterAction = LEFT_CLUSTER;
                    } else {
                        return false;
                    }
                }

            }
            // IP由单节点变为集群成员
            else {
                // Check the device is belong to a new cluster
                String strClusterID = TopoUtilities.findCluster(ip);

                // A standalone node is affected only when the new IP belongs to a cluster other
                // than its own entity ID; otherwise it passes with NO_CLUSTER_ACTION.
                if ((strClusterID != null) && !strClusterID.equals(deviceNode.getEntityID())) {
                    // Joining is refused outright when the cluster.enable setting equals false in
                    // any letter case.
                    String value = TopoController.getInstance().getSettings().getSetting("cluster.enable");

                    if (value.equalsIgnoreCase("false")) {
                        Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_IP"));
                        m_txtIP.setText("");
                        m_ClusterID = null;
                        return false;
                    } else if (this.duplicateIpAndPort(ip, port) || !isSupportedCluster() ||
                            !TopoUtilities.isDeviceSupportCluster(ip)) {
                        Poster.info(this, ResourceManager.getString("topo", "msg.EXIST_IP"));
                        m_txtIP.setText("");
                        m_ClusterID = null;
                        return false;
                    }
                    // 询问是否加入
                    else {
                        commit = Poster.confirm(super.getPropertyView(),
                                ResourceManager.getString("topo", "msg.CONFIM_JOIN_CLUSTER"));

                        if (commit == JOptionPane.YES_OPTION) {
                            // Records JOIN_CLUSTER with the found ID; collectValues then writes
                            // managed mode 2 and that cluster ID.
                            m_ClusterID = strClusterID;
                            m_ClusterAction = JOIN_CLUSTER;
                        } else {
                            return false;
                        }

                    }
                }
            }
        }

        return true;
    }

    /**
     * 判定设备是否支持集群
     *
     * @return T/F
     */
    protected boolean isSupportedCluster() {
        // Counts rcnetype rows for m_nodeType, the type loaded by setData rather than the combo
        // selection, that have IS_SUPPORTED_CLUSTER = 1; any count other than 0 means supported.
        int records = ClientUtilities.getDBRecordSize("rcnetype",
                "iRCNETypeID = '" + m_nodeType + "' and IS_SUPPORTED_CLUSTER = 1");

        if (records == 0) {
            return false;
        }

        return true;
    }

    /**
     * Check the input ip address is duplicate or not.
     *
     * @param ip  input ip address
     * @param port input port
     * @return true if it is duplicate
     */
    protected boolean duplicateIpAndPort(String ip, String port) {
        // Counts symbols whose net node has the same IP and port, leaving out this node by
        // m_nodeId, so setData must have run. Example: another node on the same IP with port 161
        // makes port 161 a duplicate, while port 162 is not.
        int records = ClientUtilities.getDBRecordSize("rcsymbol,rcnetnode",
                "rcsymbol.iRCNetNodeID=rcnetnode.iRCNetNodeID and " +
                "rcnetnode.ipaddress='" + ip + "' " +
                "and rcnetnode.PORT = '" + port + "' and rcnetnode.IRCNETNODEID !=" +
                m_nodeId);

        if (records == 0) {
            return false;
        }

        return true;
    }

    /**
     * Return true if the value of the general property panel is changed.
     *
     * @return true if it is different
     */
    public boolean isValueChanged() {
        // Returns at the first difference, checked in this order: vendor (case-insensitive), IP
        // text, net element type, then, only with the SNMP panel shown, read and write community,
        // retry, timeout, port, version and V3 parameters.
        String oldVendor = super.getPropertyView().getEntityData().getProperty("PROVIDER");
        String newVendor = m_combVendor.getSelectedItem().toString();

        if (!oldVendor.equalsIgnoreCase(newVendor)) {
            return true;
        }

        DeviceEntity theNode = (DeviceEntity) super.getPropertyView().getEntityData();
        String originalIP = theNode.getIPAddress();

        // Exact text comparison, so an edit that restores the original address counts as
        // unchanged.
        if (!originalIP.equals(m_txtIP.getText())) {
            return true;
        }

        if (isNETypeChanged()) {
            return true;
        }

        // Determine if the snmp value is changed.
        if (m_SNMPPanel.isVisible()) {
            String originalRC = super.getPropertyView().getEntityData().getProperty("READCOM");

            if (!originalRC.equals(m_SNMPPanel.getReadCommunity())) {
                return true;
            }

            String originalWC = super.getPropertyView().getEntityData().getProperty("WRITECOM");

            if (!originalWC.equals(m_SNMPPanel.getWriteCommunity())) {
                return true;
            }

            int originalRE = super.getPropertyView().getEntityData().getIntProperty("RETRY");

            if (originalRE != m_SNMPPanel.getRetry()) {
                return true;
            }

            int originalTO = super.getPropertyView().getEntityData().getIntProperty("TIMEOUT");

            if (originalTO != m_SNMPPanel.getTimeout()) {
                return true;
            }

            int originalPT = super.getPropertyView().getEntityData().getIntProperty("PORT");

            if (originalPT != m_SNMPPanel.getPort()) {
                return true;
            }

            int originalVersion = super.getPropertyView().getEntityData().getIntProperty("VERS");

            if (originalVersion != m_SNMPPanel.getSNMPVersion()) {
                return true;
            }

            // Only the stored V3 string is trimmed before comparing; the panel's string is
            // compared as returned.
            String originalV3 = super.getPropertyView().getEntityData().getProperty("V3").trim();

            if (!originalV3.equals(m_SNMPPanel.getV3ParamString())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the IP address differs from the original one
     *
     * @return true if the IP address is changed
     */
    public boolean isIPAddressChanged() {
        // A missing entity counts as unchanged; otherwise the field text must equal getIPAddress
        // exactly.
        DeviceEntity theNode = (DeviceEntity) super.getPropertyView().getEntityData();

        if (theNode != null) {
            String oldip = theNode.getIPAddress();
            String newip = m_txtIP.getText();

            return !oldip.equals(newip);
        } else {
            return false;
        }
    }

    /**
     * Whether the port differs from the original one
     * @return true if the port is changed
     */

    public  boolean isPortChanged()
    {
        // PORT is stored as text and compared with the panel's int rendered as a string, so a
        // stored value such as 0161 differs from 161 even though the number is the same.
        DeviceEntity theNode = (DeviceEntity) super.getPropertyView().getEntityData();

        if (theNode != null) {
            String oldPort = theNode.getProperty("PORT");
            String newPort = String.valueOf(m_SNMPPanel.getPort()).trim();

            return !oldPort.equals(newPort);
        } else {
            return false;
        }
    }

    /**
     * 判定设备型号是否被修改
     *
     * @return true if the net element type is changed
     */
    protected boolean isNETypeChanged() {
        // Case-insensitive comparison of display names; spaces around the selection are trimmed,
        // but the stored value is used as is.
        String oldnetype = super.getPropertyView().getEntityData().getProperty("NETYPE_DISPLAY_NAME");
        String newnetype = m_combNEType.getSelectedItem().toString().trim();

        return !oldnetype.equalsIgnoreCase(newnetype);
    }

    /**
     * Load the data from the node custom property to panel.
     */
    public void setData() {
        // Does nothing when the view has no entity.
        DeviceEntity theNode = (DeviceEntity) super.getPropertyView().getEntityData();

        if (theNode != null) {
            // CODING FOR THE GENERAL PANEL
            String ipaddress = theNode.getProperty("IPADDRESS");
            String nodeid = theNode.getProperty("iRCNETNODEID");

            m_txtIP.setText(ipaddress);

            m_txtNodeID.setText(nodeid);
            m_txtNodeID.setEditable(false);
            // Node ID, type ID and IP are kept for the duplicate check, the cluster-support check
            // and the getters.
            m_nodeId = nodeid;
            m_nodeType = theNode.getProperty("iRCNETypeID");
            m_nodeIp = ipaddress;

            // init the net element type and vendor list after all the include information
            // is right.
            this.initNETypeList();
            this.initEnterpriseList();

            // CODING FOR THE SNMP PANEL
            if (m_SNMPPanel.isVisible()) {
                // set the data from the entity
                String readcom = theNode.getProperty("READCOM");
                String writecom = theNode.getProperty("WRITECOM");
                int retry = theNode.getIntProperty("RETRY");
                int timeout = theNode.getIntProperty("TIMEOUT");
                int port = theNode.getIntProperty("PORT");
                int version = theNode.getIntProperty("VERS");

                m_SNMPPanel.setReadCommunity(readcom);
                m_SNMPPanel.setWriteCommunity(writecom);
                m_SNMPPanel.setRetry(retry);
                m_SNMPPanel.setTimeout(timeout);
                m_SNMPPanel.setPort(port);
                m_SNMPPanel.setSNMPVersion(version);

                // V3 parameters are loaded only for SNMP version 3.
                if (version == 3) {
                    String strV3Param = theNode.getProperty("V3");

                    m_SNMPPanel.setV3Parameters(strV3Param);
                }
            } else {
                // set the default information
                m_SNMPPanel.setReadCommunity("public");
                // A hidden SNMP panel gets the same fixed values that collectValues saves:
                // communities public and private, 1 retry, timeout 2, port 161, version 1.
                m_SNMPPanel.setWriteCommunity("private");
                m_SNMPPanel.setRetry(1);
                m_SNMPPanel.setTimeout(2);
                m_SNMPPanel.setPort(161);
                m_SNMPPanel.setSNMPVersion(1);
            }
        }
    }

    /**
     * Collect the values and set to the input data
     *
     * @param data update information
     *
     */
    public void collectValues(ObjService data) {
        // Fills the caller's record with vendor, node ID from the entity, type ID, IP, the cluster
        // fields for the chosen action, and the SNMP values.
        DeviceEntity oldData = (DeviceEntity) super.getPropertyView().getEntityData();
        String netnodeid = oldData.getEntityID();

        // Set vendor property value
        data.setValue("PROVIDER", m_combVendor.getSelectedItem().toString());

        // Set node id property value
        data.setValue("IRCNETNODEID", netnodeid);

        // Set netelement type property value
        String strDispalyName = m_combNEType.getSelectedItem().toString();
        // Converts the selected display name back to its type ID through m_hmDeviceType, which the
        // type-list loaders fill.
        String strNEType = m_hmDeviceType.get(strDispalyName);
        data.setValue("iRCNETypeID", strNEType);

        // Set the ip address value
        data.setValue("IPADDRESS", m_txtIP.getText());

        // Set Cluster
        switch (m_ClusterAction) {

            // CHANGE_CLUSTER records the old cluster and then falls through, with no break, into
            // JOIN_CLUSTER, so both set managed mode 2, the new cluster ID and figure 2.
            case CHANGE_CLUSTER: // 更换集群

                data.setValue("OLD_CLUSTER_ID", oldData.getProperty("CLUSTER_ID"));

            case JOIN_CLUSTER: // 加入集群

                data.setValue("MANAGED_MODE", "2");
                data.setValue("CLUSTER_ID", m_ClusterID);

                data.setValue("CLUSTER_FIGURE", "2");
                break;
            case LEFT_CLUSTER: // 退出集群

                // Leaving records the old cluster and resets to managed mode 1, cluster 0 and
                // figure 0; CHANGE_CLUSTER_IP and NO_CLUSTER_ACTION add no cluster fields.
                data.setValue("OLD_CLUSTER_ID", oldData.getProperty("CLUSTER_ID"));

                data.setValue("MANAGED_MODE", "1");
                data.setValue("CLUSTER_ID", "0");

                data.setValue("CLUSTER_FIGURE", "0");
                break;
            default:
                break;
        }

        // Set the snmp value
        if (m_SNMPPanel.isVisible()) {

            data.setValue("READCOM", m_SNMPPanel.getReadCommunity());
            data.setValue("WRITECOM", m_SNMPPanel.getWriteCommunity());
            data.setValue("RETRY", Integer.toString(m_SNMPPanel.getRetry()));
            data.setValue("TIMEOUT", Integer.toString(m_SNMPPanel.getTimeout()));
            data.setValue("PORT", Integer.toString(m_SNMPPanel.getPort()));
            data.setValue("VERS", Integer.toString(m_SNMPPanel.getSNMPVersion()));

            // V3 is written only for version 3; for other versions the record gets no V3 value.
            if (m_SNMPPanel.getSNMPVersion() == 3) {
                data.setValue("V3", m_SNMPPanel.getV3ParamString());
            }
        } else {
            // set the default value to the database.
            data.setValue("READCOM", "public");
            data.setValue("WRITECOM", "private");
            data.setValue("RETRY", "1");
            data.setValue("TIMEOUT", "2");
            data.setValue("PORT", "161");
            data.setValue("VERS", "1");
        }
    }

    public void updateData(PropertySheet subpanels) {
    }

    /**
     * Initialize the panel
     */
    protected void initPanel() {
        LimitDocument doc1 = new LimitDocument(50);

        doc1.addUnacceptedChar('\'');
        doc1.addUnacceptedChar(',');

        // The SNMP panel is built read-only unless SecurityCenter.validate accepts the
        // DefaultOperator created here.
        SecurityCenter centre = SecurityCenter.getInstance();
        DefaultOperator operator = new DefaultOperator(18, 2);

        boolean readOnly = !centre.validate(operator);

        m_SNMPPanel = new SNMPPanel(readOnly);

        // Initialize labels
        JLabel labVendor = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.PROVIDER"));
        JLabel labIP = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.IPADDRESS"));
        JLabel labNEType = new JLabel(ResourceManager.getString("resource", "db.RCNETYPE.NETYPE_DISPLAY_NAME"));
        JLabel labNodeID = new JLabel(ResourceManager.getString("resource", "db.RCNETNODE.NODEIDENTIFIER"));
        JPanel panel1 = new JPanel();

        panel1.setLayout(new GridBagLayout());
        panel1.setBorder(BorderFactory.createEtchedBorder());

        SystemRuntime runtime = SystemRuntime.getInstance();
        String value = runtime.getProperty("vendor.visible");

        // The vendor row is shown when the vendor.visible runtime property is absent or true in
        // any letter case; any other value hides it, though the combo is still filled and saved.
        if ((value == null) || value.equalsIgnoreCase("true")) {
            panel1.add(labVendor, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));

            panel1.add(m_combVendor, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));
        }

        panel1.add(labNodeID, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));

        panel1.add(m_txtNodeID, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));

        panel1.add(labNEType, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, 10, 5, 10), 0, 0));

        panel1.add(m_combNEType, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 10), 0, 0));

        panel1.add(labIP, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(3, 10, 2, 10), 0, 0));

        panel1.add(m_txtIP, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 10, 2, 10), 0, 0));

        LimitDocument doc = new LimitDocument(254);

        doc.addUnacceptedChar('\'');
        doc.addUnacceptedChar(',');

        m_txtNodeID.setPreferredSize(new Dimension(200, 20));
        m_txtNodeID.setMinimumSize(new Dimension(200, 20));
        m_combNEType.setPreferredSize(new Dimension(200, 20));
        m_combNEType.setMinimumSize(new Dimension(200, 20));
        m_txtIP.setPreferredSize(new Dimension(200, 20));
        m_txtIP.setMinimumSize(new Dimension(200, 20));

        // 预配置组件
        m_checkboxIsPre.setText(ResourceManager.getString("topo", "label.IS_PRE_CREATE"));
        m_labPreTemplate.setText(ResourceManager.getString("topo", "label.PRE_TEMPLATE"));
        m_labSoftVersion.setText(ResourceManager.getString("topo", "label.PRE_SOFTWARE_VERSION"));
        m_labChassisType.setText(ResourceManager.getString("topo", "label.CHASSIS_TYPE"));
        m_labChassisCount.setText(ResourceManager.getString("topo", "label.CHASSIS_COUNT"));

        m_combNeTemplate.setPreferredSize(new Dimension(200, 20));
        m_combNeTemplate.setMinimumSize(new Dimension(200, 20));
        m_txfSoftVersion.setPreferredSize(new Dimension(200, 20));
        m_txfSoftVersion.setMinimumSize(new Dimension(200, 20));

        m_btnTemplateDesc.setPreferredSize(new Dimension(20, 20));
        m_btnTemplateDesc.setMinimumSize(new Dimension(20, 20));

        m_combChassisType.setPreferredSize(new Dimension(200, 20));
        m_combChassisType.setMinimumSize(new Dimension(200, 20));
        m_combChassisCount.setPreferredSize(new Dimension(200, 20));
        m_combChassisCount.setMinimumSize(new Dimension(200, 20));

        //预配置
        m_panelPre.setBorder(BorderFactory.createEtchedBorder());
        m_panelPre.setLayout(new GridBagLayout());
        JPanel panelPre1 = new JPanel();
        panelPre1.setLayout(new GridBagLayout());

        panelPre1.add(m_labPreTemplate,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        1, 10, 2, 10), 0, 0));
        panelPre1.add(m_combNeTemplate,
                new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(1, 10, 2, 0), 0, 0));
        panelPre1.add(m_btnTemplateDesc,
                new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
                        2, 2, 2), 0, 0));

        panelPre1.add(m_labSoftVersion,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
                        10, 2, 10), 0, 0));
        panelPre1.add(m_txfSoftVersion,
                new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(1, 10, 2, 2), 0, 0));

        panelPre1.add(m_labChassisType,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        10, 2, 10), 0, 0));
        panelPre1.add(m_combChassisType,
                new GridBagConstraints(1, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 2, 2), 0, 0));

        panelPre1.add(m_labChassisCount,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        10, 2, 10), 0, 0));
        panelPre1.add(m_combChassisCount,
                new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 2, 2), 0, 0));

        m_panelPre.setLayout(new GridBagLayout());

        m_panelPre.add(m_checkboxIsPre, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                18, new Insets(3, 3, 5, 10), 0, 0));
        m_panelPre.add(panelPre1, new GridBagConstraints(1, 0, 1, 2, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));

        m_SNMPPanel.setPreferredSize(new Dimension(200, 170));
        m_SNMPPanel.setMinimumSize(new Dimension(200, 170));

        // Three sections stack vertically; only the SNMP panel gets vertical weight, so it takes
        // any extra height while the general and pre-configuration sections keep their preferred
        // height.
        setLayout(new GridBagLayout());

        add(panel1, new GridBagConstraints(0, 0, 1, 1, 1.00, 0.00, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(m_panelPre, new GridBagConstraints(0, 1, 1, 1, 1.00, 0.00, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(m_SNMPPanel, new GridBagConstraints(0, 2, 1, 1, 1.00, 1.00, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The description button starts disabled and is enabled only for a real template;
        // listeners are attached here, so the checkbox and combo changes made later in the
        // constructor already reach itemStateChanged.
        m_btnTemplateDesc.setEnabled(false);
        m_btnTemplateDesc.addActionListener(this);
        m_checkboxIsPre.addItemListener(this);
        m_combNeTemplate.addItemListener(this);
    }

    /**
     * 获取是否为预配置网元
     */
    private void getPreStatus() {
        EntityObject theNode = super.getPropertyView().getEntityData();

        // A missing or blank PRE_CFG_STATUS counts as not pre-configured (0); CONFIG_NE_ID is read
        // only when present, otherwise the template ID stays 0.
        Object isPre = theNode.getProperty("PRE_CFG_STATUS");
        if (isPre == null || isPre.equals("")) {
            m_isPreOri = 0;
        } else {
            m_isPreOri = theNode.getIntProperty("PRE_CFG_STATUS");
        }

        Object templateId = theNode.getProperty("CONFIG_NE_ID");
        if (templateId != null && !templateId.equals("")) {
            m_templateIdOri = theNode.getIntProperty("CONFIG_NE_ID");
        }
        m_versionOri = theNode.getProperty("SOFTWARE_VER");

        // For a device that is already pre-configured the checkbox is ticked and every editor
        // locked; since m_isPreOri is already 1, the item event this raises calls
        // setIsPreConfig(false) and does not enable them.
        if (m_isPreOri == 1) {
            m_checkboxIsPre.setSelected(true);
            // Maps the saved CONFIG_NE_ID to its combo index, and an ID not in the list leaves the
            // template unselected. Selecting it fires itemStateChanged, which may fill the
            // version, so the saved version is set afterwards and wins.
            Integer templateIndex = hm_neTemplateCombIndex.get(m_templateIdOri);
            if (templateIndex != null) {
                m_combNeTemplate.setSelectedIndex(templateIndex.intValue());
            }
            m_txfSoftVersion.setVersion(m_versionOri);

            m_combNeTemplate.setEnabled(false);
            m_txfSoftVersion.setVersionEditable(false);

            // Replaces the chassis combos with the device's saved chassis type and count and locks
            // them.
            setCombChassis();
        } else {
            m_checkboxIsPre.setSelected(false);
            m_combNeTemplate.setEnabled(false);
            m_txfSoftVersion.setVersionEditable(false);
            m_combChassisType.setEnabled(false);
            m_combChassisCount.setEnabled(false);
        }

    }

    /**
     * item state changed
     *
     * @param e item event
     */
    public void itemStateChanged(ItemEvent e) {
        Object item = e.getSource();

        // A device that was already pre-configured cannot be re-enabled here: any toggle keeps the
        // editors disabled. Otherwise ticking enables them and picks default entries, and
        // unticking disables them.
        if (item == m_checkboxIsPre) {
            boolean flag = m_checkboxIsPre.isSelected();
            if (m_isPreOri == 1) {
                setIsPreConfig(false);
            } else {
                setIsPreConfig(flag);
                if (flag) {
                    setDefault();
                }
            }
        } else if (item == m_combNeTemplate) {
            // Index 0 is the blank entry; a real template enables the description button and
            // offers its default version.
            if (m_combNeTemplate.getSelectedIndex() > 0) {
                m_btnTemplateDesc.setEnabled(true);
                String softVersion = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex())
                        .getStringValue("DEFAULT_SOFTWARE_VERSION");
                if (softVersion != null && !softVersion.equalsIgnoreCase("")) {
                    if (softVersion.split("\\.").length < 4) {
                        m_txfSoftVersion.setVersion(softVersion);
                    }
                }
            } else {
                // A blank template disables the description button and clears the version.
                m_btnTemplateDesc.setEnabled(false);
                m_txfSoftVersion.setText("");
            }
        }

    }

    /**
     * 设置预配置组件可用性
     *
     * @param enabled 可用性
     */
    private void setIsPreConfig(boolean enabled) {
        // Also drives the chassis combos; the count combo stays disabled whenever m_chassisMaxNum
        // is 0, since it then has no items.
        m_combNeTemplate.setEnabled(enabled);
        m_txfSoftVersion.setVersionEditable(enabled);
        m_combChassisType.setEnabled(enabled);
        if (m_chassisMaxNum > 0) {
            m_combChassisCount.setEnabled(enabled);
        } else {
            m_combChassisCount.setEnabled(false);
        }
    }

    /**
     * 设备是否支持预配置
     *
     * @return 是否支持
     */
    public boolean initPreAllowed() {
        // Queries the entity's type row. When exactly one row comes back, CHASSIS_MAX_NUM is kept
        // (blank counts as 0) and the pre-configuration checkbox is disabled; a non-zero ErrCode
        // or any other row count leaves both untouched. The returned flag is false on every path.
        boolean flag = false;
        String nodeId = super.getPropertyView().getEntityData().getProperty("iRCNETypeID");
        ObjService neTemplate = SilentDBOperator.query("select IS_PRE_CFG,CHASSIS_MAX_NUM from rcnetype where iRCNETypeID = '" + nodeId
                + "'");
        int errCode = neTemplate.getIntValue("ErrCode");
        if (errCode == 0) {
            ObjService neTemplateSet = neTemplate.objectAt("", 0);
            int count = neTemplateSet.objectSize("RowObj");
            if (count == 1) {
                ObjService neTemplateItem = neTemplateSet.objectAt("RowObj", 0);
                Object maxNum = neTemplateItem.getValue("CHASSIS_MAX_NUM");
                if (maxNum != null && !maxNum.equals("")) {
                    m_chassisMaxNum = neTemplateItem.getIntValue("CHASSIS_MAX_NUM");
                } else {
                    m_chassisMaxNum = 0;
                }
                flag = false;  //不支持预配置功能
                m_checkboxIsPre.setEnabled(flag);
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化机框数量
     */
    private void initCombChassisCount() {
        // Cleared first so repeated calls do not stack items; for m_chassisMaxNum 3 the items are
        // blank, 1, 2, 3, with the numbers added as Integer objects.
        m_combChassisCount.removeAllItems();
        if (m_chassisMaxNum > 0) {
            m_combChassisCount.addItem("");
            for (int i = 1; i <= m_chassisMaxNum; i++) {
                m_combChassisCount.addItem(i);
            }
        }
    }

    /**
     * 设置默认配置
     */
    private void setDefault() {
        // Picks the first real entry, index 1 after the blank, in each combo that has one;
        // selecting a template fires itemStateChanged and so may fill the version.
        if (m_combNeTemplate.getItemCount() > 1) {
            m_combNeTemplate.setSelectedIndex(1);
        }
        if (m_combChassisCount.getItemCount() > 1) {
            m_combChassisCount.setSelectedIndex(1);
        }
        if (m_combChassisType.getItemCount() > 1) {
            m_combChassisType.setSelectedIndex(1);
        }
    }

    /*
     * 获取设备的机框属性并初始化机框属性
     */
    private boolean initCombChassisType() {
        // Returns true whenever the query reports ErrCode 0, even with no rows; the blank entry is
        // added only when at least one type exists, and hm_chassisIndex maps combo index 1..n to
        // its row.
        boolean flag = false;
        String nodeId = super.getPropertyView().getEntityData().getProperty("iRCNETypeID");
        ObjService chassisType = SilentDBOperator.query("select * from chassis_type where NETYPE_ID = '" + nodeId + "'");
        int errCode = chassisType.getIntValue("ErrCode");
        if (errCode == 0) {
            flag = true;
            ObjService chassisTypeSet = chassisType.objectAt("", 0);
            int count = chassisTypeSet.objectSize("RowObj");
            if (count > 0) {
                m_combChassisType.addItem("");
            }
            for (int i = 0; i < count; i++) {
                ObjService chassisTypeItem = chassisTypeSet.objectAt("RowObj", i);
                m_combChassisType.addItem(chassisTypeItem.getStringValue("CHASSIS_TYPE_NAME"));
                hm_chassisIndex.put(i + 1, chassisTypeItem);
            }
        }
        return flag;
    }

    /*
     * 获取设备的模板并初始化模板
     */
    private boolean initCombNeTemplate() {
        // Same pattern for templates from config_ne: combo index i+1 holds row i,
        // hm_neTemplateIndex maps that index to the row and hm_neTemplateCombIndex maps
        // CONFIG_NE_ID to the index. Example: rows with IDs 7 and 9 give items blank, first,
        // second and the map 7 to 1, 9 to 2.
        boolean flag = false;
        String nodeId = super.getPropertyView().getEntityData().getProperty("iRCNETypeID");
        ObjService neTemplate = SilentDBOperator.query("select * from config_ne where NETYPE_ID = '" + nodeId + "'");
        int errCode = neTemplate.getIntValue("ErrCode");
        if (errCode == 0) {
            flag = true;
            ObjService neTemplateSet = neTemplate.objectAt("", 0);
            int count = neTemplateSet.objectSize("RowObj");
            if (count > 0) {
                m_combNeTemplate.addItem("");
            }
            for (int i = 0; i < count; i++) {
                ObjService neTemplateItem = neTemplateSet.objectAt("RowObj", i);
                m_combNeTemplate.addItem(neTemplateItem.getStringValue("CONFIG_NAME"));
                hm_neTemplateIndex.put(i + 1, neTemplateItem);
                hm_neTemplateCombIndex.put(neTemplateItem.getIntValue("CONFIG_NE_ID"), i + 1);
            }
        }
        return flag;
    }

    /**
     * 若设备已配置预配置机框：设置指定的机框类型和数量，并禁用选择框
     * @return always false
     */
    private boolean setCombChassis() {
        // Looks up the node's chassis rows joined with their types by IRCNETNODEID; the first
        // row's type name becomes the only type item and the number of rows the only count item,
        // e.g. three rows show 3. Both combos are disabled even when the query fails or finds
        // nothing.
        String nodeId = super.getPropertyView().getEntityData().getProperty("IRCNETNODEID");
        ObjService chassis = SilentDBOperator.query("select * from chassis,chassis_type where IRCNETNODEID = '" + nodeId
                + "' and chassis.CHASSIS_TYPE_ID = chassis_type.CHASSIS_TYPE_ID");
        int errCode = chassis.getIntValue("ErrCode");
        if (errCode == 0) {
            ObjService chassisSet = chassis.objectAt("", 0);
            int count = chassisSet.objectSize("RowObj");
            if (count > 0) {
                ObjService chassisItem = chassisSet.objectAt("RowObj", 0);
                String chassisType = chassisItem.getStringValue("CHASSIS_TYPE_NAME");
                m_combChassisType.removeAllItems();
                m_combChassisType.addItem(chassisType);
                m_combChassisType.setSelectedIndex(0);

                m_combChassisCount.removeAllItems();
                m_combChassisCount.addItem(count);
                m_combChassisCount.setSelectedIndex(0);
            }
        }
        m_combChassisType.setEnabled(false);
        m_combChassisCount.setEnabled(false);
        return false;
    }

    public SNMPPanel getSnmp() {
        return m_SNMPPanel;
    }

    public String getNodeId() {
        return m_nodeId;
    }

    public String getNodeType() {
        return m_nodeType;
    }

    public String getNodeIp() {
        return m_nodeIp;
    }

    /**
     * 模板描述
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // The button is enabled only for a template index above 0, so the lookup in
        // hm_neTemplateIndex finds a row; the dialog text is the bracketed name and title, a blank
        // line, then the template's REMARK.
        if (obj == m_btnTemplateDesc) {
            Object templateName = m_combNeTemplate.getSelectedItem() + ResourceManager.getString("topo", "title.NE_TEMPLATE_DESC");
            Object templateDesc = hm_neTemplateIndex.get(m_combNeTemplate.getSelectedIndex()).getStringValue("REMARK");

            // Walks five container levels up; when that ancestor is a DeviceSymbolPropertyView it
            // becomes the dialog's owner, otherwise null is passed.
            Container parent = this.getParent().getParent().getParent().getParent().getParent();

            if (parent instanceof DeviceSymbolPropertyView) {
                new PreNeTemplateDescDialog("【" + templateName + "】\n\n" + templateDesc,
                        (DeviceSymbolPropertyView) parent);
            } else {
                new PreNeTemplateDescDialog("【" + templateName + "】\n\n" + templateDesc, null);
            }
        }
    }

    /**
     * Visibility also decides, in setData, checkValue, isValueChanged and collectValues, whether
     * SNMP values come from the panel or from fixed defaults.
     */
    public void setSnmpPanelVisible(boolean isVisible) {
        m_SNMPPanel.setVisible(isVisible);
    }

    public void setPreConfigPanelVisible(boolean isVisible) {
        m_panelPre.setVisible(isVisible);
        // The checkbox is disabled whether the panel is being shown or hidden.
        m_checkboxIsPre.setEnabled(false);
    }
 }
