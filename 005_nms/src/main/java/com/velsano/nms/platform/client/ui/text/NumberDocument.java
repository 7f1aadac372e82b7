package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: NumberDocument </p>
 * <p>Description: 继承自{@link PlainDocument},可设置文本最大长度,可设置文本是否全为正数,可设置文本首字符是否可为0</p>
 *
 */
public class NumberDocument extends PlainDocument
{
	/** 最大长度  */
	protected int m_MaxLength = -1;
	/** 是否全为正数  */
	protected boolean m_Positive = false;
	/** 是否禁止首字符为0  */
	private boolean m_checkZeroFirst=false;
	/**
	 * 构造函数,默认不检查参数,输入多少,就是多少.
	 */
	public NumberDocument()
	{}

	/**
	 * 构造函数,设置文本最大长度.
	 * @param _maxLength 文本最大长度
	 */
	public NumberDocument(int _maxLength)
	{
		this.setMaxLength(_maxLength);
	}

	/**
	 * 构造函数,设置是否需要检测全为正数.
	 * @param _checkPositive 是指是否需要检测全为正数
	 */
	public NumberDocument(boolean _checkPositive)
	{
		this.setPasitive(_checkPositive);
	}
	/**
	 * 构造函数,设置是否需要检测全为正数及第一个字符是否可为0.
	 * @param _checkPositive 是否需要检测全为正数
	 * @param _checkZeroFirst 是否禁止首字符为0
	 */
	public NumberDocument(boolean _checkPositive,boolean _checkZeroFirst)
	{
		this.setPasitive(_checkPositive);
		this.setZeroFirst(_checkZeroFirst);
	}
	/**
	 * 构造函数,设置文本最大长度,检测全为正数,首字符是否可为0
	 * @param _maxLength 文本最大长度
	 * @param _checkPositive 是否需要检测全为正数
	 * @param _checkZeroFirst 是否禁止首字符为0
	 */
	public NumberDocument(int _maxLength,boolean _checkPositive,boolean _checkZeroFirst)
	{
		this.setMaxLength(_maxLength);
		this.setPasitive(_checkPositive);
		this.setZeroFirst(_checkZeroFirst);
	}
	/**
	 * 构造函数,设置文本最大长度,检测是否需要全为正数.
	 * @param _maxLength 文本最大长度
	 * @param _checkPositive 是指是否需要检测全为正数
	 */
	public NumberDocument(int _maxLength,boolean _checkPositive)
	{
		this.setMaxLength(_maxLength);
		this.setPasitive(_checkPositive);
	}

	/**
	 * 设置是否需要检测全为正数.
	 * @param _flag 是否需要检测全为正数
	 */
	public void setPasitive(boolean _flag)
	{
		m_Positive = _flag;
	}
	
	/**
	 * 设置是否禁止第一个字符为0.
	 * @param _flag 是否禁止第一字符为0
	 */
	public void setZeroFirst(boolean _flag)
	{
		m_checkZeroFirst = _flag;
	}

	/**
	 * 设置文本最大长度.
	 * @param _length 文本最大长度
	 */
	public void setMaxLength(int _length)
	{
		// Non-positive lengths are ignored, leaving -1, which means no limit.
		if (_length > 0)
		{
			m_MaxLength = _length;
		}
	}

	/**
	 * 该函数重载父类,在字符串某个偏移位置插入一个字符串.
	 * @param _offset 插入字符串的偏移位置
	 * @param _string 插入的字符串
	 * @param _set  属性
	 * @exception javax.swing.text.BadLocationException
	 */
	public void insertString(int _offset,String _string,AttributeSet _set)
		throws BadLocationException
	{
		// With the positive flag set, text starting with a minus is refused at any offset.
		if (m_Positive && _string.startsWith("-")){
			this.alarm();
			return;
		}

		// Otherwise a lone minus at offset 0 is inserted while there is room, so it can
		// begin a negative number.
		if (_offset == 0 && _string.equals("-") && (m_MaxLength == -1 || super.getLength() < m_MaxLength)){
			super.insertString(_offset,_string,_set);
			return;
		}
		
		// Only offset 0 is checked, so a zero can still be typed after other digits.
		if(_offset == 0 && m_checkZeroFirst && _string.startsWith("0"))
		{
			this.alarm();
			return;
		}
		
		try{
			// Each inserted piece must parse as a double on its own: "5" or "1.5" passes while a
			// lone "." is refused. The whole text is not re-parsed.
			Double.parseDouble(_string);
		}catch(Exception exc){
			this.alarm();
			return;
		}

		if (m_MaxLength != -1){
			// The limit counts every character of the whole text, including a minus sign or a dot.
			if (_string.length() > m_MaxLength){
				this.alarm();
				return;
			}
			if (super.getLength()+_string.length() > m_MaxLength){
				this.alarm();
				return;
			}
		}
		super.insertString(_offset,_string,_set);
	}

	/**
	 * 发出警报.
	 */
	protected void alarm()
	{
		Toolkit.getDefaultToolkit().beep();
	}
}
