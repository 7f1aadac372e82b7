/*
 * Edits an operator set's type, name and description in a Swing form and writes them back through
 * SecurityToolUtil. The caller sets the operation type and then calls buildUI. loadData fills the
 * fields from a resource object, and save validates them, copies them into the held object and
 * adds or modifies it. In editing mode an Apply button runs save itself, then updates the tree
 * node and logs the change. The held ResObject is shared by all of these methods and is replaced
 * by whatever the add or modify call returns.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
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

public class OperatorSetBaseInfoPanel extends AbstractOperatorSetPanel implements ActionListener {
	 
	private static final long serialVersionUID = 1241734969393226228L;
	private JButton btnApply = new JButton(ResourceManager.getString("securitymgt",
			"action.APPLY"));
	private JComboBox comboxType = new JComboBox();

	private JTextField txtName = new JTextField();

	private JTextArea txtDesc = new JTextArea(5, 20);
	private IResourcePanelOperator resourcePanelOperator;
	/**
	 * Object being edited. It is null before loading or after clearData, and in that case save
	 * creates a new SEC_OPERATOR_SET object; after each save it is replaced by the returned result
	 * object.
	 */
	private ResObject m_OperatorSetResObject = null;

	/**
	 * Stores the object and the operator before initView, because initView reads both.
	 * setOperatorType must already have been called, since the layout depends on the mode.
	 */
	@Override
	public void buildUI(String operatorType,IResourcePanelOperator rop, ResObject resObject, ResObject TCResObject) {
		m_OperatorSetResObject = resObject;
		resourcePanelOperator = rop;
		initView();
	}
	
	private void initView() {
		setLayout(new BorderLayout());		
		
		JLabel labOperatorSetType = new JLabel(ResourceManager.getString("securitymgt",
				"label.TYPE"));
		JLabel labOperatorSetName = new JLabel(ResourceManager.getString("securitymgt",
				"label.NAME"));
		JLabel labOperatorSetDesc = new JLabel(ResourceManager.getString("securitymgt",
				"label.DESC"));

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
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		contentPanel.add(labOperatorSetType, gridBagConstraints);
		gridBagConstraints.gridy = 1;
		contentPanel.add(labOperatorSetName, gridBagConstraints);
		gridBagConstraints.gridy = 2;
		contentPanel.add(labOperatorSetDesc, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Zero preferred width with a height of 18 lets the HORIZONTAL fill decide the width while
		// fixing the row height.
		Dimension d = new Dimension(0, 18);
		
		comboxType.setPreferredSize(d);
		contentPanel.add(comboxType,gridBagConstraints);
		gridBagConstraints.gridy = 1;
		txtName.setPreferredSize(d);
		contentPanel.add(txtName, gridBagConstraints);
		txtName.setDocument(new TextDocument(100));
		gridBagConstraints.gridy = 2;
		// Only the description fills both ways, so its scroll pane can also grow vertically.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		txtDesc.setBorder(BorderFactory.createEtchedBorder());
		txtDesc.setDocument(new TextDocument(200));
		contentPanel.add(new JScrollPane(txtDesc), gridBagConstraints);
				
		// Item order matters: index 0 stands for type "1" and index 1 for type "2" in loadData,
		// save and getOperatorSetType.
		comboxType.addItem(ResourceManager.getString("securitymgt", "item.NETWORK_APPLY"));
		comboxType.addItem(ResourceManager.getString("securitymgt", "item.NETWORK_DEVICE"));

		// 修改操作集
		String operatorType=getOperatorType();
		// Only editing mode gets the Apply button and a locked type combo; in ADD mode the caller
		// must invoke save itself. A PRIVATE_FLAG of "1" also locks the name field.
		if(!operatorType.equalsIgnoreCase("ADD")){
			if (m_OperatorSetResObject != null) {
				boolean isModifyName =  m_OperatorSetResObject.getProperty("PRIVATE_FLAG").equals("1");
					txtName.setEnabled(!isModifyName);
			}
			
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(btnApply);			
			btnApply.addActionListener(this);
			
			comboxType.setEditable(false);
			comboxType.setEnabled(false);
		}				
	}

	/**
	 * Maps SEC_OPERATOR_SET_TYPE to a combo index; for example, "2" selects index 1, and any value
	 * other than "1" or "2" falls back to index 0.
	 */
	@Override
	public void loadData(ResObject resObject) {
		m_OperatorSetResObject = resObject;
		String type = resObject
				.getProperty("SEC_OPERATOR_SET_TYPE");
		int anIndex = 0;
		if (type.equals("1")) {
			anIndex = 0;
		} else if (type.equals("2")) {
			anIndex = 1;
		}
		comboxType.setSelectedIndex(anIndex);
		String name = resObject
				.getProperty("SEC_OPERATOR_SET_NAME");
		txtName.setText(name);

		String desc = resObject
				.getProperty("SEC_OPERATOR_SET_DESC");
		txtDesc.setText(desc);

		// Reapplies the name lock for the newly loaded object, as initView does.
		if (m_OperatorSetResObject != null) {
			boolean isModifyName = m_OperatorSetResObject.getProperty(
					"PRIVATE_FLAG").equals("1");
			txtName.setEnabled(!isModifyName);
		}
	}

	/**
	 * Resets the form to the first type and empty text and forgets the object, so a following ADD
	 * save builds a new one.
	 */
	@Override
	public void clearData() {
		comboxType.setSelectedIndex(0);
		txtName.setText("");
		txtDesc.setText("");
		m_OperatorSetResObject = null;		
	}
	
	
	public void addItemListener(ItemListener listener) {
		comboxType.addItemListener(listener);
	}

	

	/**
	 * Returns a failed result with a message for a blank name or a name already in use; otherwise
	 * it returns the result of the add or modify call.
	 */
	@Override
	public ResOperationResult save(int operatorID) {
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);
		String name = txtName.getText().trim();
		if (name.equals("")) {
			result.setExtendErrorDesc(ResourceManager.getString(
					"securitymgt", "msg.OPERATOR_NULL_ERROR"));
			result.setResult(false);
			return result;
		}

		String operatorType=getOperatorType();
		// The existence check runs only when adding or when the name differs from the stored one,
		// so an unchanged name is not rejected as a duplicate. In editing mode this reads the held
		// object, so that object must be non-null.
		if ((operatorType.equalsIgnoreCase("ADD") || !name
				.equals(m_OperatorSetResObject
						.getProperty("SEC_OPERATOR_SET_NAME")))
				&& SecurityToolUtil.verifyOperatorSetNameExist(name)) {
			result.setExtendErrorDesc(ResourceManager.getString(
					"securitymgt", "msg.ADD_OPERATOR_SET_FAILURE"));
		
			result.setResult(false);
			return result;
		}

		String desc = txtDesc.getText();
		String type = "";
		// Index 0 becomes "1" and index 1 becomes "2"; with no selection (-1) the type stays
		// empty.
		int index = comboxType.getSelectedIndex();
		if (index == 0) {
			type = "1";
		} else if (index == 1) {
			type = "2";
		}

		if (m_OperatorSetResObject == null) {
			m_OperatorSetResObject = ResObjectFactory.createResObject("SEC_OPERATOR_SET");
		}
		
		m_OperatorSetResObject.setProperty(
				"SEC_OPERATOR_SET_TYPE", type);
		m_OperatorSetResObject
				.setProperty("SEC_OPERATOR_SET_NAME", name);
		m_OperatorSetResObject.setProperty("SEC_OPERATOR_SET_DESC",
				desc);
		
		// 新建操作集
		if (operatorType.equalsIgnoreCase("ADD")) {
			m_OperatorSetResObject.setProperty("IS_DEFAULT", "0");
			int ID = UserManagerCenter.getInstance().getCurrentUserID();
			m_OperatorSetResObject.setProperty("CREATE_USER_ID", (ID + ""));
			String dataTime = ResToolUtil.getCurrentDataTime();
			m_OperatorSetResObject.setProperty("CREATE_TIME", dataTime);
			m_OperatorSetResObject.setProperty("PRIVATE_FLAG", "0");
			String Hierarchy = UserManagerCenter.getInstance()
					.getCurrentUserHierarchy();
			m_OperatorSetResObject.setProperty("CREATE_USER_HIERARCHY",
					Hierarchy);
			
			result = SecurityToolUtil.addResObject(m_OperatorSetResObject);
			// Keeping the returned object means later saves and getNewOperatorSetResObj work with
			// the object the add call produced.
			m_OperatorSetResObject = result
			   .getFirstResultResObject();

		} else {
			result = SecurityToolUtil.modifyResObject(m_OperatorSetResObject);
			m_OperatorSetResObject= result
			   .getFirstResultResObject();
		}

		return result;
	}

	@Override
	public void setExtendParam(String s) {
		
	}
	/**
	 * On Apply, it saves, and on failure it shows the error and stops. Otherwise it pushes the
	 * updated object into the left tree, logs operation 1109 and shows a success message.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		String tip = "";
		ResOperationResult result = null;
		if (object == btnApply) {
			 tip = ResourceManager.getString("securitymgt", "msg.OPERATOR_BASE_INFO_MODIFY");
			 // 保存前做数据合法性验证
			result = this.save(-1);
			if (!result.getResult()) {
				SecurityToolUtil.showOptionDialog(this, result
						.getExtendErrorDesc());
				return;
			}
			if (resourcePanelOperator != null) {
				resourcePanelOperator.getAbstractLeftOperationTreePanel()
						.updateNode(m_OperatorSetResObject);
			}			 
		 
			if (result.getResult()) {
				SecurityToolUtil.logSecurityOperation("1109",
						m_OperatorSetResObject, tip, true);
				SecurityToolUtil
						.showSaveSucceedOptionDialog(this, ResourceManager
								.getString("securitymgt",
										"msg.SAVE_OPERATOR_SET_BASE_INFO"));

			}

		}
		 
	}

	/**
	 * Converts the selected index to the stored type code: 0 gives 1, 1 gives 2, and -1 with
	 * nothing selected is returned unchanged.
	 */
	public int getOperatorSetType() {
		int index = comboxType.getSelectedIndex();
		if (index == 0) {
			index = 1;
		} else if (index == 1) {
			index = 2;
		}
		return index;
	}

	 

	public ResObject getNewOperatorSetResObj() {
		return m_OperatorSetResObject;
	}

	 
	

	/**
	 * Enables the name field only when the object passes the operator-set context check and is not
	 * flagged private with PRIVATE_FLAG "1".
	 */
	public void refreshUI(ResObject resObject) 
	{
		boolean isEnabled = SecurityToolUtil.validateContext(resObject,
				SecurityToolUtil.OPERATOR_SET_CONTEXT);			
		if (isEnabled && resObject != null
				&& "1".equals(resObject.getProperty("PRIVATE_FLAG"))) {
			isEnabled = false;
		}
	 
		setEnabledUI(isEnabled);
	}

	 
	private void setEnabledUI(boolean enabled) {		
		txtName.setEnabled(enabled);
	}

	/**
	 * Nulls every widget and the held object; any later call that touches them, such as save or
	 * loadData, throws NullPointerException.
	 */
	@Override
	public void dispose() {
		if (btnApply != null) {
			btnApply = null;
		}
		if (comboxType!= null) {
			comboxType= null;
		}

		if (txtName!= null) {
			txtName= null;
		}
		
		if (txtDesc!= null) {
			txtDesc= null;
		}
		 
		if (m_OperatorSetResObject!= null) {
			m_OperatorSetResObject= null;
		}
		
	}
}
