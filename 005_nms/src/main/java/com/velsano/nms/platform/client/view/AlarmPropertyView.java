/*
 * Shows one alarm record, held as an ObjService, in a modal read-only dialog with four tabs: basic
 * data, operation data, linked customers and the parsed source message. Each constructor stores
 * the record and builds every tab through initView, but no tab receives data until the
 * onDialogOpened override passes the same record to each panel's setAlarmInfo. The basic and
 * operation panels copy named values into non-editable text fields. The customer panel turns the
 * record's log id into a query on a ManagementView, and the source panel parses the strMsg text
 * into key/value table rows. The single OK button closes the dialog through onCancel.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.TrapParser;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.AlarmLevelInterpreter;
import com.velsano.nms.platform.client.util.AlarmSourceTypeIntepreter;
import com.velsano.nms.platform.client.util.AlarmStatusInterpreter;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.KeyValue;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Modal property dialog for a single alarm. The panels are inner classes, so they can reach this
 * dialog's members, and each one fills itself from the record passed to its own setAlarmInfo.
 */
public class AlarmPropertyView extends JExtendDialog implements ActionListener {

    /**
     * Alarm record shared by all tabs. It is stored before initView runs and is read only in
     * onDialogOpened.
     */
    protected ObjService m_AlarmInfo = null;

    /**
     * The only button in the dialog and the only component given this dialog as its
     * ActionListener.
     */
    protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK")); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Tab panels stay null until initView creates them. onDialogOpened dereferences all four, so
     * initView must run first, as every constructor does.
     */
    protected BasicInfoPanel m_Panel1 = null;

    protected OperationInfoPanel m_Panel2 = null;

    protected OriginalInfoPanel m_Panel3 = null;

    protected CustomerPropertyView m_Panel5 = null;

    /**
     * Creates the dialog with no owner window. All three constructors set m_AlarmInfo before
     * calling initView.
     */
    public AlarmPropertyView(ObjService alarmInfo) {
        m_AlarmInfo = alarmInfo;
        initView();
    }

    /**
     * Same as the no-owner form, but the dialog is owned by another dialog.
     */
    public AlarmPropertyView(Dialog owner, ObjService alarmInfo) {
        super(owner);
        m_AlarmInfo = alarmInfo;
        initView();
    }

    /**
     * Same as the no-owner form, but the dialog is owned by a frame.
     */
    public AlarmPropertyView(Frame owner, ObjService alarmInfo) {
        super(owner);
        m_AlarmInfo = alarmInfo;
        initView();
    }

    /**
     * Builds the tabs, the button bar and the fixed window size. No alarm data is shown yet.
     */
    protected void initView() {
        m_Panel1 = new BasicInfoPanel();
        m_Panel2 = new OperationInfoPanel();
        m_Panel3 = new OriginalInfoPanel();

        m_Panel5 = new CustomerPropertyView();

        // Tabs appear in the order they are added, so the customer tab (m_Panel5) sits before the
        // source tab (m_Panel3), whatever the field numbering suggests.
        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.addTab(ResourceManager.getString("client", "title.BASICE_INFO"), m_Panel1); //$NON-NLS-1$ //$NON-NLS-2$
        tabbedPane.addTab(ResourceManager.getString("client", "title.OPERATION_INFO"), m_Panel2); //$NON-NLS-1$ //$NON-NLS-2$
        tabbedPane.addTab(ResourceManager.getString("client", "title.CUSTOMER_INFO"), m_Panel5); //$NON-NLS-1$ //$NON-NLS-2$
        tabbedPane.addTab(ResourceManager.getString("client", "title.SOURCE_INFO"), m_Panel3); //$NON-NLS-1$ //$NON-NLS-2$

        // Right-aligned bar under the tabs that holds only the OK button.
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_btnOK);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // register ActionListener
        m_btnOK.addActionListener(this);

        // set dialog properties
        setModal(true);

