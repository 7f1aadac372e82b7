/*
 * Keeps a time as an eight-character text shaped like the template 00:00:00, edited in overwrite
 * mode through the attached field. Each digit replaces the character at the caret and skips the
 * colons at offsets 2 and 5. A typed colon moves to the next field, and other input beeps. A
 * single-character deletion puts a 0 back, and a deletion of seven or more characters restores the
 * template.
 */
package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: TimeDocument</p>
 * <p>Description: 继承javax.swing.text.PlainDocument，用于替代javax.swing.text.MaskFormatter
 * 文本最大长度为8, 格式为: HH:mm:ss</p>
 *
 */
public class TimeDocument extends PlainDocument
{
	/** 初始化字符串  */
	public static String m_strInitString = "00:00:00";
	/** 当前插入字符或删除字符的偏移位置  */
	protected int m_iOffset = 0;
	/** 当前的分区,组成时间的分区为3部分(0－2,3－5,6－7)  */
	protected int m_iCurrentSegment = 0;
	/** 描绘该字符串的textfield  */
	protected JTextField m_oTextField = null;

	/**
	 * 构造函数,在构造函数中, 先初始化文本框.
	 * @param _textField 需要修饰的文本框组件
	 */
	public TimeDocument(JTextField _textField)
	{
		m_oTextField = _textField;
		try{
			// The template branch inserts it through the superclass into the empty document.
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
		//就字符串的格式而言,已经具有8位字符, 不能允许继续增加
		if (_offset > 7){
			this.alarm();
			return;
		}
		//	获得当前分区，用于处理分隔符':'
		m_iCurrentSegment = _offset / 3;
		//	如果是初始化字符串
		if (_string.equals(m_strInitString)){
			// The template is inserted as is, without removing any existing text.
			super.insertString(_offset,_string,_set);
			return;
		}
		//	如果是分隔符,跳到下一分区
		if (_string.equals(":")){
			this.jumpToNextSegment();
			return;
		}
		//	如果既不是分隔符,也不是合法的字符,则认为是非法输入字符
		try{
			if (_string.length() != 1){
				// Sends multi-character strings down the same beep path as non-numbers, so each
				// call takes one digit.
				throw new NumberFormatException(_string);
			}
			Integer.parseInt(_string);
		}
		catch (Exception exc){
			this.alarm();
			return;
		}
        //  向文本框插入字符串
		//设置当前的偏移位置
		m_iOffset = _offset;
		//插入一个数字, 如果当前替换字符时分隔符,那么将光标跳转到下一个位置
		if (this.atSeparator(m_iOffset)){
			// A digit typed on a colon is written one place further on, so offset 2 writes at 3.
			m_iOffset++;
			m_oTextField.setCaretPosition(m_iOffset);
		}
		//将其后一位替换为当前输入的字符
		super.remove(m_iOffset,1);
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
		//如果删除的长度大于等于7,
		//则重设字符串
		if (_length >= 7){
			// Lengths from 2 to 6 match neither branch in this method and change nothing.
			this.reset();
			return;
		}
		//  如果只删一位，则替换为"0";
		if (_length == 1){
			if(this.atSeparator(_offset)){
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
		if(_position == 2 || _position == 5)
			return true;
		return false;
	}

	protected void jumpToNextSegment()
	{
		 if(m_iCurrentSegment < 2){
			m_iCurrentSegment ++;
			// Fields start at multiples of three, so a colon moves the caret from field 0 to 3 and
			// from field 1 to 6. In field 2 it does nothing.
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
			super.remove(0,iLength);
			super.insertString(0,_text,null);
		}
		catch(Exception exc){
		}
	}
}
