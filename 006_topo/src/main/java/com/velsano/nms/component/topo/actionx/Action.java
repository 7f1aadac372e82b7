package com.velsano.nms.component.topo.actionx;

import com.velsano.nms.platform.client.Operator;

import javax.swing.AbstractAction;

/**
 * This class represents an command operator.
 * It provides an easy way to control the security function going to be performed.
 * 
 *
 */
public abstract class Action extends AbstractAction implements Operator {
	/** Represents  specified parameter*/
	protected Object m_oParameter = null;
	/** Represents  The unique identifier of the requested business command*/
	protected int m_iOperationID = 0;
	/** Represents the typeof requested business command */
	protected int m_iOperationType = 1;
	
	/**
	 * Until set, the operation ID is 0 and the operation type is 1.
	 */
	public Action() {
		super();
	}
	/**
	 * Java still runs AbstractAction's no-argument constructor before these setters.
	 */
	public Action(int operationid, int operationType) {
		setOperationID(operationid);
		setOperationType(operationType);
	}
	/**
	 * method setOperationID 
	 * @param operationid
	 */
	public void setOperationID(int operationid) {
		m_iOperationID = operationid;
	}
	/**
	 * method getOperationID
	 * @return int of The unique identifier of the requested business command
	 */
	public int getOperationID() {
		return m_iOperationID;
	}
	/**
	 * method getOperationType
	 * @return int of the typeof requested business command
	 */
	public int getOperationType() {
		return m_iOperationType;
	}
	/**
	 * method setOperationType 
	 * @param operationType
	 */
	public void setOperationType(int operationType) {
		m_iOperationType = operationType;
	}
	/**
	 * The value is stored as given. DefaultAction treats it as its attached view only when it is a
	 * TopoView.
	 */
	public void setParameter(Object para) {
		m_oParameter = para;
	}
	public Object getParameter() {
		return m_oParameter;
	}
}
