/*
 * Shows and edits one security user's account settings: names, description, password flags,
 * password lifetime, online-session limit, auto-exit wait and a read-only summary of the allowed
 * login window. initData fills the widgets from the first object in the inherited
 * originalVectorResObject, which setResObj loads, so setResObj must come first. Apply runs
 * checkInputValue, then saveToUser, which copies widget values into userInfoResObj and sends it as
 * a modify through a front-end ResOperator. After a successful save with a panel operator set, the
 * tree node is refreshed, the change is logged and a success dialog appears. The login window is
 * edited in a modal inner dialog that writes into the same userInfoResObj.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.text.JExtendNumberDocument;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.util.EnumObject;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Unused AbstractPanel operations return false or null or do nothing. Only the user-save path and
 * the UI built in initUI carry behaviour.
 */
public class ModifyBasicInfoPanel extends AbstractPanel {
	private static final long serialVersionUID = -8000328983970766819L;

	private JTextField nameTF = new JTextField();
	private JTextField fullNameTF = new JTextField();
	private JTextField descTF = new JTextField();
	private JTextField typeTF = new JTextField();
	/**
	 * These three combos hold NO at index 0 and YES at index 1, so a combo's selected index equals
	 * its stored 0/1 flag.
	 */
	private JComboBox comboBoxChangePasswordNextLogin = new JComboBox();
	private JComboBox comboBoxCannotChangePassword = new JComboBox();
	private JComboBox comboBoxClosedTemporarily = new JComboBox();
	private JTextField passwordValidDays = new JTextField();
	/**
	 * When ticked, the field is emptied and locked, and a save stores 0 days.
	 */
	private JCheckBox checkBoxNoRestriction_pwdValidDays = new JCheckBox();

	private JTextField txtMaxOnlineNum = new JTextField();
	/**
	 * When ticked, the field is emptied and locked, and a save stores 0 for the online limit.
	 */
	private JCheckBox checkBoxNoRestriction = new JCheckBox();

	private JTextField txtAutoExitWaitTime = new JTextField();
	/**
	 * When ticked, the wait-time field is emptied and locked, and a save stores 0.
	 */
	private JCheckBox checkBoxClosedUsedAutoExit = new JCheckBox();

	private JTextField txtLoginTimeLimit = new JTextField();
	private JButton btnApply = new JButton();
	private JButton btnLoginTimeMin = null;

	/**
	 * The object that saveToUser fills and sends, and that the login-window dialog reads and
	 * edits; setResObj makes it the same instance as the loaded one.
	 */
	private ResObject userInfoResObj;
	private ResourceBundle bundle = ResourceManager
			.getModuleRB("securitymgt");
	/**
	 * Optional. Without it, a successful Apply shows nothing, updates no tree node and logs
	 * nothing.
	 */
	private IResourcePanelOperator resourcePanelOperator;

	/**
	 * resObject must not be null, because initUI reads its resource ID while building the
	 * temporary-close combo.
	 */
	public ModifyBasicInfoPanel(ResObject resObject) {
		userInfoResObj = resObject;
		initUI();
	}

	/**
	 * Builds a label column and a value column in a GridBagLayout above a right-aligned Apply
	 * button. It wires listeners that keep paired widgets consistent, and fills the YES/NO combos
	 * last.
	 */
	private void initUI() {
		txtLoginTimeLimit.setEditable(false);
		setLayout(new BorderLayout());
		JPanel contentPanel = new JPanel();
		add(BorderLayout.NORTH, contentPanel);
		JPanel buttonPanel = new JPanel();
		add(BorderLayout.SOUTH, buttonPanel);

		// 中间内容部分
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// One constraints object is reused for every cell, so each later field set here carries
		// over until changed. Labels go in column 0, rows 0 to 10.
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.USER_NAME"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 1;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.USER_FULL_NAME"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 2;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.DESC"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 3;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.TYPE"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 4;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.CHANGE_PASSWORD_NEXT_LOGIN"), JLabel.LEFT),
				gridBagConstraints);

