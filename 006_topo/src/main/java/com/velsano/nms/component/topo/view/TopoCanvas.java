/*
 * A TopoBrowser of view type 40 that shows its scene in the content pane and places nodes at fixed
 * coordinates. Clicking selects objects, Ctrl-click extends the selection, and selection changes
 * are passed to this browser.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;

/**
 * 拓扑Canvas类
 *
 */
public class TopoCanvas extends TopoBrowser {
	/** 构造函数 */
	public TopoCanvas() {
		super(40);
		
		setLayout(new BorderLayout());
		m_ContentPane.add(m_TopoScene, BorderLayout.CENTER);
		add(m_ContentPane, BorderLayout.CENTER);
		
		// 连接选择事件
		View view = m_TopoScene.getView();
		SelectInteractor selectInteractor = new SelectInteractor();
		view.pushInteractor(selectInteractor);
		selectInteractor.setMultipleSelectionModifier(InputEvent.CTRL_MASK);
		view.addSelectionChangedListener(this);
	}

	/** 增加节点 */
	public void addNode(TopoNode topoNode) {
		// Nodes placed here do not scale with the view.
		topoNode.setScalable(false);
		
		// 设置渲染器
		NetworkNode node = topoNode.getData();
		View view = getTopoScene().getView();
		
		// Reads the "x" and "y" properties as integers. A missing or non-numeric value throws
		// NumberFormatException, and the node is not added.
		int x = Integer.parseInt(node.getProperty("x"));
		int y = Integer.parseInt(node.getProperty("y"));
		view.addNode(topoNode, x, y);
		
		// The renderer is chosen by the node's data after the node is placed.
		topoNode.setRenderer(getRendererFactory().getNodeRenderer(node));
	}
}
