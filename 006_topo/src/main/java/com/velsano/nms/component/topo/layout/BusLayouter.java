/*
 * Lays out a topology view as a bus. On install a Bus decoration node is added to the view, every
 * TopoNode already in the view gets a BusLink to it, and the BusGraphLayout receives the bus and
 * node comparator before it is attached to the view. doLayout runs that layout and turns any
 * exception into a failed report. accept links a newly added TopoNode to the bus, and drop removes
 * the links of a removed node. accept reads m_Bus, so installLayouter must run before it.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Bus;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.util.visualgraph.layout.BusGraphLayout;
import com.velsano.nms.util.visualgraph.widget.AbstractLink;
import com.velsano.nms.util.visualgraph.widget.BusLink;

import java.awt.Color;
import java.util.List;

/**
 * 用于实现总线布局风格的布局功能。以一个虚拟节点表示总线，
 * 每个节点通过连线与总线相连。
 *
 */
public class BusLayouter extends TopoLayouter {

	/**
	 * 实现布局功能的算法对象
	 */
	protected BusGraphLayout m_Layouter;

	/**
	 * 模拟表示总线的虚拟节点
	 */
	protected Bus m_Bus;

	/**
	 * 默认初始化过程
	 */
	public BusLayouter()
	{
		// The layout object is created once and reused by every install and uninstall cycle of
		// this layouter.
		m_Layouter = new BusGraphLayout();
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#installLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void installLayouter(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();

		// The bus is added on DECORATION_LAYER, the same layer uninstallLayouter passes to deleteAll,
		// so uninstalling removes it again.
		m_Bus = new Bus(view);
		view.addNode(m_Bus, View.DECORATION_LAYER, false);

		int nodeCount = view.getNodeCount();
		for (int i = 0; i < nodeCount; i++)
		{
			// Only TopoNode entries get a link; any other node in the view is skipped.
			if (!(view.getNodeAt(i) instanceof TopoNode))
				continue;
			TopoNode node = (TopoNode)view.getNodeAt(i);
			BusLink link = new BusLink(view, node, m_Bus);
			// Same width and colour as the links made in accept, so nodes added later match those
			// linked at install.
			link.setLineWidth(2f);
			link.setForeground(Color.BLUE);
			// Links also use DECORATION_LAYER, so deleteAll in uninstallLayouter removes them together
			// with the bus.
			view.addLink(link, View.DECORATION_LAYER, false);
		}

		// The layout takes the bus as its hub and the comparator from m_Property for node order;
		// uninstallLayouter clears the comparator again.
		m_Layouter.setBus(m_Bus);
		m_Layouter.setNodeComparator(m_Property.getComparator());
		m_Layouter.attach(view);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#uninstallLayouter(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public void uninstallLayouter(TopoBrowser browser)
	{
		// The comparator is cleared before detach, so the layout holds no comparator while it is
		// not installed.
		m_Layouter.setNodeComparator(null);
		m_Layouter.detach();

		Scene scene = browser.getTopoScene();
		View view = scene.getView();
		// This layer holds the bus and every BusLink made by installLayouter and accept.
		view.deleteAll(View.DECORATION_LAYER, true);
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#doLayout(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport doLayout(TopoBrowser browser)
	{
		// The report's default code is LAYOUT_READY; both branches below overwrite the code and
		// the description.
		LayoutReport result = new LayoutReport();
		try
		{
			m_Layouter.performLayout();
			result.setResultCode(LayoutReport.LAYOUT_FINISHED);
			result.setResultDescription("Finished to layout");
			return result;
		} catch (Exception e)
		{
			// An exception from the layout is not rethrown: it is logged to the Topo logger, and
			// its text goes into the returned report so the caller sees LAYOUT_FAILED.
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
		LayoutReport result = new LayoutReport();
		Scene scene = browser.getTopoScene();
		View view = scene.getView();

		// Needs m_Bus from installLayouter; the new link goes on the decoration layer, so
		// uninstallLayouter removes it too.
		if (e instanceof TopoNode)
		{
			TopoNode node = (TopoNode)e;
			BusLink link = new BusLink(view, node, m_Bus);
			link.setLineWidth(2f);
			link.setForeground(Color.BLUE);
			view.addLink(link, View.DECORATION_LAYER, true);
			result.setResultCode(LayoutReport.LAYOUT_READY);
			result.setResultDescription("Ready to add node.");
		}
		else
		{
			// Any element other than a TopoNode is refused with LAYOUT_FAILED and the view is left
			// unchanged.
			result.setResultCode(LayoutReport.LAYOUT_FAILED);
			result.setResultDescription("Could not add any symbol besides node in this layout.");
		}

		return result;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#drop(com.velsano.nms.component.topo.graphic.Element, com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		LayoutReport result = new LayoutReport();
		Scene scene = browser.getTopoScene();
		View view = scene.getView();

		// A non-TopoNode element, or a node with no links, returns the default report: code
		// LAYOUT_READY and description "Layout finished.".
		if (e instanceof TopoNode)
		{
			TopoNode node = (TopoNode)e;
			// Every link the view reports for the node is removed, not only its BusLink.
			List objects = view.getLinks(node);
			int size = objects.size();
			for (int i = 0; i < size; i++)
			{
				AbstractLink link = (AbstractLink)objects.get(i);
				view.removeLink(link, true);
				result.setResultCode(LayoutReport.LAYOUT_READY);
				result.setResultDescription("Ready to delete node.");
			}
		}

		return result;
	}

}
