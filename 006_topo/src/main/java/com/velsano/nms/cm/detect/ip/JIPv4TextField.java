package com.velsano.nms.cm.detect.ip;

import com.velsano.nms.platform.client.ui.JIPTextField;

/**
 * IPv4 地址输入框
 */
public class JIPv4TextField extends JIPTextField {

	private static final long serialVersionUID = 1L;

	private final boolean isAllowEmpty;

	/**
	 * @param isAllowEmpty 为false时空的输入框不是合法地址（getText 返回null）
	 */
	public JIPv4TextField(boolean isAllowEmpty) {
		this.isAllowEmpty = isAllowEmpty;
	}

	@Override
	public String getText() {
		String text = super.getText();
		if (!isAllowEmpty && text != null && text.length() == 0) {
			return null;
		}
		return text;
	}
}
