/*
 * A password field whose copy and cut are overridden with empty bodies, so calling either leaves
 * the clipboard unchanged.
 */
package com.velsano.nms.securitymgt.client.component;

import javax.swing.JPasswordField;

/**
 * 不能复制、剪切的密码框
 */
public class NoCopyJPasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	public NoCopyJPasswordField() {
		super();
	}

	@Override
	public void copy() {
	}

	@Override
	public void cut() {
	}
}
