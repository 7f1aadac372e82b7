package com.velsano.nms.platform.client.ui;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 自定义表格单元格的绘制方式。根据单元格内容的不同，能够显示不同的图标。
 *
 */
public class ComplexTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Icons are keyed by the cell value's toString() text, not by the value object.
	 */
	protected Hashtable m_Icons		= new Hashtable(4, 1.0f);
	protected boolean	m_IsTextVisible = true;

	/**
	 * 构造函数，默认所有单元格的文本显示为可见。
	 * 
	 */
	public ComplexTableCellRenderer()
	{
	}
	
	/**
	 * 构造函数。
	 * @param visible 功能：指定数据项的文本显示情况 含义：true为数据项的文本显示为可见，false为隐藏。
	 * 
	 */
	public ComplexTableCellRenderer(boolean visible)
	{
		m_IsTextVisible = visible;
	}

	/**
	 * 指定与描述符关联的图标。
	 * @param strDesc 功能：描述图符特征 含义：图符描述
	 *        取值范围：取值范围与用户的设计有关
	 * @param icon 功能：指定描述符对应的图标 含义：图标
	 * 
	 */
	public void setIcon(String strDesc, ImageIcon icon)
	{
		m_Icons.put(strDesc, icon);
	}

	/**
	 * 改变表格单元格的绘制方式。
	 * @param table 功能：表格 含义：需要改变的表格
	 * @param value 功能：当前的单元格内容 含义：单元内容
	 * @param isSelected 功能：指定单元格选中状态
	 *        含义：true为单元格处于选中状态 false为单元格不处于选中状态
	 * @param hasFocus 功能：指定单元格是否有焦点
	 *        含义：true为单元格有焦点 false为单元格没有焦点
	 * @param row 功能：指定单元格的行 含义：单元格的行
	 * @param column 功能：指定单元格的列 含义：单元格的列
	 * @return 功能：返回改变后的该单元格 含义：改变后的单元格
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel l = (JLabel) super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		// A null value gets no icon. A cell whose text equals a registered descriptor gets
		// that icon.
		l.setIcon(null);
		ImageIcon icon = value == null ? null : (ImageIcon) m_Icons.get(value.toString());
		if (icon != null)
		{
			l.setIcon(icon);
		}

		if (!m_IsTextVisible)
		{
			// The text is cleared after the base renderer sets it, so a hidden-text cell shows
			// only its icon.
			l.setText("");
		}
		return l;
	}
}
