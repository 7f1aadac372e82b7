/*
 * Arranges the scene's view radially with RadialTreeLayout, choosing the ring spacing from the
 * node count before each run. installLayouter attaches the layout to the view; uninstallLayouter
 * detaches it and clears the view's decoration layer. doLayout catches any exception and returns
 * it as a LAYOUT_FAILED report. accept and drop return READY_REPORT and leave the view unchanged.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.util.visualgraph.layout.RadialTreeLayout;

/**
 * 用于实现星型布局的风格布局功能，即放射型布局。
 *
 */
public class StarLayouter extends TopoLayouter {

	/**
	 * 实现布局功能的算法对象
	 */
	protected RadialTreeLayout m_Layouter;

	/**
	 * 默认初始化过程
	 */
	public StarLayouter()
	{
		m_Layouter = new RadialTreeLayout();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#installLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void installLayouter(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		m_Layouter.attach(view);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#uninstallLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void uninstallLayouter(TopoBrowser browser)
	{
		// This also removes what was added to the view on DECORATION_LAYER, as BusLayouter does on
		// uninstall.
		m_Layouter.detach();

		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		view.deleteAll(View.DECORATION_LAYER, true);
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
			// All nodes of the view are counted to pick the spacing mode below.
			int nodeCount = browser.getTopoScene().getView().getAllNodes().size();
			// Up to 30 nodes the layout scales itself; 31 to 60 use a fixed radius increment of
			// 240; above 60 the fixed increment starts at 400.
			if (nodeCount > 60)
			{
				int radisInc = 400;
				if (nodeCount > 64)
				{
					// Adds 100 per full block of 64 nodes, plus one more block when the remainder
					// exceeds 40: 100 nodes give 400 + 100 = 500, 110 nodes give 400 + 200 = 600,
					// and 61 to 64 nodes stay at 400.
					int temp = nodeCount % 64;
					if (temp > 40)
					{
						radisInc += (nodeCount / 64 + 1) * 100;
					}
					else
					{
						radisInc += nodeCount / 64 * 100;
					}
				}
				m_Layouter.setAutoScale(false);
				m_Layouter.setRadiusIncrement(radisInc);
			}
			else if (nodeCount > 30)
			{
				m_Layouter.setAutoScale(false);
				m_Layouter.setRadiusIncrement(240);
			}
			else
			{
				m_Layouter.setAutoScale(true);
			}
			// The spacing settings persist on the layout object until the next doLayout sets them
			// again.
			m_Layouter.performLayout();
			result.setResultCode(LayoutReport.LAYOUT_FINISHED);
			result.setResultDescription("Finished to layout");
			return result;
		}
		catch (Exception e)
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
		// No decoration is added for a new element; the shared READY_REPORT is returned.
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
