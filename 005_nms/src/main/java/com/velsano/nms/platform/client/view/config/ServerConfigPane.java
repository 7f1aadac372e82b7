/*
 * Presents the client's server list for editing as a configuration pane and writes it back to the
 * ServerManager singleton on save. The outer pane owns a ConfigPanel, built as soon as the pane is
 * instantiated. ConfigPanel loads the current list and the boot-prompt flag into a three-column
 * table model (default flag, name, IP) and keeps a snapshot of them for change detection.
 * ServerTable wraps that model in a JTable and publishes it through the shared tableView field,
 * which ConfigPanel then uses for selection and deletion. Saving replaces the manager's whole list
 * with the table rows, in table order.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerInfo;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * <p>
 *  配置服务器
 *  -  "默认"列的数据类型为boolean类型
 * </p>
 */
public class ServerConfigPane extends JPanel implements ConfigPaneInterface
{
    protected static ImageIcon ICON_SERVICE_LIST = ResourceManager.getIcon(
        "client", "image.SERVICE_LIST");
    protected static ImageIcon ICON_SERVICE = ResourceManager.getIcon("client",
        "image.SERVICE");

    /**
     * Shared between the inner classes: ServerTable.initComponent assigns it and ConfigPanel reads
     * it for the current selection. It stays null until a ServerTable has been constructed.
     */
    protected JTable tableView = null;
    
    /**
     * Created during field initialisation, before the constructor body runs. Its own constructor
     * already builds the form and loads the server list, so the table is filled before init() is
     * called.
     */
    protected ConfigPanel m_ConfigPanel=new ConfigPanel();

    /**
     * <p>
     * 构造函数
     * </p>
     */
    public ServerConfigPane()
    {
        // 设置窗口的最小尺寸
        setMinimumSize(new Dimension(300, 180));
    }

    /**
     * <p>
     * 初始化视图，将各个组件放置在适当的位置
     * </p>
     */
    protected void initView()
    {
        setLayout(new BorderLayout(0, 0));
        // 上下布局
        JSplitPane m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        // Places the divider 110 pixels from the top. Only the bottom half is filled here, with
        // the scrollable form.
        m_splitPane.setDividerLocation(110);
        m_splitPane.setDividerSize(1);
        // 下栏放置可视化配置的界面
        m_splitPane.setBottomComponent(new JScrollPane(m_ConfigPanel));

        // 整个视图放置在中间位置
        add(m_splitPane, BorderLayout.CENTER);
        
    }

    /**
     * <p>
     * 初始化模块的配置窗口
     * </p>
     * 
     * @return boolean
     */
    public boolean init()
    {
        // The layout is built first, then the permission check on the setup button held by
        // ConfigPanel.
        initView();
        
        m_ConfigPanel.validateSecurity();
        
        return true;
    }

    /**
     * <p>
     * 刷新模块的当前配置系统
     * </p>
     * 
     * @return boolean
     */
    public boolean refresh()
    {
        // Does nothing and always reports success.
        return true;
    }

    /**
     * <p>
     * 释放模块的配置窗口资源
     * </p>
     * 
     * @return boolean
     */
    public boolean dispose()
    {
        // Does nothing and always reports success.
        return true;
    }

    /**
     * <p>
     * 获取服务器配置对应的配置选项名称
     * </p>
     * 
     * @return String
     */
    @Override
    public String getName()
    {
        // Overrides Component.getName, so any Swing code that asks this component for its name
        // gets the localized title instead.
        return ResourceManager.getString("client", "title.SERVER_CONFIG");
    }

    /**
     * <p>
     * 获取配置选项对应的图标
     * </p>
     * 
     * @return ImageIcon
     */
    public ImageIcon getIcon()
    {
        return ResourceManager.getIcon("client", "image.CONFIG_SERVER");
    }

    /**
     * <p>
     * 获取可视化配置组件
     * </p>
     * 
     * @return JComponent
     */
    public JComponent getPane()
    {
        return this;
    }

    /**
     * <p>
     * 判断服务器配置的可视化组件中的信息是否被修改过
     * </p>
     * 
     * @return boolean
     */
    public boolean isChanged()
    {
        // Compares the current checkbox and table rows with the snapshot taken when the data was
        // loaded.
        return m_ConfigPanel.isPanelDataChanged();
    }

