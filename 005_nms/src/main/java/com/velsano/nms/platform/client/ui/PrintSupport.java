package com.velsano.nms.platform.client.ui;

import java.awt.Font;

/**
 * 功能:
 *   组件可打印信息保存.<br>
 * 设计说明:
 * 	 将组件画在Graphics上需要组件本身来完成,而组件可打印属性(打印对象、
 *   标题、字型)保存在此类中.<br>
 */
public class PrintSupport
{

	//可打印对象.
	protected Object m_Target = null;

	//可打印对象的标题
	protected String m_Title = "";

	// 字型
	protected Font m_Font = null;

	/**
	 * 功能:
	 *    构造函数.<br>
	 * 参数说明:
	 *    [target]:Object型 打印对象.<br>
	 */
	public PrintSupport(Object target)
	{
		// The title stays "" and the font null until they are set.
		m_Target = target;
	}

	/**
	 * 功能:
	 *    构造函数.<br>
	 * 参数说明:
	 *    [target]:Object型 打印对象<br>
	 *    [title]:String型 打印对象标题<br>
	 * 返回值:
	 *    无<br>
	 */
	public PrintSupport(Object target, String title)
	{
		m_Target = target;
		m_Title = title;
	}

	/**
	 * 功能:
	 *    取得可打印对象.<br>
	 * 参数说明:
	 *    无<br>
	 * 返回值:
	 *    Object型 打印对象<br>
	 */
	public Object getPrintTarget()
	{
		// The target is returned as it was passed in, and may be null.
		return m_Target;
	}

	/**
	 * 功能:
	 *    设置打印对象的标题.<br>
	 * 参数说明:
	 *    [title]:String型 待设置的标题<br>
	 * 返回值:
	 *    无值<br>
	 */
	public void setTitle(String title)
	{
		m_Title = title;
	}

	/**
	 * 功能:
	 *   设置字型.<br>
	 * 参数说明:
	 *   [f]:Font型 字型<br>
	 */
	public void setFont(Font f)
	{
		// The font is only stored here; drawing it is left to the component, and null means none
		// was set.
		m_Font = f;
	}

	/**
	 * 功能:
	 *   取得打印对象的标题.<br>
	 * 参数说明:
	 *   无<br>
	 * 返回值:
	 *   String型.
	 */
	public String getTitle()
	{
		return m_Title;
	}

	/**
	 * 功能:
	 *   取得字型.<br>
	 * 参数说明:
	 *   无<br>
	 * 返回值:
	 *   Font型.
	 */
	public Font getFont()
	{
		return m_Font;
	}
}
