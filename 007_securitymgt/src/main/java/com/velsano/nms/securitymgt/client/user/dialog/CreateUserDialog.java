/*
 * Collects a new user's data in a tabbed panel built in the dialog's centre, with OK, Cancel and
 * Apply buttons below it. OK and Apply both go through save, which asks the panel to save, logs
 * the result under operation code 1101, and on success adds the new user to the tree panel if one
 * was set. OK then shows a success notice and closes. Apply asks whether to add another user and
 * either clears the panel or closes. Cancel resets DomainDBUtil member state before closing.
 */
package com.velsano.nms.securitymgt.client.user.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.user.panel.UserTabbedPanel;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CreateUserDialog extends JExtendDialog implements ActionListener {
	
    /**
     * 用户TAB面板
     */
    private UserTabbedPanel topTabbedPanel;
    /**
     * 底部面板
     */
    private JPanel bottomButtonPanel;
	/**
	 * 底部的按钮
	 */
	private JButton 
	okBtn = new JButton(ResourceManager.getString("securitymgt", "action.OK")),
	cancelBtn = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL")),
	applyBtn = new JButton(ResourceManager.getString("securitymgt", "action.APPLY"));
	
	/**
	 * Optional; stays null unless the setter is called before saving, in which case a new user is
	 * never added to any tree.
	 */
	private AbstractLeftOperationTreePanel leftTreePanel;
	
	public CreateUserDialog(){
		this.initUI();
	}

	public CreateUserDialog(Frame parent) {
		super(parent);
		this.initUI();
	}
	
	public CreateUserDialog(Dialog parent) {
		super(parent);
		this.initUI();
	}
	
	/**
	 * 初始化用户界面
	 */
	private void initUI(){
		// Runs from every constructor. The content-pane casts that follow assume a BorderLayout
		// and would throw ClassCastException under any other layout.
		this.setTitle(ResourceManager.getString("securitymgt", "title.CREATE_USER"));
		this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG));
		((BorderLayout)this.getContentPane().getLayout()).setHgap(5);
		((BorderLayout)this.getContentPane().getLayout()).setVgap(5);
		
		topTabbedPanel = new UserTabbedPanel(true);
		topTabbedPanel.buildUI(null, null, null);
		this.getContentPane().add(BorderLayout.CENTER, topTabbedPanel);
		
		
		bottomButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(BorderLayout.SOUTH, bottomButtonPanel);
		okBtn.addActionListener(this);
		bottomButtonPanel.add(okBtn);
		cancelBtn.addActionListener(this);
		bottomButtonPanel.add(cancelBtn);
		applyBtn.addActionListener(this);
		bottomButtonPanel.add(applyBtn);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();
		if(source==okBtn){
			this.onOK();
		}
		else if(source==cancelBtn){
			// Only the Cancel path does this: it clears the member-changed flag and, when an entry
			// "0" exists, calls updateMember with the one-element list ["0"] and false before
			// closing.
			DomainDBUtil.setMemberChanged(false);
	        if(DomainDBUtil.isExist("0")){
	        	ArrayList<String> al = new ArrayList<String>();
	        	al.add("0");
	        	DomainDBUtil.updateMember(al, false);
	        }
	        this.onCancel();
		}
		else if(source==applyBtn){
			this.doApply();
		}
	}
	
	private boolean doApply() {
	    if(save()) {
	        boolean isYes = SecurityToolUtil.showConfirmDialog(this, ResourceManager.getString("securitymgt", "msg.ADD_USER_SUCCESS_TIP"), 
	                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	        // A Yes answer clears the panel and returns to the first tab for another entry. Any
	        // other answer closes the dialog as OK.
	        if(!isYes) {
	            super.onOK();
	        }
	        else {
	        	topTabbedPanel.clearData();
	        	topTabbedPanel.setTabSelect(0);
	        }
	        return true;
	    }
	    else{
	        return false;
	    }
	}
	
	/**
	 * 保存配置
	 */
	private boolean save(){
	    // The panel performs the actual save; this method only reacts to its result.
	    ResOperationResult result = topTabbedPanel.save();
	    
	    if(!result.getResult()) {
	    	// A failure with an empty extended description returns false with no message and no
	    	// log entry. A non-empty one is shown and logged as a failure with the title, a comma
	    	// and the description.
	    	if(!result.getExtendErrorDesc().equals("")){
	    		SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
	    		SecurityToolUtil.logSecurityOperation("1101", topTabbedPanel.getNewUserResObj(), ResourceManager.getString("securitymgt", "title.CREATE_USER")+","+result.getExtendErrorDesc(), false);
	    	}
	    	return false;
	    } else {	    	
	    	// The tree is updated only when a tree panel was set and the panel produced a non-null
	    	// user object.
	    	if(leftTreePanel != null && topTabbedPanel.getNewUserResObj() != null) {
	            leftTreePanel.addNode(topTabbedPanel.getNewUserResObj());
	        }
	    }
	    // Reached only on success, since every failure path has already returned.
	    SecurityToolUtil.logSecurityOperation("1101", topTabbedPanel.getNewUserResObj(), ResourceManager.getString("securitymgt", "title.CREATE_USER"), true);
	    return true;
	}
	
	@Override
	protected void onOK(){
		// Routes OK through save, so super.onOK is reached only after a successful save; a failed
		// save leaves the dialog open.
		this.doOK();
	}
	
	private boolean doOK() {
	    if(this.save()){
	    	// The success notice is shown with empty text before the dialog closes.
	    	SecurityToolUtil.showSaveSucceedOptionDialog(this, "");
			super.onOK();
			return true;
	    }
	    return false;
	}

	public void setAbstractLeftOperationTreePanel(
	        AbstractLeftOperationTreePanel leftTreePanel) {
	    this.leftTreePanel = leftTreePanel;
	}
	
}
