/*
 * Lays out card nodes as trees grouped by chassis. getLocalCards collects non-remote card nodes,
 * TreesGraphAlgorithm finds their tree roots, and getCardTrees builds one TreeGraph per card root,
 * grouped by the chassis ID parsed from its entity ID. doLayout runs CardTreeLayout over each
 * group: each chassis becomes one row, rows follow chassis-ID string order, and trees in a row are
 * sorted by slot number and placed left to right. CardTreeLayout takes its grid spacing from the
 * largest node bounds when attached, so installLayouter must run before doLayout.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.util.visualgraph.layout.LayeredTreeLayout;
import com.velsano.nms.util.visualgraph.layout.algorithm.DepthFirstTraversal;
import com.velsano.nms.util.visualgraph.layout.algorithm.TreeGraphTraversal;
import com.velsano.nms.util.visualgraph.layout.algorithm.TreesGraphAlgorithm;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.TreeGraph;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class SlotOrderLayouter extends TopoLayouter {

	private CardTreeLayout m_Layout;

	public SlotOrderLayouter()
	{
		m_Layout = new CardTreeLayout();
	}

	public LayoutReport accept(Element e, TopoBrowser browser)
	{
		return LayoutReport.READY_REPORT;
	}

	public LayoutReport doLayout(TopoBrowser browser) {
		View view = browser.getTopoScene().getView();
		// TreeMap keys are String chassis IDs in natural string order, so chassis "10" comes
		// before "2".
		TreeMap chassisCardsMap = getCardTrees(view);

		LayoutReport result = new LayoutReport();
		Set keys = chassisCardsMap.keySet();
		// The first row starts half a vertical grid step down, e.g. yGridDistance 110 gives startY
		// 55.
		int startY = m_Layout.getYGridDistance() / 2;
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String chassisID = (String)iter.next();
			List treeList = (List)chassisCardsMap.get(chassisID);
			Collections.sort(treeList, new SlotIDComparator());
			int size = treeList.size();
			// Every chassis row restarts at x = 80.
			int startX = 80;
			int maxHeight = 0;
			for (int i = 0; i < size; i++) {
				TreeGraph tree = (TreeGraph)treeList.get(i);
				m_Layout.setStartAt(new Point(startX, startY));
				m_Layout.setTree(tree);
				m_Layout.performLayout();
				// 偶数宽度的树按奇数宽度占位
				int treeWidth = tree.getWidth();
				if (treeWidth > 1 && treeWidth % 2 == 0)
					treeWidth++;
				// Example: width 2 is counted as 3, so with xGridDistance 150 the next tree starts
				// 450 further right; width 1 or 3 stays as is.
				startX += treeWidth * m_Layout.getXGridDistance();
				int height = tree.getHeight();
				if (height > maxHeight)
					maxHeight = height;
			}

			// Example: yGridDistance 110 and tallest tree height 2 move the next row down by 110 *
			// 3 + 20 = 350.
			startY += m_Layout.getYGridDistance() * (maxHeight + 1) + 20;
		}

		view.repaint();
		view.validate();
		// 1 is the value of LayoutReport.LAYOUT_FINISHED.
		result.setResultCode(1);
		result.setResultDescription("Finished to layout");
		return result;
	}

	public LayoutReport drop(Element e, TopoBrowser browser)
	{
		return LayoutReport.READY_REPORT;
	}

	public void installLayouter(TopoBrowser browser)
	{
		// Attaches to the scene's VisualGraph, which also sets the grid spacing used by doLayout.
		VisualGraph graph = browser.getTopoScene().getVisualGraph();
		m_Layout.attach(graph);
	}

	public void uninstallLayouter(TopoBrowser browser)
	{
		m_Layout.detach();
	}

	/**
	 * 按机框标识对本地板卡树进行分组
	 */
	private TreeMap getCardTrees(View view)
	{
		TreesGraphAlgorithm algorithm = new TreesGraphAlgorithm(view);
		List localCards = getLocalCards(view);
		// Only roots reached from local cards are considered; a root that is not a card, or whose
		// entity ID has no chassis, is dropped below.
		ArrayList cardRootNodes = algorithm.getAllRoots(view, localCards);
		int count = cardRootNodes.size();
		TreeMap chassisCardsMap = new TreeMap();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode cardNode = (DefaultMutableTreeNode)cardRootNodes.get(i);
			// Each root's user object must be a TopoNode, or the cast fails.
			TopoNode topoNode = (TopoNode)cardNode.getUserObject();
			NetworkNode nodedata = topoNode.getData();
			if (nodedata.isCardNode()) {
				String entityID = nodedata.getEntityID();
				String chassisID = getChassisID(entityID);
				if (chassisID != null) {
					List treeList = (List)chassisCardsMap.get(chassisID);
					if (treeList == null) {
						treeList = new ArrayList();
						chassisCardsMap.put(chassisID, treeList);
					}
					treeList.add(new TreeGraph(view, cardNode));
				}
			}
		}

		return chassisCardsMap;
	}

	private List getLocalCards(View view)
	{
		ArrayList result = new ArrayList();
		int m_iNodeCount = view.getNodeCount();
		for (int i = 0; i < m_iNodeCount; i++) {
			// Every node in the view is cast to TopoNode, and a card node's entity object must be
			// a CardEntity.
			TopoNode topoNode = (TopoNode)view.getNodeAt(i);
			NetworkNode nodedata = topoNode.getData();
			if (nodedata.isCardNode()) {
				CardEntity entity = (CardEntity)nodedata.getEntityObject();
				if (!entity.isRemote())
					result.add(topoNode);
			}
		}

		return result;
	}

	/**
	 * 从实体标识中取出 "/shelf" 与 "/slot" 之间等号后的机框标识
	 */
	private String getChassisID(String url)
	{
		// Example: "/shelf=3/slot=5" gives the segment "/shelf=3" and returns "3"; "/shelf" must
		// come before "/slot", and a segment without "=" is returned whole.
		int shelfIndex = url.indexOf("/shelf");
		if (shelfIndex == -1)
			return null;
		int slotIndex = url.indexOf("/slot");
		if (slotIndex == -1)
			return null;
		String strTmp = url.substring(shelfIndex, slotIndex);
		int index = strTmp.indexOf("=");
		String chassisID = strTmp.substring(index + 1);
		return chassisID;
	}

	private class CardTreeLayout extends LayeredTreeLayout
	{

		/**
		 * Spacing is taken from the largest layer node, at least 100 by 50: a largest node of 140
		 * by 60 gives xGridDistance 150 and yGridDistance 110.
		 */
		public void attach(VisualGraph graph)
		{
			super.attach(graph);
			List nodeList = vgraph.getLayerNodes();
			int maxWidth = 100;
			int maxHeight = 50;
			int nodeCount = nodeList.size();
			for (int i = 0; i < nodeCount; i++) {
				AbstractNode node = (AbstractNode)nodeList.get(i);
				Rectangle recBounds = node.getBounds();
				if (recBounds.width > maxWidth)
					maxWidth = recBounds.width;
				if (recBounds.height > maxHeight)
					maxHeight = recBounds.height;
			}

			xGridDistance = maxWidth + 10;
			yGridDistance = maxHeight + 50;
			startAt.x = maxWidth / 2 + 20;
		}

		public void setTree(TreeGraph tree)
		{
			m_tree = tree;
		}

		/**
		 * Empty override: performLayout calls it, so no grid setup of the superclass runs here.
		 */
		protected void initializeGrids()
		{
		}

		public void performLayout()
		{
			// Does nothing until attach has set the graph and setTree has set a tree.
			if (vgraph == null || m_tree == null)
			{
				return;
			} else
			{
				initializeGrids();
				layout();
				drawLayout();
				return;
			}
		}

		/**
		 * gridsOfVertices gets one null slot per node in the whole graph, then a depth-first
		 * traversal from the tree root visits the tree with this layout as the visitor.
		 */
		protected void layout()
		{
			List visited = new ArrayList(10);
			verticesReadyForPositioning = new ArrayList(10);
			int size = vgraph.getAllNodes().size();
			gridsOfVertices = new ArrayList(size);
			for (int i = 0; i < size; i++)
			{
				gridsOfVertices.add(null);
			}

			TreeGraphTraversal traversal = new DepthFirstTraversal(m_tree);
			traversal.traverse(m_tree.getRoot(), visited, this);
		}
	}

	private class SlotIDComparator implements Comparator {

		/**
		 * A root without entity binding counts as slot 0; Collections.sort is stable, so equal
		 * slots keep their grouping order.
		 */
		public int compare(Object first, Object second)
		{
			TreeGraph tree1 = (TreeGraph)first;
			TreeGraph tree2 = (TreeGraph)second;
			TopoNode topoNode1 = (TopoNode)tree1.getRoot();
			TopoNode topoNode2 = (TopoNode)tree2.getRoot();
			int slotIndex1 = 0;
			int slotIndex2 = 0;
			if (topoNode1.isEntityBinding())
				slotIndex1 = getSlotID(topoNode1.getData().getEntityID());
			if (topoNode2.isEntityBinding())
				slotIndex2 = getSlotID(topoNode2.getData().getEntityID());
			return (new Integer(slotIndex1)).compareTo(new Integer(slotIndex2));
		}

		private int getSlotID(String url)
		{
			// Example: "/slot=5/card=1" gives "/slot=5" and returns 5; a missing "/slot" or
			// "/card" returns 0, and a non-numeric slot throws NumberFormatException out of
			// doLayout.
			int slotIndex = url.indexOf("/slot");
			if (slotIndex == -1)
				return 0;
			int cardIndex = url.indexOf("/card");
			if (cardIndex == -1)
				return 0;
			String strTmp = url.substring(slotIndex, cardIndex);
			int index = strTmp.indexOf("=");
			String slotID = strTmp.substring(index + 1);
			return Integer.parseInt(slotID);
		}

		private SlotIDComparator()
		{
		}

	}

}
