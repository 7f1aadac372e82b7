/*
 * Places the nodes of the scene's view at random through RandomGraphLayout. installLayouter only
 * attaches the layout to the view, without a comparator, and uninstallLayouter only detaches it.
 * doLayout runs the layout and reports LAYOUT_FINISHED, or LAYOUT_FAILED with the exception text.
 * accept and drop return the shared SUCCESS_REPORT rather than READY_REPORT and change nothing.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.util.visualgraph.layout.RandomGraphLayout;

/**
 * 用于实现随机布局风格的布局功能。
 *
 */
public class RandomLayouter extends TopoLayouter {

	/**
	 * 实现布局功能的算法对象
	 */
	protected RandomGraphLayout m_Layouter;

	/**
	 * 默认初始化过程
	 */
	public RandomLayouter()
	{
		// Created once here; install and uninstall attach and detach this same instance.
		m_Layouter = new RandomGraphLayout();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#installLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void installLayouter(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		// No node comparator is set, since node order does not matter for random placement.
		m_Layouter.attach(view);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#uninstallLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void uninstallLayouter(TopoBrowser browser)
	{
		m_Layouter.detach();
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
			// Any exception is caught, logged to the Topo logger and described in the returned
			// report, so doLayout itself does not throw.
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
		// Returns the shared SUCCESS_REPORT, so callers must not modify it.
		return LayoutReport.SUCCESS_REPORT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#drop(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		// Also the shared SUCCESS_REPORT; a removed element needs no cleanup.
		return LayoutReport.SUCCESS_REPORT;
	}

}
