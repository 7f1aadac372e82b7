package com.velsano.nms.securitymgt.client.util;

import com.velsano.nms.resourcemodel.component.utils.gui.text.JExtendNumberDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 
 * FileName: JExtendNumberDocument2.java Note: 带最大值和最小值的 Document
 */
public class JExtendNumberDocument2 extends JExtendNumberDocument {
	private static final long serialVersionUID = -4662608497102849311L;
	protected int m_MinValue = 0; // 最小值

	public JExtendNumberDocument2(int maxValue, int maxLength, int minValue) {
		super(maxValue, maxLength);
		setMinLength(minValue);
	}

	public void setMinLength(int minValue) {
		m_MinValue = minValue;
	}

	/**
	 * 处理输入规则
	 */
	@Override
	public void insertString(int _offset, String _string, AttributeSet _set) throws BadLocationException {
		// The check places the new text at _offset, as the insertion does. For example, "5" typed
		// before "12" is checked as "512".
		String s = new StringBuilder(getText(0, getLength())).insert(_offset, _string).toString();
		try {
			// The maximum applies to every intermediate value while typing; a value below the minimum
			// is refused once it has as many digits as the minimum, so with minValue 10 a first "1"
			// may still become "15". Non-digits, a leading "-" on its own, and values beyond int
			// range also fail to parse and beep.
			int txt = Integer.parseInt(s);
			if (txt > m_MaxValue) {
				alarm();
				return;
			}
			if (txt < m_MinValue && s.length() >= String.valueOf(m_MinValue).length()) {
				alarm();
				return;
			}
		} catch (Exception e) {
			alarm();
			return;
		}
		super.insertString(_offset, _string, _set);
	}

	/**
	 * 警告
	 */
	protected void alarm() {
		Toolkit.getDefaultToolkit().beep();
	}
}
