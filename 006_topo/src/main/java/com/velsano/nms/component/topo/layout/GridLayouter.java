/*
 * Lays out the scene's view in a grid through GridGraphLayout. installLayouter hands the layout
 * the comparator from m_Property and attaches it to the view. doLayout runs it and reports
 * finished or failed, and uninstallLayouter clears the comparator and detaches. accept and drop
 * leave the view alone. installLayouter is the only place that attaches the layout, so it must run
 * before doLayout.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.util.visualgraph.layout.GridGraphLayout;

/**
 * 用于实现网格布局风格的布局功能。
 *
 */
public class GridLayouter extends TopoLayouter {

	/**
	 * 实现布局功能的算法对象
	 */
	protected GridGraphLayout m_Layouter;

	/**
	 * 默认初始化过程
	 */
	public GridLayouter()
	{
		// Built once in the constructor and reused across install and uninstall.
		m_Layouter = new GridGraphLayout();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#installLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void installLayouter(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		// The comparator decides the order in which nodes fill the grid; it is set before attach.
		m_Layouter.setNodeComparator(m_Property.getComparator());
		m_Layouter.attach(view);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#uninstallLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void uninstallLayouter(TopoBrowser browser)
	{
		// Clearing the comparator first leaves the layout with no comparator after it is detached.
		m_Layouter.setNodeComparator(null);
		m_Layouter.detach();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#doLayout(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport doLayout(TopoBrowser browser)
	{
		// Exceptions from the layout are logged to the Topo logger and returned as LAYOUT_FAILED
		// with the exception text, never rethrown.
		LayoutReport result = new LayoutReport();
		try
		{
			m_Layouter.performLayout();
			result.setResultCode(LayoutReport.LAYOUT_FINISHED);
			result.setResultDescription("Finished to layout");
			return result;
		} catch (Exception e)
		{
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(e);
			result.setResultCode(LayoutReport.LAYOUT_FAILED);
			result.setResultDescription("Exception during layout :" + e);
			return result;
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#accept(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport accept(Element e, TopoBrowser browser)
	{
		// Added or removed elements need no extra decoration here; the shared READY_REPORT is
		// returned for both.
		return LayoutReport.READY_REPORT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#drop(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		return LayoutReport.READY_REPORT;
	}
}
