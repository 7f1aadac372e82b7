/*
 * Places every node at the integer coordinates stored in its NetworkElement's "x" and "y"
 * properties, then validates the view. Install, uninstall, accept and drop do nothing and return
 * the shared READY_REPORT.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoNode;

import java.awt.Point;

/**
 * 用于实现自定义布局风格的布局功能，即完全按照已经为
 * 每个网络单元指定的坐标位置进行定位。
 *
 */
public class CustomLayouter extends TopoLayouter {

	/** 默认初始化过程 */
	public CustomLayouter()
	{
	}

	public void installLayouter(TopoBrowser browser)
	{

	}

	public void uninstallLayouter(TopoBrowser browser)
	{

	}

	public LayoutReport accept(Element e, TopoBrowser browser)
	{
		return LayoutReport.READY_REPORT;
	}

	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		return LayoutReport.READY_REPORT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.velsano.nms.component.topo.layout.TopoLayouter#doLayout(com.velsano.nms.component.topo.view.TopoBrowser)
	 */
	public LayoutReport doLayout(TopoBrowser browser)
	{
		Scene scene = browser.getTopoScene();
		View view = scene.getView();

		int count = view.getNodeCount();
		for (int i = 0; i < count; i++)
		{
			// Every node in the view is cast to TopoNode, and a missing or non-numeric "x" or "y"
			// throws NumberFormatException; neither is caught here.
			TopoNode node = (TopoNode) view.getNodeAt(i);
			NetworkElement data = node.getData();
			int x = Integer.parseInt(data.getProperty("x"));
			int y = Integer.parseInt(data.getProperty("y"));
			node.resolveBounds(new Point(x, y), null);
			node.setLocation(x, y);
		}
		// Validated once after all nodes are moved, not per node.
		view.validate();

		// Returns the shared SUCCESS_REPORT instance, so callers must not change it.
		return LayoutReport.SUCCESS_REPORT;
	}

}