    /**
     * <p>
     * 对可视化界面中的服务器列表作合法性检测
     * </p>
     * 
     * @return boolean
     */
    public boolean validateChanges()
    {
        // Besides checking, this can change the table (a lone row is forced to be the default) and
        // it shows a message when the list is rejected.
        return m_ConfigPanel.isTableValid();
    }

    /**
     * <p>
     * 保存所有修改的数据
     * <p>
     * 将管理器中旧的服务器列表清除，重新加入表中记录的服务器列表。
     * </p>
     */
    public boolean saveChanges()
    {
        ServerManager manager = ServerManager.getInstance();
        // The prompt flag is read from the checkbox at save time, not from the snapshot.
        boolean prompt = m_ConfigPanel.isPrompt();
        manager.setShowServerListWhenBooting(prompt);
        // The list is cleared first, so servers deleted from the table are gone from the manager
        // once the rows are re-added.
        manager.clearServerList();
        DefaultTableModel tableModel = m_ConfigPanel.getTableModel();
        int count = tableModel.getRowCount();
        for (int i = 0; i < count; i++)
        {
            // The cast relies on column 0 holding Boolean objects. Rows are built with
            // Boolean.valueOf and the column is edited through a checkbox editor.
            boolean isDefault = ((Boolean) tableModel.getValueAt(i, 0))
                .booleanValue();
            String name = (String) tableModel.getValueAt(i, 1);
            String ip = (String) tableModel.getValueAt(i, 2);
            // Rows are handed to the manager in table order, each with the default flag taken from
            // its own row.
            ServerInfo selectServerInfo = new ServerInfo(name, ip);
            selectServerInfo.setDefault(isDefault);
            manager.addServerInfo(selectServerInfo);
        }
        // The method's result is just the result of persisting the rebuilt list.
        return manager.saveServerConfigures();
    }

