/*
 * Keeps an IPv4 address as a fifteen-character text of four three-character fields, with dots at
 * offsets 3, 7 and 11, edited in overwrite mode through the attached text field. insertString
 * accepts a whole legal address at offset 0, which formatIPText normalises. Otherwise it takes one
 * digit that replaces the character at the caret, and a typed dot moves to the next field.
 * Deletions turn characters into spaces but keep the dots, and a fifteen-character deletion brings
 * back the blank template. isIPStringLegal and formatIPText are static helpers that need no
 * document.
 */
package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPDocument extends PlainDocument
{
    /**
     * Blank template of three spaces per field, so an empty field reads as spaces.
     */
    public static String m_strInitString = "   .   .   .   ";
    protected int m_iOffset = 0;
    protected int m_iCurrentSegment = 0;
    protected JTextField m_oTextField = null;

    public IPDocument(JTextField _textField)
    {
        m_oTextField = _textField;
        try
        {
            // The override's template branch puts the blank template into the empty text.
            this.insertString(0, m_strInitString, null);
        }
        catch (Exception exc)
        {
        }
    }

    /**
     * 该函数重载父类,在字符串某个偏移位置插入一个字符串.
     *
     * @param _offset 插入字符串的偏移位置
     * @param _string 插入的字符串
     * @param _set    属性
     * @throws BadLocationException
     */
    public void insertString(int _offset, String _string, AttributeSet _set)
            throws BadLocationException
    {
        //如果当前偏移位置大于等于字符串长度,则发出警报!
        //就字符串的格式而言,已经具有15位字符, 不能允许继续增加
        if (_offset >= 15)
        {
            this.alarm();
            return;
        }
        //	如果是初始化字符串
        if (_offset == 0 && _string.equals(m_strInitString))
        {
            // Replaces everything with the template; reset also reaches this branch.
            super.remove(0, this.getLength());
            super.insertString(_offset, _string, _set);
            return;
        }
        // While the text is still blank, input goes to offset 0 wherever the caret was, so a
        // pasted address or the first digit starts the text.
        if (super.getText(0, 15).equals(m_strInitString))
        {
            _offset = 0;
            m_oTextField.setCaretPosition(_offset);
        }

        if (_offset == 0 && this.isIPStringLegal(_string))
        {
            String tmpIP = this.formatIPText(_string);
            //先删除所有的，再插入新的IP
            super.remove(0, this.getLength());
            super.insertString(_offset, tmpIP, _set);
            return;
        }
        //获得当前的分区
        m_iCurrentSegment = _offset / 4;
        //	如果是分隔符
        if (_string.equals("."))
        {
            //jump to next segment if current string is ".".
            this.jumpToNextSegment();
            return;
        }
        //	如果既不是分隔符,也不是合法的字符,则认为是非法输入字符
        try
        {
            // Rejects non-numeric input; the length check below then rejects multi-digit strings
            // that are not a whole legal address.
            Integer.parseInt(_string);
        }
        catch (Exception exc)
        {
            this.alarm();
            return;
        }
        if (_string.length() != 1)
        {
            this.alarm();
            return;
        }
        //  向文本框插入字符串
        //设置当前的偏移位置
        m_iOffset = _offset;
        //插入一个数字, 如果当前替换字符时点,那么将光标跳转到下一个位置
        if (this.atSeparator(m_iOffset))
        {
            // A digit typed on a dot is written one place further on, so offset 3 writes at 4.
            m_iOffset++;
            m_oTextField.setCaretPosition(m_iOffset);
        }
        //将其后一位替换为当前输入的字符
        super.remove(m_iOffset, 1);
        // Removing one character before inserting one keeps the text at fifteen characters.
        super.insertString(m_iOffset, _string, _set);
    }

    /**
     * 该函数重载父类,在某个偏移位置删除一个字符串.
     *
     * @param _offset 删除字符串的偏移位置
     * @param _length 需要删除的长度
     * @throws BadLocationException
     */
    public void remove(int _offset, int _length)
            throws BadLocationException
    {
        //如果删除的长度等于字符串长度,
        //则重设字符串
        if (_length == 15)
        {
            // Only a deletion of exactly fifteen characters restores the blank template.
            this.reset();
            return;
        }
        //  如果只删一位，则替换为空格;
        if (_length == 1)
        {
            if (this.atSeparator(_offset))
            {
                m_oTextField.setCaretPosition(_offset);
            }
            else
            {
                if (_offset >= 0)
                {
                    super.remove(_offset, 1);
                    // A deleted digit becomes a space, the empty mark, and the caret stays at the
                    // same offset.
                    super.insertString(_offset, " ", null);
                    m_oTextField.setCaretPosition(_offset);
                }
                else
                {
                    this.alarm();
                }
            }
        }
        else
        {
            String tmpData = super.getText(0, 15);
            char[] tmpChar = tmpData.toCharArray();
            for (int i = 0; i < _length; i++)
            {
                char c = tmpChar[_offset + i];
                if (c != '.')
                {
                    tmpChar[_offset + i] = ' ';
                }
            }
            // set writes through the superclass, so the blanked text does not pass through these
            // overrides again.
            this.set(new String(tmpChar));
            m_oTextField.setCaretPosition(_offset);
        }
    }

    protected boolean atSeparator(int _position)
    {
        // Dots sit at offsets 3, 7 and 11, the last character of each four-character block.
        if (_position == 3 || _position == 7 || _position == 11)
            return true;
        return false;
    }

    protected void jumpToNextSegment()
    {
        // Fields start at multiples of four, so a dot typed in field 1 moves the caret to 8. In
        // field 3 a dot does nothing.
        if (m_iCurrentSegment < 3)
        {
            m_iCurrentSegment++;
            m_iOffset = 4 * m_iCurrentSegment;
            m_oTextField.setCaretPosition(m_iOffset);
        }
    }

    protected void alarm()
    {
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * 重设文本框的内容.
     */
    public void reset()
    {
        int iLength = this.getLength();
        try
        {
            super.remove(0, iLength);
            // Goes through the override so the template branch fills the empty text, then returns
            // the caret to the start.
            this.insertString(0, m_strInitString, null);
            m_oTextField.setCaretPosition(0);
        }
        catch (Exception exc)
        {
        }
    }

    /**
     * 设置文本框的内容.
     *
     * @param _text String
     */
    public void set(String _text)
    {
        int iLength = this.getLength();
        try
        {
            super.remove(0, iLength);
            // Written as given, with no length or format check.
            super.insertString(0, _text, null);
        }
        catch (Exception exc)
        {
        }
    }

    /**
     * 判断该字符串是否是合法的IP字符串
     *
     * @param _text String
     * @return boolean
     */
    public static boolean isIPStringLegal(String _text)
    {
        String strSegment1 = null;
        String strSegment2 = null;
        String strSegment3 = null;
        String strSegment4 = null;
        int iSegment1 = 0;
        int iSegment2 = 0;
        int iSegment3 = 0;
        int iSegment4 = 0;
        int iSegmentCount = 0;

        //如果字符串超过了15位
        int iLength = _text.length();
        if (iLength > 15)
        {
            return false;
        }
        //将其分段
        StringTokenizer oTokenizer = new StringTokenizer(_text, ".");
        //计算分段数
        iSegmentCount = oTokenizer.countTokens();
        //如果分段数不等于4
        if (iSegmentCount != 4)
        {
            // StringTokenizer counts only non-empty tokens between dots, and exactly four are
            // required.
            return false;
        }
        //IP由四段组成
        strSegment1 = oTokenizer.nextToken().trim();
        strSegment2 = oTokenizer.nextToken().trim();
        strSegment3 = oTokenizer.nextToken().trim();
        strSegment4 = oTokenizer.nextToken().trim();
        try
        {
            iSegment1 = Integer.parseInt(strSegment1);
            iSegment2 = Integer.parseInt(strSegment2);
            iSegment3 = Integer.parseInt(strSegment3);
            iSegment4 = Integer.parseInt(strSegment4);
            //IP的第一段不能大于255，或小于0
            if (iSegment1 > 255 || iSegment1 < 0)
            {
                return false;
            }
            //IP的第二段不能大于255
            if (iSegment2 > 255 || iSegment2 < 0)
            {
                return false;
            }
            //IP的第三段不能大于255
            if (iSegment3 > 255 || iSegment3 < 0)
            {
                return false;
            }
            //IP的第四段不能大于255，或小于0
            if (iSegment4 > 255 || iSegment4 < 0)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Any parse failure, including an empty field, makes the string not legal.
            return false;
        }
        return true;
    }

    /**
     * 格式化IP串为合法的字符串.
     *
     * @param _text 待格式化的IP
     * @return String 合法的IP串
     */
    public static String formatIPText(String _text)
    {
        int iLength = _text.length();
        if (iLength == 15)
        {
            // A fifteen-character text is taken as already formatted and returned unchanged.
            return _text;
        }

        String tmpData = "";
        StringTokenizer tmpTokenizer = new StringTokenizer(_text, ".");
        while (true == tmpTokenizer.hasMoreElements())
        {
            String tmpElement = tmpTokenizer.nextToken();
            int tmpAppend = tmpElement.length();
            //如果某一段数不足3位
            if (tmpAppend < 3)
            {
                // Pads a short token with trailing spaces to three characters, so "1" becomes "1
                // ".
                for (int m = 0; m < 3 - tmpAppend; m++)
                {
                    tmpElement += " ";
                }
            }
            tmpData += tmpElement + ".";
        }
        // Four padded tokens, each followed by a dot, give at least sixteen characters, and the
        // cut drops the final dot. The caller must pass four fields, as insertString does after
        // isIPStringLegal, or substring throws.
        return tmpData.substring(0, 15);
    }
}
