/*
 * Shows the operator set list with Create, Delete and Refresh buttons along the bottom. Each
 * button goes through actionPerformed to a handler that uses the UniResManager returned by the
 * inherited getUniResManager. Create opens an add dialog, Delete passes the current selection to a
 * delete command, and Refresh reloads the data. The Delete button starts disabled. Only
 * onContextChanged enables it, and only when the selection is non-empty and passes the
 * operator-set context check.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.operatorset.command.AddOperatorSetCommand;
import com.velsano.nms.securitymgt.client.operatorset.command.DeleteOperationSetCommand;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 操作员组列表面板
 */
public class OperatorSetTablePanel  extends DefaultCustomizePanel implements ActionListener{
    private static final long serialVersionUID = 4203385490669586102L;
    
    private JButton btnCreateOperator = new JButton( ResourceManager.getString("securitymgt", "title.CREATE_OPERATOR"));
    private JButton btnDeleteOperator = new JButton( ResourceManager.getString("securitymgt", "action.DELETE"));
    private JButton btnRefreshOperator = new JButton( ResourceManager.getString("securitymgt", "action.Refresh"));
    
    public OperatorSetTablePanel() {
        // Passes the current user's name to the base panel; initView then adds the buttons to the
        // south of its layout.
        super(UserManagerCenter.getInstance().getCurrentUserName());
        initView();
    }

    /**
     * 初始化界面
     */
	private void initView(){
		//底部按钮
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(btnCreateOperator);
        btnPanel.add(btnDeleteOperator);
        btnPanel.add(btnRefreshOperator);
        add(btnPanel, BorderLayout.SOUTH);   
        
        // Nothing is selected when the panel is built, so Delete stays off until a context change
        // enables it.
        btnDeleteOperator.setEnabled(false);
        
        btnCreateOperator.addActionListener(this);
        btnDeleteOperator.addActionListener(this);
        btnRefreshOperator.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// All three buttons share this listener, so the handler is chosen by comparing the event
		// source with each button.
		Object obj = e.getSource();
		if(obj == btnCreateOperator) {
			onCreateOperator();
		} else if(obj == btnDeleteOperator) {
			onDeleteOperator();
		} else if(obj == btnRefreshOperator) {
			 refreshOperator();
		}
	}
	/**
	 * 弹出对话框，创建操作员组
	 *  void
	 */
	private void onCreateOperator() {
		AddOperatorSetCommand command = new AddOperatorSetCommand(); 
		UniResManager uniResManager = getUniResManager();
		// The manager's parent component is used as the parent of the add dialog.
		Component parent = uniResManager.getComponentParent();
        IResourcePanelOperator resPanelOperator = getIResourcePanelOperator();
        command.showDialog(parent, resPanelOperator);
	}
	
	/**
	 * 功能:删除操作员组
	 * void
	 */
	private void onDeleteOperator() {
		DeleteOperationSetCommand command = new DeleteOperationSetCommand();
		UniResManager uniResManager = getUniResManager();
		// Deletes whatever rows are selected in the manager at the moment of the click.
		VectorResObject delResObjects  = uniResManager.getSelectedResObjects();
		IResourcePanelOperator resPanelOperator = getIResourcePanelOperator();
		command.deleteOperatorSet(delResObjects,resPanelOperator);
	}
	
	/**
	 * 功能:刷新操作员组
	 * void
	 */
	private void refreshOperator() {
		 UniResManager uniResManager = getUniResManager();
		 uniResManager.refreshData();
	}


	public void onContextChanged(ResContextEvent event) {
		VectorResObject resObjects = event.getParam();
		// Example: two selected rows enable Delete only if validateContext accepts them as
		// operator sets; an empty selection always disables it.
		if(resObjects.getSize() > 0){
			boolean isEnabledDelete = SecurityToolUtil.validateContext(resObjects,SecurityToolUtil.OPERATOR_SET_CONTEXT);
			btnDeleteOperator.setEnabled(isEnabledDelete);
		}else{
			btnDeleteOperator.setEnabled(false);
		}
		
	}
	
}
