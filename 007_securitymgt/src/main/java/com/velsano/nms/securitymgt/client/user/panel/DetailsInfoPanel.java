/*
 * Swing panel for editing a user's contact details: department, telephone, fax, e-mail, postal
 * code and address. In edit mode the caller passes the user object to setResObj, and initData then
 * copies its properties into the text fields. The Apply button validates the input, saves through
 * a ResOperator, updates the node in the left operation tree, logs the operation and shows a
 * confirmation. In add mode no button is shown, and saveToUser writes the fields onto the user
 * object held by the CreateBasicInfoPanel given to the constructor. In edit mode, setResObj and
 * setResourcePanelOperator must be called before Apply is used.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The isAdd flag and originalVectorResObject used throughout are inherited from AbstractPanel;
 * index 0 of that collection is the user being edited.
 */
public class DetailsInfoPanel extends AbstractPanel {
    private static final long serialVersionUID = -7507950470446597403L;
    private JTextField txtDept = new JTextField();
    private JTextField txtTel = new JTextField();
    private JTextField txtFax = new JTextField();
    private JTextField txtEmail = new JTextField();
    private JTextField txtMailcode = new JTextField();
    private JTextField txtAddress = new JTextField();
    private ResourceBundle bundle = ResourceManager
            .getModuleRB("securitymgt");//$NON-NLS-1$
    private JButton applyBtn = new JButton();
    /**
     * In add mode saveToUser casts this to CreateBasicInfoPanel, so passing any other panel type
     * there fails with a ClassCastException at save time.
     */
    private AbstractPanel abstractPanel = null;
    /**
     * Stays null until setResourcePanelOperator is called, and is read only after a successful
     * edit-mode save.
     */
    private IResourcePanelOperator resourcePanelOperator;

    /**
     * isAdd is set before initUI runs, because initUI decides from it whether to build the Apply
     * button.
     */
    public DetailsInfoPanel(AbstractPanel abstractPanel, boolean isAdd) {
        this.abstractPanel = abstractPanel;
        this.isAdd = isAdd;
        initUI();
    }

