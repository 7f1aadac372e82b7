/*
 * Pairs an arbitrary value with a checked flag that starts false unless given; both can be changed
 * freely, and toString shows only the value's text, so the flag never appears in displayed text.
 */
package com.velsano.nms.platform.client.ui;

/**
 * 
 * 带选中状态的单元格数据元素。
 *
 */
public class CheckedCellValue
{
	//0. 数据区
	protected boolean		m_bChecked	= false;
	protected Object		m_Value		= null;

	public CheckedCellValue(Object p_Value)
	{
		this.m_Value = p_Value;
	}

	public CheckedCellValue(Object p_Value, boolean p_bChecked)
	{
		this.m_Value = p_Value;
		this.m_bChecked = p_bChecked;
	}

	//1. 功能方法区
	//11 设值方法区
	public void setValue(Object p_Value)
	{
		this.m_Value = p_Value;
	}
	
	public void setChecked(boolean p_bChecked)
	{
		this.m_bChecked = p_bChecked;
	}

	//12 取值方法区
	public Object getValue()
	{
		return m_Value;
	}
	
	public boolean isChecked()
	{
		return m_bChecked;
	}
	
	public String toString()
	{
		// A null value yields the four-letter text "null".
		if ( m_Value != null )
		{
			return m_Value.toString();
		}
		else
		{
			return "null";
		}
	}

}