		gridBagConstraints.gridy = 5;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.CANNOT_CHANGE_PASSWORD"), JLabel.LEFT),
				gridBagConstraints);

		gridBagConstraints.gridy = 6;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.CLOSED_TEMPORARILY"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 7;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.PASSWORD_VALID_DAYS"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 8;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.MAX_ONLINE_NUM"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 9;
		contentPanel.add(new JLabel(ResourceManager.getString(bundle,
				"label.AUTO_EXIT_WAIT_TIME"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridy = 10;
		contentPanel
				.add(new JLabel(ResourceManager.getString(bundle,
						"label.CAN_LOGIN_TIME"), JLabel.LEFT),
						gridBagConstraints);

		// Value widgets start in column 1 and span two columns at first. From row 7 the span drops
		// to one, freeing column 2 for checkboxes and the setting button.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		Dimension dimension = new Dimension(0, 18);

		gridBagConstraints.insets.set(10, 10, 0, 10);
		nameTF.setPreferredSize(dimension);
		nameTF.setEnabled(false);
		nameTF.setDocument(new TextDocument(32));

		contentPanel.add(nameTF, gridBagConstraints);

		gridBagConstraints.gridy = 1;
		fullNameTF.setPreferredSize(dimension);
		fullNameTF.setDocument(new TextDocument(50));
		contentPanel.add(fullNameTF, gridBagConstraints);

		gridBagConstraints.gridy = 2;
		descTF.setPreferredSize(dimension);
		descTF.setDocument(new TextDocument(200));
		contentPanel.add(descTF, gridBagConstraints);

		gridBagConstraints.gridy = 3;
		typeTF.setPreferredSize(dimension);
		contentPanel.add(typeTF, gridBagConstraints);

		// 下次登陆修改密码---是-否
		gridBagConstraints.gridy = 4;
		typeTF.setEnabled(false);
		comboBoxChangePasswordNextLogin.setPreferredSize(dimension);
		// Choosing YES for change-at-next-login forces cannot-change to NO, and the listener below
		// does the reverse, so both can never be YES together. Setting the other combo to index 0
		// does not trigger its listener's branch, so the two never loop.
		comboBoxChangePasswordNextLogin.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int index = comboBoxChangePasswordNextLogin.getSelectedIndex();
				if (index == 1) {
					comboBoxCannotChangePassword.setSelectedIndex(0);
				}
			}
		});
		contentPanel.add(comboBoxChangePasswordNextLogin, gridBagConstraints);

		// 不允许修改密码---是-否
		gridBagConstraints.gridy = 5;
		comboBoxCannotChangePassword.setPreferredSize(dimension);
		comboBoxCannotChangePassword.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int index = comboBoxCannotChangePassword.getSelectedIndex();
				if (index == 1) {
					comboBoxChangePasswordNextLogin.setSelectedIndex(0);
				}
			}
		});
		contentPanel.add(comboBoxCannotChangePassword, gridBagConstraints);

		// 暂时关闭帐号
		gridBagConstraints.gridy = 6;
		comboBoxClosedTemporarily.setPreferredSize(dimension);
		if ("1".equals(userInfoResObj.getResID())) {
			// 系统管理员的暂时关闭帐号选项不可选
			comboBoxClosedTemporarily.setEnabled(false);
		}
		contentPanel.add(comboBoxClosedTemporarily, gridBagConstraints);

		// 密码有效期/天
		gridBagConstraints.gridy = 7;
		// From row 7 on, each value field takes only column 1.
		gridBagConstraints.gridwidth = 1;

		passwordValidDays.setDocument(new JExtendNumberDocument(180, 3));
		passwordValidDays.setToolTipText("0~180");
		contentPanel.add(passwordValidDays, gridBagConstraints);

		gridBagConstraints.gridy = 8;
		gridBagConstraints.weightx = 2;
		txtMaxOnlineNum.setPreferredSize(dimension);
		txtMaxOnlineNum.setDocument(new JExtendNumberDocument(255, 3));
		txtMaxOnlineNum.setToolTipText("0~255");
		contentPanel.add(txtMaxOnlineNum, gridBagConstraints);

		// 自动退出等待时间
		gridBagConstraints.gridy = 9;
		txtAutoExitWaitTime.setPreferredSize(dimension);
		txtAutoExitWaitTime.setDocument(new JExtendNumberDocument(600, 3));
		txtAutoExitWaitTime.setToolTipText("10~600");
		contentPanel.add(txtAutoExitWaitTime, gridBagConstraints);

		// 允许登陆时间
		gridBagConstraints.gridy = 10;
		txtLoginTimeLimit.setPreferredSize(dimension);
		contentPanel.add(txtLoginTimeLimit, gridBagConstraints);

		// 无限制
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.fill = GridBagConstraints.EAST;
		gridBagConstraints.insets.set(10, 10, 0, 10);
		checkBoxNoRestriction_pwdValidDays.setText(ResourceManager.getString(
				bundle, "label.NO_RESTRICTION"));
		contentPanel.add(checkBoxNoRestriction_pwdValidDays, gridBagConstraints);
		// Ticking blanks and locks the field. Unticking unlocks it and restores the default 180.
		// initData relies on this listener firing from setSelected before it writes the real
		// value.
		checkBoxNoRestriction_pwdValidDays
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent event) {
						JCheckBox checkbox = (JCheckBox) event.getSource();
						passwordValidDays.setEditable(!checkbox.isSelected());
						if (checkbox.isSelected()) {
							passwordValidDays.setText("");
						} else {
							passwordValidDays.setText("180");
						}
					}
				});

		// 无限制
		gridBagConstraints.gridy = 8;
		checkBoxNoRestriction.setText(ResourceManager.getString(bundle,
				"label.NO_RESTRICTION"));
		contentPanel.add(checkBoxNoRestriction, gridBagConstraints);
		// Unticking restores the default online limit of 30.
		checkBoxNoRestriction.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent event) {
				JCheckBox checkbox = (JCheckBox) event.getSource();
				txtMaxOnlineNum.setEditable(!checkbox.isSelected());
				if (checkbox.isSelected()) {
					txtMaxOnlineNum.setText("");
				} else {
					txtMaxOnlineNum.setText("30");
				}
			}
		});

		// 禁用
		gridBagConstraints.gridy = 9;
		checkBoxClosedUsedAutoExit.setText(ResourceManager.getString(bundle,
				"label.AUTO_EXIT_DISABLE"));
		contentPanel
				.add(checkBoxClosedUsedAutoExit, gridBagConstraints);
		// Unticking restores 10, the smallest wait checkInputValue accepts.
		checkBoxClosedUsedAutoExit
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(
							java.awt.event.ItemEvent event) {
						JCheckBox checkbox = (JCheckBox) event.getSource();
						txtAutoExitWaitTime.setEditable(!checkbox
								.isSelected());
						if (checkbox.isSelected()) {
							txtAutoExitWaitTime.setText("");
						} else {
							txtAutoExitWaitTime.setText("10");
						}
					}
				});

		// 允许登陆时间
		gridBagConstraints.gridy = 10;
		btnLoginTimeMin = new JButton();
		btnLoginTimeMin.setText(ResourceManager.getString(bundle,
				"action.SETTING"));
		contentPanel.add(btnLoginTimeMin, gridBagConstraints);
		// The component found above this panel is cast to Frame to own the modal dialog, so the
		// panel must sit in a Frame-owned window. setVisible blocks until the dialog closes.
		btnLoginTimeMin
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						Component component = ResToolUtil
								.getComponentParent(ModifyBasicInfoPanel.this);
						StartTimeLimitPanelDialog startTimeLimitPanelDialog = new StartTimeLimitPanelDialog(
								(java.awt.Frame) component);
						startTimeLimitPanelDialog.setVisible(true);
					}
				});

		// 底部按钮部分
		btnApply.setText(ResourceManager.getString(bundle, "action.APPLY"));

		// Apply validates first, then saves under the SEC_USER_ID of the first loaded object. The
		// tree update, log entry and success dialog happen only when the save returns true and an
		// operator is set.
		btnApply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (checkInputValue()) {
					ResObject resObj = originalVectorResObject
							.getResObject(0);
					String userId = resObj
							.getProperty("SEC_USER_ID");
					boolean result = saveToUser(Integer.parseInt(userId));
					if (result
							&& resourcePanelOperator != null) {
						resourcePanelOperator
								.getAbstractLeftOperationTreePanel()
								.updateNode(userInfoResObj);
						String tip = ResourceManager.getString(
								"securitymgt",
								"msg.USER_BASE_INFO_MODIFY");
						// 记录日志
						SecurityToolUtil.logSecurityOperation("1101",
								userInfoResObj, tip, true);
						SecurityToolUtil.showSaveSucceedOptionDialog(
								ModifyBasicInfoPanel.this, tip);
					}
				}
			}
		});

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnApply);

		// NO is added before YES in every combo, so index 0 is key 0 and index 1 is key 1.
		// initData and saveUserInfoProperty depend on this pairing.
		EnumObject anObjectYes = new EnumObject(1, ResourceManager.getString(
				bundle, "item.YES"));
		EnumObject anObjectNO = new EnumObject(0, ResourceManager.getString(
				bundle, "item.NO"));

		comboBoxChangePasswordNextLogin.addItem(anObjectNO);
		comboBoxChangePasswordNextLogin.addItem(anObjectYes);

		comboBoxCannotChangePassword.addItem(anObjectNO);
		comboBoxCannotChangePassword.addItem(anObjectYes);

		comboBoxClosedTemporarily.addItem(anObjectNO);
		comboBoxClosedTemporarily.addItem(anObjectYes);

	}

	@Override
	public boolean saveToUserGroup(int userGroupId) {
		return false;
	}

	@Override
	public boolean saveToUser(int userId) {
		userInfoResObj.setProperty("SEC_USER_ID", userId + "");

		boolean resultProperty = saveUserInfoProperty();
		if (resultProperty) {
			return saveUser();
		} else {
			return false;
		}
	}

	@Override
	public void initData() {
		// A panel opened for adding has no stored user to show, so the widgets keep their
		// defaults.
		if (this.isAdd) {
			return;
		}

		// Reads the first entry of the list that setResObj replaces with a single object.
		ResObject resObject = originalVectorResObject.getResObject(0);
		nameTF.setText(resObject.getProperty("USER_NAME"));
		fullNameTF
				.setText(resObject.getProperty("FULL_NAME"));
		descTF.setText(resObject.getProperty("USER_DESC"));

		String type = resObject.getProperty("USER_TYPE");
		// USER_TYPE "1" shows the local-user label, and any other value shows the super-user
		// label.
		typeTF.setText(type.equals("1") ? ResourceManager.getString(bundle,
				"item.LOCAL_USER") : ResourceManager.getString(bundle,
				"item.SUPER_USER"));

		// The stored flags are used directly as combo indexes, so they must be 0 or 1.
		// JComboBox.setSelectedIndex throws IllegalArgumentException for any other index.
		comboBoxChangePasswordNextLogin.setSelectedIndex(resObject
				.getIntProperty("CHANGE_PASSWORD_NEXT_LOGIN"));
		comboBoxCannotChangePassword.setSelectedIndex(resObject
				.getIntProperty("CANNOT_CHANGE_PASSWORD"));
		comboBoxClosedTemporarily.setSelectedIndex(resObject
				.getIntProperty("CLOSED_TEMPORARILY"));

		int pwdValidDays = resObject
				.getIntProperty("PASSWORD_VALID_DAYS");
		// 0 or anything above 180 counts as no restriction. For example, 365 ticks the box and
		// leaves the field empty, so a later Apply stores 0. setSelected fires the checkbox
		// listener first, and the lines below then overwrite its default text.
		checkBoxNoRestriction_pwdValidDays
				.setSelected(pwdValidDays == 0 || pwdValidDays > 180);
		if (pwdValidDays > 180 || pwdValidDays == 0) {
			passwordValidDays.setText("");
		} else {
			passwordValidDays.setText(pwdValidDays + "");
		}

		int maxOlineNum = resObject
				.getIntProperty("MAX_ONLINE_NUM");
		// 0 means no limit. The box is ticked and the field is emptied and locked.
		checkBoxNoRestriction.setSelected(maxOlineNum == 0);
		if (maxOlineNum == 0) {
			txtMaxOnlineNum.setText("");
			txtMaxOnlineNum.setEditable(false);
		} else {
			txtMaxOnlineNum.setText(maxOlineNum + "");
		}

		int autoExtWaitTime = resObject
				.getIntProperty("AUTO_EXIT_WAIT_TIME");
		// 0 means auto-exit is disabled, matching the "0" that saveUserInfoProperty stores for an
		// empty field.
		checkBoxClosedUsedAutoExit.setSelected(autoExtWaitTime == 0);
		if (autoExtWaitTime == 0) {
			txtAutoExitWaitTime.setText("");
			txtAutoExitWaitTime.setEditable(false);
		} else {
			txtAutoExitWaitTime.setText(autoExtWaitTime + "");
		}

		boolean offlineUserStrategyFlag = resObject.getProperty(
				"OFFLINE_USER_STRATEGY_FLAG").equals("1");
		String offlineUserStrategy = "";
		if (offlineUserStrategyFlag == true) {
			int action = resObject
					.getIntProperty("OFFLINE_USER_ACTION");
			switch (action) {
			case 1:
				offlineUserStrategy = ResourceManager.getString(bundle,
						"action.DELETE");
				break;
			case 2:
				offlineUserStrategy = ResourceManager.getString(bundle,
						"item.DORMANCY");
				break;
			case 3:
				offlineUserStrategy = ResourceManager.getString(bundle,
						"label.NO_RESTRICTION");
				break;
			}

			String days = resObject
					.getProperty("OFFLINE_USER_DAYS");
			offlineUserStrategy = offlineUserStrategy + " " + days + " "
					+ ResourceManager.getString(bundle, "label.OFFLINE_USER_DAYS");
		} else {
			offlineUserStrategy = ResourceManager.getString(bundle, "label.OFFLINE_USER_STRATEGY");
		}

		// 允许登陆时间
		boolean timePeriodFlag = resObject.getProperty(
				"TIME_PERIOD_FLAG").equals("1");
		String timePeriod = "";
		// Builds a summary such as "BEGIN_DATE ~ END_DATE BEGIN_TIME END_TIME Monday Friday " when
		// only MONDAY and FRIDAY are "1". Each chosen day label is followed by a space.
		if (timePeriodFlag) {
			timePeriod = resObject.getProperty("BEGIN_DATE")
					+ " ~ "
					+ resObject.getProperty("END_DATE")
					+ " "
					+ resObject
							.getProperty("BEGIN_TIME_PER_DAY")
					+ " "
					+ resObject
							.getProperty("END_TIME_PER_DAY")
					+ " "
					+ (resObject.getProperty("MONDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.MONDAY") + " " : "")
					+ (resObject.getProperty("TUESDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.TUESDAY") + " " : "")
					+ (resObject.getProperty("WEDNESDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.WEDNESDAY") + " " : "")
					+ (resObject.getProperty("THURSDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.THURSDAY") + " " : "")
					+ (resObject.getProperty("FRIDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.FRIDAY") + " " : "")
					+ (resObject.getProperty("SATURDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.SATURDAY") + " " : "")
					+ (resObject.getProperty("SUNDAY")
							.equals("1") ? ResourceManager.getString(bundle,
							"label.SUNDAY") + " " : "");
		} else {
			timePeriod = ResourceManager.getString(bundle, "label.NO_RESTRICTION");
		}

		// The summary also goes into the tooltip, because it can be longer than the field.
		txtLoginTimeLimit.setText(timePeriod);
		txtLoginTimeLimit.setToolTipText(timePeriod);
		txtLoginTimeLimit.setEditable(false);
	}

	@Override
	public void refreshUI(ResObject userInfoResObj) {
	}

	@Override
	public boolean removeSelected() {
		return false;
	};

	@Override
	public void setModifiable() {
	}

	@Override
	public void setReadOnly() {
	}

	@Override
	public void clear() {
	}

	@Override
	public void find(String searchContent) {
	}

	@Override
	public ResOperationResult isModified() {
		return null;
	}

	/**
	 * Replaces the loaded list with this single object and makes it the save target too, so
	 * initData, Apply and the login-window dialog all work on the same instance.
	 */
	public void setResObj(ResObject resObj) {
		originalVectorResObject.clear();
		originalVectorResObject.addResObject(resObj);
		this.userInfoResObj = resObj;
	}

	/**
	 * 保存用户
	 */
	private boolean saveUser() {
		// Sends the whole of userInfoResObj as a modify and returns the operation's own success
		// flag.
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();
		ResOperationResult result = resOperator.modifyResObject(userInfoResObj);
		return result.getResult();
	}

	/**
	 * 用户信息属性设置
	 */
	private boolean saveUserInfoProperty() {
		// With no object held, a fresh SEC_USER object is created to receive the values.
		if (userInfoResObj == null) {
			userInfoResObj = ResObjectFactory
					.createResObject(ResTypeName.SEC_USER);
		}

		try {
			// 用户基本信息属性设置
			userInfoResObj.setProperty("USER_NAME",
					nameTF.getText().trim());
			userInfoResObj.setProperty("FULL_NAME",
					fullNameTF.getText());
			userInfoResObj.setProperty("USER_DESC",
					descTF.getText());

			userInfoResObj
					.setProperty(
							"CHANGE_PASSWORD_NEXT_LOGIN",
							((EnumObject) comboBoxChangePasswordNextLogin
									.getSelectedItem()).getKey() + "");
			userInfoResObj.setProperty(
					"CANNOT_CHANGE_PASSWORD",
					((EnumObject) comboBoxCannotChangePassword
							.getSelectedItem()).getKey() + "");
			userInfoResObj
					.setProperty("CLOSED_TEMPORARILY",
							((EnumObject) comboBoxClosedTemporarily
									.getSelectedItem()).getKey() + "");

			// An empty field means disabled or unlimited and is stored as "0". This is the value
			// initData turns back into a ticked checkbox.
			userInfoResObj.setProperty(
					"AUTO_EXIT_WAIT_TIME",
					txtAutoExitWaitTime.getText().equals("") ? "0"
							: txtAutoExitWaitTime.getText());
			userInfoResObj.setProperty("MAX_ONLINE_NUM",
					txtMaxOnlineNum.getText().equals("") ? "0"
							: txtMaxOnlineNum.getText());

			// 密码有效期--计算密码有效期
			int pwdValidDays = 0;
			// A value that cannot be parsed is logged and treated as 0, which the next step treats
			// as no expiry.
			try {
				pwdValidDays = Integer
						.parseInt(passwordValidDays.getText().trim()
								.equals("") ? "0" : passwordValidDays.getText()
								.trim());
			} catch (Exception e) {
				LogFactory.getLogger("Security").error(e);
			}

			// Zero days stores 0 and sets the expiry date to the
			// SecurityUtils.MAX_TIME_IN_32BIT_SYS constant.
			if (pwdValidDays == 0) {
				userInfoResObj.setProperty(
						"PASSWORD_VALID_DAYS", "0");
				userInfoResObj.setProperty(
						"PW_EXPIRED_DATE",
						SecurityUtils.MAX_TIME_IN_32BIT_SYS);
			} else {
				userInfoResObj.setProperty(
						"PASSWORD_VALID_DAYS", pwdValidDays
								+ "");
				// Expiry is computed in whole seconds: now/1000 plus 86400 times the number of
				// days. For example, 90 days adds 7,776,000 seconds. The result is formatted in
				// the default time zone, and sub-second milliseconds are dropped.
				Date currentDataTime = new Date();
				long Time = (currentDataTime.getTime() / 1000)
						+ (60 * 60 * 24 * pwdValidDays);
				currentDataTime.setTime(Time * 1000);
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dataTime = dateTimeFormat.format(currentDataTime);
				userInfoResObj.setProperty("PW_EXPIRED_DATE",
						dataTime);
			}

			// Every save overwrites CREATE_USER_ID with the id of the user currently logged in to
			// this client.
			userInfoResObj.setProperty("CREATE_USER_ID",
					UserManagerCenter.getInstance().getCurrentUserID() + "");

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Modal editor for the allowed login window. Its StartTimeLimitPanel is built from
	 * userInfoResObj and loads its data before it is shown.
	 */
	private class StartTimeLimitPanelDialog extends JExtendDialog {
		private static final long serialVersionUID = 8272681653533010795L;

		public StartTimeLimitPanelDialog(java.awt.Frame owner) {
			super(owner);
			setTitle(ResourceManager
					.getString(bundle, "label.CAN_LOGIN_TIME"));
			setModal(true);
			setSize(600, 300);
			setLayout(new BorderLayout());

			JPanel contentPanel = new JPanel();
			add(BorderLayout.NORTH, contentPanel);

			final StartTimeLimitPanel startTimeLimitPanel = new StartTimeLimitPanel(
					userInfoResObj);
			startTimeLimitPanel.loadData();
			contentPanel.add(startTimeLimitPanel);

			JPanel buttonPanel = new JPanel();
			add(BorderLayout.SOUTH, buttonPanel);

			JButton btnOk = new JButton(ResourceManager.getString(bundle,
					"action.OK"));
			btnOk.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					// The dialog closes only when the input is valid and the panel has written its
					// values into userInfoResObj. The main panel's read-only field then shows the
					// new summary; otherwise the dialog stays open.
					if (startTimeLimitPanel.checkInputValue()
							&& startTimeLimitPanel
									.saveUserAdvanceInfo(userInfoResObj)) {
						txtLoginTimeLimit.setText(startTimeLimitPanel
								.getStartTimeLimityString());
						onCancel();
					}
				}
			});

			JButton btnCancel = new JButton(ResourceManager.getString(bundle,
					"action.CANCEL"));
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					// Cancel closes the dialog and leaves the held resource object as it is.
					onCancel();
				}
			});

			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(btnOk);
			buttonPanel.add(btnCancel);
		}
	}

	@Override
	public boolean checkInputValue() {
		try {
			int pwdShortDays = SecurityToolUtil.getPasswordShortDays();
			int pwdValidDays = 0;
			if (!passwordValidDays.getText().trim().equals("")) {
				pwdValidDays = Integer.parseInt(passwordValidDays.getText());
				if (pwdShortDays > pwdValidDays) {
					SecurityToolUtil.showOptionDialog(this, ResourceManager
							.getString("securitymgt",
									"msg.PASSWORD_EXPIRY_DAYS_TIP1")
							+ pwdShortDays
							+ ResourceManager.getString(
									"securitymgt",
									"msg.PASSWORD_EXPIRY_DAYS_TIP2"));
					return false;
				}
			}

			// 未禁用自动退出时，等待时间不得小于10
			boolean flag = checkBoxClosedUsedAutoExit.isSelected();
			if (!flag) {
				int autoExitWaitTime = Integer.parseInt(txtAutoExitWaitTime
						.getText());
				if (autoExitWaitTime < 10) {
					SecurityToolUtil.showOptionDialog(this, ResourceManager
							.getString("securitymgt",
									"msg.PASSWORD_AUTO_OUT_WAIT_TIP"));
					return false;
				}
			}

		} catch (NumberFormatException ex) {
			LogFactory.getLogger("Security").error(ex);
			SecurityToolUtil.showOptionDialog(this, ResourceManager
					.getString("securitymgt",
							"msg.PASSWORD_AUTO_OUT_WAIT_TIP"));
			return false;
		}
		return true;
	}

	/**
	 * Set by the surrounding view before Apply is used, if tree refresh and logging are wanted.
	 */
	public void setResourcePanelOperator(
			IResourcePanelOperator resourcePanelOperator) {
		this.resourcePanelOperator = resourcePanelOperator;
	}
}