    /**
     * <p>
     * 服务器配置面板，包括启动提示选项、服务器信息输入框和服务器列表
     * </p>
     */
    private class ConfigPanel
            extends JPanel
            implements ActionListener, ListSelectionListener
    {
        // 定义"总是启动时提示选择服务器"选择框
        protected JCheckBox m_chbSelectTip = new JCheckBox(ResourceManager
            .getString("client", "label.PROMPT_TO_CHOOSE_SERVER"));
        // 服务器名称
        protected JLabel m_labServerName = new JLabel();
        // 服务器IP
        protected JLabel m_labServerIP = new JLabel();
        // 服务器IP地址的输入框
        protected JIPTextField m_txtServerIP = new JIPTextField();
        // 服务器名称的输入框
        protected JTextField m_txtServerName = new JTextField();
        // 增加和删除按钮
        protected JButton m_btnAdd = new JButton(ResourceManager.getString(
            "common", "action.ADD"));

        protected JButton m_btnDelete = new JButton(ResourceManager.getString(
            "common", "action.DELETE"));
        // 用于界面布局的几个Layout
        protected GridBagLayout gridBagLayout1 = new GridBagLayout();
        protected GridBagLayout gridBagLayout2 = new GridBagLayout();
        protected GridBagLayout gridBagLayout3 = new GridBagLayout();
        protected GridBagLayout gridBagLayout4 = new GridBagLayout();
        protected GridBagLayout gridBagLayout5 = new GridBagLayout();
        // 组成组件的一部分
        protected TitledBorder titledBorder1;
        protected TitledBorder titledBorder2;
        // 组成组件的一部分
        protected Border border1;
        protected Border border2;

        /* 设置表格组件 */
        protected DefaultTableModel m_tableModel = new DefaultTableModel()
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only column 0, the default flag, can be edited in place. A name or IP can change
                // only by deleting the row and adding a new one.
                if (column == 1 || column == 2) // 服务器名称、IP不可编辑
                    return false;
                else
                // 其他可编辑
                    return true;
            }
        };
        /**
         * As a field initialiser this runs before the ConfigPanel constructor calls initView.
         * Building it assigns tableView, which initView needs when it registers the selection
         * listener.
         */
        protected ServerTable m_ServerDevice =
                new ServerTable(m_tableModel);
        // 将原表格中保存的信息
        // 包括原表中的信息（每个vector对象包括3个字段），原"总是启动时提示选择服务器"状态
        protected Vector oldTableData = new Vector();
        /**
         * Checkbox state at load time, also used by isPanelDataChanged.
         */
        protected boolean oldPromptData = false;
        // 将表格中的新信息，包括新信息（每个vector对象包括3个字段），
        // 新的复选点状态oldPromptData
        protected Vector newTableData = new Vector();
        // 设置按钮，用于权限校验
        protected JExtendButton m_btnConfig = new JExtendButton(ResourceManager
            .getString("common", "action.SETUP"));
        protected JButton m_btnSave = new
            JButton(ResourceManager.getString("common","action.SAVE"));
        // 以下几个为IP配置界面的参数
        protected JIPTextField m_txtIP = new JIPTextField();
        protected JTextField m_txtPort = new JTextField();

        // 用于存放修改前的IP值
        protected String m_OldIP = "";

        /**
         * <p>
         * 构造函数
         * </p>
         */
        public ConfigPanel()
        {
            // The widgets and the table are wired first. initData then adds rows to a model that
            // is already shown.
            initView();
            initData();
        }

        /**
         * <p>
         * 按设置按钮的权限进行校验
         * </p>
         */
        public void validateSecurity()
        {
            SecurityCenter center = SecurityCenter.getInstance();
            // Hands the setup button to the security center, which decides its state from the
            // user's permissions.
            center.validate((JComponent) m_btnConfig);
        }

        /**
         * <p>
         * 初始化配置界面
         * </p>
         */
        protected void initView()
        {
            JPanel m_mainPanel = new JPanel();
            JPanel m_letPanel = new JPanel();
            JPanel m_descPanel = new JPanel();
            JPanel m_showPanel = new JPanel();
            JPanel m_configPannel = new JPanel();

            border1 = BorderFactory.createEtchedBorder(Color.white, new Color(
                165, 163, 151));
            titledBorder1 = new TitledBorder(border1, ResourceManager
                .getString("client", "label.SERVER_INFORMATION"));
            m_letPanel.setBorder(titledBorder1);

            m_labServerName.setText(ResourceManager.getString("client",
                "label.SERVER_NAME"));
            m_labServerName.setPreferredSize(new Dimension(100, 20));
            m_labServerName.setMaximumSize(new Dimension(100, 20));
            m_labServerName.setMinimumSize(new Dimension(100, 20));
            m_txtServerName.setPreferredSize(new Dimension(120, 20));
            m_txtServerName.setMaximumSize(new Dimension(120, 20));
            m_txtServerName.setMinimumSize(new Dimension(120, 20));
            // The name field gets a LimitDocument sized 64. The five characters registered below
            // are the same ones isStringValid rejects when a server is added.
            LimitDocument docIp = new LimitDocument(64);
            docIp.addUnacceptedChar('<');
            docIp.addUnacceptedChar('>');
            docIp.addUnacceptedChar('\"');
            docIp.addUnacceptedChar('\'');
            docIp.addUnacceptedChar('&');
            m_txtServerName.setDocument(docIp);
            m_labServerIP.setText(ResourceManager.getString("client",
                "label.SERVER_IP"));
            m_labServerIP.setPreferredSize(new Dimension(100, 20));
            m_labServerIP.setMaximumSize(new Dimension(100, 20));
            m_labServerIP.setMinimumSize(new Dimension(100, 20));
            m_txtServerIP.setPreferredSize(new Dimension(120, 20));
            m_txtServerIP.setMaximumSize(new Dimension(120, 20));
            m_txtServerIP.setMinimumSize(new Dimension(120, 20));

            border2 = BorderFactory.createEtchedBorder(Color.white, new Color(
                165, 163, 151));
            titledBorder2 = new TitledBorder(border2, ResourceManager
                .getString("client", "label.SERVER_LIST"));
            m_showPanel.setBorder(titledBorder2);
            m_letPanel.setPreferredSize(new Dimension(330, 100));
            m_letPanel.setMaximumSize(new Dimension(330, 100));
            m_letPanel.setMinimumSize(new Dimension(330, 100));
            m_letPanel.setLayout(new GridBagLayout());
            m_letPanel.add(m_labServerName, new GridBagConstraints(0, 0, 1, 1,
                0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
            // The field column has weightx 1.0 and the label column 0, so any extra width goes to
            // the input boxes.
            m_letPanel.add(m_txtServerName, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
            m_letPanel.add(m_labServerIP, new GridBagConstraints(0, 1, 1, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
            m_letPanel.add(m_txtServerIP, new GridBagConstraints(1, 1, 1, 1,
                1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
            m_showPanel.add(m_ServerDevice);
            m_descPanel.setLayout(new BorderLayout());
            m_descPanel.add(m_chbSelectTip, BorderLayout.CENTER);

            /* -- 配置增加和删减按钮部件 -- */
            m_mainPanel.setLayout(new BorderLayout());
            m_mainPanel.add(m_letPanel, BorderLayout.CENTER);
            JPanel m_mainSouthPanel = new JPanel(new GridBagLayout());
            // An empty filler panel with weightx 1.0 takes the spare width, which pushes the Add
            // and Delete buttons to the right.
            m_mainSouthPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1,
                1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
            m_mainSouthPanel.add(m_btnAdd, new GridBagConstraints(1, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
            m_btnAdd.setPreferredSize(new Dimension(70, 25));
            m_btnAdd.setMaximumSize(new Dimension(70, 25));
            m_btnAdd.setMinimumSize(new Dimension(70, 25));
            m_mainSouthPanel.add(m_btnDelete, new GridBagConstraints(2, 0, 1,
                1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
            m_btnDelete.setPreferredSize(new Dimension(70, 25));
            m_btnDelete.setMaximumSize(new Dimension(70, 25));
            m_btnDelete.setMinimumSize(new Dimension(70, 25));
            // Both buttons share one listener, actionPerformed, which tells them apart by event
            // source.
            m_btnAdd.addActionListener(this);
            m_btnDelete.addActionListener(this);
            // This dereferences tableView and therefore depends on m_ServerDevice having been
            // constructed first.
            tableView.getSelectionModel().addListSelectionListener(this);

            m_mainPanel.add(m_mainSouthPanel, BorderLayout.SOUTH);

            m_configPannel.add(m_showPanel);

            /* -- 整个配置界面纵向排列：提示选项、服务器信息、服务器列表 -- */
            this.setLayout(new GridBagLayout());
            // The panel stacks three rows: prompt checkbox (gridy 0), name/IP form with buttons
            // (gridy 1) and server list (gridy 2).
            this.add(m_descPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
            this.add(m_mainPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 0, 2), 0, 0));
            this.add(m_configPannel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 2, 2, 2), 0, 0));
        }

        /**
         * <p>
         * 初始化数据，将数据填充到表格中
         * </p>
         */
        public void initData()
        {
            ServerManager manager = ServerManager.getInstance();
            boolean showServerList = manager.isShowServerListWhenBooting();
            m_chbSelectTip.setSelected(showServerList);
            // Rows are added in the order the manager enumerates them, and saveChanges writes them
            // back in that same order.
            Enumeration infoServerNames = manager.getServerList();
            while (infoServerNames.hasMoreElements())
            {
                ServerInfo serverProperties =
                        (ServerInfo) infoServerNames.nextElement();
                boolean defaultServer = serverProperties.isDefault();
                String serverName = serverProperties.getName();
                String serverIP = serverProperties.getIP();
                Vector serverInfo = new Vector();
                serverInfo.add(Boolean.valueOf(defaultServer));
                serverInfo.add(serverName);
                serverInfo.add(serverIP);
                // The model keeps the added Vector as its live row. The snapshot therefore gets a
                // separate copy, or later edits to the default flag would change the snapshot too
                // and go undetected.
                Object rowCopy = serverInfo.clone();
                oldTableData.add(rowCopy);
                m_tableModel.addRow(serverInfo);
            }
            boolean prompt = m_chbSelectTip.isSelected();
            // Taken from the checkbox just set, so it equals the manager's boot-prompt setting.
            oldPromptData = prompt;
        }

        /**
         * <p>
         * 判断表格指定列中是否已存在相同的值（忽略大小写）
         * </p>
         * 
         * @param name
         *            要比较的值
         * @param columnIndex
         *            列序号
         * @return boolean 已存在返回false
         */
        public boolean testValue(String name, int columnIndex)
        {
            // 比较存在，或者不存在的配置数据
            int count = m_tableModel.getRowCount();
            String oldStr = "";
            for (int i = 0; i < count; i++)
            {
                oldStr =
                        (String) m_tableModel.getValueAt(i, columnIndex);// name,ip
                                                                                  // 的列号
                {
                    if (oldStr.equalsIgnoreCase(name))
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * <p>
         * 检查IP地址的合法性，不合法时作出相应提示并清空输入框
         * </p>
         * 
         * @param newIP
         *            IP地址
         * @return boolean
         */
        public boolean checkIpValue(String newIP)
        {
            if (newIP != null)
            {
                if (!ClientUtilities.isIPValid(newIP))
                {
                    Poster.info(this, ResourceManager.getString("client",
                        "msg.INVALID_SERVER_IP"));

                    m_txtServerIP.setText("");

                    m_txtServerName.setText("");

                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                Poster.info(this, ResourceManager.getString("client",
                    "msg.INVALID_SERVER_IP"));
                m_txtServerIP.setText("");
                m_txtServerName.setText("");
                return false;
            }
        }

        protected boolean isStringValid(String s)
        {
            // Requires at least one character and none of & < > ' or ". For example "Core-1"
            // passes, while "lab<1>" and "" fail.
            String pattern = "^[^&<>\'\"]+$";
            return ClientUtilities.isStringValid(s, pattern);
        }

        /**
         * <p>
         * 对增加、删除按钮的事件处理
         * </p>
         * 
         * @param e
         *            事件
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            // On every rejection below, both input boxes are cleared and the table is left
            // unchanged.
            if (source == m_btnAdd)
            {
                Vector newServerInfo = new Vector();
                String name = m_txtServerName.getText();
                String ip = m_txtServerIP.getText();

                // An empty name is caught here, because the pattern needs at least one character.
                if (!isStringValid(name))
                {
                    Poster.error(this, ResourceManager.getString("client",
                        "msg.INVALID_SERVER_NAME"));
                    m_txtServerName.setText("");
                    m_txtServerIP.setText("");
                    return;
                }

                // Only emptiness of the IP text is tested before the duplicate checks.
                if (ip == null || ip.equalsIgnoreCase(""))
                {
                    Poster.info(this, ResourceManager.getString("client",
                        "msg.INVALID_SERVER_IP"));
                    m_txtServerIP.setText("");
                    m_txtServerName.setText("");
                    return;
                }
                
                // A newly added server is never the default. The user marks one later through the
                // checkbox column.
                newServerInfo.add(Boolean.valueOf(false));
                newServerInfo.add(name);
                newServerInfo.add(ip);
                // 名称或IP为空时不加入
                if (name == null || name.equals("") || ip == null
                    || ip.equals(""))
                    return;
                // Both lookups run, but the name check is reported first. If both the name and the
                // IP already exist, only the duplicate-name message appears.
                boolean testNameValue = testValue(name, 1);// 名称
                boolean testIpValue = testValue(ip, 2);// IP
                if (!testNameValue)
                {
                    Poster.info(ResourceManager.getString("client",
                        "msg.SERVER_NAME_EXIST"));
                    m_txtServerName.setText("");
                    m_txtServerIP.setText("");
                    return;
                }
                if (!testIpValue)
                {
                    Poster.info(ResourceManager.getString("client",
                        "msg.SERVER_IP_EXIST"));
                    m_txtServerIP.setText("");
                    m_txtServerName.setText("");
                    return;
                }

                // Appended as the last row. Nothing is saved until saveChanges runs.
                m_tableModel.addRow(newServerInfo);
            }
            else if (source == m_btnDelete)
            {
                // 删除
                int count = tableView.getSelectedRowCount();
                int index = -1;
                if (count == 0)
                    return;

                // The table allows single selection only, so the first selected row is the one to
                // remove.
                index = tableView.getSelectedRow();
                m_tableModel.removeRow(index);

                tableView.setRowSelectionAllowed(true);
            }
        }

        /**
         * <p>
         * 判断表格是否有效，有效表格的要求为：至少有一个服务器，
         * 且只有一个默认；只有一个服务器时自动将其设为默认
         * </p>
         * 
         * @return boolean
         */
        protected boolean isTableValid()
        {
            // Three cases: an empty list is rejected; a single row is accepted and made the
            // default; two or more rows need exactly one default.
            int count = m_tableModel.getDataVector().size();
            if (count < 1)
            {
                Poster.info(ResourceManager.getString("client",
                    "msg.SERVERLIST_NOT_NULL"));
                return false;
            }

            if (count == 1)
            {
                boolean isDefault = ((Boolean) m_tableModel.getValueAt(0, 0))
                    .booleanValue();
                // This writes into the model, so after validation a lone non-default row counts as
                // changed against the snapshot.
                if (!isDefault)
                    m_tableModel.setValueAt(Boolean.valueOf(true), 0, 0);
                return true;
            }

            // Counts the checked default flags. For example, three rows with two checked give n =
            // 2, and the list is rejected.
            int n = 0;
            for (int i = 0; i < count; i++)
            {
                boolean isDefault = ((Boolean) m_tableModel.getValueAt(i, 0))
                    .booleanValue();
                if (isDefault)
                {
                    n++;
                }
            }

            if (n != 1)
            {
                Poster.info(ResourceManager.getString("client",
                    "msg.SERVER_SET_DEFALUT"));
                return false;
            }

            return true;
        }

        /**
         * <p>
         * 判断配置信息是否改变过
         * </p>
         * 
         * @return boolean 返回false表示没有改变
         */
        protected boolean isPanelDataChanged()
        {
            // A change to the checkbox alone is enough to report a change.
            if (oldPromptData != m_chbSelectTip.isSelected())
            {
                return true;
            }
            // 从输入来的表格，判断原来是否有数据
            newTableData = m_tableModel.getDataVector();
            int newSize = newTableData.size();
            int oldSize = oldTableData.size();
            if (newSize != oldSize)
            {
                // 行数不同说明有增加或删除
                return true;
            }
            // 如果与原来的数据同样多，则进行每行内容的对比
            for (int i = 0; i < oldSize; i++)
            {
                Vector data = new Vector();
                data = (Vector) oldTableData.get(i);
                boolean isOldDefault = ((Boolean) data.get(0)).booleanValue();
                String oldName = (String) data.get(1);
                String oldIp = (String) data.get(2);
                boolean isDefault =
                        ((Boolean) m_tableModel.getValueAt(i, 0)).booleanValue();
                String name = (String) m_tableModel.getValueAt(i, 1);
                String ip = (String) m_tableModel.getValueAt(i, 2);
                if (isOldDefault == isDefault && oldName.equalsIgnoreCase(name)
                    && oldIp.equalsIgnoreCase(ip))// 默认标志、名称和IP是否和原来一致
                {
                    continue;
                }
                else
                    return true;
            }
            return false;
        }

        /**
         * Runs on every selection change and copies the chosen row into the name and IP boxes.
         * With no selection (-1) it falls back to row 0, and with an empty table it clears both
         * boxes.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            // 选择变化时，名字和ＩＰ的输入框显示被选行的值
            int count = tableView.getRowCount();
            // 选中哪一行就将该行的数据填入到编辑框中，未选中时取第一行
            if (count != 0)
            {
                int n = tableView.getSelectedRow();
                if (n == -1)
                {
                    n = 0;
                }
                String serverName = (String) m_tableModel.getValueAt(n, 1);
                String serverIP = (String) m_tableModel.getValueAt(n, 2);
                m_txtServerName.setText(serverName);
                m_txtServerIP.setText(serverIP);
            }
            else
            {
                m_txtServerName.setText("");
                m_txtServerIP.setText("");
            }
        }

        /**
         * <p>
         * 得到表数据模型
         * </p>
         * 
         * @return DefaultTableModel 表数据模型
         */
        public DefaultTableModel getTableModel()
        {
            // Returns the live model, which saveChanges reads row by row.
            return this.m_tableModel;
        }

        /**
         * <p>
         * 判断"总是启动时提示选择服务器"选择框是否选中
         * </p>
         * 
         * @return boolean 返回是否选中
         */
        public boolean isPrompt()
        {
            return m_chbSelectTip.isSelected();
        }

    }

    /**
     * Panel that builds the JTable over the shared model, sets up the checkbox default column, and
     * stores the table in the outer tableView field.
     */
    class ServerTable extends JPanel
    {

        DefaultTableModel model = null;
        JCheckBox box = new JCheckBox();

        public ServerTable(DefaultTableModel model)
        {
            setModel(model);
            initComponent();
        }

        public void setModel(DefaultTableModel model)
        {
            this.model = model;
        }

        public void initComponent()
        {
            setPreferredSize(new Dimension(340, 220));
            setMaximumSize(new Dimension(340, 220));
            setMinimumSize(new Dimension(340, 220));
            // The headers are localized strings, and the default column is looked up again by that
            // same header text.
            String[] COLUMNNAMES =
                    { ResourceManager.getString("client", "label.DEFAULT"),
                            ResourceManager.getString("client",
                                "label.SERVER_NAME"),
                            ResourceManager.getString("client",
                                "label.SERVER_IP") };
            model.setColumnIdentifiers(COLUMNNAMES);
            tableView = new JTable(model);

            // Single selection lets the delete handler and the checkbox listener treat
            // getSelectedRow as the one row being acted on.
            tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableView.setRowSelectionAllowed(true);
            TableColumn firstColumn =   tableView.getColumn(ResourceManager
                .getString("client", "label.DEFAULT"));
            ServerTableCellRenderer renderer = new ServerTableCellRenderer();
            // Column 0 is edited with the shared checkbox and drawn by the custom renderer, so the
            // flag appears as a centred tick box 50 pixels wide.
            firstColumn.setCellEditor(new DefaultCellEditor(box));
            firstColumn.setCellRenderer(renderer);
            firstColumn.setMaxWidth(50);
            firstColumn.setMinWidth(50);
            firstColumn.setWidth(50);

            tableView.setRowHeight(20);
            tableView.setAutoscrolls(true);
            tableView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            box.setHorizontalAlignment(SwingConstants.CENTER);

            JScrollPane scroll = new JScrollPane(tableView);
            setLayout(new BorderLayout());
            add(scroll, BorderLayout.CENTER);

            // 选中一行为默认时，取消其他行的默认
            box.addActionListener(new ActionListener()
            {

                // Makes the default flag behave like a radio choice. It treats the selected row as
                // the one being edited. If row 1 of three is checked, rows 0 and 2 are set to
                // false. Unchecking clears nothing, so zero defaults remain possible and are
                // caught by isTableValid.
                public void actionPerformed(ActionEvent e)
                {
                    if (box.isSelected())
                    {
                        int count = tableView.getRowCount();
                        int index = tableView.getSelectedRow();
                        for (int i = 0; i < count; i++)
                        {
                            if (i != index)
                            {
                                // Writes go through the table, which passes them to the model, so
                                // the change check and the save both see the cleared flags.
                                tableView.setValueAt(Boolean.valueOf(false), i, 0);
                            }
                        }
                    }
                }
            });
        }
    }

    /*
     * "默认"列的复选框渲染器
     */
    class ServerTableCellRenderer extends DefaultTableCellRenderer
    {

        /**
         * One checkbox instance is reused to paint every cell in the column.
         */
        public JCheckBox checkBox = new JCheckBox();

        public ServerTableCellRenderer()
        {
            checkBox.setSize(new Dimension(35, 35));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            // Compares references with Boolean.TRUE. Values made by Boolean.valueOf(true) are that
            // same instance, so they show as ticked.
            checkBox.setSelected(Boolean.TRUE == value);
            // The background is always white, so selected rows are not highlighted in this column.
            checkBox.setBackground(Color.white);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);

            return checkBox;
        }
    }
}
