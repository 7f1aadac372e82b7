/*
 * Edits the name, full name, type and description of one user group, held as the single resource
 * object at index 0 of originalVectorResObject. In creation mode the panel starts from a blank
 * SEC_USERGROUP object and offers only the first two types. The type can be chosen only when the
 * current user is in the security group. In that mode saveToUserGroup fills in the creation
 * fields, adds the object and passes the new ID to the enclosing UserGroupTabbedPanel. In edit
 * mode setResObj supplies the existing group, and initData copies its values into the fields. An
 * Apply button then validates, modifies and logs the change, updating the left tree through the
 * resource panel operator when one is set.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel with the basic information of the user group
 *
 */
public class BasicInfoPanel extends AbstractPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * User group name
	 */
	private JTextField nameTextField = new JTextField(20);

	/**
	 * Full name
	 */
	private JTextField fullNameTextField = new JTextField(20);

	/**
	 * Type
	 */
	private JComboBox comboxType = new JComboBox<>();

	/**
	 * Describe
	 */
	private JTextArea desc = new JTextArea(5, 20);

	/**
	 * Apply button
	 */
	private JButton applyBtn = new JButton(ResourceManager.getString("securitymgt", "action.APPLY"));

	/**
	 * Set only after a successful add in creation mode, to the first object the add returned; it
	 * stays null otherwise.
	 */
	private ResObject newUserGroupResObj;

	/**
	 * Optional; when it is null, a successful Apply still saves but does not update the tree,
	 * write the success log or show the success message.
	 */
	private IResourcePanelOperator resourcePanelOperator;

	/**
	 * Construction function
	 *
	 * @param isAdd Whether a new user group is being created
	 */
	public BasicInfoPanel(boolean isAdd) {
		// isAdd must be set before initUI, which uses it to choose the type items, the combo's
		// enabled state and whether the Apply button exists.
		this.isAdd = isAdd;
		initUI();
	}

	/**
	 * Initializes the UI
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		JPanel contentPanel = new JPanel();
		add("North", contentPanel);
		JPanel buttonPanel = new JPanel();
		add("South", buttonPanel);

		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		gridBagConstraints.gridy = 0;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.USERGROUP_NAME"), SwingConstants.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 1;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.USERGROUP_FULL_NAME"), SwingConstants.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 2;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.TYPE"), SwingConstants.LEFT), gridBagConstraints);
		gridBagConstraints.gridy = 3;
		contentPanel.add(new JLabel(ResourceManager.getString("securitymgt", "label.DESC"), SwingConstants.LEFT), gridBagConstraints);

		// Input column
		gridBagConstraints.gridx = 1;
		// In the second column only the inputs take extra width and stretch horizontally, so the
		// labels keep their preferred width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		// User group name input
		gridBagConstraints.gridy = 0;
		contentPanel.add(nameTextField, gridBagConstraints);
		nameTextField.setDocument(new TextDocument(100));

		// Full name input
		gridBagConstraints.gridy = 1;
		contentPanel.add(fullNameTextField, gridBagConstraints);
		fullNameTextField.setDocument(new TextDocument(100));

		// Type of the combo box
		gridBagConstraints.gridy = 2;

		// Fixes the preferred height at 18; the zero width is widened by the horizontal fill of
		// the grid cell.
		Dimension dimension = new Dimension(0, 18);
		this.comboxType.setPreferredSize(dimension);
		comboxType.addItem(ResourceManager.getString("securitymgt", "item.GENERAL_USERGROUP"));
		comboxType.addItem(ResourceManager.getString("securitymgt", "item.SUB_SEC_USERGROUP"));
		// Item order matters: index i stands for type i + 1, which initData relies on when
		// selecting the stored type.
		if (!isAdd) {
			comboxType.addItem(ResourceManager.getString("securitymgt", "item.SEC_USERGROUP"));
			comboxType.addItem(ResourceManager.getString("securitymgt", "item.ADMIN_USERGROUP"));
		}

		contentPanel.add(comboxType, gridBagConstraints);

		// Describe
		gridBagConstraints.gridy = 3;
		// Unlike the inputs above, the description cell fills both directions.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		desc.setBorder(BorderFactory.createEtchedBorder());
		desc.setDocument(new TextDocument(300));
		contentPanel.add(new JScrollPane(desc), gridBagConstraints);

		// Create a blank object container
		originalVectorResObject.clear();
		// Starts with one blank group object so that index 0 exists for saveToUserGroup and
		// checkInputValue even before setResObj is called.
		originalVectorResObject.addResObject(ResObjectFactory.createResObject(ResTypeName.SEC_USERGROUP));
		if (isAdd) {

			// The type can only be chosen by a user of the security group
			boolean isEnabled = UserManagerCenter.getInstance().isCurrentSecurityGroup();

			comboxType.setEnabled(isEnabled);
		} else {
			// Edit mode never allows changing the type through the combo.
			comboxType.setEnabled(false);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(applyBtn);
			applyBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!checkInputValue()) {
						return;
					}
					// In edit mode the ID comes from the object given to setResObj;
					// Integer.parseInt throws if that property is not numeric.
					ResObject resObj = originalVectorResObject.getResObject(0);
					boolean result = saveToUserGroup(Integer.parseInt(resObj.getProperty("SEC_USERGROUP_ID")));
					if (!result) {
						// A failed save is logged under code 1103 with the failure flag before the
						// error dialog is shown.
						SecurityToolUtil.logSecurityOperation("1103", resObj,ResourceManager.getString("securitymgt", "msg.USERGROUP_BASE_INFO_MODIFY"), false);
						SecurityToolUtil.showOptionDialog(BasicInfoPanel.this, ResourceManager.getString("securitymgt", "msg.SAVE_FAIL"));
					} else if(result &&  resourcePanelOperator != null) {

						// Update the left tree nodes
						resourcePanelOperator.getAbstractLeftOperationTreePanel().updateNode(originalVectorResObject.getResObject(0));

						// Record log
						SecurityToolUtil.logSecurityOperation("1103", resObj, ResourceManager.getString("securitymgt", "msg.USERGROUP_BASE_INFO_MODIFY"),true);
						SecurityToolUtil.showSaveSucceedOptionDialog(BasicInfoPanel.this, "");
					}
				}
			});
		}
	}

	public ResObject getNewUserGroupResObj() {
		return newUserGroupResObj;
	}

	@Override
	public boolean saveToUserGroup(int userGroupId) {
		// Set the properties of Resource objects
		ResObject resObj = originalVectorResObject.getResObject(0);

		ResOperationResult result = null;

		// User groups 1 and 2 keep their type, otherwise take it from the combo box
		if (userGroupId!=1 && userGroupId != 2) {
			// Combo index 0 stores "1" and every other index stores "2", for example index 1 gives
			// type 2.
			resObj.setProperty("SEC_USERGROUP_TYPE", comboxType
					.getSelectedIndex() == 0 ? "1" : "2");
		}
		// Text values are trimmed before storing, so surrounding spaces never reach the saved
		// group.
		resObj.setProperty("SEC_USERGROUP_NAME", nameTextField
				.getText().trim());
		resObj.setProperty("SEC_USERGROUP_FULLNAME", fullNameTextField
				.getText().trim());
		resObj.setProperty("SEC_USERGROUP_DESC", desc.getText()
				.trim());

		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();
		// Creation mode clears SEC_USERGROUP_ID and uses the userGroupId argument only for the
		// type check above; the ID used afterwards is read from the add result.
		if (isAdd) {

			// Fill in the creation information
			resObj.setProperty("SEC_USERGROUP_ID", "");
			// Create user id
			resObj.setProperty("CREATE_USER_ID", String
					.valueOf(UserManagerCenter.getInstance().getCurrentUserID()));
			// Enable user
			resObj.setProperty("ENABLE_STATUS", "1");
			// The creation time
			resObj.setProperty("CREATE_TIME", ResToolUtil.getCurrentDataTime());
			// Private flag
			resObj.setProperty("IS_USER_PRIVATE", "0");
			// Create user level
			resObj.setProperty("CREATE_USER_HIERARCHY", UserManagerCenter.getInstance()
					.getCurrentUserHierarchy());

			result = resOperator.addResObject(resObj);
			// A null result, a failed result or a result without an object all count as failure,
			// checked before the ID is read from it.
			if (result == null || !result.getResult() || result.getFirstResultResObject() == null) {
				return false;
			}
			// Pass the new user group Id on to the tabbed panel
			int returnUserGroupId = Integer.parseInt(result.getResultResObject(0).getProperty("SEC_USERGROUP_ID"));
			((UserGroupTabbedPanel) getParent().getParent()).setUserGroupId(returnUserGroupId);
			// The new ID has just been handed to the grandparent container, so this panel must sit
			// two levels below a UserGroupTabbedPanel or the cast fails; the same ID is kept in
			// the edited object too.
			resObj.setProperty("SEC_USERGROUP_ID",String.valueOf(returnUserGroupId));
			newUserGroupResObj = result.getFirstResultResObject();
		} else {
			resObj.setProperty("SEC_USERGROUP_ID",
					String.valueOf(userGroupId));
			// Edit mode writes the given ID into the held object and modifies that object.
			result = resOperator.modifyResObject(resObj);
		}
		return result.getResult();
	}

	public void addItemListener(ItemListener listener) {
		this.comboxType.addItemListener(listener);
	}

	@Override
	public boolean saveToUser(int userId) {
		return false;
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

	@Override
	public void clear() {
		// Only the text inputs are emptied; the combo selection and the held group object are left
		// as they are.
		nameTextField.setText(null);
		fullNameTextField.setText(null);
		desc.setText(null);
	}

	@Override
	public void initData() {
		// if modify user group, init data
		if (isAdd) {
			// Creation mode has no stored group to load.
			return;
		}
		ResObject resObj = originalVectorResObject.getResObject(0);

		// Get the user group type
		String type = resObj.getProperty("SEC_USERGROUP_TYPE");
		// Maps stored types 1 to 4 to combo indexes 0 to 3, for example type 3 selects index 2;
		// any other value falls back to index 0.
		int anIndex = 0;
		if (type.equals("1")) {
			anIndex = 0;
		} else if (type.equals("2")) {
			anIndex = 1;
		} else if (type.equals("3")) {
			anIndex = 2;
		} else if (type.equals("4")) {
			anIndex = 3;
		}
		comboxType.setSelectedIndex(anIndex);
		nameTextField
				.setText(resObj.getProperty("SEC_USERGROUP_NAME"));
		fullNameTextField.setText(resObj
				.getProperty("SEC_USERGROUP_FULLNAME"));
		desc.setText(resObj.getProperty("SEC_USERGROUP_DESC"));
	}

	/**
	 * Replaces the held group object, so later saves set their properties on the object passed in
	 * here.
	 */
	public void setResObj(ResObject resObj) {
		originalVectorResObject.clear();
		originalVectorResObject.addResObject(resObj);
	}

	@Override
	public void find(String obj) {
	}

	@Override
	public ResOperationResult isModified() {
		// Returns null rather than a result object, so callers of isModified must handle null.
		return null;
	}

	@Override
	public String getErrorInfo() {
		return errorInfo;
	}

	public void setResourcePanelOperator(IResourcePanelOperator resourcePanelOperator) {
		this.resourcePanelOperator = resourcePanelOperator;
	}

	public IResourcePanelOperator getResourcePanelOperator() {
		return resourcePanelOperator;
	}

	@Override
	public void refreshUI(ResObject resObject) {
		// Name and full name are editable only when the object passes both the user group and the
		// sub security group context checks; type and description are not touched here.
		boolean isEnabled = SecurityToolUtil.validateContext(
				resObject, SecurityToolUtil.USERGROUP_CONTEXT)
				&& SecurityToolUtil.validateContext(resObject,
				SecurityToolUtil.SUB_SEC_USERGROUP_CONTEXT);
		setEnabledUI(isEnabled);
	}

	private void setEnabledUI(boolean enabled) {
		nameTextField.setEnabled(enabled);
		fullNameTextField.setEnabled(enabled);
	}

	@Override
	public boolean checkInputValue() {
		String name = nameTextField.getText().trim();
		if (name.equals("")) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.USERGROUP_NULL_ERROR"));
			return false;
		} else if (!isAdd && name.equals(originalVectorResObject.getResObject(0).getProperty("SEC_USERGROUP_NAME"))) {
			return true;
		} else if (SecurityToolUtil.verifyUserGroupNameExist(name)) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.ADD_USERGROUP_FAILURE"));
			return false;
		}

		return true;
	}
}
