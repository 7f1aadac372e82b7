package com.velsano.nms.component.topo.view;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * The IP address field of the create-device page: a dotted IPv4 address.
 */
public class JIpTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public JIpTextField() {
		super(15);
	}

	/**
	 * The address as typed, without surrounding blanks.
	 */
	public String getIp() {
		return getText().trim();
	}

	/**
	 * True for four numbers from 0 to 255 separated by dots.
	 */
	public boolean isIpValidate() {
		String[] parts = getIp().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	public void setIpEditable(boolean editable) {
		setEditable(editable);
	}

	public void addDocumentListener(DocumentListener listener) {
		getDocument().addDocumentListener(listener);
	}
}
