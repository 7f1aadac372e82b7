/*
 * Checks the whole text an insertion would produce against the maximum value before the base
 * number document takes it.
 */
package com.velsano.nms.resourcemodel.component.utils.gui.text;

import com.velsano.nms.platform.client.ui.text.NumberDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document for a non-negative whole number of at most maxLength digits and at most maxValue.
 */
public class JExtendNumberDocument extends NumberDocument {

	private static final long serialVersionUID = 1L;

	protected int m_MaxValue = Integer.MAX_VALUE;

	public JExtendNumberDocument(int maxValue, int maxLength) {
		super(maxLength, true);
		m_MaxValue = maxValue;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		// Builds the text as it would read after the insertion; with maximum 255 and text "25",
		// typing "6" gives 256, which beeps and is rejected.
		String s = getText(0, offset) + str + getText(offset, getLength() - offset);
		try {
			// Parsing as long keeps int-sized text from overflowing. Text that fails to parse,
			// including an empty result or one beyond long range, also beeps and is refused.
			if (Long.parseLong(s) > m_MaxValue) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, str, a);
	}
}
