package com.velsano.nms.component.topo.layout;

/**
 * 用于布局功能实现时的结果返回信息，主要包含返回代码、描述信息等内容。
 *
 */
public class LayoutReport {

	/**
	 * 表示布局功能已经成功完成
	 */
	public final static int LAYOUT_FINISHED = 1;

	/**
	 * 表示布局功能执行失败
	 */
	public final static int LAYOUT_FAILED = 2;

	/**
	 * 表示布局仍然在等待过程中
	 */
	public final static int LAYOUT_READY = 3;

	/**
	 * 表示成功完成布局功能的结果报告
	 */
	public final static LayoutReport SUCCESS_REPORT = new LayoutReport(LAYOUT_FINISHED, "Layout finished.");

	/**
	 * 表示布局功能未完成前的结果报告
	 */
	public final static LayoutReport READY_REPORT = new LayoutReport();

	/**
	 * 表示布局功能的结果代码
	 */
	protected int m_ResultCode = LAYOUT_READY;

	/**
	 * 表示布局功能的结果描述信息
	 */
	protected String m_ResultDesc = "Layout finished.";

	/**
	 * 默认初始化过程
	 */
	public LayoutReport()
	{

	}

	/**
	 * (constructor)
	 * @param code int 布局功能的结果代码
	 * @param desc String 布局功能的结果描述信息
	 */
	public LayoutReport(int code, String desc)
	{
		// The no-argument constructor leaves the code at LAYOUT_READY but the description at
		// "Layout finished.". Callers should therefore test the code, not the text.
		m_ResultCode = code;
		m_ResultDesc = desc;
	}

	/**
	 * (mutator)设置布局功能的结果代码
	 * @param code int 布局功能的结果代码
	 */
	public void setResultCode(int code)
	{
		// These setters also act on the shared SUCCESS_REPORT and READY_REPORT instances, changing
		// them for every layouter that returns them.
		m_ResultCode = code;
	}

	/**
	 * (mutator)设置布局功能的结果描述信息
	 * @param desc String 布局功能的结果描述信息
	 */
	public void setResultDescription(String desc)
	{
		m_ResultDesc = desc;
	}

	/**
	 * (accessor)获取布局功能的结果代码
	 * @return int 布局功能的结果代码
	 */
	public int getResultCode()
	{
		return m_ResultCode;
	}

	/**
	 * (accessor)获取布局功能的结果描述信息
	 * @return String 布局功能的结果描述信息
	 */
	public String getResultDescription()
	{
		return m_ResultDesc;
	}

}
