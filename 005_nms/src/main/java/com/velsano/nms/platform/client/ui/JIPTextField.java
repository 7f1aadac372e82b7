/*
 * An IPv4 text field whose content is kept by an IPDocument. getText returns an empty string while
 * the field still holds IPDocument.m_strInitString, null when IPDocument.isIPStringLegal rejects
 * the text, and otherwise the address with its segments trimmed and their leading zeros removed.
 * setText formats legal input with IPDocument.formatIPText and stores it through the document;
 * empty or illegal input resets the field.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ui.text.IPDocument;

import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * <p>
 * Title: JIPTextField
 * </p>
 * 
 * <p>
 * Description: IP地址编辑框。
 * </p>
 */
public class JIPTextField extends JTextField {
    /**
     * 文档对象。
     */
    protected IPDocument m_Document = null;

    /**
     * 构造器。
     */
    public JIPTextField() {
        m_Document = new IPDocument(this);
        setDocument(m_Document);
    }

    /**
     * 获取文本本文框中的内容。IP地址检查，如果合法，则返回正确的IP地址，否则返回null。
     * @return String
     */
    public String getText() {
        String strText = super.getText();
        if (strText.equals(IPDocument.m_strInitString)) {
            return new String("");
        } else {
            boolean bLegalIP = IPDocument.isIPStringLegal(strText);
            if (bLegalIP == true) {
                String IP = new String("");
                // Each segment is trimmed and parsed as an int, so a segment " 01" becomes "1"; a
                // dot is added after every segment, and the last one is cut off below.
                StringTokenizer tokenizer = new StringTokenizer(strText, ".");
                while (tokenizer.hasMoreElements()) {
                    String segment = tokenizer.nextToken();
                    segment = segment.trim();
                    IP += (String.valueOf(Integer.parseInt(segment)) + ".");
                }
                IP = IP.substring(0, IP.length() - 1);
                return IP;
            } else {
                return null;
            }
        }
    }

    /**
     * 获取未检查的IP。
     * @return String
     */
    public String getUncheckedText() {
        // Without the legality check, a segment that is not a number throws NumberFormatException
        // from parseInt.
        String strText = super.getText();
        if (strText.equals(IPDocument.m_strInitString)) {
            return new String("");
        } else {
            String IP = new String("");
            StringTokenizer tokenizer = new StringTokenizer(strText, ".");
            while (tokenizer.hasMoreElements()) {
                String segment = tokenizer.nextToken();
                segment = segment.trim();
                IP += (String.valueOf(Integer.parseInt(segment)) + ".");
            }
            IP = IP.substring(0, IP.length() - 1);
            return IP;
        }
    }

    /**
     * 重设文本。
     * @param _text
     *                String
     */
    public void setText(final String _text) {
        // A null argument throws NullPointerException here.
        if (_text.equals("")) {
            this.reset();
        } else {
            boolean bIsLegal = IPDocument.isIPStringLegal(_text);
            if (bIsLegal) {
                IPDocument oDoc = (IPDocument) getDocument();
                String strIPText = IPDocument.formatIPText(_text);
                oDoc.set(strIPText);
                this.invalidate();
            } else {
                this.reset();
            }
        }
    }

    /**
     * 重置文本。
     */
    public void reset() {
        IPDocument oDoc = (IPDocument) getDocument();
        oDoc.reset();
        this.invalidate();
    }
}
