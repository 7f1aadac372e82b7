/*
 * Shows a modal dialog for adding or editing one IP access-limit record, held as a SEC_IP_LIMIT
 * resource object with an IP_LIMIT_TYPE, an IP_RANGE and a LIMIT_DESC. Two radio buttons swap
 * which of two inner panels sits in the dialog's centre. Type "0" uses a begin/end address pair
 * stored as "begin~end", and type "1" uses a single free-text address or range. OK hands off to
 * the visible panel's save, which validates the input, calls the frontend resource operator's add
 * or modify according to isAdd, and writes a security log entry. When isAdd is false, loadData
 * must be called first, because both panels read modifyResObject to get the stored values.
 */
package com.velsano.nms.securitymgt.client.strategy.accesslimit;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * IP接入限制操作Dialog
 */
@SuppressWarnings("serial")
public class AccessLimitOperatorDialog extends JExtendDialog implements ActionListener {
    /**
     * 是否是添加操作
     */
    private boolean isAdd = true;

    /**
     * Radio button for the single IP-or-range format (type "1"). initUI selects it by default.
     */
    private JRadioButton rbtnIPRange = new JRadioButton();

    /**
     * Radio button for the begin/end address format (type "0").
     */
    private JRadioButton rbtnIPAddress = new JRadioButton();

    private JButton btnOK = null;

    private JButton btnCancel = null;

    /**
     * Has the same name as its type, and is null whenever the range panel is shown. After either
     * show method runs, at most one of the two panel fields is non-null.
     */
    private IPAddressPanel IPAddressPanel = null;

    private IPRangePanel IPRangePanel = null;

    /**
     * Record being edited, set by loadData. Each panel's save overwrites its properties in place
     * and passes the same object to modifyResObject.
     */
    private ResObject modifyResObject = null;

    private ResourceBundle bundle = ResourceManager.getModuleRB("securitymgt");

    /**
     * Owning list dialog, refreshed only after a successful save.
     */
    private AccessLimitDialog accessLimitDialog = null;

    private NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();

    /**
     * 构造函数
     * 
     * @param isAdd
     *            新建标志false为修改状态
     * @param accessLimitDialog
     *            记录所属的主对话框
     */
    public AccessLimitOperatorDialog(boolean isAdd, AccessLimitDialog accessLimitDialog) {
        super(accessLimitDialog);
        this.isAdd = isAdd;
        this.accessLimitDialog = accessLimitDialog;
        // Runs after isAdd and the owner are assigned, so the UI is built with the final state.
        initUI();
    }