    /**
     * Labels go in column 0 at rows 0 to 5, and the matching text fields go in column 1 on the
     * same rows, so each label lines up with its field.
     */
    private void initUI() {
        setLayout(new BorderLayout());
        JPanel contentPanel = new JPanel();
        add("North", contentPanel);//$NON-NLS-1$
        JPanel buttonPanel = new JPanel();
        add("South", buttonPanel);//$NON-NLS-1$

        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.DEPT"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);
        gridBagConstraints.gridy = 1;
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.TEL"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);
        gridBagConstraints.gridy = 2;
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.FAX"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);
        gridBagConstraints.gridy = 3;
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.E_MAIL"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);
        gridBagConstraints.gridy = 4;
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.MAILCODE"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);
        gridBagConstraints.gridy = 5;
        contentPanel.add(
                new JLabel(ResourceManager.getString(bundle, "label.ADDRESS"),//$NON-NLS-1$
                        JLabel.LEFT), gridBagConstraints);

        // The insets object is reassigned here and then changed in place a few lines below, so the
        // fields actually get insets of 10, 10, 0, 0.
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The preferred width of 0 does not matter, because the HORIZONTAL fill and weightx of 1
        // stretch each field across the free width; only the height of 18 takes effect.
        Dimension dimension = new Dimension(0, 18);
        gridBagConstraints.insets.set(10, 10, 0, 0);
        txtDept.setPreferredSize(dimension);
        txtDept.setDocument(new TextDocument(32));
        contentPanel.add(txtDept, gridBagConstraints);
        gridBagConstraints.gridy = 1;
        txtTel.setPreferredSize(dimension);
        txtTel.setDocument(new TextDocument(16));
        contentPanel.add(txtTel, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        txtFax.setPreferredSize(dimension);
        txtFax.setDocument(new TextDocument(16));
        contentPanel.add(txtFax, gridBagConstraints);
        gridBagConstraints.gridy = 3;
        txtEmail.setPreferredSize(dimension);
        txtEmail.setDocument(new TextDocument(100));
        contentPanel.add(txtEmail, gridBagConstraints);
        gridBagConstraints.gridy = 4;
        txtMailcode.setPreferredSize(dimension);
        txtMailcode.setDocument(new TextDocument(20));
        contentPanel.add(txtMailcode, gridBagConstraints);
        gridBagConstraints.gridy = 5;
        txtAddress.setPreferredSize(dimension);
        txtAddress.setDocument(new TextDocument(200));
        contentPanel.add(txtAddress, gridBagConstraints);

        // The button appears only in edit mode; in add mode the surrounding creation flow is
        // expected to call saveToUser itself.
        if (!isAdd) {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(applyBtn);
            applyBtn.setText(
                    ResourceManager.getString(bundle, "action.APPLY"));//$NON-NLS-1$
            applyBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Integer.parseInt throws NumberFormatException if the SEC_USER_ID property is
                    // missing or not numeric, so a missing id cannot reach saveToUser.
                    if (checkInputValue()) {
                        ResObject resObj = originalVectorResObject
                                .getResObject(0);
                        String userID = resObj.getProperty("SEC_USER_ID");//$NON-NLS-1$
                        // The log entry and the success dialog are produced only when the save
                        // reports success; on failure the handler does nothing further.
                        if (saveToUser(Integer.parseInt(userID))) {
                            String tip = ResourceManager.getString("securitymgt", //$NON-NLS-1$
                                    "msg.USER_DETAIL_INFO_MODIFY"); //$NON-NLS-1$
                            String succeed = ResourceManager.getString("securitymgt", //$NON-NLS-1$
                                    "msg.SUCCEED"); //$NON-NLS-1$
                            String T = ResourceManager.getString("securitymgt", //$NON-NLS-1$
                                    "msg.T"); //$NON-NLS-1$
                            // The log text is made by joining the three localized strings with no
                            // separators between them.
                            SecurityToolUtil.logSecurityOperation("1101", //$NON-NLS-1$
                                    resObj, tip + succeed + T, true);
                            SecurityToolUtil.showSaveSucceedOptionDialog(
                                    DetailsInfoPanel.this, ResourceManager
                                            .getString(bundle, "msg.USER_INFO"));//$NON-NLS-1$
                        }
                    }
                }
            });
        }
    }

    /**
     * The collection is cleared first, so index 0 always holds the object passed in, which is
     * where initData and saveToUser read it from.
     */
    public void setResObj(ResObject resObj) {
        originalVectorResObject.clear();
        originalVectorResObject.addResObject(resObj);
    }

    public boolean saveToUserGroup(int userGroupId) {
        return true;
    }

    /**
     * Picks the target object, add mode from the creation panel and edit mode from index 0, copies
     * the six fields into it as strings, and saves it. Empty fields are stored as empty strings,
     * not left out. The return value is the operator's result flag.
     */
    public boolean saveToUser(int userId) {
        ResObject resObj = null;
        if (isAdd) {
            resObj = ((CreateBasicInfoPanel) abstractPanel).getUserInfoResObj();
        } else {
            resObj = originalVectorResObject.getResObject(0);
        }
        resObj.setProperty("DEPT", txtDept.getText());//$NON-NLS-1$
        resObj.setProperty("TEL", txtTel.getText());//$NON-NLS-1$
        resObj.setProperty("FAX", txtFax.getText());//$NON-NLS-1$
        resObj.setProperty("E_MAIL", txtEmail.getText());//$NON-NLS-1$
        resObj.setProperty("MAILCODE", txtMailcode.getText());//$NON-NLS-1$
        resObj.setProperty("ADDRESS", txtAddress.getText());//$NON-NLS-1$

        ResOperationResult result = null;
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        result = resOperator.modifyResObject(resObj);
        // The tree node is refreshed only when editing an existing user. This needs
        // resourcePanelOperator to be set, or it throws a NullPointerException after the data has
        // already been saved.
        if (result.getResult() && !isAdd) {
            resourcePanelOperator.getAbstractLeftOperationTreePanel()
                    .updateNode(resObj);
        }
        return result.getResult();
    }

    public boolean removeSelected() {
        return false;
    }

    public void setModifiable() {

    }

    public void setReadOnly() {

    }

    /**
     * Only the text fields are cleared; the held user object keeps its properties until saveToUser
     * overwrites them.
     */
    public void clear() {
        txtDept.setText("");//$NON-NLS-1$
        txtTel.setText("");//$NON-NLS-1$
        txtFax.setText("");//$NON-NLS-1$
        txtEmail.setText("");//$NON-NLS-1$
        txtMailcode.setText("");//$NON-NLS-1$
        txtAddress.setText("");//$NON-NLS-1$
    }

    /**
     * Reads the same six property keys that saveToUser writes, so loading and saving round-trip.
     * In add mode the fields keep whatever they already contain.
     */
    public void initData() {
        if (isAdd) {
            return;
        }
        ResObject resObject = originalVectorResObject.getResObject(0);
        txtDept.setText(resObject.getProperty("DEPT"));//$NON-NLS-1$
        txtTel.setText(resObject.getProperty("TEL"));//$NON-NLS-1$
        txtFax.setText(resObject.getProperty("FAX"));//$NON-NLS-1$
        txtEmail.setText(resObject.getProperty("E_MAIL"));//$NON-NLS-1$
        txtMailcode.setText(resObject.getProperty("MAILCODE"));//$NON-NLS-1$
        txtAddress.setText(resObject.getProperty("ADDRESS"));//$NON-NLS-1$
    }

    public void find(String name) {
    }

    public void refreshUI(ResObject resObject) {

    }

    /**
     * Only the e-mail field is checked. The value is trimmed, then accepted if empty, so "   "
     * passes; otherwise it needs an "@". For example "admin" is rejected with a message dialog and
     * "a@b" is accepted.
     */
    @Override
    public boolean checkInputValue() {
        String email = txtEmail.getText().trim();
        if (email != null && !email.equals("") && !email.contains("@")) {
            SecurityToolUtil.showOptionDialog(this, ResourceManager
                    .getString("securitymgt", "msg.SAVE_USER_INFO_EMAIL_NOT_VALID"));
            return false;
        }
        return true;
    }

    public ResOperationResult isModified() {
        return null;
    }

    /**
     * Must be called before Apply is used in edit mode, because saveToUser uses the operator to
     * update the tree node.
     */
    public void setResourcePanelOperator(
            IResourcePanelOperator resourcePanelOperator) {
        this.resourcePanelOperator = resourcePanelOperator;
    }

}
