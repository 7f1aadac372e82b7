/*
 * Menu item that carries an operation ID, an operation type and a free parameter, plus a security
 * flag that takes precedence over every enable request. setPermission stores the ID and type and,
 * unless its flag says otherwise, hands the item to the SecurityCenter singleton for validation.
 * While the security flag is false, setEnabled(true) still leaves the item disabled.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.SecurityCenter;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class JExtendMenuItem extends JMenuItem implements Operator
{
	protected Object m_oParameter = null;
	protected int m_iOperationID = 0;
	protected boolean m_SecurityEnabled = true;
	protected int m_iOperationType = 1;

	public JExtendMenuItem(String _text)
	{
		super(_text);
	}

	public JExtendMenuItem(String _text, Icon _icon)
	{
		super(_text, _icon);
	}

	public JExtendMenuItem(String _text, int _mnemonic)
	{
		super(_text, _mnemonic);
	}

	public JExtendMenuItem(Action _action)
	{
		super(_action);
	}

	public boolean isSecurityEnabled()
	{
		return this.m_SecurityEnabled;
	}

	/**
	 * The enabled state is forced to match the flag. Restoring security therefore re-enables the
	 * item even if a plain setEnabled(false) had disabled it earlier.
	 */
	public void setSecurityEnabled(boolean _falg)
	{
		this.m_SecurityEnabled = _falg;
		if (!m_SecurityEnabled) {
			super.setEnabled(false);
		} else {
			super.setEnabled(true);
		}
	}

	public void setEnabled(boolean _falg)
	{
		// With the flag false the requested state is ignored and the item stays disabled. The
		// requested value is not remembered, so it is not applied once security is restored.
		if (!isSecurityEnabled()) {
			super.setEnabled(false);
		} else {
			super.setEnabled(_falg);
		}
	}

	public void setOperationID(int _id)
	{
		this.m_iOperationID = _id;
	}

	public int getOperationID()
	{
		return this.m_iOperationID;
	}

	public int getOperationType()
	{
		return m_iOperationType;
	}

	public void setOperationType(int _type)
	{
		this.m_iOperationType = _type;
	}

	public void setParameter(Object _param)
	{
		this.m_oParameter = _param;
	}

	public Object getParameter()
	{
		return m_oParameter;
	}

	public void setPermission(int _id, int _type)
	{
		setPermission(_id, _type, true);
	}

	public void setPermission(int _id, int _type, boolean _flag)
	{
		// ID and type are stored first, so they are in place when the item is handed to
		// SecurityCenter.
		setOperationID(_id);
		setOperationType(_type);
		if (_flag) {
			SecurityCenter center = SecurityCenter.getInstance();
			center.validate((JComponent) this);
		}
	}
}
