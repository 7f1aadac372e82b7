/*
 * Holds a ten-character date text shaped like the template 0000-00-00 and edits it in overwrite
 * mode. Each digit replaces the character at the caret and skips the dashes at offsets 4 and 7. A
 * typed dash moves the caret to the next segment, and any other input beeps. A single-character
 * deletion puts a 0 back, and a whole-text deletion restores the template. The document moves the
 * caret of the attached text field itself.
 */
package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: DateDocument</p>
 * <p>Description: 继承javax.swing.text.PlainDocument，用于替代javax.swing.text.MaskFormatter
 * 文本最大长度为10, 格式为: yyyy-MM-dd</p>
 *
 */
public class DateDocument
	extends PlainDocument
{
	/** 初始化字符串  */
	public static String m_strInitString = "0000-00-00";
	/** 字符串长度  */
	protected static int m_iStringLength = 10;
	/** 当前插入字符或删除字符的偏移位置  */
	protected int m_iOffset = 0;
	/** 当前的分区,组成日期的分区为3部分(0－3,5－6,8－9)  */
	protected int m_iCurrentSegment = 0;
	/** 描绘该字符串的textfield  */
	protected JTextField m_oTextField = null;

	/**
	 * 构造函数,在构造函数中, 先初始化文本框.
	 * @param _textField 需要修饰的文本框组件
	 */
	public DateDocument(JTextField _textField)
	{
		m_oTextField = _textField;
		try{
			// The override sees the template and calls reset, which writes it through the
			// superclass.
			this.insertString(0,m_strInitString,null);
		}
		catch (Exception exc){
		}
	}

	/**
	 * 该函数重载父类,在字符串某个偏移位置插入一个字符串.
	 * @param _offset 插入字符串的偏移位置
	 * @param _string 插入的字符串
	 * @param _set  属性
	 * @exception BadLocationException
	 */
	public void insertString(int _offset,String _string,AttributeSet _set) 
		throws BadLocationException
	{
		//如果当前偏移位置大于等于字符串长度,则发出警报!
		//就字符串的格式而言,已经具有10位字符, 不能允许继续增加
		if (_offset >= m_iStringLength){
			this.alarm();
			return;
		}
		//根据偏移位置确定当前分区
		if (_offset < 4){
			// Offsets 4 and 7 are dash positions and match no branch, so they keep the segment
			// value from the previous call.
			m_iCurrentSegment = 0;
		}
		else if (_offset > 4 && _offset < 7){
			m_iCurrentSegment = 1;
		}
		else if (_offset > 7){
			m_iCurrentSegment = 2;
		}
		//	如果是初始化字符串，重新初始化
		if (_string.equals(m_strInitString)){
			this.reset();
			return;
		}
		//	如果是分隔符,跳到下一分区
		if (_string.equals("-")){
			this.jumpToNextSegment();
			return;
		}
		//	如果既不是分隔符,也不是合法的字符,则认为是非法输入字符
		try{
			// Only success matters here, so any string Integer.parseInt accepts, such as "7" or
			// "2024", passes as digits.
			Integer.parseInt(_string);
		}
		catch (Exception exc){
			this.alarm();
			return;
		}
        //  向文本框插入字符串
		//多个字符时逐个插入, 使每个字符按单个字符的规则替换
		if (_string.length() > 1){
			int iPos = _offset;
			// Writes a run of digits one at a time: "20240115" at offset 0 fills 0-3, 5-6 and 8-9,
			// giving 2024-01-15. The loop stops once the position reaches 10.
			for (int i = 0; i < _string.length() && iPos < m_iStringLength; i++){
				this.insertString(iPos,_string.substring(i,i + 1),_set);
				// m_iOffset holds where the last digit landed after any dash skip, so the next
				// digit goes right after it.
				iPos = m_iOffset + 1;
			}
			return;
		}
		//设置当前的偏移位置
		m_iOffset = _offset;
		//插入一个数字, 如果当前替换字符时分隔符,那么将光标跳转到下一个位置
		if (this.atSeparator(m_iOffset)){
			// A digit typed on a dash is written one place further on, so offset 4 writes at 5.
			m_iOffset++;
			m_oTextField.setCaretPosition(m_iOffset);
		}
		//将其后一位替换为当前输入的字符
		super.remove(m_iOffset,1);
		// Removing one character before inserting one keeps the length at ten.
		super.insertString(m_iOffset,_string,_set);
	}

	/**
	 * 该函数重载父类,在某个偏移位置删除一个字符串.
	 * @param _offset 删除字符串的偏移位置
	 * @param _length 需要删除的长度
	 * @exception BadLocationException
	 */
	public void remove(int _offset,int _length)
		throws BadLocationException
	{
		//如果删除的长度大于等于字符串长度,
		//则重设字符串
		if (_length >= m_iStringLength){
			// Lengths from 2 to 9 match neither branch in this method and change nothing.
			this.reset();
			return;
		}
		//  如果只删一位，则替换为"0";
		if (_length == 1){
			if(this.atSeparator(_offset)){
				// On a dash nothing is removed; only the caret moves.
				m_oTextField.setCaretPosition(_offset);
			}
			else{
				if (_offset >= 0){
					super.remove(_offset,1);
					super.insertString(_offset,"0",null);
					m_oTextField.setCaretPosition(_offset);
				}
				else{
					this.alarm();
				}
			}
		}
	}

	protected boolean atSeparator(int _position)
	{
		if(_position == 4 || _position == 7)
			return true;
		return false;
	}

	protected void jumpToNextSegment()
	{
		 // Segment 0 jumps to offset 5 and segment 1 to offset 8; in the last segment a dash does
		 // nothing.
		 if(m_iCurrentSegment < 2){
			if(m_iCurrentSegment == 0)
				m_iOffset = 5;
			else if(m_iCurrentSegment == 1)
				m_iOffset = 8;
			m_oTextField.setCaretPosition(m_iOffset);
			m_iCurrentSegment ++;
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
		try{
			// The superclass calls bypass the overrides, so the template goes in as one plain
			// insert.
			super.remove(0,iLength);
			super.insertString(0,m_strInitString,null);
		}
		catch(Exception exc){
		}
	}

	/**
	 * 设置文本框的内容.
	 * @param _text String
	 */
	public void set(String _text)
	{
		int iLength = this.getLength();
		try{
			// The text is written as given, without the checks in insertString.
			super.remove(0,iLength);
			super.insertString(0,_text,null);
		}
		catch(Exception exc){
		}
	}
}
