/*
 * Shows a table of NETGRP_IP_MAP bindings, each tying either an IP range or a network address with
 * mask to a subnet node, a read community and an admin status, above a form for adding and editing
 * them. Selection changes in the table arrive at onContextChanged, which fills, clears or locks
 * the form through setData, resetData and setEditable. The Add and Save buttons validate the form
 * with checkInput, build a record with collectValues and send Add, Modify or Delete commands
 * through CommandManager, then reload the community choices and the table. A header strip shows
 * the state of the scheduled job with id 2 and lets admin-group users configure, start or stop it.
 * Whether Add and Save work at all is fixed once, in init, by a security check.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.system.view.ScheduleTaskInfo;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.util.ParentNodeSelector;
import com.velsano.nms.platform.client.DefaultDBOperator;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal dialog that is its own listener for its buttons, for the mode radio buttons and for
 * selection changes in the embedded table view.
 */
public class DiscoverySettings extends JExtendDialog implements ActionListener, ChangeListener, ContextListener {
    /**
     * Mode buttons: range mode sends start and end addresses as VALUE1 and VALUE2 with
     * IP_RANGE_MODE 1. Network mode sends address and mask with mode 2. Both share a ButtonGroup,
     * so at most one is selected.
     */
    private JRadioButton m_btnIPRange = new JRadioButton();
    
    private JRadioButton m_btnNetworkIP = new JRadioButton();
    
    /**
     * Admin status buttons, grouped so that one choice excludes the other. resetData always
     * selects Enable, so the form starts with status 1.
     */
    private JRadioButton m_btnEnable = new JRadioButton();
    
    private JRadioButton m_btnDisable = new JRadioButton();
    
    private JIPTextField m_txtStartIP = new JIPTextField();
    
    private JIPTextField m_txtEndIP = new JIPTextField();
    
    private JIPTextField m_txtNetMask = new JIPTextField();
    
    private JIPTextField m_txtNetIP = new JIPTextField();
    
    /**
     * Editable combo of known read communities. Its first entry is always an empty string, and
     * checkInput rejects a blank or spaces-only value.
     */
    private JComboBox m_combCommunity = new JComboBox();
    
    /**
     * The network panel and the range panel sit in the same grid cell of the address panel.
     * stateChanged keeps exactly one of them visible, matching the selected mode.
     */
    private JPanel m_NetworkIPPanel = new JPanel();
    
    private JPanel m_IPRangePanel = new JPanel();
    
    /**
     * Subnet selector whose chosen node id is stored as symbolid. resetData points it at node "0".
     */
    private ParentNodeSelector m_combSubnet = new ParentNodeSelector();
    
    private JButton m_btnSave = new JButton(ResourceManager.getString("common", "action.SAVE"));
    
    private JButton m_btnAdd = new JButton(ResourceManager.getString("common", "action.ADD"));
    
