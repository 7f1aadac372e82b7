package com.velsano.nms.platform.client.ui.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: LimitDocument </p>
 * <p>Description: 继承自{@link PlainDocument},可设置文本最大长度,可设置文本禁用字符,拒绝输入(能输入剪切板中的文本),只能输入可用字符</p>
 *
 */
public class LimitDocument extends PlainDocument
{
	/** 最大长度  */
	protected int m_MaxLength = -1;
	/** 拒绝字符  */
	protected char[] m_UnacceptedChars = new char[50];
	/** 禁用字符索引  */
	protected int m_CurrentIndex = 0;

	/**
	 * 构造函数,默认当前文本长度不受限制.
	 */
	public LimitDocument()
	{}

	/**
	 * 构造函数,设置文本最大长度.
	 * @param _maxLength 文本最大长度
	 */
	public LimitDocument(int _maxLength)
	{
		this.setMaxLength(_maxLength);
	}

	/**
	 * 设置文本最大长度.
	 * @param _length 文本最大长度
	 */
	public void setMaxLength(int _length)
	{
		// Non-positive lengths are ignored, so the previous limit stays; the default -1 means
		// unlimited.
		if (_length > 0)
		{
			m_MaxLength = _length;
		}
	}

	/**
	 * 增加禁用字符.
	 * @param _char 是指禁用字符
	 */
	public void addUnacceptedChar(char _char)
	{
		// Only the first m_CurrentIndex slots are checked by containsUnacceptedChar;
		// removeAllUnacceptedChars is the only way to clear them.
		m_UnacceptedChars[m_CurrentIndex] = _char;
		m_CurrentIndex++;
	}

	/**
	 * 去除所有的禁用字符.
	 */
	public void removeAllUnacceptedChars()
	{
		m_UnacceptedChars = new char[50];
		m_CurrentIndex = 0;
	}

	/**
	 * 判断是否包含禁用字符.
	 * @param _value 待判别的文本字符串
	 * @return boolean 如果是,返回true;否则,返回false
	 */
	protected boolean containsUnacceptedChar(String _value)
	{
		for (int i = 0; i < m_CurrentIndex; i++)
		{
			if (_value.indexOf(m_UnacceptedChars[i]) != -1)
			{
				return true;
			}
		}
		return false;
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
		if (m_MaxLength != -1){
			// An insertion that would exceed the limit is rejected whole, not truncated; a paste
			// that fits is accepted in one piece.
			if (_string.length() > m_MaxLength){
				this.alarm();
				return;
			}
			if (super.getLength()+_string.length() > m_MaxLength){
				this.alarm();
				return;
			}
		}
		// A single forbidden character anywhere in the inserted text rejects the whole string.
		if (this.containsUnacceptedChar(_string)){
			this.alarm();
			return;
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
