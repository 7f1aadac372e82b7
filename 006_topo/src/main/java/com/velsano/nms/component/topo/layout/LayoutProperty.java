package com.velsano.nms.component.topo.layout;

import com.velsano.nms.util.visualgraph.util.GeneralNodeComparator;

import java.util.Comparator;

import javax.swing.ImageIcon;

/**
 * 用于描述布局风格属性。主要包括：布局风格名称、
 * 布局风格数据标识、布局风格图标、
 * 在指定布局过程中为网络单元进行元素排序的比较器。
 *
 */
public class LayoutProperty {

	/**
	 * 布局风格的数据标识
	 */
	protected int m_ID = 0;

	/**
	 * 布局风格的名称
	 */
	protected String m_Name = "";

	/**
	 * 布局风格的图标
	 */
	protected ImageIcon m_Icon = null;

	/**
	 * 在指定布局过程中为网络单元进行元素排序的比较器
	 */
	protected Comparator m_Comparator = new GeneralNodeComparator();

	/**
	 * (constructor)
	 * @param id int 布局风格的数据标识
	 * @param name String 布局风格的名称
	 * @param icon ImageIcon 布局风格的图标
	 */
	public LayoutProperty(int id, String name, ImageIcon icon)
	{
		// Name and icon are stored as given, so a null name makes toString return null.
		m_ID = id;
		m_Name = name;
		m_Icon = icon;
	}

	/**
	 * 获取布局风格的数据标识
	 * @return int 布局风格的数据标识
	 */
	public int getID()
	{
		return m_ID;
	}

	/**
	 * 获取布局风格的名称
	 * @return String 布局风格的名称
	 */
	public String getName()
	{
		return m_Name;
	}

	/**
	 * 获取布局风格的图标
	 * @return ImageIcon 布局风格的图标
	 */
	public ImageIcon getIcon()
	{
		return m_Icon;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The name doubles as the display text wherever the property is shown as a string.
		return getName();
	}

	/**
	 * 设置在指定布局风格进行布局处理时为布局单元进行排序的比较器
	 * @param comparator Comparator 排序比较器
	 */
	public void setComparator(Comparator comparator)
	{
		// Null is accepted. The value replaces the GeneralNodeComparator default and is passed
		// unchanged to the algorithm the next time a layouter is installed.
		m_Comparator = comparator;
	}

	/**
	 * 获取在指定布局风格进行布局处理时为布局单元进行排序的比较器
	 * @return Comparator 排序比较器
	 */
	public Comparator getComparator()
	{
		return m_Comparator;
	}

}
