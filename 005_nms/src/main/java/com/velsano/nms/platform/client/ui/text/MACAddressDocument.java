/*
 * Keeps a MAC address as a seventeen-character text of six two-character fields, with colons at
 * offsets 2, 5, 8, 11 and 14, edited in overwrite mode through the attached text field.
 * insertString accepts a whole legal address at offset 0 as given. Otherwise it takes one
 * hexadecimal character that replaces the character at the caret; a typed colon moves to the next
 * field and other input beeps. Deletions blank characters to spaces but keep the colons, and a
 * seventeen-character deletion restores the blank template.
 */
package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 该类用于mac地址的自动转换
 *
 */
public class MACAddressDocument extends PlainDocument
{
    /**
     * Blank template of six two-space fields; MAX_LENGTH and SEGMENT_COUNT match its length and
     * field count.
     */
    public static String m_strInitString = "  :  :  :  :  :  ";
    protected static int MAX_LENGTH = 17;
    protected static int SEGMENT_COUNT = 6;
    protected int m_iOffset = 0;
    protected int m_iCurrentSegment = 0;
    protected JTextField m_oTextField = null;

    public MACAddressDocument(JTextField _textField)
    {
        m_oTextField = _textField;
        try
        {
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
        //就字符串的格式而言,已经具有17位字符, 不能允许继续增加
        if (_offset >= MAX_LENGTH)
        {
            this.alarm();
            return;
        }
        //	如果是初始化字符串
        if (_offset == 0 && _string.equals(m_strInitString))
        {
            super.remove(0, this.getLength());
            super.insertString(_offset, _string, _set);
            return;
        }
        // While the text is blank, input goes to offset 0 wherever the caret was.
        if (super.getText(0, this.getLength()).equals(m_strInitString))
        {
            _offset = 0;
            m_oTextField.setCaretPosition(_offset);
        }

        // A legal address replaces the whole text exactly as typed, without padding.
        // "00:1A:2b:3C:4d:5E" fills all seventeen characters.
        if (_offset == 0 && this.isMACStringLegal(_string))
        {
            //先删除所有的，再插入新的MAC
            super.remove(0, this.getLength());
            super.insertString(_offset, _string, _set);
            return;
        }
        //获得当前的分区(每段2位字符加1位分隔符)
        m_iCurrentSegment = _offset / 3;
        //	如果是分隔符
        if (_string.equals(":"))
        {
            //jump to next segment if current string is ":".
            this.jumpToNextSegment();
            return;
        }
        //	如果既不是分隔符,也不是合法的字符,则认为是非法输入字符
        if(_string.length() != 1 || !isHexString(_string))
        {
            // Only one hexadecimal character per call is accepted, in lower or upper case.
            this.alarm();
            return;
        }

        //  向文本框插入字符串
        //设置当前的偏移位置
        m_iOffset = _offset;
        //插入一个字符, 如果当前替换字符时分隔符,那么将光标跳转到下一个位置
        if (this.atSeparator(m_iOffset))
        {
            // A character typed on a colon is written one place further on, so offset 2 writes at
            // 3.
            m_iOffset++;
            m_oTextField.setCaretPosition(m_iOffset);
        }
        //将其后一位替换为当前输入的字符
        super.remove(m_iOffset, 1);
        // Removing one character before inserting one keeps the text length unchanged.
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
        if (_length == MAX_LENGTH)
        {
            // Only a deletion of exactly seventeen characters restores the blank template.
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
                    // A deleted character becomes a space, and the caret stays at the same offset.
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
            // Blanks every non-colon character in the range. Deleting four characters from offset
            // 1 of "00:1A:2B:3C:4D:5E" gives "0 :  :2B:3C:4D:5E".
            String tmpData = this.getText(0, this.getLength());
            char[] tmpChar = tmpData.toCharArray();
            for (int i = 0; i < _length; i++)
            {
                char c = tmpChar[_offset + i];
                if (c != ':')
                {
                    tmpChar[_offset + i] = ' ';
                }
            }
            this.set(new String(tmpChar));
            m_oTextField.setCaretPosition(_offset);
        }
    }

    protected boolean atSeparator(int _position)
    {
        // Separators are the positions below 16 where position + 1 is a multiple of three: 2, 5,
        // 8, 11 and 14.
        if ((_position < 0 || _position >= 16) || (_position + 1) % 3 != 0)
            return false;
        return true;
    }

    protected void jumpToNextSegment()
    {
        // Fields start at multiples of three, so a colon in field 0 moves the caret to 3. In the
        // last field, index 5, a colon does nothing.
        if (m_iCurrentSegment < SEGMENT_COUNT -1)
        {
            m_iCurrentSegment++;
            m_iOffset = 3 * m_iCurrentSegment;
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
     * 判断该字符串是否是合法的MAC字符串
     *
     * @param _text String
     * @return boolean
     */
    public static boolean isMACStringLegal(String _text)
    {
        int iLength = _text.length();
        //如果字符串超过了17位
        if (iLength > MAX_LENGTH)
        {
            return false;
        }
        //将其分段
        StringTokenizer oTokenizer = new StringTokenizer(_text, ":");
        //计算分段数
        int iSegmentCount = oTokenizer.countTokens();
        //如果分段数不等于6
        if (iSegmentCount != SEGMENT_COUNT)
        {
            // Exactly six non-empty colon-separated tokens are required.
            return false;
        }
        //MAC有6段组成
        while (oTokenizer.hasMoreElements())
        {
            String strSegment = oTokenizer.nextToken();
            //如果某一段含有空格或者不是16进制数，则返回false
            if (strSegment.contains(" "))
                return false;
            // Each token must be non-empty hexadecimal with no spaces. Its length is not checked,
            // so "a:b:c:d:e:f" is legal.
            if (!isHexString(strSegment))
                return false;
        }
        return true;
    }

    protected static boolean isHexString(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')))
                return false;
        }
        // An empty string returns false, so an empty token never counts as hexadecimal.
        return chars.length > 0;
    }
}
