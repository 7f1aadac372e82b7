/*
 * Arranges the nodes of the scene's view along a horizontal line using HorizontalLineLayout.
 * installLayouter sets the comparator from m_Property and attaches the layout to the view, and
 * uninstallLayouter undoes both in reverse. doLayout runs the layout and wraps the outcome in a
 * fresh LayoutReport. accept and drop return the shared READY_REPORT and leave the view untouched.
 * doLayout depends on installLayouter having attached the layout.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.util.visualgraph.layout.HorizontalLineLayout;

/**
 * 用于实现水平布局的风格布局功能。
 *
 */
public class HorizontalLayouter extends TopoLayouter {

	/**
	 * 实现布局功能的算法对象
	 */
	protected HorizontalLineLayout m_Layouter;

	/**
	 * 默认初始化过程
	 */
	public HorizontalLayouter()
	{
		// One layout instance serves the whole life of this layouter.
		m_Layouter = new HorizontalLineLayout();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#accept(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport accept(Element e, TopoBrowser browser)
	{
		// No links or decorations are needed for a new element in this style.
		return LayoutReport.READY_REPORT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#doLayout(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport doLayout(TopoBrowser browser)
	{
		LayoutReport result = new LayoutReport();
		try
		{
			// Failures are logged to the Topo logger and reported as LAYOUT_FAILED with the
			// exception text rather than thrown to the caller.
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
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#drop(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		// Removing an element needs no cleanup here, so the shared READY_REPORT is returned.
		return LayoutReport.READY_REPORT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#installLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void installLayouter(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		// The comparator sets the order of nodes along the line; it is given before attach and is
		// cleared again in uninstallLayouter.
		m_Layouter.setNodeComparator(m_Property.getComparator());
		m_Layouter.attach(view);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#uninstallLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void uninstallLayouter(TopoBrowser browser)
	{
		// Cleared before detach so no comparator stays on the layout while it is uninstalled.
		m_Layouter.setNodeComparator(null);
		m_Layouter.detach();
	}

}
