/*
 * Shows a modal dialog that lists the configured servers in a three-column table (check flag,
 * name, IP) and lets the user add and remove rows, test connections and pick the default login
 * server. The table model is the shared state: initData fills it from ServerManager, the add and
 * delete buttons and the check-box editor change it, and testConnetion, onOK and saveTable read it
 * back by column index 0, 1 and 2. Confirming checks that the message bus is reachable, points the
 * JMS service at the chosen address and verifies the license through a short message-middleware
 * registration. It then writes the table back to ServerManager and saves it. Cancel and closing
 * the window both end the whole JVM.
 */
package com.velsano.nms.platform.client.view;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.common.service.message.MessageConnectionFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerInfo;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceInfo;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.selfm.util.GlobalConfigUtils;
import com.velsano.nms.selfm.util.SelfmUtils;
import com.velsano.nms.topo.client.core.util.TopoTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * 类概述： 选择登录的服务器窗口
 */
public class SelectServerDialog extends JExtendDialog implements ActionListener {
    private static final long serialVersionUID = 1840448692975432775L;

    /**
     * One GridBagLayout per panel: the main panel, the east add/delete column and the south button
     * row, in that order.
     */
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected GridBagLayout gridBagLayout2 = new GridBagLayout();
    protected GridBagLayout gridBagLayout3 = new GridBagLayout();
    protected TitledBorder titledBorder1;
    protected Border border1;
    protected JButton m_btnOK = new JButton(ResourceManager.getString(
            "common", "action.OK"));
    protected JButton m_btnCancel = new JButton(ResourceManager.getString(
            "common", "action.CANCEL"));
    protected JButton m_btnConnection = new JButton(ResourceManager.getString(
            "common", "action.TEST_CONNECTION"));
    protected JExtendButton m_btnAdd = new JExtendButton(ResourceManager
            .getIcon("common", "image.ADD"));
    protected JExtendButton m_btnDelete = new JExtendButton(ResourceManager
            .getIcon("common", "image.DELETE"));
    /**
     * Assigned by ServerTable.initComponent while m_ServerDevice is being built; this null
     * initializer runs first because it is declared earlier, so the later assignment survives.
     */
    protected JTable tableView = null;

    /**
     * Must be declared before m_ServerDevice, whose constructor receives it; declared after,
     * ServerTable would get null and fail at setColumnIdentifiers.
     */
    protected TableModel m_tableModel = new TableModel();

    protected ServerTable m_ServerDevice = new ServerTable(m_tableModel);

    /**
     * The owner is the currently active frame of MainFrame. Because the dialog is modal, a
     * caller's setVisible(true) blocks until onOK disposes it.
     */
    public SelectServerDialog() {
        super(MainFrame.getInstance().getActivatedFrame());
        initView();
        initData();
        setTitle(ResourceManager.getString("client", "title.CHOOSE_SERVER"));// 选择服务器
        setSize(500, 400);
        setResizable(false);
        setModal(true);
    }