    private void initUI() {
        // The dialog is modal, so the caller that shows it blocks until it closes.
        this.setModal(true);
        this.setSize(new Dimension(500, 300));
        this.setResizable(false);
        this.setLayout(new BorderLayout());
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // The top area holds only the format selector. The input panels are added to the dialog's
        // own CENTER region by the show methods.
        this.add("North", contentPanel);

        
        rbtnIPRange.setText(ResourceManager.getString("securitymgt", "label.IP_OR_RANGE"));
        rbtnIPAddress.setText(ResourceManager.getString("securitymgt", "label.BEGIN_IP_AND_END_IP"));
        // The ButtonGroup makes the two radio buttons mutually exclusive.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rbtnIPRange);
        btnGroup.add(rbtnIPAddress);

        JPanel rbtnPanel = new JPanel();
        rbtnPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceManager
                .getString("securitymgt", "label.SELECTION_IP_FORMAT")));
        rbtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        rbtnPanel.add(rbtnIPRange);
        rbtnPanel.add(rbtnIPAddress);
        rbtnIPRange.addActionListener(this);
        rbtnIPAddress.addActionListener(this);
        // setSelected does not fire an ActionEvent, so the matching panel is created explicitly on
        // the next lines rather than through actionPerformed.
        rbtnIPRange.setSelected(true);
        contentPanel.add("North", rbtnPanel);
        showIPRangePanel();
        JPanel buttonPanel = new JPanel();
        btnOK = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
        btnOK.addActionListener(this);
        btnCancel = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
        btnCancel.addActionListener(this);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnOK);
        buttonPanel.add(btnCancel);
        this.add("South", buttonPanel);
    }

    /**
     * 装载数据
     * 
     * @param resObject
     *            对应的资源对象
     */
    public void loadData(ResObject resObject) {
        // A null argument changes nothing, and the dialog stays in its default range mode.
        if (resObject != null) {
            modifyResObject = resObject;
            String type = resObject.getProperty("IP_LIMIT_TYPE");
            // "0" selects the begin/end panel. Any other value, including "1", falls through to
            // the range panel.
            if (type.equals("0")) {
                rbtnIPAddress.setSelected(true);
                // In edit mode the other format's radio button is disabled, so an existing record
                // keeps its type.
                if (!isAdd) {
                    rbtnIPRange.setEnabled(false);
                }
                // The panel is shown before its loadData is called, because showing it is what
                // creates the panel instance.
                showIPAddressPanel();
                IPAddressPanel.loadData(resObject);
            }
            else {
                rbtnIPRange.setSelected(true);
                if (!isAdd) {
                    rbtnIPAddress.setEnabled(false);
                }
                showIPRangePanel();
                IPRangePanel.loadData(resObject);
            }
        }
    }

    /**
     * 监听事件
     */
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        // Dispatches on the identity of the event source. Each radio button switches panels only
        // when it ends up selected.
        if (object == rbtnIPRange) {
            if (rbtnIPRange.isSelected()) {
                showIPRangePanel();
            }
        }
        else if (object == rbtnIPAddress) {
            if (rbtnIPAddress.isSelected()) {
                showIPAddressPanel();
            }
        }
        else if (object == btnOK) {
            onOK();
        }
        else if (object == btnCancel) {
            onCancel();
        }
    }

    /**
     * 确定
     */
    @Override
    protected void onOK() {
        // The list is refreshed and the base OK handling runs only when save succeeds. On failure
        // the panel has already shown its message, and the dialog stays open with the input
        // intact.
        if (save()) {
            accessLimitDialog.refreshData();
            super.onOK();
        }
    }

    /**
     * 检测用户输入的数据，并保存
     * 
     * @return boolean, true则保存成功，false则保存不成功
     */
    private boolean save() {
        // The panel field matching the selected radio button is non-null, because every radio
        // change goes through the show methods.
        if (rbtnIPAddress.isSelected()) {
            return IPAddressPanel.save();
        }
        else {
            return IPRangePanel.save();
        }
    }

    /**
     * Removes the range panel and drops it, so anything typed there is lost. Switching back later
     * builds an empty one.
     */
    private void showIPAddressPanel() {
        if (IPRangePanel != null) {
            remove(IPRangePanel);
            IPRangePanel = null;
        }
        // A new panel is created only when none exists, so selecting the same format again keeps
        // the current input.
        if (IPAddressPanel == null) {
            IPAddressPanel = new IPAddressPanel();
            this.add(IPAddressPanel, BorderLayout.CENTER);
            // Relays out the dialog so the newly added panel appears.
            this.validate();
        }
    }

    /**
     * Mirror of showIPAddressPanel: drops the begin/end panel and creates the range panel if it is
     * absent.
     */
    private void showIPRangePanel() {
        if (IPAddressPanel != null) {
            remove(IPAddressPanel);
            IPAddressPanel = null;
        }
        if (IPRangePanel == null) {
            IPRangePanel = new IPRangePanel();
            this.add(IPRangePanel, BorderLayout.CENTER);
            validate();
        }
    }

    /**
     * 开始IP接入限制录入界面
     * 
     */
    private class IPAddressPanel extends JPanel {
        /**
         * Begin and end addresses use JIPTextField. The description uses a plain field.
         */
        private JIPTextField txtBeginIP = new JIPTextField();

        private JIPTextField txtEndIP = new JIPTextField();

        private JTextField txtDesc = new JTextField();

        public IPAddressPanel() {
            initUI();
        }

        private void initUI() {
            this.setLayout(new BorderLayout());
            JPanel contentPanel = new JPanel();
            this.add("North", contentPanel);
            contentPanel.setLayout(new GridBagLayout());
            // One constraints object is reused for every cell. Column 0 holds labels on rows 0 to
            // 3, and column 1 holds the inputs and example text.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.ipadx = 0;
            gridBagConstraints.ipady = 5;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(10, 10, 0, 0);
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.BEGIN_IP"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 1;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.END_IP"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 2;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.DESC"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 3;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // A preferred width of 0, together with weightx 1 and HORIZONTAL fill, lets the fields
            // stretch across column 1 at a height of 18.
            Dimension dimension = new Dimension(0, 18);
            // This mutates the Insets object assigned earlier, since the constraints still
            // reference it.
            gridBagConstraints.insets.set(10, 10, 0, 0);
            txtBeginIP.setPreferredSize(dimension);
            contentPanel.add(txtBeginIP, gridBagConstraints);
            gridBagConstraints.gridy = 1;
            txtEndIP.setPreferredSize(dimension);
            contentPanel.add(txtEndIP, gridBagConstraints);
            gridBagConstraints.gridy = 2;
            txtDesc.setPreferredSize(dimension);
            txtDesc.setDocument(new TextDocument(180));
            contentPanel.add(txtDesc, gridBagConstraints);
            gridBagConstraints.gridy = 3;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE_3"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 4;
            // A zero top inset places the second example line directly under the first.
            gridBagConstraints.insets.set(0, 10, 0, 0);
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE_4"), JLabel.LEFT),
                    gridBagConstraints);
        }

        public void loadData(ResObject resObject) {
            String ipRange = resObject.getProperty("IP_RANGE");
            String[] IP = ipRange.split("~");
            txtBeginIP.setText(IP[0]);
            txtEndIP.setText(IP[1]);
            txtDesc.setText(resObject.getProperty("LIMIT_DESC"));

        }

        /**
         * Returns true only when validation passes and the backend add or modify reports success.
         */
        public boolean save() {
            if (!checkInputValue()) {
                return false;
            }
            // In edit mode the old values are captured before the shared record is overwritten.
            // They are needed for the "from … to" log text and for rolling back on failure.
            String oldName = "";
            String oldType = null;
            String oldDesc = null;
            ResObject resObject = null;
            if (!isAdd) {
                oldName = modifyResObject.getProperty("IP_RANGE");
                oldType = modifyResObject.getProperty("IP_LIMIT_TYPE");
                oldDesc = modifyResObject.getProperty("LIMIT_DESC");
                resObject = modifyResObject;
            }
            else {
                // Add mode builds a fresh SEC_IP_LIMIT object instead of touching modifyResObject.
                resObject = ResObjectFactory.createResObject("SEC_IP_LIMIT");
            }
            String beginIP = txtBeginIP.getText().trim();
            String endIP = txtEndIP.getText().trim();
            resObject.setProperty("IP_LIMIT_TYPE", "0");
            resObject.setProperty("IP_RANGE", beginIP + "~" + endIP);
            resObject.setProperty("LIMIT_DESC", txtDesc.getText());
            ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
            ResOperationResult resOperatorResult;
            if (isAdd) {
                resOperatorResult = resOperator.addResObject(resObject);

            }
            else {
                resOperatorResult = resOperator.modifyResObject(resObject);
            }
            // On success, the log detail is either the add message plus the new range, or the
            // modify message with the old range, two spaces, and the new range.
            if (resOperatorResult.getResult() == true) {
                StringBuffer tip = new StringBuffer("");
                if (isAdd) {
                    tip.append(ResourceManager.getString("securitymgt", "msg.ACCESS_ADD_IS")).append(
                            beginIP + "~" + endIP);
                }
                else {
                    tip.append(ResourceManager.getString("securitymgt", "msg.ACCESS_MODIFY_FROM"))
                            .append(oldName).append("  ").append(
                                    ResourceManager.getString("securitymgt", "msg.ACCESS_MODIFY_TO")).append(
                                    beginIP + "~" + endIP);
                }
                // Arguments: operation name, target range, detail text, success flag.
                logger.logSecurityOperation(ResourceManager.getString("securitymgt", "msg.ACCESS_FOR_LOG"), beginIP
                        + "~" + endIP, tip.toString(), true);
                                
            }
            else {
                // The edited record is restored to its snapshot, so the caller's object does not
                // keep values the backend rejected.
                if (!isAdd) {
                    resObject.setProperty("IP_LIMIT_TYPE", oldType);
                    resObject.setProperty("IP_RANGE", oldName);
                    resObject.setProperty("LIMIT_DESC", oldDesc);
                }
                logger.logSecurityOperation(ResourceManager.getString("securitymgt", "msg.ACCESS_FOR_LOG"), beginIP
                        + "~" + endIP, ResourceManager
                        .getString("securitymgt", "msg.DATABASE_ERROR_ON_WRITER"), false);  
            }
            return resOperatorResult.getResult();
        }

        /**
         * Validation order: duplicate check, then missing input, then empty input, then begin
         * greater than end. Each failure shows its own message and returns false.
         */
        private boolean checkInputValue() {
            String beginIP = txtBeginIP.getText();
            String endIP = txtEndIP.getText();
            String ipRange = beginIP + "~" + endIP;
            ResObject resObject = null;
            if (!isAdd) {
                resObject = modifyResObject;
            }
            else {
                resObject = ResObjectFactory.createResObject("SEC_IP_LIMIT");
            }
            // In edit mode, an unchanged range skips the duplicate lookup. Otherwise
            // isExistsIPAccessLimit must report no existing type "0" entry for the range. In add
            // mode only the lookup runs, because the left side is false.
            if ((!isAdd && modifyResObject.getProperty("IP_RANGE").equals(ipRange))
                    || SecurityToolUtil.isExistsIPAccessLimit("0", ipRange) == false) {
                if (beginIP == null) {
                    SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                            "msg.CREATE_ACCESS_LIMIT_ERROR2"));
                    return false;
                }
                if (endIP == null) {
                    SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                            "msg.CREATE_ACCESS_LIMIT_ERROR3"));
                    return false;
                }
                else if (endIP.equals("") || beginIP.equals("")) {
                    SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                            "msg.BEGIN_IP_AND_END_IP"));
                    return false;

                }else if(SecurityToolUtil.stringIPToLongIP(beginIP)>SecurityToolUtil.stringIPToLongIP(endIP)){
                    
                    SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                            "msg.CREATE_ACCESS_LIMIT_ERROR4"));                             
                    return false;                   
                }
                else {
                    return true;
                }
            }
            else {
                // Reached when the range already exists as a type "0" entry.
                SecurityToolUtil.showOptionDialog(this, ResourceManager
                        .getString("securitymgt", "msg.CREATE_ACCESS_LIMIT_ERROR1"));
                return false;
            }

        }
    }

    /**
     * IP接入限制录入界面
     * 
     */
    private class IPRangePanel extends JPanel {
        /**
         * Free text for one address or a range. Its accepted format is whatever
         * isAvailbleIPAddress allows.
         */
        private JTextField txtIP = new JTextField();

        private JTextField txtDesc = new JTextField();

        public IPRangePanel() {
            initUI();
        }

        private void initUI() {
            this.setLayout(new BorderLayout());
            JPanel contentPanel = new JPanel();
            this.add("North", contentPanel);
            contentPanel.setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            // Same grid scheme as the begin/end panel: labels in column 0 on rows 0 to 2, and
            // inputs and example text in column 1.
            gridBagConstraints.ipadx = 0;
            gridBagConstraints.ipady = 5;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(10, 10, 0, 0);
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.IP_OR_RANGE"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 1;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.DESC"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.gridy = 2;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE"), JLabel.LEFT),
                    gridBagConstraints);

            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            Dimension dimension = new Dimension(0, 18);
            gridBagConstraints.insets.set(10, 10, 0, 0);

            txtIP.setPreferredSize(dimension);
            contentPanel.add(txtIP, gridBagConstraints);
            gridBagConstraints.gridy = 1;
            txtDesc.setPreferredSize(dimension);
            txtDesc.setDocument(new TextDocument(180));
            contentPanel.add(txtDesc, gridBagConstraints);
            gridBagConstraints.gridy = 2;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE_1"), JLabel.LEFT),
                    gridBagConstraints);
            gridBagConstraints.insets.set(0, 10, 0, 0);
            gridBagConstraints.gridy = 3;
            contentPanel.add(new JLabel(ResourceManager.getString(bundle, "label.EXAMPLE_2"), JLabel.LEFT),
                    gridBagConstraints);
        }

        /**
         * Loads IP_RANGE unchanged, with no splitting, because type "1" stores the text exactly as
         * entered.
         */
        public void loadData(ResObject resObject) {
            txtIP.setText(resObject.getProperty("IP_RANGE"));
            txtDesc.setText(resObject.getProperty("LIMIT_DESC"));
        }

        /**
         * Blank input is rejected before checkInputValue, so it gets its own message instead of a
         * duplicate or format error.
         */
        public boolean save() {
            String ip = txtIP.getText().trim();
            String oldName = "";
            if (ip.equals("")) {
                SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.IP_OR_RANGE"));
                return false;
            }
            if (!checkInputValue()) {
                return false;
            }

            ResObject resObject = null;
            // The old range is read before the record is overwritten, and is used only in the
            // "from … to" log text.
            if (!isAdd) {
                resObject = modifyResObject;
                if (modifyResObject != null) {
                    oldName = modifyResObject.getProperty("IP_RANGE");
                }

            }
            else {
                resObject = ResObjectFactory.createResObject("SEC_IP_LIMIT");
            }

            // Type "1" marks this record for the range panel when it is loaded again.
            resObject.setProperty("IP_LIMIT_TYPE", "1");
            resObject.setProperty("IP_RANGE", ip);
            resObject.setProperty("LIMIT_DESC", txtDesc.getText());
            ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
            ResOperationResult resOperatorResult;
            if (isAdd) {
                resOperatorResult = resOperator.addResObject(resObject);
            }
            else {
                resOperatorResult = resOperator.modifyResObject(resObject);
            }
            // The detail text is built only on success. A failed write logs the database-write
            // error message instead.
            StringBuffer tip = new StringBuffer("");
            if (resOperatorResult.getResult() == true) {
                if (isAdd) {
                    tip.append(ResourceManager.getString("securitymgt", "msg.ACCESS_ADD_IS")).append(ip);
                }
                else {
                    tip.append(ResourceManager.getString("securitymgt", "msg.ACCESS_MODIFY_FROM"))
                            .append(oldName).append("  ").append(
                                    ResourceManager.getString("securitymgt", "msg.ACCESS_MODIFY_TO")).append(ip);
                }
                logger.logSecurityOperation(ResourceManager.getString("securitymgt", "msg.ACCESS_FOR_LOG"), ip,
                          tip.toString(), true);  
            }
            else {
                logger.logSecurityOperation(ResourceManager.getString("securitymgt", "msg.ACCESS_FOR_LOG"), ip,
                        ResourceManager.getString("securitymgt", "msg.DATABASE_ERROR_ON_WRITER"), false);
            }
            return resOperatorResult.getResult();
        }

        /**
         * Duplicate check first: it runs in add mode, or in edit mode when the text differs from
         * the stored range, and looks for an existing type "1" entry. Only after that is the
         * format check applied.
         */
        private boolean checkInputValue() {
            String IP = txtIP.getText().trim();
            // In edit mode modifyResObject must be non-null, since its IP_RANGE is read here.
            if ((isAdd || !modifyResObject.getProperty("IP_RANGE").equals(IP))
                    && SecurityToolUtil.isExistsIPAccessLimit("1", IP)) {
                SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                        "msg.CREATE_ACCESS_LIMIT_ERROR1"));
                return false;
            }else if(!SecurityToolUtil.isAvailbleIPAddress(IP)){
                SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt",
                        "msg.CREATE_ACCESS_LIMIT_ERROR5"));
                return false;                           
            }
            else
                return true;
        }
    }
}
