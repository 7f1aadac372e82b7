/*
 * Creates a new operator set from a modal dialog that holds an OperatorSetTabPanel in ADD mode,
 * with OK, Cancel and Apply buttons. OK and Apply both go through save(), which hands the work to
 * the tab panel. On success, save() adds the new object to the left operation tree when a tree
 * operator was given. It shows any error text the panel returns and logs the operation whether or
 * not it succeeded. OK closes the dialog after a successful save. Apply asks whether to keep
 * adding, then either clears the form for another entry or closes the dialog.
 */
package com.velsano.nms.securitymgt.client.operatorset.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.operatorset.panel.OperatorSetTabPanel;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 操作员集添加对话框
 */
public class AddOperatorSetDialog extends JExtendDialog implements ActionListener  {

	/**
	 * Form panel created in buildUI; save and clearData rely on it, which is why both constructors
	 * call buildUI before returning.
	 */
	private OperatorSetTabPanel m_OperatorSetTabPanel = null;
	private JButton btnOK = new JButton(ResourceManager.getString("securitymgt","action.OK"));
	private JButton btnCancel = new JButton(ResourceManager.getString("securitymgt","action.CANCEL"));
	private JButton btnApply = new JButton(ResourceManager.getString("securitymgt","action.APPLY"));

	//操作树面板处理接口
	private IResourcePanelOperator m_IResourcePanelOperator = null;

	/**
	 * The tree operator is stored before buildUI because buildUI hands it to the tab panel, and
	 * save later uses it to insert the new node.
	 */
	public AddOperatorSetDialog(Frame parent,IResourcePanelOperator iResourcePanelOperator) {
		super(parent);
		this.setModal(true);
		m_IResourcePanelOperator = iResourcePanelOperator;
		buildUI();
	}

	public AddOperatorSetDialog(Dialog parent,IResourcePanelOperator iResourcePanelOperator) {
		super(parent);
		this.setModal(true);
		m_IResourcePanelOperator = iResourcePanelOperator;
		buildUI();
	}

	private void buildUI(){
		this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG));
		this.setLayout(new BorderLayout());
		this.setTitle(ResourceManager.getString("securitymgt", "title.CREATE_OPERATOR"));
		m_OperatorSetTabPanel = new OperatorSetTabPanel();
		// ADD mode, two null arguments to buildUI and loadData(null) together give an empty form
		// for a new operator set.
		m_OperatorSetTabPanel.setOperatorType("ADD");
		m_OperatorSetTabPanel.buildUI(m_IResourcePanelOperator, null,null);
		m_OperatorSetTabPanel.loadData(null);
		this.add(m_OperatorSetTabPanel, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		btnPanel.add(btnOK);
		btnPanel.add(btnCancel);
		btnPanel.add(btnApply);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		btnApply.addActionListener(this);
		this.add(btnPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if(object == btnOK) {
			onOK();
		}
		else if(object == btnApply) {
			// Apply: nothing happens unless save succeeds. Yes on the confirm dialog clears the
			// form so another set can be entered. Any other answer closes the dialog through the
			// base onOK, which skips this class's onOK and so does not save a second time.
			if(save()) {
				boolean isYes = (SecurityToolUtil.showConfirmDialog(this,ResourceManager.getString("securitymgt", "msg.ADD_OPERATOR_SET_SUCCESS"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
				if(!isYes) {
					super.onOK();
				}
				else {
					clearData();
				}
			}
		}
		else if(object == btnCancel) {
			onCancel();
		}
	}

	/**
	 * The dialog closes only after a successful save; on failure it stays open with the error that
	 * save already showed.
	 */
	@Override
	protected void onOK() {
		if(save()) {
			SecurityToolUtil.showSaveSucceedOptionDialog(this, "");
			super.onOK();
		}
	}

	/**
	 * Returns the panel's save result. The new object is read from the panel even on failure,
	 * because the log call below needs it in both cases.
	 */
	private boolean save() {
		ResOperationResult result = m_OperatorSetTabPanel.save();
		ResObject newResObject = m_OperatorSetTabPanel.getNewOperatorSetResObj();
		
		//新增节点到操作树
		if(result.getResult()) {
			if(m_IResourcePanelOperator != null) {
				m_IResourcePanelOperator.getAbstractLeftOperationTreePanel().addNode(newResObject);
			}
		}

		// 保存时报错，弹出错误框
		if (!result.getExtendErrorDesc().equals("")) {
			SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
		}
		
		SecurityToolUtil.logSecurityOperation(
				"1109", newResObject,
				ResourceManager.getString("securitymgt", "title.CREATE_OPERATOR"), result.getResult());
		
		Boolean.valueOf(result.getResult());
		return result.getResult();
	}

	// 清除界面数据
	private void clearData(){
		// Resets the fields and goes back to the first tab, so the next set starts from the
		// beginning of the form.
		m_OperatorSetTabPanel.clearData();
		m_OperatorSetTabPanel.setTabPanelIndex(0);
	}
}