    protected void initView() {
        JPanel mainPanel = new JPanel();
        JPanel eastButtonPanel = new JPanel();
        JPanel southButtonPanel = new JPanel();
        mainPanel.setLayout(gridBagLayout1);
        eastButtonPanel.setLayout(gridBagLayout2);
        southButtonPanel.setLayout(gridBagLayout3);
        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(165,
                163, 151));
        titledBorder1 = new TitledBorder(border1, ResourceManager.getString(
                "client", "label.CHOOSE_SERVER_TO_LOGIN"));// 选择登录服务器
        mainPanel.setBorder(titledBorder1);
        m_btnAdd.setPreferredSize(new Dimension(22, 22));
        m_btnAdd.setMaximumSize(new Dimension(22, 22));
        m_btnAdd.setMinimumSize(new Dimension(22, 22));
        m_btnDelete.setPreferredSize(new Dimension(22, 22));
        m_btnDelete.setMaximumSize(new Dimension(22, 22));
        m_btnDelete.setMinimumSize(new Dimension(22, 22));
        // Add and delete sit in rows 0 and 1 of the east column. The filler panel in row 2 has
        // weightx 1 and takes up the panel's spare width.
        eastButtonPanel.add(m_btnAdd, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(
                5, 5, 5, 5), 0, 0));
        eastButtonPanel.add(m_btnDelete, new GridBagConstraints(0, 1, 1, 1, 0,
                0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        eastButtonPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1,
                0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        // The table cell has weightx 1 and fills both ways, so it takes the spare width. The east
        // panel uses NONE and NORTHEAST, so its buttons keep their 22x22 size at the top right.
        mainPanel.add(m_ServerDevice, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(eastButtonPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        southButtonPanel.setPreferredSize(new Dimension(500, 40));
        m_btnConnection.setPreferredSize(new Dimension(130, 30));
        m_btnConnection.setMaximumSize(new Dimension(130, 30));
        m_btnConnection.setMinimumSize(new Dimension(130, 30));
        m_btnOK.setPreferredSize(new Dimension(80, 30));
        m_btnOK.setMaximumSize(new Dimension(80, 30));
        m_btnOK.setMinimumSize(new Dimension(80, 30));
        m_btnCancel.setPreferredSize(new Dimension(80, 30));
        m_btnCancel.setMaximumSize(new Dimension(80, 30));
        m_btnCancel.setMinimumSize(new Dimension(80, 30));
        // This empty filler has weightx 1.0, so it absorbs the free width of the south row and
        // pushes the three buttons to its right edge.
        southButtonPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        southButtonPanel.add(m_btnConnection, new GridBagConstraints(1, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        southButtonPanel.add(m_btnOK, new GridBagConstraints(2, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        southButtonPanel.add(m_btnCancel, new GridBagConstraints(3, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        // The dialog itself is the single listener for all five buttons; actionPerformed tells
        // them apart by comparing the event source by identity.
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        m_btnConnection.addActionListener(this);
        m_btnAdd.addActionListener(this);
        m_btnDelete.addActionListener(this);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(southButtonPanel, BorderLayout.SOUTH);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing from the title bar does the same as Cancel: it hides and disposes the dialog,
        // then exits the application with status 0.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            super.setVisible(false);
            super.dispose();
            System.exit(0);
            return;
        }
    }

    @Override
    protected void onDialogOpened() {
        // Gives OK the keyboard focus as soon as the dialog opens.
        m_btnOK.requestFocusInWindow();
    }

    /**
     * 数据初始化
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void initData() {
        // Each ServerInfo becomes one row of default flag (autoboxed to Boolean), name and IP.
        // Every other method relies on this column order and casts column 0 to Boolean.
        ServerManager manager = ServerManager.getInstance();
        Enumeration<?> infoServerNames = manager.getServerList();
        while (infoServerNames.hasMoreElements()) {
            ServerInfo serverProperties = (ServerInfo) infoServerNames
                    .nextElement();
            boolean defaultServer = serverProperties.isDefault();
            String serverName = serverProperties.getName();
            String serverIP = serverProperties.getIP();
            Vector serverData = new Vector();
            serverData.add(defaultServer);
            serverData.add(serverName);
            serverData.add(serverIP);
            m_tableModel.addRow(serverData);
        }
    }

    /**
     * 测试连接
     */
    public void testConnetion() {
        // Only rows whose check column is true are tested. If no row is checked, the user is
        // asked to select a server.
        int count = m_tableModel.getDataVector().size();
        // Checked rows are counted first so that the "select a server" message appears only when
        // nothing at all is checked.
        int checked = 0;
        for (int i = 0; i < count; i++) {
            if ((Boolean) m_tableModel.getValueAt(i, 0)) {
                checked++;
            }
        }
        if (checked < 1) {
            Poster.info(ResourceManager.getString("client",
                    "msg.SELECT_SERVER_TEST"));// 选择服务器进行测试!
        } else {
            // For each checked row the checks run in a fixed order: message bus, JMS address
            // update, license, command channel, event channel. A failure in the first four posts
            // its own message and ends the whole test.
            for (int i = 0; i < count; i++) {
                boolean isDefault = (Boolean) m_tableModel.getValueAt(i, 0);
                if (isDefault) {
                    String name = (String) m_tableModel.getValueAt(i, 1);
                    String ip = (String) m_tableModel.getValueAt(i, 2);

                    // The same outer MQ port is used for every server; only the IP changes per
                    // row.
                    String port = GlobalConfigUtils.getMQOuterPort();
                    boolean massageBusTest = SelfmUtils.checkMQcon(ip, port);
                    if (massageBusTest == false) {// 测试能否连接到服务器
                        Poster.error(ResourceManager.getString("client", "msg.NO_SERVER")
                                + ip);// 连接不到服务器:
                        return;
                    }

                    // 重新设置服务器ip地址
                    SelfmUtils.updateJMSService(ip);
                    // checkLicense registers with the middleware and unregisters again before it
                    // returns, so the test leaves no registration behind.
                    boolean isvalid = checkLicense();
                    if (!isvalid) {
                        return;
                    }

                    //test command server
                    ServiceInfo command = new ServiceInfo(
                            "CommandServer",
                            "Command Service",
                            ip,
                            GlobalConfigUtils
                                    .getIntProperty(
                                            "Port.InstanceServer.Command",
                                            RCCmdFactory.DEFAULT_COMMAND_PORT),
                            false, true);
                    // The command port comes from Port.InstanceServer.Command, falling back to the
                    // factory default. initConnetion has already posted any error, so a false
                    // result just ends the test.
                    boolean commandTest = initConnetion(command);
                    if (commandTest == false) {
                        return;
                    }

                    //test event server
                    ServiceInfo event = new ServiceInfo(
                            "EventServer",
                            "Event Service",
                            ip,
                            GlobalConfigUtils
                                    .getIntProperty(
                                            "Port.InstanceServer.Event",
                                            MessageConnectionFactory.DEFAUTL_EVENT_PORT),
                            true, true);
                    boolean eventTest = initConnetion(event);
                    // Only eventTest can still be false here. If it is, no success message is
                    // shown and the loop goes on to any later checked row.
                    if (commandTest && eventTest && massageBusTest) {
                        Poster.info(ResourceManager.getString("client",
                                "msg.YES_CONNECT_SUCCEED")// 恭喜你，连接成功！
                                + "\n"
                                + // 以下是你连接的服务器信息
                                ResourceManager.getString("client",
                                        "msg.YES_SERVER_NAME")// 连接的服务器名称：
                                + name
                                + "\n"
                                + ResourceManager.getString("client",
                                "msg.YES_SERVER_IP") // 连接的服务器IP地址：
                                + ip);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 初始化连接
     *
     * @param serviceInfo
     */
    public boolean initConnetion(ServiceInfo serviceInfo) {
        // A null service fails the test. A service whose isOn is false is not contacted at all and
        // counts as passing.
        if (serviceInfo == null) {
            return false;
        }
        boolean isOn = serviceInfo.isOn();
        if (isOn) {
            String name = serviceInfo.getName();
            boolean type = serviceInfo.isSpecial();
            String ip = serviceInfo.getIP();
            int port = serviceInfo.getPort();
            // The channel is looked up by service name and the isSpecial flag. connectNegotiated
            // returning -1 is treated as unreachable, and the channel is disconnected before
            // returning false.
            WFChannel channel = WFChannel.getChannel(name, type);
            try {
                int result = channel.connectNegotiated(ip, port);
                if (result == -1) {
                    Poster.error(ResourceManager.getString("client",
                            "msg.NO_SERVER") // 连接不到服务器
                            + ip);
                    channel.disconnect();
                    return false;
                }
            } catch (Exception e) {
                // On an exception the error is logged twice (a blank line, then the exception) and
                // shown to the user. This path returns false without calling disconnect.
                LogFactory.getLogger("Platform").error("\r\n");
                LogFactory.getLogger("Platform").error(e);
                Poster.exception(e);
                return false;
            }
            // A successful test disconnects straight away, so the check holds no connection open.
            channel.disconnect();
        }
        return true;
    }

    /**
     * 判断表格数据是否合法
     */
    protected boolean isTableValid() {
        // An empty table is rejected. A single row is silently made the default. With two or more
        // rows exactly one must be checked: flags true, false, true give n = 2 and are rejected.
        int count = m_tableModel.getDataVector().size();
        if (count < 1) {// 至少需要一台服务器
            Poster.info(ResourceManager.getString("client",
                    "msg.SERVERLIST_NOT_NULL"));
            return false;
        }
        if (count == 1) {
            boolean isDefault = (Boolean) m_tableModel.getValueAt(0, 0);
            if (!isDefault) {
                m_tableModel.setValueAt(true, 0, 0);
            }
        } else {
            int n = 0;
            for (int i = 0; i < count; i++) {
                boolean isDefault = (Boolean) m_tableModel.getValueAt(i, 0);
                if (isDefault) {
                    n++;
                }
            }
            if (n != 1) {// 必须有一台服务器作为默认登录
                Poster.info(ResourceManager.getString("client",
                        "msg.SERVER_SET_DEFALUT"));
                return false;
            }
        }
        return true;
    }

    /**
     * 保存配置文件
     */
    public boolean saveTable() {
        // Validation must come before clearServerList; the other way round, a rejected table would
        // leave the manager's list empty.
        boolean isTabelDataValid = isTableValid();
        if (!isTabelDataValid) {
            return false;
        }

        try {
            ServerManager manager = ServerManager.getInstance();
            manager.clearServerList();
            // Rows are added back in table order with their flags. If an exception occurs partway,
            // the manager keeps only the rows added so far and the method returns false.
            int count = m_tableModel.getRowCount();
            for (int i = 0; i < count; i++) {
                boolean isDefault = (Boolean) m_tableModel.getValueAt(i, 0);
                String name = (String) m_tableModel.getValueAt(i, 1);
                String ip = (String) m_tableModel.getValueAt(i, 2);

                ServerInfo selectServerInfo = new ServerInfo(name, ip);
                selectServerInfo.setDefault(isDefault);
                manager.addServerInfo(selectServerInfo);
            }
            boolean isSaveSuccess = manager.saveServerConfigures();
            if (!isSaveSuccess) {
                Poster.error(ResourceManager.getString("client",
                        "msg.SaveServerConfigure"));
            }
            return isSaveSuccess;
        } catch (Exception e) {
            LogFactory.getLogger("Platform").error(e);
            return false;
        }
    }

    /**
     * Returns false when any row already holds the value in the given column, ignoring case. With
     * an existing name "Main", adding "MAIN" gives false. Cells are compared through
     * String.valueOf, so a null cell compares as "null".
     */
    public boolean testValue(String name, int column) {
        int count = m_tableModel.getRowCount();
        String oldStr = "";
        for (int i = 0; i < count; i++) {
            oldStr = String.valueOf(m_tableModel.getValueAt(i, column));
            if (oldStr.equalsIgnoreCase(name)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnOK) {
            onOK();
        } else if (source == m_btnCancel) {
            super.setVisible(false);
            super.dispose();
            System.exit(0);
            return;
        } else if (source == m_btnConnection) {
            testConnetion();
            return;
        } else if (source == m_btnAdd) {
            AddServerDialog view = new AddServerDialog(MainFrame.getInstance());
            view.setVisible(true);
            Vector newServerInfo = view.getNewServerInfo();// 子窗口返回数据
            String name = String.valueOf(newServerInfo.get(1));
            String ip = String.valueOf(newServerInfo.get(2));
            if (name == null || name.equals("")) {
                return;
            }
            if (ip == null || ip.equals("")) {
                return;
            }
            // Both duplicate checks run, but the name result is reported first; when both name and
            // IP already exist, only the name message appears.
            boolean testNameValue = testValue(name, 1);
            boolean testIpValue = testValue(ip, 2);
            if (testNameValue == false) {
                Poster.info(ResourceManager.getString("client",
                        "msg.SERVER_NAME_EXIST"));// 不能重复
                return;
            }
            if (testIpValue == false) {
                Poster.info(ResourceManager.getString("client",
                        "msg.SERVER_IP_EXIST"));// 不能重复
                return;
            } else {
                m_tableModel.addRow(newServerInfo);
            }

        } else if (source == m_btnDelete) {
            // The table uses single selection and no row sorter, so the selected view row is also
            // the model row being removed.
            int count = tableView.getSelectedRowCount();
            if (count == 0) {
                return;
            }
            int n = tableView.getSelectedRow();
            m_tableModel.removeRow(n);
            return;
        }
    }

    @Override
    protected void onOK() {
        // The first checked row from the top supplies the IP. If nothing is checked, OK does
        // nothing and the dialog stays open without a message.
        String defaultip = null;
        int count = m_tableModel.getRowCount();
        boolean isDefault = false;
        for (int i = 0; i < count; i++) {
            isDefault = (Boolean) m_tableModel.getValueAt(i, 0);
            if (isDefault) {
                defaultip = (String) m_tableModel.getValueAt(i, 2);
                break;
            }
        }

        if (defaultip == null) {// 没有选择服务器
            return;
        }
        String port = GlobalConfigUtils.getMQOuterPort();
        boolean massageBusTest = SelfmUtils.checkMQcon(defaultip, port);
        if (massageBusTest == false) {// 测试能否连接到服务器
            Poster.error(ResourceManager.getString("client", "msg.NO_SERVER")
                    + defaultip);// 连接不到服务器:
            return;
        }
        String localip = SelfmUtils.getLocalIP();
        if (!defaultip.equals(localip)) {
            // 重新设置服务器ip地址
            SelfmUtils.updateJMSService(defaultip);
        } else if (defaultip.equals(localip)) {
            SelfmUtils.updateJMSService("127.0.0.1");
        }

        //检查license
        boolean isvalid = checkLicense();
        if (!isvalid) {
            return;
        }

        // The return type is set before saving. If saveTable then rejects the table (for example,
        // two checked rows), the dialog stays open with the return type already set.
        setReturnType(0);
        boolean isTableConfig = saveTable();
        if (!isTableConfig) {
            return;
        }
        dispose();
    }

    /**
     * Panel that wraps the server JTable in a scroll pane. It builds the table on the outer
     * dialog's model and stores it in the outer tableView field.
     */
    public class ServerTable extends JPanel {
        private static final long serialVersionUID = 1L;

        TableModel model = null;
        /**
         * Shared editor component for column 0, shown with a red line border while a cell is being
         * edited.
         */
        JCheckBox box = new JCheckBox();

        public ServerTable(TableModel model) {
            super();
            setModel(model);
            initComponent();
            box.setBorder(BorderFactory.createLineBorder(Color.RED));
        }

        public void setModel(TableModel model) {
            this.model = model;
        }

        /**
         * Same rule as TableModel.isCellEditable: only column 0 counts as editable.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == 1 || column == 2) {// 表格第二，三列不能被编辑
                return false;
            } else {
                return true;
            }
        }

        public void initComponent() {

            setPreferredSize(new Dimension(380, 300));
            setMaximumSize(new Dimension(380, 300));
            setMinimumSize(new Dimension(380, 300));
            // The first header string is looked up again at the getColumn call below, so both
            // places depend on the same resource key.
            String[] COLUMNNAMES = new String[]{ResourceManager.getString("client",
                    "label.CHOOSE"), // "选择"
                    ResourceManager.getString("client", "label.SERVER_NAME"),// "服务器名称"
                    ResourceManager.getString("client", "label.SERVER_IP")}; // "服务器IP地址"
            model.setColumnIdentifiers(COLUMNNAMES);
            tableView = new JTable(model);
            tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableView.setRowSelectionAllowed(true);
            TableColumn firstColumn = tableView.getColumn(ResourceManager.getString("client", "label.CHOOSE"));
            ServerTableCellRenderer renderer = new ServerTableCellRenderer();
            // Editing uses the shared box, while display uses the renderer's own check box. The
            // two are separate components.
            firstColumn.setCellEditor(new DefaultCellEditor(box));
            firstColumn.setCellRenderer(renderer);
            firstColumn.setMaxWidth(60);
            firstColumn.setMinWidth(60);
            firstColumn.setWidth(60);
            tableView.setRowHeight(20);
            tableView.setAutoscrolls(true);
            tableView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            box.setHorizontalAlignment(SwingConstants.CENTER);
            // Checking a box clears column 0 in every other row, so only one row stays checked
            // while editing. The edited row is taken to be the selected row, since clicking a cell
            // also selects it. Unchecking changes no other row, so zero checked rows is possible;
            // isTableValid and onOK handle that case.
            box.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (box.isSelected()) {
                        //选中一行时，其他行都取消选中
                        int count = tableView.getRowCount();
                        int index = tableView.getSelectedRow();
                        for (int i = 0; i < count; i++) {
                            if (i != index) {
                                tableView.setValueAt(false, i, 0);
                            }
                        }
                    }
                }
            });
            JScrollPane scroll = new JScrollPane(tableView);
            scroll.setPreferredSize(new Dimension(380, 275));
            scroll.setMaximumSize(new Dimension(380, 275));
            scroll.setMinimumSize(new Dimension(380, 275));
            setLayout(new BorderLayout());
            add(scroll, BorderLayout.CENTER);
        }
    }

    /**
     * Only column 0 can be edited in place; names and IPs change only through the add and delete
     * buttons.
     */
    public class TableModel extends DefaultTableModel {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            // 双击能编辑且可改变值的列
            if (column == 1 || column == 2) {// 表格第二，三列不能被编辑
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A single check box is reused to draw every cell in column 0, and its state is reset on each
     * call.
     */
    public class ServerTableCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            // The cell shows as checked only when it holds Boolean.TRUE. The background is always
            // white, so this column does not show row selection.
            checkBox.setSelected(Boolean.TRUE == value);
            checkBox.setBackground(Color.white);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return checkBox;
        }
    }

    /**
     * 校验license
     *
     * @return true:校验成功
     */
    private boolean checkLicense() {
        // Both steps must succeed; because of &&, the type cache is not initialized when
        // registration fails.
        boolean isreg = ConnectionRegister.getInstance().registry(
                "NMSClient", "config/msgmw/msg_mv.properties") &&
                ChannelSelector.getInstance().initTypeCache("config/msgmw/msg_check_license_map.xml");
        if (!isreg) {
            Poster.info(ResourceManager.getString("client",
                    "msg.initmqfail")); //初始化连接服务器mq服务失败!

            LogFactory.getLogger("Platform").error("Init activer mq fail !");
            return false;
        }
        // The license result is a string map with keys IsValid, ErrorDesc, DaysLeft and
        // WillExpired. Any IsValid value other than "false", including a missing key, goes to the
        // else branch.
        HashMap<String, String> map = SelfmUtils.isLicenseValid();
        String isValid = map.get("IsValid");
        if ("false".equals(isValid)) {
            String desc = map.get("ErrorDesc");
            Poster.info(desc);
            ConnectionRegister.getInstance().unRegistry();
            return false;
        } else {
            String daysLeft = map.get("DaysLeft");
            String willExpired = map.get("WillExpired");
            // When expiry is near, the remaining days are handed to TopoTool. DaysLeft "0" still
            // blocks login even when IsValid is not "false".
            if ("true".equals(willExpired)) {
                TopoTool.setLicenseDays(Integer.parseInt(daysLeft));
            }
            if ("0".equals(daysLeft)) {
                Poster.info(ResourceManager.getString("client",
                        "msg.licenseExpire")); //License过期
                ConnectionRegister.getInstance().unRegistry();
                return false;
            }
        }
        // The registration is released before returning true. The two other exits after the
        // license lookup release it as well.
        ConnectionRegister.getInstance().unRegistry();
        return true;
    }
}
