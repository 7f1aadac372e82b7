/*
 * Lets an operator choose whether a user's IP access limit follows every entry in the system
 * SEC_IP_LIMIT list or a user-specific checked subset, and saves that choice. In edit mode,
 * setResObj stores the user object, initData reads SEC_USER_ID and IP_LIMIT_MODE from it, and
 * updateACLData sets the radio buttons and table to match. saveToUser writes IP_LIMIT_MODE as 1
 * (system) or 2 (user). In user mode it rebuilds the user's SEC_USER_IPLIMIT rows, reports open
 * sessions whose IP no longer passes, then saves the user object. The radio selection, the table's
 * checked rows and userID are the state shared between these steps.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.strategy.accesslimit.AccessLimitDialog;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UserACLPanel extends AbstractPanel implements
		ActionListener {
	private static final long serialVersionUID = 8361206637016675885L;

	/**
	 * Table of SEC_IP_LIMIT rows with checkable rows. In system mode every row is checked and the
	 * table is disabled. In user mode the checked rows are the user's own list.
	 */
	private UniResManager userACLUniResManager;

	/**
	 * Grouped with rbtnUserACL, so exactly one is selected; system selected is saved as mode 1,
	 * user selected as mode 2.
	 */
	private JRadioButton rbtnSysACL = new JRadioButton();

	private JRadioButton rbtnUserACL = new JRadioButton();

	private JButton setACLButton = new JButton();

	private JButton applyButton = new JButton();

	private JButton refreshButton = new JButton();

	//用于从数据库获取该用户的ACL信息
	private int userID = -1; // 用户ID

	/**
	 * Must be set before an edit-mode save succeeds, because saveToUser then updates the matching
	 * node in its left tree.
	 */
	private IResourcePanelOperator resourcePanelOperator;

	public void setResourcePanelOperator(IResourcePanelOperator resourcePanelOperator) {
		this.resourcePanelOperator = resourcePanelOperator;
	}

	private boolean isHideCustomColumn;

	/**
	 * In add mode this is cast to CreateBasicInfoPanel when saving, so any other panel type fails
	 * there with a ClassCastException.
	 */
	private AbstractPanel abstractPanel = null;
	public UserACLPanel(AbstractPanel abstractPanelTemp, boolean isAdd) {
		super();
		this.abstractPanel = abstractPanelTemp;
		this.isAdd = isAdd;
		initUI();
	}

	/**
	 * 保存
	 *@param nextUserID
	 *@return 成功返回true；否则，返回false
	 */
	public boolean saveToUser(int nextUserID) {
		/**待增加到用户的用户资源对象资源对象*/
		ResObject resObj = null;
		// Steps: pick the user object, check the user-1 rule, delete the old limit rows, set the
		// mode, add the new rows and notify open sessions, then save the user. Any failure returns
		// false at that point, and the later steps are not run.
		String userName = "";
		ResOperationResult result = null;
		BatchResOperator batchResOperator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
		//新增用户
		if (isAdd) {
			// In add mode the object comes from the basic-info panel, and nextUserID becomes the
			// key for the new limit rows.
			resObj = ((CreateBasicInfoPanel) abstractPanel).getUserInfoResObj();
			this.userID = nextUserID;
		} else {
			resObj = originalVectorResObject.getResObject(0);
			userID = (resObj.getIntProperty("SEC_USER_ID"));
			userName = resObj.getProperty("USER_NAME");
			// User 1 in user mode must keep at least one checked entry; otherwise a dialog is
			// shown and nothing is deleted or saved. checkInputValue applies the same rule.
			if (this.userID == 1) {
				if (this.rbtnUserACL.isSelected() == true) {
					if (userACLUniResManager.getCheckedResObjects().getSize() < 1) {
						SecurityToolUtil.showOptionDialog(UserACLPanel.this,
								ResourceManager.getString("securitymgt",
														  "msg.SAVE_ACCESS_CONTRIL_ERROR1"));
						return false;
					}
				}
			}
			//修改用户，先根据SEC_USER_ID从数据库的SEC_USER_IPLIMIT中删除
			result = batchResOperator.deleteResObject(ResTypeName.SEC_USER_IPLIMIT,
									   "SEC_USER_ID = " + userID + "");
			// Every old row for the user is removed before the new ones are added, so the saved
			// list always equals the current checks.
			if (!result.getResult()) {
				return false;
			}
		}

		//设置IP_LIMIT_MODE
		resObj.setProperty("IP_LIMIT_MODE", (this.rbtnSysACL.isSelected() ? 1 : 2) + "");
		//当使用用户自己的时候，增加SEC_USER_IPLIMIT
		if (this.rbtnUserACL.isSelected()) {
			// Only LIMIT_ID is copied from each checked row. For example, with entries 3 and 7
			// checked for user 12, this builds the rows (3,12) and (7,12).
			VectorResObject resObjects = userACLUniResManager.getCheckedResObjects();
			VectorResObject newResObjects = new VectorResObject();
			for (int i = 0; i < resObjects.getSize(); i++) {
				ResObject newResObject = ResObjectFactory.createResObject("SEC_USER_IPLIMIT");
				ResObject resObject = resObjects.getResObject(i);
				newResObject.setProperty("LIMIT_ID", resObject.getProperty("LIMIT_ID"));
				newResObject.setProperty("SEC_USER_ID", userID + "");
				newResObjects.addResObject(newResObject);
			}

			//保存到SEC_USER_IPLIMIT
			if (resObjects.getSize() > 0) {
				// With nothing checked no add is made, so result keeps the successful delete
				// result in edit mode, or stays null in add mode.
				result = batchResOperator.addResObject(newResObjects);
			}

			if(!isAdd) {
				//根据userID去在线列表中查找相应的userID
				StringBuffer filter = new StringBuffer();
				// Selects the user's successful logins that have no logout time, meaning sessions
				// still open.
				filter.append("ifnull(LOGOUT_TIME,'') = '' AND IS_SUCCESS = 1 and sec_user_id = '" + userID + "'");

				//获得在线用户列表中对应用户的IP地址
				ResOperator resOperator =
						ResOperatorFactoryFrontend.getInstance()
								.createResOperator();
				VectorResObject resObjectList =
						resOperator.getMultiResObject("SEC_LOGIN_LOG",
								filter.toString());

				ArrayList<String> userInfoList = new ArrayList<String>();
				// Each open session with a non-empty IP is checked against mode "2", which is
				// always the value here because this branch runs only in user mode.
				if (resObjectList != null && resObjectList.getSize() > 0) {
					int n = resObjectList.getSize();
					ResObject obj = null;
					for (int i = 0; i < n; i++) {
						obj = resObjectList.getResObject(i);
						//Manager产生的IP为""
						if (!obj.getProperty("IP_ADDRESS").equals("")) {
							//根据用户ID在某列表中验证IP，如果验证失败，则将该记录发往Manager
							boolean flag =
									SecurityToolUtil.IPAccessLimitVerify(userID + "",
											this.rbtnUserACL.isSelected() ? "2" : "1",
											obj.getProperty("IP_ADDRESS"));
							// Each failing session is reported as "userName,IP".
							if (!flag) {
								userInfoList.add(userName + "," + resObjectList.getResObject(i)
										.getProperty("IP_ADDRESS"));
							}
						}
					}
				}

				/**
				 * 发送消息
				 */
				if(userInfoList!=null&&userInfoList.size()>0) {
					// The message is sent only when at least one open session fails the check.
					ClientSendMessageUtil.sendAclChangeMessage(userInfoList);
				}
			}

			// A failed add stops here, so the user object is not saved; any notification above has
			// already been sent.
			if (result != null && !result.getResult()) {
				return false;
			}
		}

		//保存用户
		ResOperator resOperator =
				ResOperatorFactoryFrontend.getInstance().createResOperator();
		result = resOperator.modifyResObject(resObj);
		// Only in edit mode, and only after a successful save, is the tree node refreshed with the
		// changed object.
		if (!isAdd && result.getResult()) {
			resourcePanelOperator.getAbstractLeftOperationTreePanel().updateNode(resObj);
		}

		return result.getResult();
	}

	/**
	 * The table must exist before the final updateACLData call, so the buttons are built after it.
	 */
	private void initUI() {
		setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		add("North", contentPanel);

		//---Begin : 初始化rbtnSysACL,rbtnUserACL ---
		rbtnSysACL.setText(ResourceManager.getString("securitymgt",
													 "action.USED_SYS_ALL_ACL_LIST"));
		rbtnUserACL.setText(ResourceManager.getString("securitymgt", "action.USED_ASSIGN_ACL_LIST"));
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rbtnSysACL);
		btnGroup.add(rbtnUserACL);
		JPanel rbtnPanel = new JPanel();
		rbtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		rbtnPanel.add(rbtnSysACL);
		rbtnPanel.add(rbtnUserACL);
		rbtnSysACL.addActionListener(this);
		rbtnUserACL.addActionListener(this);
		contentPanel.add("North", rbtnPanel);
		//---End : 初始化rbtnSysACL,rbtnUserACL ---

		rbtnSysACL.setSelected(true);

		//---Begin : 初始化userACLUniResManager ---
		userACLUniResManager = new UniResManager("SEC_IP_LIMIT", "");
		userACLUniResManager.setOnlyDisplayResTable(false);
		userACLUniResManager.getProfileManager()
				.getTablePanelProfile()
				.setCustomizeColumn(false);
		userACLUniResManager.getProfileManager()
				.getTablePanelProfile()
				.setAutoResizeColumn(true);
		userACLUniResManager.getProfileManager()
				.getTablePanelProfile()
				.setCheckedRow(true);
		userACLUniResManager.initView();
		userACLUniResManager.refreshData();
		// Starts disabled; updateACLData(true) below keeps it that way for system mode.
		userACLUniResManager.setEnabled(false);
		add("Center", userACLUniResManager);
		//---End : 初始化userACLUniResManager ---

		//---Begin : 添加底部按钮 ---
		JPanel buttonPanel = new JPanel();

		setACLButton.setText(ResourceManager.getString("securitymgt", "action.CONFIG_ACL_LIST"));
		// The configure button is usable only when the security center grants this function code.
		boolean isEnabled = SecurityManagerCenter.getInstance().validateFunction(
				"1112", null);
		setACLButton.setEnabled(isEnabled);
		setACLButton.addActionListener(this);

		applyButton.setText(ResourceManager.getString("securitymgt", "action.APPLY"));
		applyButton.addActionListener(this);

		refreshButton.setText(ResourceManager.getString("securitymgt", "action.Refresh"));
		refreshButton.addActionListener(this);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(setACLButton);
		// Apply exists only in edit mode, since it calls saveToUser(-1) and relies on userID being
		// read from the stored object.
		if (!isAdd)
			buttonPanel.add(applyButton);

		buttonPanel.add(refreshButton);

		add("South", buttonPanel);

		updateACLData(true);
		//---End : 添加底部按钮 ---
	}

	/**
	 * This panel saves nothing for user groups and reports success.
	 */
	public boolean saveToUserGroup(int nextUserGroupID) {
		return true;
	}

	public boolean removeSelected() {
		return false;
	}

	public void setModifiable() {}

	public void setReadOnly() {}

	/**
	 * Returns the panel to system mode, as it is after construction.
	 */
	public void clear() {
		updateACLData(true);
		// undoes refreshUI's administrator branch for the next user shown in this panel
		applyButton.setEnabled(true);
		rbtnSysACL.setEnabled(true);
		rbtnUserACL.setEnabled(true);
		refreshButton.setEnabled(true);
	}

	public void initData() {
		// A new user has no stored object or limit rows to load.
		if (isAdd) {
			return;
		}
		// Needs setResObj first; userID is set here so that updateACLData can query this user's
		// rows.
		ResObject resObject = originalVectorResObject.getResObject(0);
		//---Begin : 取得用户ID ---
		userID = resObject.getIntProperty("SEC_USER_ID");
		//---End : 取得用户ID ---

		//---Begin : 初始化数据 ---
		if (resObject != null) {
			String limitMode = resObject.getProperty("IP_LIMIT_MODE");
			// "1" selects system mode; any other value, such as "2", selects user mode.
			updateACLData(limitMode.equals("1"));
		}
		//---End : 初始化数据 ---
	}

	private void updateACLData(boolean isSysACL) {
		if (isSysACL) {
			rbtnSysACL.setSelected(true);

			userACLUniResManager.getProfileManager()
					.getTablePanelProfile()
					.setCheckedMenu(false);
			// Checking all rows and disabling the table shows that every entry applies.
			userACLUniResManager.setCheckingAllRow(true);
			userACLUniResManager.setTableEnabled(false);
		} else {
			rbtnUserACL.setSelected(true);
			userACLUniResManager.getProfileManager()
					.getTablePanelProfile()
					.setCheckedMenu(true);
			userACLUniResManager.setCheckingAllRow(false);
			// In edit mode the user's saved entries are found through a subquery on
			// SEC_USER_IPLIMIT and then checked; in add mode no rows are preselected.
			if (!isAdd) {
				//从数据库中根据SEC_USER_ID取得所有的ACL列表信息
				String filter =
						"LIMIT_ID IN (SELECT LIMIT_ID FROM SEC_USER_IPLIMIT WHERE SEC_USER_ID = " +
						userID + ")";
				ResOperator resOperator =
						ResOperatorFactoryFrontend.getInstance()
								.createResOperator();
				VectorResObject resObjects = resOperator.getMultiResObject("SEC_IP_LIMIT",
						filter);
				if (resObjects != null && resObjects.getSize() > 0) {
					userACLUniResManager.setSelectionResObjects(resObjects);
				}
			}

			userACLUniResManager.setTableEnabled(true);
		}
	}

	/**
	 * Replaces the contents with this single object, which initData, saveToUser and
	 * checkInputValue all read at index 0.
	 */
	public void setResObj(ResObject resObj) {
		originalVectorResObject.clear();
		originalVectorResObject.addResObject(resObj);
	}

	public void find(String strFind) {
	}

	public ResOperationResult isModified() {
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == setACLButton) {
			// If the top-level parent is neither a Frame nor a Dialog, no dialog opens, but the
			// table is still reloaded and the current mode applied again.
			Component component = ResToolUtil.getComponentParent(this);
			AccessLimitDialog dialog = null;
			if (component instanceof Frame) {
				dialog = new AccessLimitDialog((Frame) component);
			} else if (component instanceof Dialog) {
				dialog = new AccessLimitDialog((Dialog) component);
			}
			if (dialog != null) {
				dialog.setVisible(true);
			}
			userACLUniResManager.refreshData();
			updateACLData(this.rbtnSysACL.isSelected());
		} else if (object == applyButton) {
			boolean isSuccess = true;
			// The -1 is ignored in edit mode, where saveToUser reads userID from the stored
			// object.
			isSuccess = this.saveToUser(-1);
			if (isSuccess) {
				String tip = ResourceManager.getString("securitymgt",
													  "msg.USER_ACL_MODIFY");
				String succeed = ResourceManager.getString("securitymgt",
						"msg.SUCCEED");
				String T = ResourceManager.getString("securitymgt", "msg.T");
				// The operation is logged and the success dialog shown only when the save returns
				// true.
				SecurityToolUtil.logSecurityOperation("1101",
													  originalVectorResObject == null ? null :
													  originalVectorResObject.getResObject(
																0), tip + succeed + T, true);
				SecurityToolUtil.showSaveSucceedOptionDialog(UserACLPanel.this,
						ResourceManager.getString("securitymgt",
												  "title.ACCESS_CONTRIL"));
			}
		} else if (object == refreshButton) {
			userACLUniResManager.refreshData();
			updateACLData(this.rbtnSysACL.isSelected());
		} else if (object == rbtnSysACL) {
			updateACLData(this.rbtnSysACL.isSelected());
		} else if (object == rbtnUserACL) {
			// Selecting the user button passes false, which means user mode.
			updateACLData(!this.rbtnUserACL.isSelected());
		}
	}

	public void refreshUI(ResObject resObject) {
		// Resource ID "1" disables the apply, refresh and mode controls; nothing here enables them
		// again.
		boolean isAdministrator = resObject.getResID().equals("1");
		if (isAdministrator) {
			applyButton.setEnabled(false);
			rbtnSysACL.setEnabled(false);
			rbtnUserACL.setEnabled(false);
			refreshButton.setEnabled(false);
		}
	}

	/**
	 * Lets a caller check the user-1 rule before saving; add mode always passes.
	 */
	public boolean checkInputValue() {
		if (!isAdd) {
			ResObject resObj = originalVectorResObject.getResObject(0);
			this.userID = (resObj.getIntProperty("SEC_USER_ID"));
			if (this.userID == 1) {
				if (this.rbtnUserACL.isSelected() == true) {
					if (userACLUniResManager.getCheckedResObjects().getSize() < 1) {
						SecurityToolUtil.showOptionDialog(UserACLPanel.this,
								ResourceManager.getString("securitymgt",
														  "msg.SAVE_ACCESS_CONTRIL_ERROR1"));
						return false;
					}
				}
			}
		}
		return true;
	}

	public void hideCustomizeColumn() {
		isHideCustomColumn = true;
	}
}
