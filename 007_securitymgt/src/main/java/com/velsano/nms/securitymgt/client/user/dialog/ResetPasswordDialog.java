/*
 * Lets an operator set a new password for the user passed to buildUI without giving the old one,
 * and optionally require a change at next login. buildUI lays out a two-column form with the user
 * name read-only, reads the maximum password length from the strategy, and wires the buttons and
 * key listeners. OK encodes both entries, sends the reset synchronously, logs the outcome under
 * operation code 1102, shows the returned message, and on success updates the user's tree node and
 * closes. keyReleased marks either password field red while it is longer than the limit.
 */
package com.velsano.nms.securitymgt.client.user.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.component.NoCopyJPasswordField;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResetPasswordDialog extends JExtendDialog implements ActionListener, KeyListener {
	private static final long serialVersionUID = -8922451205248730013L;

	private JButton btnOK = new JButton(ResourceManager.getString("securitymgt",
            "action.OK"));

    private JButton btnCancel = new JButton(ResourceManager.getString("securitymgt",
            "action.CANCEL"));

    private NoCopyJPasswordField txtNewPwd = new NoCopyJPasswordField();

    private NoCopyJPasswordField txtOKPwd = new NoCopyJPasswordField();

    private JTextField txtUserName = new JTextField();

    private JCheckBox checkboxModifyPassword = new JCheckBox(ResourceManager.getString("securitymgt",
            "label.CHANGE_PASSWORD_NEXT_LOGIN"));

    /**
     * Set by buildUI. savePassword reads USER_NAME from it, so buildUI must receive a non-null
     * object before OK is pressed.
     */
    private ResObject userInfoResObject = null;
    
    /**
     * Null skips the tree update after a successful reset.
     */
    IResourcePanelOperator resourcePanelOperator = null;
    
    /**
     * Assigned only in buildUI; keyReleased compares entry lengths against it.
     */
    private int passwordMaxLength;

    /**
     * The owner is cast to Frame, so any other Component type throws ClassCastException. This
     * constructor sets no modality itself; buildUI does.
     */
    public ResetPasswordDialog(Component owner, IResourcePanelOperator resourcePanelOperator) {
    	super((Frame) owner);
        this.resourcePanelOperator = resourcePanelOperator;
    }
    
    public ResetPasswordDialog(Dialog owner, IResourcePanelOperator resourcePanelOperator) {
        super(owner);
        setModal(true);
        this.resourcePanelOperator = resourcePanelOperator;
    }

    /**
     * Must be called once before showing. A second call would add the components and listeners
     * again.
     */
    public void buildUI(ResObject userInfoResObject) {
        
        this.setModal(true);
        this.setTitle(ResourceManager.getString("securitymgt", "title.RESET_PASSWORD"));
        this.setSize(350, 220);
        this.setResizable(false);

        this.userInfoResObject = userInfoResObject;

        // The form panel goes North and the buttons South.
        this.setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel();
        this.add("North", contentPanel);

        JPanel buttonPanel = new JPanel();
        this.add("South", buttonPanel);

        contentPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Labels sit in column 0 on rows 0 to 2 and the checkbox on row 3. The fields sit in
        // column 1 on rows 0 to 2.
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 5;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.USER_NAME"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridy = 1;
        contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.NEW_PASSWORD"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridy = 2;
        contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.AFFIRM_PASSWORD"), JLabel.LEFT),
                gridBagConstraints);

        gridBagConstraints.gridy = 3;
        // The checkbox spans both columns; gridwidth is set back to 1 below before the fields are
        // added.
        gridBagConstraints.gridwidth = 2;
        contentPanel.add(checkboxModifyPassword, gridBagConstraints);

        // A right inset, weightx 1.0 and horizontal fill give the field column all spare width.
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(txtUserName, gridBagConstraints);
        gridBagConstraints.gridy = 1;
        txtNewPwd.addKeyListener(this);
        contentPanel.add(txtNewPwd, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        txtOKPwd.addKeyListener(this);
        // Read here only so the limit is set before any key reaches the listeners added above.
        try{
        	// A missing or non-numeric strategy value leaves no length limit, so keyReleased flags
        	// no entry.
        	passwordMaxLength = Integer.valueOf(SecurityToolUtil.getPasswordStrategyResObject().getProperty("PWD_MAXLENGTH"));
        } catch(Exception e) {
        	passwordMaxLength = Integer.MAX_VALUE;
        }
        contentPanel.add(txtOKPwd, gridBagConstraints);

        txtNewPwd.setDocument(new TextDocument(40));
        txtOKPwd.setDocument(new TextDocument(40));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnOK);
        buttonPanel.add(btnCancel);
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);

        // Read-only display; it stays blank when no user object was given.
        txtUserName.setEditable(false);
        if (this.userInfoResObject != null) {
            String userName = this.userInfoResObject.getProperty("USER_NAME");
            txtUserName.setText(userName);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();

        if (object == btnOK) {
            onOK();
        } else if (object == btnCancel) {
            onCancel();
        }
    }

    protected void onOK() {
        if (savePassword()) {
            super.onOK();
        }
    }

    private boolean savePassword() {
		// The name comes from the user object, not from the text field.
		String userName = this.userInfoResObject.getProperty("USER_NAME");

		String newPassword = new String(txtNewPwd.getPassword());
		String affirmPassword = new String(txtOKPwd.getPassword());
		// Both entries are encoded before sending, and the dialog does not compare them itself.
		newPassword = SecurityToolUtil.getEncString(newPassword);
		affirmPassword = SecurityToolUtil.getEncString(affirmPassword);
	
		String nextLoginModifyPassword;
		// The checkbox state is sent as "1" when ticked and "0" otherwise.
		nextLoginModifyPassword = checkboxModifyPassword.isSelected()	? "1"
						: "0";

		ResOperationResult result = ClientSendMessageUtil.sendSynMessageByResetPassword(
				userName, newPassword, affirmPassword, nextLoginModifyPassword);

		// Each attempt writes one 1102 log entry and shows one message. Success logs the localized
		// reset text and shows the plain description; error code "-1" logs and shows the extended
		// description; any other failure uses the plain description for both.
		boolean isSuccess = result.getResult();
		if (isSuccess) {
			SecurityToolUtil.logSecurityOperation("1102", userInfoResObject, ResourceManager.getString("securitymgt", "msg.PWD_RESET"), true);
			SecurityToolUtil.showOptionDialog(this, result.getErrorDesc());
		} else if (result.getErrorCode().equals("-1")) {
			SecurityToolUtil.logSecurityOperation("1102", userInfoResObject, result.getExtendErrorDesc(), false);
			SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
		} else {
			SecurityToolUtil.logSecurityOperation("1102", userInfoResObject, result.getErrorDesc(), false);
			SecurityToolUtil.showOptionDialog(this, result.getErrorDesc());
		}
		
		// The tree node is refreshed from the first result object only on success and only when an
		// operator was supplied.
		if (isSuccess && resourcePanelOperator != null) {
			resourcePanelOperator.getAbstractLeftOperationTreePanel().updateNode(result.getFirstResultResObject());
		}
	    // The returned flag decides whether onOK closes the dialog.
	    return isSuccess;
    }

	public void keyTyped(KeyEvent e) {
		
	}

	public void keyPressed(KeyEvent e) {
		
	}

	/**
	 * Rechecks the length after each key release. For example, with a limit of 20, a 21st
	 * character sets a red border and a tooltip of the message followed by "20"; at 20 or fewer
	 * characters the border becomes a gray line and the tooltip is cleared.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getSource() == txtNewPwd){
			if(txtNewPwd!=null && txtNewPwd.getPassword().length>passwordMaxLength){
				String tip = ResourceManager.getString("securitymgt", "msg.PWD_MAXLENGTH_CHECK_FAILURE")+passwordMaxLength;
				txtNewPwd.setBorder(BorderFactory.createLineBorder(Color.red, 1));
		    	txtNewPwd.setToolTipText(tip);
			} else {
				txtNewPwd.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
				txtNewPwd.setToolTipText(null);
			}
		} else if(e.getSource() == txtOKPwd) {
			if(txtOKPwd!=null && txtOKPwd.getPassword().length>passwordMaxLength){
				String tip = ResourceManager.getString("securitymgt", "msg.PWD_MAXLENGTH_CHECK_FAILURE")+passwordMaxLength;
				txtOKPwd.setBorder(BorderFactory.createLineBorder(Color.red, 1));
		    	txtOKPwd.setToolTipText(tip);
			} else {
				txtOKPwd.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
				txtOKPwd.setToolTipText(null);
			}
		}
	}
}