    private JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));
    
    /**
     * Header strip that reports and controls the scheduled job. It is built as a field, so it
     * exists before initView adds it to the content pane.
     */
    private ServiceConfigPane m_TitlePanel = new ServiceConfigPane();
    
    /**
     * Table view of bindings. Its selection drives the form through onContextChanged, and Save
     * reads the selected rows back from it.
     */
    private ManagementView m_MgtView = new ManagementView();
    
    /**
     * Set once in init from the security check. When true, Add and Save are disabled, never get
     * listeners, and the header buttons are locked.
     */
    private boolean m_readOnly = false;
    
    /**
     * Both constructors pass the owner to the base dialog first and then call init, so the
     * components are built only after the owner is known.
     */
    public DiscoverySettings(JDialog owner) {
        super(owner);
        init();
    }
    
    public DiscoverySettings(JFrame owner) {
        super(owner);
        init();
    }
    
    /**
     * Order matters here. initView builds and lays out every component, and resetData then puts
     * default values into the form. Only after that does the permission check disable buttons.
     * Close, the mode radio buttons and the table selection get listeners in every case, so a
     * read-only user can still browse rows and switch panels.
     */
    protected void init() {
        initView();
        resetData();
        super.setModal(true);
        super.setSize(new Dimension(610, 560));
        super.setResizable(false);
        super.setTitle(ResourceManager.getString("topo", "title.DISCOVERY_SETTING"));
        // The dialog becomes read-only when SecurityCenter does not validate this operator for the
        // current user.
        DefaultOperator operator = new DefaultOperator(17, 2);
        m_readOnly = !SecurityCenter.getInstance().validate(operator);
        if (m_readOnly) {
            m_btnSave.setEnabled(false);
            m_btnAdd.setEnabled(false);
            m_TitlePanel.setReadOnly(true);
        } else {
            m_btnAdd.addActionListener(this);
            m_btnSave.addActionListener(this);
        }
        m_btnClose.addActionListener(this);
        // The mode buttons are registered only now, after initView has set the initial mode, so
        // that setup step did not trigger stateChanged.
        m_btnIPRange.addChangeListener(this);
        m_btnNetworkIP.addChangeListener(this);
        m_MgtView.addContextListener(this);
    }
    
    /**
     * Read-only users only view data: the first selected row is shown, or the form is cleared when
     * nothing is selected. Editors get three cases. With exactly one row selected, it is loaded
     * and editable. With several rows, the form is cleared and locked but Save stays on, so only
     * the status radio buttons matter, for a bulk status change. With none selected, the form is
     * empty and editable, for Add only. Example: selecting 3 rows gives count 3, so resetData
     * selects Enable, the fields lock and Save turns on.
     */
    public void onContextChanged(ContextEvent event) {
        ObjService records = m_MgtView.getRecordsBySelections();
        int count = records.getAllChildObjects().size();
        if (m_readOnly) {
            if (count > 0) {
                // The second index passed to objectAt is the row position, so (0, 0) is the first
                // selected row.
                ObjService firstRow = records.objectAt(0, 0);
                setData(firstRow);
            } else {
                resetData();
            }
            return;
        }
        if (count > 0) {
            if (count == 1) {
                ObjService firstRow = records.objectAt(0, 0);
                setData(firstRow);
                setEditable(true);
            } else {
                resetData();
                setEditable(false);
            }
            m_btnSave.setEnabled(true);
        } else {
            resetData();
            setEditable(true);
            m_btnSave.setEnabled(false);
        }
    }
    
    /**
     * Dispatches on the event source. Close hides and disposes the dialog, Add creates a new
     * binding, and Save either edits one selected binding or sets the status of every selected
     * binding. After each successful command, the community list and the current table page are
     * reloaded so that they show the stored data.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnClose) {
            setVisible(false);
            dispose();
            return;
        }
        if (source == m_btnAdd) {
            if (checkInput()) {
                DefaultCommandRequest request = new DefaultCommandRequest();
                request.setCommandName("com.velsano.nms.component.topo.command.AddIPBindingCmd");
                // collectValues builds a fresh NETGRP_IP_MAP record from the form, so Add never
                // reuses any selected row.
                request.setCommandParameter(collectValues());
                CommandManager manager = CommandManager.getInstance();
                boolean result = (Boolean) manager.process(request);
                if (result) {
                    refreshCommunityList();
                    m_MgtView.refreshCurrentPage();
                }
            }
            return;
        }
        if (source == m_btnSave) {
            ObjService records = m_MgtView.getRecordsBySelections();
            int count = records.getAllChildObjects().size();
            // Save with one row selected first validates the form. It then compares the subnet id
            // stored on the row with the one now chosen in the form to choose between an in-place
            // modify and a replace.
            if (count == 1) {
                if (checkInput()) {
                    // The selected row is cloned before its class name is changed for the delete
                    // request further down.
                    ObjService firstRow = records.objectAt(0, 0).clone();
                    String symbolid = firstRow.getStringValue("symbolid");
                    ObjService data = collectValues();
                    String selectedid = data.getStringValue("symbolid");
                    if (symbolid.equals(selectedid)) {
                        // Editing within the same subnet carries the row's MAP_ID into the new
                        // record, which is how ModifyIPBindingCmd receives the key of the row to
                        // update.
                        data.setValue("MAP_ID", firstRow.getStringValue("MAP_ID"));
                        DefaultCommandRequest request = new DefaultCommandRequest();
                        request.setCommandName("com.velsano.nms.component.topo.command.ModifyIPBindingCmd");
                        request.setCommandParameter(data);
                        CommandManager manager = CommandManager.getInstance();
                        boolean result = (Boolean) manager.process(request);
                        if (result) {
                            refreshCommunityList();
                            m_MgtView.refreshCurrentPage();
                        }
                    } else {
                        // 先添加,成功之后再将原来的删除。
                        DefaultCommandRequest request1 = new DefaultCommandRequest();
                        request1.setCommandName("com.velsano.nms.component.topo.command.AddIPBindingCmd");
                        request1.setCommandParameter(data);
                        CommandManager manager = CommandManager.getInstance();
                        boolean result = (Boolean) manager.process(request1);
                        if (result) {
                            // The delete command takes a container object holding the rows to
                            // remove, here just the cloned original row renamed to the
                            // NETGRP_IP_MAP class.
                            ObjService param = new ObjService("");
                            firstRow.setClsName("NETGRP_IP_MAP");
                            param.addContainedObject(firstRow);
                            DefaultCommandRequest request2 = new DefaultCommandRequest();
                            request2.setCommandName("com.velsano.nms.component.topo.command.DeleteIPBindingsCmd");
                            request2.setCommandParameter(param);
                            result = (Boolean) manager.process(request2);
                            // If the delete returns false, the newly added row stays in place and
                            // neither the list nor the table is refreshed.
                            if (result) {
                                // 刷新全部
                                refreshCommunityList();
                                m_MgtView.refreshCurrentPage();
                            }
                        }
                    }
                }
            } else {
                DefaultCommandRequest request = new DefaultCommandRequest();
                request.setCommandName("com.velsano.nms.component.topo.command.ModifyIPBindingCmd");
                CommandManager manager = CommandManager.getInstance();
                // Stays empty only if neither status button is selected. resetData selects Enable
                // whenever several rows are selected.
                String status = "";
                if (m_btnEnable.isSelected()) {
                    status = "1";
                } else if (m_btnDisable.isSelected()) {
                    status = "0";
                }
                // A single request object is reused, and its parameter is replaced for each row.
                // Example: 3 rows with Disable selected send three ModifyIPBindingCmd calls, each
                // with ADMIN_STATUS "0". The first false result returns at once, so earlier rows
                // keep their change and no refresh happens.
                for (int i = 0; i < count; i++) {
                    ObjService row = records.objectAt(0, i).clone();
                    row.setClsName("NETGRP_IP_MAP");
                    row.setValue("ADMIN_STATUS", status);
                    request.setCommandParameter(row);
                    boolean result = (Boolean) manager.process(request);
                    if (!result) {
                        return;
                    }
                }
                refreshCommunityList();
                m_MgtView.refreshCurrentPage();
            }
        }
    }
    
    /**
     * A ChangeEvent also fires for arming and rollover, so the handler reads isSelected each time
     * instead of toggling. Clicking Network fires selected=true on that button and selected=false
     * on the range button. Both events lead to the same result: the network panel is shown and the
     * range panel hidden. Calls to setSelected from setData trigger the same switch.
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if (source == m_btnIPRange) {
            boolean enable = m_btnIPRange.isSelected();
            m_IPRangePanel.setVisible(enable);
            m_NetworkIPPanel.setVisible(!enable);
        } else if (source == m_btnNetworkIP) {
            boolean enable = m_btnNetworkIP.isSelected();
            m_NetworkIPPanel.setVisible(enable);
            m_IPRangePanel.setVisible(!enable);
        }
    }
    
    /**
     * Read-only users skip the job status query, so the header keeps the locked buttons set by
     * setReadOnly. The community list is reloaded on every opening, so values saved elsewhere
     * appear.
     */
    public void onDialogOpened() {
        if (!m_readOnly) {
            m_TitlePanel.updateStatusByService();
        }
        refreshCommunityList();
    }
    
    /**
     * Rebuilds the combo from scratch: first the blank entry, then one entry per distinct
     * READ_COMMUNITY in the table. The reply's first child carries ErrCode and ResultSize, and the
     * rows are that child's own children. A null reply or a non-zero ErrCode leaves only the blank
     * entry. Clearing and then adding the blank entry makes the blank the selected item, so the
     * combo shows blank after each refresh.
     */
    protected void refreshCommunityList() {
        m_combCommunity.removeAllItems();
        m_combCommunity.addItem("");
        ObjService result = SilentDBOperator.query("SELECT DISTINCT READ_COMMUNITY FROM NETGRP_IP_MAP");
        if (result != null) {
            result = result.objectAt(0, 0);
            int errCode = result.getIntValue("ErrCode");
            if (errCode == 0) {
                int count = result.getIntValue("ResultSize");
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        m_combCommunity.addItem(result.objectAt(0, i).getStringValue("READ_COMMUNITY"));
                    }
                }
            }
        }
    }
    
    /**
     * Counts NETGRP_IP_MAP rows whose VALUE1 and VALUE2 equal the two address fields of the
     * current mode. The match ignores IP_RANGE_MODE and the subnet. Invalid or empty input returns
     * false silently, with no warning as checkInput gives.
     */
    protected boolean isExisted() {
        if (m_btnIPRange.isSelected()) {
            String ip1 = m_txtStartIP.getText();
            String ip2 = m_txtEndIP.getText();
            if ((ip1 == null) || (ip2 == null) || !ClientUtilities.isIPValid(ip1) || !ClientUtilities.isIPValid(ip2)) {
                return false;
            }
            String sql = "VALUE1='" + ip1 + "' and VALUE2='" + ip2 + "'";
            return (ClientUtilities.getDBRecordSize("NETGRP_IP_MAP", sql) > 0);
        } else if (m_btnNetworkIP.isSelected()) {
            String netaddress = m_txtNetIP.getText();
            String mask = m_txtNetMask.getText();
            if ((netaddress == null) || netaddress.equals("") || (mask == null) || mask.equals("")
                    || !ClientUtilities.isValidAddress(netaddress, mask)) {
                return false;
            }
            String sql = "VALUE1='" + netaddress + "' and VALUE2='" + mask + "'";
            return (ClientUtilities.getDBRecordSize("NETGRP_IP_MAP", sql) > 0);
        }
        return false;
    }
    
    /**
     * Checks run in a fixed order, and the first failure shows one message and returns false. The
     * address fields of the selected mode come first, then whether the chosen subnet belongs to
     * the current user, then a non-blank community. Nothing is sent to the server unless this
     * returns true.
     */
    protected boolean checkInput() {
        if (m_btnIPRange.isSelected()) {
            String ip1 = m_txtStartIP.getText();
            String ip2 = m_txtEndIP.getText();
            if ((ip1 == null) || (ip2 == null) || !ClientUtilities.isIPValid(ip1) || !ClientUtilities.isIPValid(ip2)) {
                Poster.warn(ResourceManager.getString("topo", "msg.INVALID_IP"));
                return false;
            }
            if (ClientUtilities.ipAddressStringToInt(ip1) > ClientUtilities.ipAddressStringToInt(ip2)) {
                Poster.warn(ResourceManager.getString("topo", "msg.INVALID_IP_RANGE"));
                return false;
            }
        } else if (m_btnNetworkIP.isSelected()) {
            String netaddress = m_txtNetIP.getText();
            String mask = m_txtNetMask.getText();
            if ((netaddress == null) ||
                netaddress.equals("") ||
                (mask == null) ||
                (mask.equals("")) ||
                !ClientUtilities.isValidAddress(netaddress, mask)
                ) {
                Poster.warn(ResourceManager.getString("topo", "msg.INVALID_ADDRESS"));
                return false;
            }
        } else {
            Poster.info(ResourceManager.getString("topo", "msg.INVALID_IP_RANGE"));
            return false;
        }
        String uuid = m_combSubnet.getSelectedNodeID();
        if (!SecurityCenter.getInstance().isSubnetForCurrentUser(uuid)) {
            Poster.warn(ResourceManager.getString("topo", "msg.IPBINDING_DOMAIN_ERROR"));
            return false;
        }
        // The editable combo returns the typed text as its selected item. Trimming makes an entry
        // of only spaces count as blank.
        String comm = m_combCommunity.getSelectedItem().toString().trim();
        if (comm.equals("")) {
            Poster.warn(ResourceManager.getString("topo", "msg.COMMUNITY_ERROR"));
            return false;
        }
        return true;
    }
    
    /**
     * Copies one table row into the form. IP_RANGE_MODE 1 fills the range fields and 2 fills the
     * network fields. Any other mode leaves the mode buttons and text fields as they were.
     * ADMIN_STATUS 1 selects Enable, and every other value selects Disable. Because the combo is
     * editable, a community missing from its list is still displayed.
     */
    protected void setData(ObjService data) {
        String value1 = data.getStringValue("VALUE1");
        String value2 = data.getStringValue("VALUE2");
        String community = data.getStringValue("READ_COMMUNITY");
        int status = data.getIntValue("ADMIN_STATUS");
        int mode = data.getIntValue("IP_RANGE_MODE");
        String subnetID = data.getStringValue("symbolid");
        if (mode == 1) {
            m_btnIPRange.setSelected(true);
            m_txtStartIP.setText(value1);
            m_txtEndIP.setText(value2);
        } else if (mode == 2) {
            m_btnNetworkIP.setSelected(true);
            m_txtNetIP.setText(value1);
            m_txtNetMask.setText(value2);
        }
        if (status == 1) {
            m_btnEnable.setSelected(true);
        } else {
            m_btnDisable.setSelected(true);
        }
        m_combCommunity.setSelectedItem(community);
        m_combSubnet.setSelectedNode(subnetID);
    }
    
    /**
     * Clears all four address fields, selects Enable, blanks the community and moves the subnet
     * selector to node "0". The selected mode is kept, so the visible panel does not change.
     */
    protected void resetData() {
        m_txtStartIP.setText("");
        m_txtEndIP.setText("");
        m_txtNetMask.setText("");
        m_txtNetIP.setText("");
        m_btnEnable.setSelected(true);
        m_combCommunity.setSelectedItem("");
        m_combSubnet.setSelectedNode("0");
    }
    
    /**
     * Builds the record in the column names that setData reads back. Mode and addresses are
     * strings, and ADMIN_STATUS is an int. Only the fields of the selected mode are written. The
     * community is stored untrimmed, although checkInput trims it for its blank test.
     */
    protected ObjService collectValues() {
        ObjService record = new ObjService("NETGRP_IP_MAP");
        if (m_btnNetworkIP.isSelected()) {
            record.setValue("IP_RANGE_MODE", "2");
            record.setValue("VALUE1", m_txtNetIP.getText());
            record.setValue("VALUE2", m_txtNetMask.getText());
        } else if (m_btnIPRange.isSelected()) {
            record.setValue("IP_RANGE_MODE", "1");
            record.setValue("VALUE1", m_txtStartIP.getText());
            record.setValue("VALUE2", m_txtEndIP.getText());
        }
        if (m_btnEnable.isSelected()) {
            record.setValue("ADMIN_STATUS", 1);
        } else if (m_btnDisable.isSelected()) {
            record.setValue("ADMIN_STATUS", 0);
        }
        record.setValue("READ_COMMUNITY", m_combCommunity.getSelectedItem().toString());
        record.setValue("symbolid", m_combSubnet.getSelectedNodeID());
        return record;
    }
    
    /**
     * Lays out the table on top and a property panel below. In the panel, the address area fills
     * the left column across four rows, and community, subnet, status and buttons stack in the
     * right column. The table definition comes from the Discovery_UI.xml profile.
     */
    protected void initView() {
        m_MgtView.init("com/velsano/nms/component/topo/profile/Discovery_UI.xml", this);
        
        UserManager manager = UserManager.getInstance();
        // Users in the admin or public group keep the table named by the profile. All other users
        // get the table view switched to DOMAIN2SUBNET.
        if (manager.isCurrentAdminGroup() || manager.isCurrentPublicGroup()) {
        } else {
            m_MgtView.setDBTable("DOMAIN2SUBNET");
        }
        // Hides the view's query panel, customise buttons, favourites, toolbar and pagination
        // before initView builds it, leaving a plain list.
        m_MgtView.setQueryPanelCustomizeButtonVisible(false);
        m_MgtView.setListPanelCustomizeButtonVisible(false);
        m_MgtView.setQueryPanelDefaultVisible(false);
        m_MgtView.setFavoriteButtonToolbarVisible(false);
        m_MgtView.setQueryPanelVisible(false);
        m_MgtView.setToolBarVisible(false);
        m_MgtView.setPaginationVisible(false);
        m_MgtView.initView();
        m_MgtView.setPreferredSize(new Dimension(300, 200));
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        // Button group
        ButtonGroup group = new ButtonGroup();
        group.add(m_btnIPRange);
        group.add(m_btnNetworkIP);
        ButtonGroup group1 = new ButtonGroup();
        group1.add(m_btnEnable);
        group1.add(m_btnDisable);
        JLabel m_labStartIP = new JLabel();
        JLabel m_labEndIP = new JLabel();
        JLabel m_labExample1 = new JLabel();
        JLabel m_labExample2 = new JLabel();
        JLabel m_labNetIP = new JLabel();
        JLabel m_labNetMask = new JLabel();
        JLabel m_labExample3 = new JLabel();
        JLabel m_labExample4 = new JLabel();
        JLabel m_labStatus = new JLabel();
        JLabel m_labSubnet = new JLabel();
        JLabel m_labCommunity = new JLabel();
        m_labStartIP.setText(ResourceManager.getString("topo", "label.START_IP"));
        m_labEndIP.setText(ResourceManager.getString("topo", "label.END_IP"));
        // The example labels are fixed texts placed under each field, after the localised prefix.
        String label = ResourceManager.getString("topo", "label.EXAMPLE");
        m_labExample1.setText(label + "192.168.1.1");
        m_labExample2.setText(label + "192.168.1.254");
        m_labExample3.setText(label + "192.168.1.0");
        m_labExample4.setText(label + "255.255.255.0");
        m_labNetMask.setText(ResourceManager.getString("topo", "label.NET_MASK"));
        m_labNetIP.setText(ResourceManager.getString("topo", "label.NET_ADDRESS"));
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("topo", "title.PROPERTY")));
        panel.setLayout(new GridBagLayout());
        m_btnIPRange.setText(ResourceManager.getString("topo", "item.NETGRP_IP_MAP.IP_RANGE_MODE.1"));
        m_btnNetworkIP.setText(ResourceManager.getString("topo", "item.NETGRP_IP_MAP.IP_RANGE_MODE.2"));
        m_IPRangePanel.setLayout(new GridBagLayout());
        m_NetworkIPPanel.setLayout(new GridBagLayout());
        JPanel ipbindingPanel = new JPanel();
        ipbindingPanel.setLayout(new GridBagLayout());
        ipbindingPanel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(ipbindingPanel,
                new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 5, 2, 5), 0, 0));
        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new GridBagLayout());
        optionPanel.add(m_btnNetworkIP,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        optionPanel.add(m_btnIPRange,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));
        ipbindingPanel.add(optionPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 0, 0, 0), 0, 0));
        m_IPRangePanel.add(m_labStartIP,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_IPRangePanel.add(m_txtStartIP,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_IPRangePanel.add(m_labExample1,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_IPRangePanel.add(m_labEndIP,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 0, 5), 0, 0));
        m_IPRangePanel.add(m_txtEndIP,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 0, 5), 0, 0));
        m_IPRangePanel.add(m_labExample2,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        // Both mode panels are added at grid position (0, 1). Only visibility decides which one
        // the user sees.
        ipbindingPanel.add(m_IPRangePanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        m_NetworkIPPanel.add(m_labNetIP,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_NetworkIPPanel.add(m_txtNetIP,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_NetworkIPPanel.add(m_labExample3,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        m_NetworkIPPanel.add(m_labNetMask,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 0, 5), 0, 0));
        m_NetworkIPPanel.add(m_txtNetMask,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 0, 5), 0, 0));
        m_NetworkIPPanel.add(m_labExample4,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        ipbindingPanel.add(m_NetworkIPPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new GridBagLayout());
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        m_labStatus.setText(ResourceManager.getString("topo", "db.NETGRP_IP_MAP.ADMIN_STATUS"));
        m_btnEnable.setText(ResourceManager.getString("topo", "item.NETGRP_IP_MAP.ADMIN_STATUS.1"));
        m_btnDisable.setText(ResourceManager.getString("topo", "item.NETGRP_IP_MAP.ADMIN_STATUS.0"));
        statusPanel.add(m_labStatus, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5,
                        5, 0), 0, 0));
        statusPanel.add(m_btnEnable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5,
                        0, 5), 0, 0));
        statusPanel.add(m_btnDisable, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5,
                        0, 5), 0, 0));
        JPanel subnetPanel = new JPanel();
        subnetPanel.setLayout(new GridBagLayout());
        subnetPanel.setBorder(BorderFactory.createEtchedBorder());
        m_labSubnet.setText(ResourceManager.getString("topo", "label.SPECIFIC_SUBNET"));
        subnetPanel.add(m_labSubnet, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5,
                        0, 5), 0, 0));
        subnetPanel.add(m_combSubnet, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5,
                        0, 5), 0, 0));
        // Editable so that a new community can be typed in as well as picked. The blank entry
        // keeps an empty choice available before the first refresh.
        m_combCommunity.setEditable(true);
        m_combCommunity.addItem("");
        JPanel communityPanel = new JPanel();
        communityPanel.setLayout(new GridBagLayout());
        communityPanel.setBorder(BorderFactory.createEtchedBorder());
        m_labCommunity.setText(ResourceManager.getString("topo", "db.NETGRP_IP_MAP.READ_COMMUNITY"));
        communityPanel.add(m_labCommunity,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        communityPanel.add(m_combCommunity,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        m_btnAdd.setMargin(new Insets(0, 5, 0, 5));
        m_btnAdd.setIcon(ResourceManager.getIcon("common", "image.ADD"));
        m_btnAdd.setText(ResourceManager.getString("common", "action.ADD"));
        m_btnSave.setMargin(new Insets(0, 5, 0, 5));
        m_btnSave.setIcon(ResourceManager.getIcon("common", "image.SAVE"));
        m_btnSave.setText(ResourceManager.getString("common", "action.SAVE"));
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());
        btnPanel.add(m_btnAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                0));
        btnPanel.add(m_btnSave, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0,
                0));
        panel.add(communityPanel,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));
        panel.add(subnetPanel,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));
        panel.add(statusPanel,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0));
        panel.add(btnPanel,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 0, 5), 0, 0));
        // Starting state: Save is off until a row is selected, and network mode is selected. The
        // range panel is hidden by hand because the mode listeners are not registered yet, so
        // stateChanged does not run here.
        m_btnSave.setEnabled(false);
        m_btnNetworkIP.setSelected(true);
        m_IPRangePanel.setVisible(false);
        panel.setPreferredSize(new Dimension(300, 170));
        mainPanel.add(m_MgtView, BorderLayout.CENTER);
        mainPanel.add(panel, BorderLayout.SOUTH);
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        southPanel.add(m_btnClose);
        m_TitlePanel.setPreferredSize(new Dimension(100, 30));
        Container content = super.getContentPane();
        content.add(mainPanel, BorderLayout.CENTER);
        content.add(southPanel, BorderLayout.SOUTH);
        content.add(m_TitlePanel, BorderLayout.NORTH);
    }
    
    /**
     * Locks or unlocks the mode buttons, address fields, Add, subnet and community. The status
     * buttons and Save are not touched, which is what allows a status-only Save when several rows
     * are selected.
     */
    protected void setEditable(boolean editable) {
        m_btnIPRange.setEnabled(editable);
        m_btnNetworkIP.setEnabled(editable);
        m_txtStartIP.setEditable(editable);
        m_txtEndIP.setEditable(editable);
        m_txtNetMask.setEditable(editable);
        m_txtNetIP.setEditable(editable);
        m_btnAdd.setEnabled(editable);
        m_combSubnet.setEnabled(editable);
        m_combCommunity.setEditable(editable);
        m_combCommunity.setEnabled(editable);
    }
    
    /**
     * Left empty: the dialog stores data only through its own Add and Save buttons.
     */
    @Override
    public void onOK() {
    }
    
    /**
     * Header strip for the scheduled job with id 2. It paints a gradient whose first colour tracks
     * the job state and holds an icon label with Config, Start and Stop buttons.
     * updateWarningInfos maps the state to colour, icon, text and button states, and
     * queryServiceInfo reads that state from the schedulejob table.
     */
    @SuppressWarnings("serial")
    protected class ServiceConfigPane extends JPanel implements ActionListener {
        
        /**
         * Used only in the status query. startService and stopService pass the same id as the
         * literal "2".
         */
        private static final String SERVICE_ID = "2";
        
        private final Icon NORMAL_ICON = ResourceManager.getIcon("topo", "image.NORMAL");
        
        private final Icon ABNORMAL_ICON = ResourceManager.getIcon("topo", "image.ABNORMAL");
        
        private final Icon ERROR_ICON = ResourceManager.getIcon("topo", "image.ERROR");
        
        private JLabel m_labTitle = new JLabel();
        
        private JButton m_btnConfig = new JButton(ResourceManager.getIcon("topo", "image.PREFERENCE"));
        
        private JButton m_btnStart = new JButton(ResourceManager.getIcon("common", "image.START"));
        
        private JButton m_btnStop = new JButton(ResourceManager.getIcon("common", "image.STOP"));
        
        private Color color1, color2;
        
        public ServiceConfigPane() {
            this(Color.blue, Color.white);
        }
        
        /**
         * The FlowLayout set here is replaced by GridBagLayout in initPanel. Users outside the
         * admin group get disabled buttons and no listeners, so the buttons can never act for
         * them.
         */
        public ServiceConfigPane(Color c1, Color c2) {
            super.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
            color1 = c1;
            color2 = c2;
            m_btnConfig.setText(ResourceManager.getString("service", "action.CONFIG"));
            m_btnStop.setText(ResourceManager.getString("service", "action.STOP_SERVICE"));
            m_btnStart.setText(ResourceManager.getString("service", "action.START_NOW"));
            initPanel();
            UserManager manager = UserManager.getInstance();
            if (!manager.isCurrentAdminGroup()) {
                m_btnConfig.setEnabled(false);
                m_btnStart.setEnabled(false);
                m_btnStop.setEnabled(false);
            } else {
                m_btnConfig.addActionListener(this);
                m_btnStart.addActionListener(this);
                m_btnStop.addActionListener(this);
            }
        }
        
        /**
         * Config reloads the job and refuses to open the editor while adminstatus is 1, showing a
         * warning instead. Otherwise it opens ScheduleTaskInfo for the job and re-queries the
         * status when that dialog reports OK or a status change. Start and Stop do not re-query:
         * on success they set the header directly to state 1 or 0.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == m_btnConfig) {
                ObjService service = queryServiceInfo();
                if (service != null) {
                    service.setClsName("schedulejob");
                    int status = service.getIntValue("adminstatus");
                    if (status == 1) {
                        Poster.warn(this, ResourceManager.getString("service", "msg.IS_RUNNING"));
                    } else {
                        Dialog parent = ClientUtilities.findOwnerDialog(this);
                        ScheduleTaskInfo info = new ScheduleTaskInfo(3, service, parent);
                        info.setVisible(true);
                        if (info.getReturnType() == JExtendDialog.OK_OPTION) {
                            updateStatusByService();
                        } else if (info.isStatusChanged()) {
                            updateStatusByService();
                        }
                    }
                }
                return;
            }
            if (source == m_btnStart) {
                if (startService()) {
                    updateWarningInfos(1);
                }
                return;
            }
            if (source == m_btnStop) {
                if (stopService()) {
                    updateWarningInfos(0);
                }
                return;
            }
        }
        
        protected void initPanel() {
            // Must stay non-opaque, because paintComponent draws the gradient behind the label
            // without calling the superclass.
            m_labTitle.setOpaque(false);
            m_labTitle.setPreferredSize(new Dimension(440, 20));
            m_labTitle.setMinimumSize(new Dimension(440, 20));
            m_btnConfig.setMargin(new Insets(2, 2, 2, 2));
            m_btnStart.setMargin(new Insets(2, 2, 2, 2));
            m_btnStop.setMargin(new Insets(2, 2, 2, 2));
            setLayout(new GridBagLayout());
            add(m_labTitle,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(5, 5, 5, 0), 0, 0));
            add(m_btnConfig,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                            new Insets(5, 0, 5, 5), 0, 0));
            add(m_btnStart,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                            new Insets(5, 0, 5, 5), 0, 0));
            add(m_btnStop,
                    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                            new Insets(5, 0, 5, 7), 0, 0));
        }
        
        /**
         * The query names the schedulejob table through a Tables child object and filters with
         * jobid equal to SERVICE_ID. It returns the first child of the reply, or null when the
         * reply itself is null.
         */
        protected ObjService queryServiceInfo() {
            ObjService condition = new ObjService("schedulejob");
            ObjService tables = new ObjService("Tables");
            tables.setValue("schedulejob", "");
            condition.addContainedObject(tables);
            condition.setValue("Condition", "jobid=" + SERVICE_ID);
            ObjService result = SilentDBOperator.query(condition);
            if (result != null) {
                return result.objectAt(0, 0);
            }
            return null;
        }
        
        /**
         * Asks ScheduleMgtCmd to run job 2 at once. The result is true only when the reply exists
         * and its ErrCode string is exactly "0".
         */
        protected boolean startService() {
            ObjService condition = new ObjService("");
            condition.setValue("jobid", "2");
            ObjService result = DefaultDBOperator.execute(condition, "com.velsano.nms.modules.schedulejob.ScheduleMgtCmd", "startAtOnce");
            if (result != null) {
                String err = result.getStringValue("ErrCode");
                if (err.equals("0")) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * Same contract as startService, using the stop operation.
         */
        public boolean stopService() {
            ObjService condition = new ObjService("");
            condition.setValue("jobid", "2");
            ObjService result = DefaultDBOperator.execute(condition, "com.velsano.nms.modules.schedulejob.ScheduleMgtCmd", "stop");
            if (result != null) {
                String err = result.getStringValue("ErrCode");
                if (err.equals("0")) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * An adminstatus of 0 or 1 maps to the stopped or running look. A missing job row is
         * passed on as 2, which, like any other value, selects the error look.
         */
        public void updateStatusByService() {
            ObjService service = queryServiceInfo();
            if (service != null) {
                int status = service.getIntValue("adminstatus");
                updateWarningInfos(status);
            } else {
                updateWarningInfos(2);
            }
        }
        
        /**
         * State 0 is orange with a warning, where admins can only Start. State 1 is blue with an
         * OK message, where admins can only Stop. Any other value is red and disables all three
         * buttons, Config included. The 0 and 1 branches never re-enable Config, and for
         * non-admins they leave the buttons as they were.
         */
        protected void updateWarningInfos(int status) {
            if (status == 0) {
                setColor1(Color.ORANGE);
                m_labTitle.setIcon(ABNORMAL_ICON);
                m_labTitle.setText(ResourceManager.getString("topo", "msg.SERVICE_WARN"));
                if (UserManager.getInstance().isCurrentAdminGroup()) {
                    m_btnStart.setEnabled(true);
                    m_btnStop.setEnabled(false);
                }
            } else if (status == 1) {
                setColor1(Color.BLUE);
                m_labTitle.setIcon(NORMAL_ICON);
                m_labTitle.setText(ResourceManager.getString("topo", "msg.SERVICE_OK"));
                if (UserManager.getInstance().isCurrentAdminGroup()) {
                    m_btnStart.setEnabled(false);
                    m_btnStop.setEnabled(true);
                }
            } else {
                setColor1(Color.RED);
                m_labTitle.setIcon(ERROR_ICON);
                m_labTitle.setText(ResourceManager.getString("topo", "msg.SERVICE_ERROR"));
                m_btnConfig.setEnabled(false);
                m_btnStart.setEnabled(false);
                m_btnStop.setEnabled(false);
            }
        }
        
        /**
         * Each colour setter calls repaint, so a state change recolours the strip right away.
         */
        public void setColor1(Color c1) {
            color1 = c1;
            repaint();
        }
        
        public void setColor2(Color c2) {
            color2 = c2;
            repaint();
        }
        
        /**
         * Fills the whole panel with a cyclic gradient from color1 at the top-left corner to
         * color2 at the bottom-right. The superclass painting is skipped, so this fill is the
         * whole background.
         */
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            int w = getWidth();
            int h = getHeight();
            GradientPaint gradient = new GradientPaint(0, 0, color1, w, h, color2, true);
            g2.setPaint(gradient);
            g2.fillRect(0, 0, w, h);
        }
        
        /**
         * Enables or disables all three job buttons together. A later updateWarningInfos call can
         * turn Start or Stop back on for an admin.
         */
        public void setReadOnly(boolean readOnly) {
            m_btnConfig.setEnabled(!readOnly);
            m_btnStart.setEnabled(!readOnly);
            m_btnStop.setEnabled(!readOnly);
        }
    }
    
    /**
     * List renderer that adds a status icon to IPRangeData entries. An ADMIN_STATUS of 0 shows the
     * disable icon, and any other value shows the enable icon. Values of other types get the
     * default rendering.
     */
    @SuppressWarnings("serial")
    protected class IPRangeCellRenderer extends DefaultListCellRenderer {
        protected ImageIcon ICON_ENABLE = ResourceManager.getIcon("common", "image.ENABLE");
        
        protected ImageIcon ICON_DISABLE = ResourceManager.getIcon("common", "image.DISABLE");
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof IPRangeData) {
                IPRangeData data = (IPRangeData) value;
                int status = data.getIntValue("ADMIN_STATUS");
                if (status == 0) {
                    label.setIcon(ICON_DISABLE);
                } else {
                    label.setIcon(ICON_ENABLE);
                }
            }
            return label;
        }
    }
    
    protected class IPRangeData {
        protected ObjService m_Data = null;
        
        protected String m_Name = "";
        
        public IPRangeData(ObjService data) {
            setData(data);
        }
        
        /**
         * Replacing the record recomputes the display name, so toString always matches the current
         * data.
         */
        public void setData(ObjService data) {
            m_Data = data;
            String address = getStringValue("NETADDRESS");
            String mask = getStringValue("MASK");
            m_Name = address + "/" + mask;
        }
        
        public ObjService getData() {
            return m_Data;
        }
        
        public String getStringValue(String key) {
            return m_Data.getStringValue(key);
        }
        
        public int getIntValue(String key) {
            return m_Data.getIntValue(key);
        }
        
        public boolean isEnabled() {
            return (getIntValue("ADMIN_STATUS") == 1);
        }
        
        @Override
        public String toString() {
            return m_Name;
        }
    }
}
