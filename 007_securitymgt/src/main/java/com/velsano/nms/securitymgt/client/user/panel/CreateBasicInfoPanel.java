/*
 * A Swing form for entering a new user's basic account data: name, full name, description,
 * password with confirmation, three account flags and a password lifetime in days. The owning
 * dialog calls checkInputValue first, which checks the input locally and against server-side
 * account and password strategies. It then calls saveToUser, which copies the form into
 * userInfoResObj through saveUserInfoProperty and stores it through addUser. addUser also creates
 * a private user group that holds only the new user. userInfoResObj is shared by the save path and
 * the Advanced dialog, and clear() replaces it for the next entry.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.component.NoCopyJPasswordField;
import com.velsano.nms.securitymgt.client.user.dialog.AdvanceDialog;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.JExtendNumberDocument2;
import com.velsano.nms.securitymgt.client.util.PasswordEncrypt;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.tools.DBSequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateBasicInfoPanel extends AbstractPanel {
	private static final long serialVersionUID = -1661381599454919558L;
	private JTextField nameTF = new JTextField();
	private JTextField fullNameTF = new JTextField();
	private JTextField descTF = new JTextField();
	private NoCopyJPasswordField passwordTF = new NoCopyJPasswordField();
	private NoCopyJPasswordField confirmPasswordTF = new NoCopyJPasswordField();
	private JCheckBox changePasswordNextLoginCheckBox = new JCheckBox();
	private JCheckBox cannotChangePasswordCheckBox = new JCheckBox();
	private JCheckBox closedTemporarilyCheckBox = new JCheckBox();
	private JCheckBox checkBoxNoRestriction_pwdValidDays = new JCheckBox();
	private JTextField passwordValidDays = new JTextField();
	private JButton advancedBtn = new JButton();
	/**
	 * Record that collects the new user's properties; created in initUI, filled by
	 * saveUserInfoProperty, replaced by the stored copy after addUser succeeds, and recreated by
	 * clear().
	 */
	private ResObject userInfoResObj = null;
	private ResourceBundle bundle = ResourceManager
			.getModuleRB("securitymgt");
	/**
	 * Built on the first click of the Advanced button and reused by later clicks.
	 */
	private AdvanceDialog advanceDialog = null;

	public CreateBasicInfoPanel() {
		initUI();
	}

	/**
	 * Skips initUI, so an instance built this way has no components added by this class.
	 */
	public CreateBasicInfoPanel(ResObject userGroupResObj) {
	}

	/**
	 * Lays out labels in column 0 (rows 0 to 8) and input fields in column 1 spanning two columns,
	 * with the no-restriction checkbox alone in column 2 of row 8; one GridBagConstraints object
	 * is mutated between adds, so each add depends on the settings left by the previous ones.
	 */
	private void initUI() {
		userInfoResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USER);
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel();
		add(BorderLayout.NORTH, topPanel);
		JPanel southPanel = new JPanel();
		add(BorderLayout.SOUTH, southPanel);
		topPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		topPanel.add(new JLabel(ResourceManager.getString(bundle,"label.USER_NAME"), JLabel.LEFT),gridBagConstraints);
		gridBagConstraints.gridy = 1;
		topPanel.add(new JLabel(ResourceManager.getString(bundle, "label.USER_FULL_NAME"), JLabel.LEFT),gridBagConstraints);
		gridBagConstraints.gridy = 2;
		topPanel.add(new JLabel(ResourceManager.getString(bundle,"label.DESC"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 3;
		topPanel.add(new JLabel(ResourceManager.getString(bundle,"label.PASSWORD"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 4;
		topPanel.add(new JLabel(ResourceManager.getString(bundle,"label.AFFIRM_PASSWORD"), JLabel.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);

		changePasswordNextLoginCheckBox.setText(ResourceManager.getString(
				bundle, "label.CHANGE_PASSWORD_NEXT_LOGIN"));
		topPanel.add(changePasswordNextLoginCheckBox, gridBagConstraints);
		// Selecting "change password at next login" disables "cannot change password", and the
		// listener below does the reverse, so the user can never tick both flags at once.
		changePasswordNextLoginCheckBox
				.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						JCheckBox cb = (JCheckBox) e.getSource();
						cannotChangePasswordCheckBox.setEnabled(!cb
								.isSelected());
					}
				});
		gridBagConstraints.gridy = 6;
		cannotChangePasswordCheckBox.setText(ResourceManager.getString(bundle,
				"label.CANNOT_CHANGE_PASSWORD"));
		topPanel.add(cannotChangePasswordCheckBox, gridBagConstraints);
		cannotChangePasswordCheckBox
				.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						JCheckBox cb = (JCheckBox) e.getSource();
						changePasswordNextLoginCheckBox.setEnabled(!cb
								.isSelected());
					}
				});

		gridBagConstraints.gridy = 7;
		closedTemporarilyCheckBox.setText(ResourceManager.getString(bundle,
				"label.CLOSED_TEMPORARILY"));
		topPanel.add(closedTemporarilyCheckBox, gridBagConstraints);
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 1;
		topPanel.add(
				new JLabel(ResourceManager.getString(bundle,
						"label.PASSWORD_VALID_DAYS"), JLabel.LEFT),
				gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// A preferred width of 0 leaves the horizontal width to the HORIZONTAL fill and weightx of
		// 1, while fixing the height at 18 pixels.
		Dimension minimumSize = new Dimension(0, 18);
		gridBagConstraints.insets.set(5, 10, 0, 10);
		nameTF.setPreferredSize(minimumSize);
		nameTF.setDocument(new TextDocument(32));
		topPanel.add(nameTF, gridBagConstraints);
		gridBagConstraints.gridy = 1;
		fullNameTF.setPreferredSize(minimumSize);
		fullNameTF.setDocument(new TextDocument(50));
		topPanel.add(fullNameTF, gridBagConstraints);
		gridBagConstraints.gridy = 2;
		descTF.setPreferredSize(minimumSize);
		descTF.setDocument(new TextDocument(200));
		topPanel.add(descTF, gridBagConstraints);
		gridBagConstraints.gridy = 3;
		passwordTF.setPreferredSize(minimumSize);
		passwordTF.setDocument(new TextDocument(40));
		topPanel.add(passwordTF, gridBagConstraints);
		gridBagConstraints.gridy = 4;
		confirmPasswordTF.setPreferredSize(minimumSize);
		confirmPasswordTF.setDocument(new TextDocument(40));
		topPanel.add(confirmPasswordTF, gridBagConstraints);
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets.set(0, 10, 0, 10);
		passwordValidDays.setPreferredSize(minimumSize);
		passwordValidDays.setDocument(new JExtendNumberDocument2(180, 3, 1));
		// Starts read-only because the no-restriction checkbox below starts selected; its listener
		// toggles editability.
		passwordValidDays.setEditable(false);
		topPanel.add(passwordValidDays, gridBagConstraints);
		passwordValidDays.setToolTipText("1~180");
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.insets.set(10, 10, 0, 10);
		gridBagConstraints.fill = GridBagConstraints.EAST;
		checkBoxNoRestriction_pwdValidDays.setText(ResourceManager.getString(
				"securitymgt", "label.NO_RESTRICTION"));
		checkBoxNoRestriction_pwdValidDays.setSelected(true);
		// Unticking fills in 180 as the default lifetime and makes the field editable; ticking
		// empties it, which later saves as 0 days, meaning no expiry.
		checkBoxNoRestriction_pwdValidDays
				.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						JCheckBox checkbox = (JCheckBox) e.getSource();
						if (checkbox.isSelected()) {
							passwordValidDays.setText("");
							passwordValidDays.setEditable(false);
						} else {
							passwordValidDays.setText("180");
							passwordValidDays.setEditable(true);
						}
					}
				});
		topPanel.add(checkBoxNoRestriction_pwdValidDays, gridBagConstraints);

		advancedBtn.setText(ResourceManager.getString(bundle,
				"label.ADVANCED"));
		southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(advancedBtn);
		// The dialog receives the same userInfoResObj reference, so anything it sets on that
		// object is saved with the basic fields.
		advancedBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (advanceDialog == null) {
					Component parent = ResToolUtil.getComponentParent(CreateBasicInfoPanel.this);
					advanceDialog = new AdvanceDialog(userInfoResObj, parent);
				}
				advanceDialog.setVisible(true);
			}
		});

	}

	/**
	 * Creating a user has no group-side data, so this reports success without doing anything.
	 */
	@Override
	public boolean saveToUserGroup(int userGroupID) {
		return true;
	}

	@Override
	public boolean saveToUser(int userID) {
		// Repeats the empty-password check from checkInputValue, so a save reached without
		// validation still refuses an empty password.
		if (new String(passwordTF.getPassword()).equals("")) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager
					.getString("securitymgt",
							"msg.PASSWORD_NOT_NULL"));
			return false;
		}
		// Properties must be filled before addUser, which only adds the ID, time and hierarchy and
		// then sends the object.
		boolean bl = saveUserInfoProperty();
		if (!bl) {
			return false;
		}
		return addUser();
	}

	/**
	 * The user ID comes from the client-side sequence before the add, so it can be reused for the
	 * hierarchy string and the private group. If the current user's hierarchy is "1," and the
	 * sequence returns "42", HIERARCHY becomes "1,42,".
	 */
	private boolean addUser() {
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		String userID = DBSequence.getNextValue("SEC_USER");
		userInfoResObj.setProperty("SEC_USER_ID", userID);
		userInfoResObj.setProperty("CREATE_TIME", ResToolUtil
				.getCurrentDataTime());
		userInfoResObj.setProperty("HIERARCHY", UserManagerCenter
				.getInstance().getCurrentUserHierarchy()
				+ userID + ",");
		ResOperationResult result = operator.addResObject(userInfoResObj);
		if (!result.getResult()) {
			return false;
		}
		// Replaces the local record with the one returned by the server, so later reads see the
		// stored form.
		userInfoResObj = result.getFirstResultResObject();

		// 创建管理该用户的专属用户组
		ResOperationResult addPrivateUserGroupResult = addPrivateUserGroup(userID);
		if (!addPrivateUserGroupResult.getResult()) {
			return false;
		}
		// The group ID and the new user ID are handed to the enclosing UserTabbedPanel, which must
		// sit exactly two parents above this panel or the cast throws ClassCastException. parseInt
		// also requires the sequence value to be numeric.
		int userGroupID = addPrivateUserGroupResult.getFirstResultResObject()
				.getIntProperty("SEC_USERGROUP_ID");
		((UserTabbedPanel) getParent().getParent())
				.setPrivateUserGroupID(userGroupID);
		((UserTabbedPanel) getParent().getParent()).setUserID(Integer
				.parseInt(userID));

		return true;
	}

	/**
	 * 创建用户专属用户组
	 * 
	 * @param userID
	 */
	private ResOperationResult addPrivateUserGroup(String userID) {
		// For user ID 42, the group's name, full name and description all become "UserID = 42
		// Private". IS_USER_PRIVATE is "1" to mark it as a one-user group.
		ResObject usrgrpObject = ResObjectFactory
				.createResObject("SEC_USERGROUP");
		usrgrpObject.setProperty("CREATE_USER_ID",
				UserManagerCenter.getInstance().getCurrentUserID() + "");
		String nameStr = "UserID = " + userID + " Private";
		usrgrpObject.setProperty("SEC_USERGROUP_NAME", nameStr);
		usrgrpObject.setProperty("SEC_USERGROUP_FULLNAME", nameStr);
		usrgrpObject.setProperty("SEC_USERGROUP_DESC", nameStr);

		usrgrpObject.setProperty("CREATE_TIME", ResToolUtil
				.getCurrentDataTime());
		usrgrpObject.setProperty("IS_USER_PRIVATE", "1");
		usrgrpObject.setProperty("ENABLE_STATUS", "1");
		usrgrpObject.setProperty("SEC_USERGROUP_TYPE", "0");
		usrgrpObject.setProperty("CREATE_USER_HIERARCHY",
				UserManagerCenter.getInstance().getCurrentUserHierarchy());
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		//先添加用户组对象 
		ResOperationResult addUserGroupResult = operator
				.addResObject(usrgrpObject);
		if (!addUserGroupResult.getResult()) {
			return addUserGroupResult;
		}
		// 把用户加入到用户组
		ResObject usergrpMemObj = ResObjectFactory
				.createResObject("SEC_USERGROUP_MEMBER");
		ResObject resultObj = addUserGroupResult.getFirstResultResObject();
		usergrpMemObj.setProperty("SEC_USERGROUP_ID",
				resultObj.getProperty("SEC_USERGROUP_ID"));
		usergrpMemObj.setProperty("SEC_USER_ID", userID);
		ResOperationResult addUserGroupMemberResult = operator
				.addResObject(usergrpMemObj);
		// On membership failure the membership result is returned, so the caller sees that error.
		// On success the group result is returned, so addUser can read SEC_USERGROUP_ID from its
		// first object.
		if (!addUserGroupMemberResult.getResult()) {
			return addUserGroupMemberResult;
		}
		return addUserGroupResult;
	}

	/**
	 * Copies every form field into userInfoResObj. Check states are written as "1" or "0" strings.
	 * Any exception during encryption or copying makes the method return false, so the user is not
	 * added.
	 */
	private boolean saveUserInfoProperty() {
		if (userInfoResObj == null) {
			userInfoResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USER);
		}
		try {
			PasswordEncrypt pe = new PasswordEncrypt();
			// The password is stored twice: once with AES encryption in USER_AES_PASSWORD and once
			// with getEncString in USER_PASSWORD.
			String aes_password = pe.getAESEncString(new String(passwordTF.getPassword()));
			pe.getKey("KEY_PLACEHOLDER");
			String passwordStr = pe.getEncString(new String(passwordTF
					.getPassword()));

			userInfoResObj.setProperty("USER_AES_PASSWORD",
					aes_password);
			userInfoResObj.setProperty("USER_NAME", nameTF
					.getText().trim());
			userInfoResObj.setProperty("FULL_NAME", fullNameTF
					.getText());
			userInfoResObj.setProperty("USER_DESC", descTF.getText());
			userInfoResObj.setProperty("USER_TYPE", "1");
			userInfoResObj.setProperty("USER_PASSWORD", passwordStr);
			userInfoResObj.setProperty("CHANGE_PASSWORD_NEXT_LOGIN",
					(changePasswordNextLoginCheckBox.isSelected() ? 1 : 0) + "");
			userInfoResObj.setProperty("CANNOT_CHANGE_PASSWORD",
					(cannotChangePasswordCheckBox.isSelected() ? 1 : 0) + "");
			userInfoResObj.setProperty("CLOSED_TEMPORARILY",
					(closedTemporarilyCheckBox.isSelected() ? 1 : 0) + "");
			int pwdValiddays = 0;
			// An empty field maps to 0. Text that fails to parse also leaves 0 because the
			// exception is swallowed, so it is saved as unrestricted.
			try {
				pwdValiddays = Integer.parseInt(passwordValidDays
						.getText().equals("") ? "0" : passwordValidDays.getText());
			} catch (Exception e) {
			}
			userInfoResObj.setProperty("PASSWORD_VALID_DAYS", pwdValiddays
					+ "");
			// Zero days stores the fixed maximum time constant as the expiry date. Any other
			// count, for example 90, has SecurityToolUtil derive the expiry date from that many
			// days.
			if (pwdValiddays == 0) {
				userInfoResObj.setProperty("PASSWORD_VALID_DAYS",
						"0");
				userInfoResObj.setProperty(
						"PW_EXPIRED_DATE",
						SecurityUtils.MAX_TIME_IN_32BIT_SYS);
			} else {
				userInfoResObj.setProperty("PASSWORD_VALID_DAYS",
						pwdValiddays + "");
				String pwdDate = SecurityToolUtil
						.getPasswordValidData(pwdValiddays);
				userInfoResObj.setProperty("PW_EXPIRED_DATE",
						pwdDate);
			}
			userInfoResObj.setProperty("CREATE_USER_ID",
					UserManagerCenter.getInstance().getCurrentUserID() + "");
			// The password change time is stamped with the local clock at save time in "yyyy-MM-dd
			// HH:mm:ss" form, for example "2000-01-31 13:05:00".
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			userInfoResObj.setProperty("PASSWORD_MODIFY_TIME", formatter
					.format(new Date()));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean removeSelected() {
		return false;
	}

	@Override
	public void setModifiable() {
	}

	@Override
	public void setReadOnly() {
	}

	/**
	 * Resets the form for another user. Selecting the no-restriction checkbox fires its listener
	 * only if it was unticked, so the text is cleared again afterwards. The final state is always
	 * an empty, read-only lifetime with the box ticked.
	 */
	@Override
	public void clear() {
		nameTF.setText("");
		fullNameTF.setText("");
		passwordTF.setText("");
		confirmPasswordTF.setText("");
		descTF.setText("");
		passwordValidDays.setText("180");
		changePasswordNextLoginCheckBox.setSelected(false);
		cannotChangePasswordCheckBox.setSelected(false);
		closedTemporarilyCheckBox.setSelected(false);
		checkBoxNoRestriction_pwdValidDays.setSelected(true);
		passwordValidDays.setText("");
		userInfoResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USER);
	}

	@Override
	public void initData() {
	}

	@Override
	public void find(String queryName) {
	}

	@Override
	public ResOperationResult isModified() {
		return null;
	}

	public ResObject getUserInfoResObj() {
		return userInfoResObj;
	}

	/**
	 * This class assigns no errorInfo itself; its validation messages are shown directly in
	 * dialogs.
	 */
	@Override
	public String getErrorInfo() {
		return errorInfo;
	}

	@Override
	public void refreshUI(ResObject resObject) {
	}

	/**
	 * Checks run in this order and stop at the first failure, showing a dialog. The name must be
	 * non-empty and not already used, and it must pass the server's account strategy. The password
	 * must be non-empty, match its confirmation and pass the server's password strategy. Finally,
	 * the lifetime is compared with the configured minimum.
	 */
	@Override
	public boolean checkInputValue() {
		String userName = nameTF.getText().trim();
		if (userName.equals("")) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString(
					"securitymgt", "msg.USER_NULL_ERROR"));
			return false;
		}
		ResObject userResObj = SecurityToolUtil.getUserObject(userName);
		if (userResObj != null) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString(
					"securitymgt", "msg.ADD_USER_FAILURE"));
			return false;
		}
		// Error code "0" means the server accepted the name. Code "-1" shows the extended
		// description and any other code shows the plain description.
		ResOperationResult result = ClientSendMessageUtil.sendSynMessageByAccountStrategyVerify(userName);
		if (!result.getErrorCode().equals("0")) {
			if (result.getErrorCode().equals("-1")) {
				SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
			} else {
				SecurityToolUtil.showOptionDialog(this, result.getErrorDesc());

			}
			return false;
		}
		String password = new String(passwordTF.getPassword());
		if (password.equals("")) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString(
					"securitymgt", "msg.PASSWORD_NOT_NULL"));
			return false;
		}
		String confirmPassWord = new String(confirmPasswordTF.getPassword());
		if (!password.equals(confirmPassWord)) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString(
					"securitymgt", "msg.PASSWORD_NOT_MATCH_ERROR"));
			return false;
		} 
		// The confirmation text is sent encrypted. It is equal to the password at this point
		// because the match was already checked.
		result = ClientSendMessageUtil.sendSynMessageByPasswordStrategyVerify(userName, SecurityToolUtil
				.getEncString(confirmPassWord));
		if (!result.getErrorCode().equals("0")) {
			if (result.getErrorCode().equals("-1")) {
				SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
			} else {
				SecurityToolUtil.showOptionDialog(this, result.getErrorDesc());
			}
			return false;
		}
		try {
			// The lifetime is rejected only when it is non-zero and below the configured minimum.
			// With a minimum of 7, a lifetime of 5 fails, while 7, 180 or 0 (unrestricted) pass. A
			// NumberFormatException is printed and the check passes.
			int passwordShortdays = SecurityToolUtil.getPasswordShortDays();
			int passwordValiddays = Integer.parseInt(passwordValidDays
					.getText().equals("") ? "0" : passwordValidDays.getText());
			if ((passwordShortdays > passwordValiddays)
					&& passwordValiddays != 0) {
				SecurityToolUtil.showOptionDialog(this, ResourceManager.getString(
						"securitymgt", "msg.PASSWORD_EXPIRY_DAYS_TIP1")
						+ passwordShortdays
						+ ResourceManager.getString(
								"securitymgt", "msg.PASSWORD_EXPIRY_DAYS_TIP2"));
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return true;
	}

	

}
