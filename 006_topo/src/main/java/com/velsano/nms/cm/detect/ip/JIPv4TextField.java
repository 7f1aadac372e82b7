package com.velsano.nms.cm.detect.ip;

import javax.swing.JTextField;

/**
 * A text field for an IPv4 address; reset empties it, or restores the address it was made with.
 */
public class JIPv4TextField extends JTextField {
	private static final long serialVersionUID = 1L;

	protected String m_Initial = "";

	/**
	 * With readOnly true the address can only be shown; the modify-IP dialog's new address
	 * (readOnly false) is typed in.
	 */
	public JIPv4TextField(boolean readOnly) {
		setEditable(!readOnly);
	}

	public JIPv4TextField(String address, boolean readOnly) {
		super(address);
		m_Initial = address;
		setEditable(!readOnly);
	}

	public String getText() {
		return super.getText().trim();
	}

	public void reset() {
		setText(m_Initial);
	}
}