        // The window size is fixed because the basic and operation panels place their groups at
        // absolute pixel bounds (up to x 6 + 487 = 493 wide and y 423 deep). A resizable window
        // would not reflow them.
        setSize(510, 530);
        setResizable(false);
        setTitle(ResourceManager.getString("common", "action.PROPERTIES")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Fills every tab from m_AlarmInfo when the dialog reports it was opened, rather than in the
     * constructor. All four panels get the same record.
     */
    @Override
    public void onDialogOpened() {
        m_Panel1.setAlarmInfo(m_AlarmInfo);
        m_Panel2.setAlarmInfo(m_AlarmInfo);
        m_Panel3.setAlarmInfo(m_AlarmInfo);

        m_Panel5.setAlarmInfo(m_AlarmInfo);
    }

    // implementation of interface java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        // Only m_btnOK is registered here, so any action event means OK, and OK simply closes the
        // dialog through the base class's cancel path. Nothing is saved.
        onCancel();
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // the panel of basic information
    protected class BasicInfoPanel extends JPanel {

        /**
         * Each field shows one value from the alarm record. All are set non-editable in the create
         * methods, so the panel is display-only.
         */
        protected JTextField m_txtAlarmName = new JTextField();

        protected JTextField m_txtDeviceType = new JTextField();

        protected JTextField m_txtAlarmStatus = new JTextField();

        protected JTextField m_txtAlarmLevel = new JTextField();

        protected JTextField m_txtCount = new JTextField();

        protected JTextField m_txtSourceIP = new JTextField();

        protected JTextField m_txtNodeName = new JTextField();

        protected JTextField m_txtLocation = new JTextField();

        protected JTextField m_txtSourceType = new JTextField();

        protected JTextField m_txtAffection = new JTextField();

        protected JTextField m_txtLastTime = new JTextField();

        protected JTextField m_txtFirstTime = new JTextField();

        /**
         * Free-text description, shown wrapped and scrollable in the additional-info group.
         */
        protected JTextArea m_txtDesc = new JTextArea();

        /**
         * With a null layout, each child group positions itself through the bounds set in its
         * create method. The create methods must run here, before setAlarmInfo, because they make
         * the fields non-editable and place them.
         */
        public BasicInfoPanel() {
            setLayout(null);
            add(createBasicInfoPanel());
            add(createSourceInfoPanel());
            add(createDescInfoPanel());
        }

        /**
         * Builds the alarm group, a four-column grid of label/field pairs. Labels get weightx 0
         * and fields weightx 1, so the extra width goes to the fields. ipady 4 makes each field 4
         * pixels taller than its preferred height.
         */
        protected JPanel createBasicInfoPanel() {
            // create labels
            JLabel labAlarmName = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.STRNAME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labLevel = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.ILEVEL")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labStatus = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.ISTATUS")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labUpCount = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.IOBJECT")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labUpTime = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.STRUPTIME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labLastTime = new JLabel(ResourceManager.getString("alarm", "db.RCALARMHISTORY.STRLASTTIME")); //$NON-NLS-1$ //$NON-NLS-2$

            // set non-editable
            m_txtAlarmName.setEditable(false);
            m_txtAlarmStatus.setEditable(false);
            m_txtAlarmLevel.setEditable(false);
            m_txtLastTime.setEditable(false);
            m_txtFirstTime.setEditable(false);
            m_txtCount.setEditable(false);

            // The group occupies y 3 to 168 (3 + 165). The source group starts at y 175, leaving a
            // 7-pixel gap.
            JPanel alarmInfoPanel = new JPanel();
            alarmInfoPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.ALARM_INFO"))); //$NON-NLS-1$ //$NON-NLS-2$
            alarmInfoPanel.setBounds(new Rectangle(6, 3, 487, 165));
            alarmInfoPanel.setLayout(new GridBagLayout());
            alarmInfoPanel.add(labAlarmName, new GridBagConstraints(0, 0, // 布局列
                    1, 1, // 跨行,跨列
                    0, 0, // 组件所在单元格的x,y轴放大比率(0不扩大,只显示组件本身大小,哪里有空位置就显示在哪里)
                    GridBagConstraints.NORTHWEST, // 当X,Y轴的尺寸都有剩余的未占空间的空间时,所显示的位置
                    GridBagConstraints.NONE, // 组件的大小没有达到单元格大小时,是否水平竖直方向扩大
                    new Insets(5, 15, 0, 0), // 边框距离
                    0, 0));
            alarmInfoPanel.add(m_txtAlarmName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), 0,
                    4));
            alarmInfoPanel.add(labUpCount, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
            alarmInfoPanel.add(m_txtCount, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 15), 0,
                    4));

            alarmInfoPanel.add(labLevel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
            alarmInfoPanel.add(m_txtAlarmLevel, new GridBagConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0,
                    4));
            alarmInfoPanel.add(labStatus, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
            alarmInfoPanel.add(m_txtAlarmStatus, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0,
                    4));
            alarmInfoPanel.add(labUpTime, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 0, 0), 0, 0));
            // Both time fields span gridwidth 3, covering columns 1 to 3, because the time strings
            // need more room than the half-width name and count fields.
            alarmInfoPanel.add(m_txtFirstTime, new GridBagConstraints(1, 2, 3, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0,
                    4));
            alarmInfoPanel.add(labLastTime, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 15, 8, 0), 0, 0));
            alarmInfoPanel.add(m_txtLastTime, new GridBagConstraints(1, 3, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 8, 15), 0,
                    4));
            return alarmInfoPanel;
        }

        /**
         * Builds the source group: IP/device type, node name/location and source type/service
         * effect, laid out in three rows of two label/field pairs.
         */
        protected JPanel createSourceInfoPanel() {

            JLabel labType = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.NETYPE_DISPLAY_NAME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labIPAddress = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRIPADDRESS")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labNodeName = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRDEVICENAME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labLocation = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRLOCATION")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labSourceType = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.ALARM_SOURCE_TYPE")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labAffection = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.IS_AFFECT_SERVICE")); //$NON-NLS-1$ //$NON-NLS-2$

            m_txtDeviceType.setEditable(false);
            m_txtSourceIP.setEditable(false);
            m_txtNodeName.setEditable(false);
            m_txtLocation.setEditable(false);
            m_txtSourceType.setEditable(false);
            m_txtAffection.setEditable(false);

            JPanel sourcePanel = new JPanel();
            sourcePanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.ALARM_SOURCE"))); //$NON-NLS-1$ //$NON-NLS-2$
            // Occupies y 175 to 306 (175 + 131), just above the description group at y 313.
            sourcePanel.setBounds(new Rectangle(6, 175, 487, 131));
            sourcePanel.setLayout(new GridBagLayout());

            sourcePanel.add(labIPAddress, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
            sourcePanel.add(m_txtSourceIP, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 10), 0,
                    4));
            sourcePanel.add(labType, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
            sourcePanel.add(m_txtDeviceType, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 15), 0,
                    4));
            sourcePanel.add(labNodeName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
            sourcePanel.add(m_txtNodeName, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 10), 0,
                    4));
            sourcePanel.add(labLocation, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
            sourcePanel.add(m_txtLocation, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 15), 0,
                    4));

            sourcePanel.add(labSourceType, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
            sourcePanel.add(m_txtSourceType, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 10), 0,
                    4));
            sourcePanel.add(labAffection, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
            sourcePanel.add(m_txtAffection, new GridBagConstraints(3, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 15), 0,
                    4));

            return sourcePanel;
        }

        /**
         * Builds the description group at y 313 to 423. The text area is wrapped in a scroll pane
         * that fills the group in both directions (fill BOTH, weights 1, 1).
         */
        protected JPanel createDescInfoPanel() {
            JPanel descPanel = new JPanel();
            descPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.ADDTIONAL_INFO"))); //$NON-NLS-1$ //$NON-NLS-2$
            descPanel.setBounds(new Rectangle(6, 313, 487, 110));
            m_txtDesc.setEditable(false);
            m_txtDesc.setLineWrap(true);
            // Giving the read-only text area the panel background makes it look like a label
            // rather than an input box.
            m_txtDesc.setBackground(UIManager.getColor("Panel.background")); //$NON-NLS-1$
            JScrollPane scroll = new JScrollPane(m_txtDesc);
            descPanel.setLayout(new GridBagLayout());
            descPanel.add(scroll, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 15, 5, 15), 0, 0));
            return descPanel;
        }

        /**
         * Copies the record's values into the fields. Values read with getValue are cast to
         * String, so those keys must hold a String or null, or the cast throws a
         * ClassCastException.
         */
        public void setAlarmInfo(ObjService info) {
            // set the value of the alarm information
            m_txtAlarmName.setText((String) info.getValue("strName")); //$NON-NLS-1$
            m_txtDesc.setText(info.getStringValue("strDesc")); //$NON-NLS-1$
            m_txtCount.setText(info.getStringValue("iObject")); //$NON-NLS-1$

            // set the value of node object information
            String neType = (String) info.getValue("iRCNETypeID"); //$NON-NLS-1$
            // The raw iRCNETypeID value is shown as the device type without translation, and it is
            // reused below to interpret the location.
            m_txtDeviceType.setText(neType);
            // The status and level interpreters turn the raw codes into display text. When they
            // return null, the field keeps whatever text it already had.
            String status = (String) new AlarmStatusInterpreter().interpret(info.getValue("iStatus")); //$NON-NLS-1$
            if (status != null) {
                m_txtAlarmStatus.setText(status);
            }
            String level = (String) new AlarmLevelInterpreter().interpret(info.getValue("iLevel")); //$NON-NLS-1$
            if (level != null) {
                m_txtAlarmLevel.setText(level);
            }

            m_txtSourceIP.setText((String) info.getValue("strIPAddress")); //$NON-NLS-1$
            m_txtNodeName.setText((String) info.getValue("strDeviceName")); //$NON-NLS-1$
            // The location text is shown only when present. It is formatted by
            // ClientUtilities.interpretLocation together with the device type read above.
            String location = (String) info.getValue("strLocation"); //$NON-NLS-1$
            if (location != null) {
                m_txtLocation.setText(ClientUtilities.interpretLocation(neType, location));
            }

            String sourceType = (String) new AlarmSourceTypeIntepreter().interpret(info.getValue("ALARM_SOURCE_TYPE")); //$NON-NLS-1$
            m_txtSourceType.setText(sourceType);

            // The service-effect flag becomes part of a resource key. For example, the value 1
            // gives "item.RCALARMLOG.IS_AFFECT_SERVICE.1", which is looked up in the "alarm"
            // bundle.
            String affection = info.getStringValue("IS_AFFECT_SERVICE"); //$NON-NLS-1$
            String key = "item.RCALARMLOG.IS_AFFECT_SERVICE." + affection; //$NON-NLS-1$
            m_txtAffection.setText(ResourceManager.getString("alarm", key)); //$NON-NLS-1$

            m_txtFirstTime.setText((String) info.getValue("strUptime")); //$NON-NLS-1$
            m_txtLastTime.setText((String) info.getValue("strLastTime")); //$NON-NLS-1$

        }
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // the panel of operation information
    protected class OperationInfoPanel extends JPanel {
        /**
         * Operation fields: clear time, confirming user, acknowledge time and log, clear time and
         * log. All are made read-only in the constructor.
         */
        protected JTextField m_txtCLSTime = new JTextField();

        protected JTextField m_txtUserName = new JTextField();

        protected JTextField m_txtACKTime = new JTextField();

        protected JTextArea m_txtACKLog = new JTextArea();

        protected JTextField m_txtCLRTime = new JTextField();

        protected JTextArea m_txtCLRLog = new JTextArea();

        /**
         * Builds two groups at absolute bounds under a null layout: the recovery group (y 9 to 75)
         * and the user-confirmation group (y 82 to 392).
         */
        public OperationInfoPanel() {
            JLabel labCLSTime = new JLabel(ResourceManager.getString("alarm", "label.RECOVER_TIME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labOperator = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRUSERNAME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labACKTime = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRACKTIME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labACKLog = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRACKLOG")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labCLRTime = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRCLEARTIME")); //$NON-NLS-1$ //$NON-NLS-2$
            JLabel labCLRLog = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.STRCLEARLOG")); //$NON-NLS-1$ //$NON-NLS-2$

            // set non-editable
            m_txtCLSTime.setEditable(false);
            m_txtUserName.setEditable(false);
            m_txtACKTime.setEditable(false);
            m_txtACKLog.setEditable(false);
            m_txtCLRTime.setEditable(false);
            m_txtCLRLog.setEditable(false);
            // The recovery group holds a single label/field row, the recovery time.
            JPanel recoveryPanel = new JPanel();
            recoveryPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.AUTO_CLEAR"))); //$NON-NLS-1$ //$NON-NLS-2$
            recoveryPanel.setBounds(new Rectangle(9, 9, 478, 66));
            recoveryPanel.setLayout(new GridBagLayout());
            recoveryPanel.add(labCLSTime, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 8, 0), 0, 4));
            recoveryPanel.add(m_txtCLSTime, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 8, 15), 0,
                    4));

            JPanel confirmPanel = new JPanel();
            confirmPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.USER_CONFIRM"))); //$NON-NLS-1$ //$NON-NLS-2$
            // The confirmation grid stacks operator, acknowledge time, acknowledge log, clear time
            // and clear log in rows 0 to 4, with labels in column 0 and values in column 1.
            confirmPanel.setBounds(new Rectangle(10, 82, 476, 310));
            JScrollPane scroll1 = new JScrollPane(m_txtACKLog);
            JScrollPane scroll2 = new JScrollPane(m_txtCLRLog);
            m_txtACKLog.setLineWrap(true);
            m_txtACKLog.setBackground(UIManager.getColor("Panel.background")); //$NON-NLS-1$
            m_txtCLRLog.setLineWrap(true);
            m_txtCLRLog.setBackground(UIManager.getColor("Panel.background")); //$NON-NLS-1$
            confirmPanel.setLayout(new GridBagLayout());
            confirmPanel.add(labOperator, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            confirmPanel.add(m_txtUserName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 15), 0,
                    4));

            confirmPanel.add(labACKTime, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 0, 0));
            confirmPanel.add(m_txtACKTime, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 5, 0, 15), 0,
                    4));

            confirmPanel.add(labACKLog, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 0, 0));
            // The log scroll panes use fill HORIZONTAL with weighty 0, so they would collapse to
            // their preferred height. ipady 50 gives them 50 extra pixels so several wrapped lines
            // are visible.
            confirmPanel.add(scroll1, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 5, 0, 15), 0, 50));

            confirmPanel.add(labCLRTime, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 0, 0));
            confirmPanel.add(m_txtCLRTime, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 5, 0, 15), 0,
                    4));

            confirmPanel.add(labCLRLog, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(14, 15, 8, 0), 0, 0));
            confirmPanel.add(scroll2, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 5, 8, 15), 0, 50));

            setLayout(null);
            add(recoveryPanel, null);
            add(confirmPanel, null);
        }

        /**
         * Fills the operation fields with getStringValue. The recovery-time field and the
         * clear-time field both receive the same strClearTime value.
         */
        public void setAlarmInfo(ObjService info) {
            m_txtACKTime.setText(info.getStringValue("strAckTime")); //$NON-NLS-1$
            m_txtCLSTime.setText(info.getStringValue("strClearTime")); //$NON-NLS-1$
            m_txtUserName.setText(info.getStringValue("strUserName")); //$NON-NLS-1$
            m_txtACKLog.setText(info.getStringValue("strAckLog")); //$NON-NLS-1$

            m_txtCLRTime.setText(info.getStringValue("strClearTime")); //$NON-NLS-1$
            m_txtCLRLog.setText(info.getStringValue("strClearLog")); //$NON-NLS-1$
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // the panel of original information
    protected class OriginalInfoPanel extends JPanel {
        /**
         * Two-column key/value table that shows the parsed source message.
         */
        protected JExtendTable m_Table = new JExtendTable();

        /**
         * The cast assumes JExtendTable's model is a DefaultTableModel; otherwise a
         * ClassCastException is thrown here. The columns are added once, in key/value order, to
         * match the two-element rows added later.
         */
        public OriginalInfoPanel() {
            setLayout(new BorderLayout());
            add(new JScrollPane(m_Table), BorderLayout.CENTER);

            // set columns
            DefaultTableModel model = (DefaultTableModel) m_Table.getModel();
            model.addColumn(ResourceManager.getString("common", "label.KEY")); //$NON-NLS-1$ //$NON-NLS-2$
            model.addColumn(ResourceManager.getString("common", "label.VALUE")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        /**
         * Parses the raw strMsg text with TrapParser and appends one row per KeyValue. An empty
         * message adds no rows. Rows are never removed, so a second call adds a second copy of
         * every row.
         */
        public void setAlarmInfo(ObjService alarm) {
            String msg = alarm.getStringValue("strMsg"); //$NON-NLS-1$
            if (!msg.equals("")) { //$NON-NLS-1$
                DefaultTableModel model = (DefaultTableModel) m_Table.getModel();
                TrapParser parser = new TrapParser();
                // The cast in the loop below requires every element of the returned Vector to be a
                // KeyValue.
                Vector data = parser.parse(msg);
                for (int i = 0; i < data.size(); i++) {
                    KeyValue kv = (KeyValue) data.elementAt(i);
                    Object key = kv.getKey();
                    Object value = kv.getValue();
                    // The element order, key then value, must match the column order set in the
                    // constructor.
                    model.addRow(new Object[] { key, value });
                }
            }
        }
    }

    /**
     * Tab listing the customers linked to the alarm. It wraps a ManagementView that loads rows
     * from a descriptor and a query condition object.
     */
    protected class CustomerPropertyView extends JPanel {
        /**
         * Created in initView. clearData and setAlarmInfo both call methods on it, so initView
         * must run before either one.
         */
        private ManagementView m_Main = null;

        /**
         * initView must come before clearData, which queries through m_Main. Until setAlarmInfo
         * runs, the view shows its empty starting result.
         */
        public CustomerPropertyView() {
            initView();
            clearData();
        }

        /**
         * Replaces the view's query with one that selects RS_CUSTOMER rows joined to
         * ALARM_RELATED_OBJECT for this alarm's log id.
         */
        public void setAlarmInfo(ObjService data) {
            String alarmlogid = data.getStringValue("iRCAlarmLogID");

            // The query root holds a Tables child, a Columns child and a Condition value.
            // clearData builds the same structure without Columns.
            ObjService condition = new ObjService("RS_CUSTOMER");

            // Both tables must be listed, because the condition below joins them.
            ObjService tables = new ObjService("Tables");
            tables.setValue("ALARM_RELATED_OBJECT", "");
            tables.setValue("RS_CUSTOMER", "");

            // Restricts the returned columns to the customer table, so the related-object columns
            // do not appear in the result.
            ObjService columns = new ObjService("Columns");
            columns.setValue("RS_CUSTOMER.*", "");

            condition.addContainedObject(tables);
            condition.addContainedObject(columns);
            // The join matches OBJECT_ID to CUS_ID, keeps rows with OBJECT_TYPE 2 and filters on
            // the log id, which is appended without quotes. For example, id 1057 ends the
            // condition with "IRCALARMLOGID=1057".
            String conditionstr = "ALARM_RELATED_OBJECT.OBJECT_ID=RS_CUSTOMER.CUS_ID AND ALARM_RELATED_OBJECT.OBJECT_TYPE=2 AND ALARM_RELATED_OBJECT.IRCALARMLOGID=" + alarmlogid;
            condition.setValue("Condition", conditionstr);

            m_Main.setQueryConditions(condition, true, true);
        }

        /**
         * Configures the embedded view from its XML descriptor, with this panel passed to init. It
         * hides the hint, query panel, toolbar and menus, keeps pagination and turns off database
         * sorting. All these settings are made between init and m_Main.initView().
         */
        protected void initView() {
            m_Main = new ManagementView();
            m_Main.init("com/velsano/nms/component/customer/profile/Customer_UI.xml", this);
            m_Main.setLaunchType("MainView_Mode");
            m_Main.setHintVisible(false);
            m_Main.setPaginationVisible(true);
            m_Main.setQueryPanelVisible(false);
            m_Main.setToolBarVisible(false);
            m_Main.setMainMenuVisible(false);
            m_Main.setPopupMenuVisible(false);
            m_Main.setSortByDB(false);
            m_Main.initView();

            // set the layout of the main panel
            setLayout(new BorderLayout());
            // The view fills the whole tab.
            add(m_Main, BorderLayout.CENTER);
        }

        /**
         * Sets a query on RS_CUSTOMER whose condition matches no row, so the view starts with an
         * empty table.
         */
        public void clearData() {
            ObjService condition = new ObjService("Condition");

            ObjService tables = new ObjService("Tables");

            tables.setValue("RS_CUSTOMER", "");

            condition.addContainedObject(tables);
            // a condition that matches no row, so the table starts empty
            condition.setValue("Condition", "1=-1");

            // The two true flags are passed just as in setAlarmInfo, so both queries are applied
            // through the same path.
            m_Main.setQueryConditions(condition, true, true);
        }
    }

}
