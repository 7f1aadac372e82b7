/*
 * Text field for entering and showing MAC addresses that hands storage and formatting to a
 * MACAddressDocument bound to this field at construction. getText turns the document's initial
 * string into empty and any illegal string into null. setText resets on empty input and ignores
 * illegal input without error, so callers must be ready for a null result.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ui.text.MACAddressDocument;

import javax.swing.JTextField;


/**
 * MAC地址显示、输入框。
 */

public class JMACAddressField extends JTextField {
    // 保存文档对像
    protected MACAddressDocument m_Document = null;

    public JMACAddressField() {
        super();
        m_Document = new MACAddressDocument(this);
        setDocument(m_Document);
    }

    public String getText4Templet() {
        String s = getText();
        return (s == null) ? "" : s;
    }

    public String getText() {
        String strText = super.getText();
        if (strText.equals(MACAddressDocument.m_strInitString)) {
            return "";
        } else {
            if (MACAddressDocument.isMACStringLegal(strText)) // 若非法则返回null
            {
                return strText;
            } else {
                return null;
            }
        }
    }

    public void setText(String _text) {
        // Callers must not pass null, since equals is called on the argument.
        if (_text.equals("")) {
            reset();
        } else {
            if (MACAddressDocument.isMACStringLegal(_text)) {
                MACAddressDocument oDoc = (MACAddressDocument) getDocument();
                oDoc.set(_text);
                invalidate();
            }
        }
    }

    public void reset() {
        ((MACAddressDocument) getDocument()).reset();
        invalidate();
    }


}
