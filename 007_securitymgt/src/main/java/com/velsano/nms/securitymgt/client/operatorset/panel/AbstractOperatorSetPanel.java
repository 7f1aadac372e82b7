/*
 * Declares the steps an operator-set editor panel implements: the caller sets the operation type,
 * builds the UI, loads or clears a resource object, saves, and finally disposes.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import javax.swing.JPanel;

public abstract class AbstractOperatorSetPanel extends JPanel {
	 
	private static final long serialVersionUID = 7841135269381253099L;

	/**
	 * Operation mode read while building and saving; it defaults to MODIFY, and the shown subclass
	 * treats any value other than ADD as editing.
	 */
	private String m_OperatorType="MODIFY";

	public abstract void buildUI(String operatorType,IResourcePanelOperator rop, ResObject resObject, ResObject TCResObject);
	
	public abstract void loadData(ResObject resObject);
	
	public abstract void clearData();
	
	public abstract ResOperationResult save(int operatorID);
	
	public abstract void dispose();
	
	public abstract void setExtendParam(String s);
	
	public String getOperatorType() {
		return m_OperatorType;
	}
	public void setOperatorType(String operatorType) {
		this.m_OperatorType = operatorType;
	}
	 
}
