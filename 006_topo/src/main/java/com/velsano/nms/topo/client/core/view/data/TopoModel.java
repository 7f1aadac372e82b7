/*
 * Builds and holds a topology view's data in two TDataBox objects, one for the network map and one
 * for the topology tree, from symbol and link records read through ResourceQuery. loadModel clears
 * both boxes and builds conditions from the view, the user's security domain and the profile
 * filters. It queries subnets and nodes and passes them to addSymbols, which places parents before
 * children. Links are added after every symbol because addLink needs both ends present. Every
 * lookup by ID goes to the map box.
 */
package com.velsano.nms.topo.client.core.view.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.util.ResourceQuery;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.data.model.TopoLink;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.profile.filterProfile.FilterProfileManager;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;

import twaver.Element;
import twaver.TDataBox;

/**
 * 拓扑视图的数据模型：从资源模型读出视图的子网、节点和连线符号，放入网络图和拓扑树两个数据盒。
 * 网络图中符号的父是 MAP_PARENT_ID 指向的子网，拓扑树中是 TREE_PARENT_ID 指向的子网。
 * 符号的资源类型和连线的资源类型由视图对象的 SYMBOL_RES_TYPE、LINK_RES_TYPE 给出。
 */
public class TopoModel implements ITopoModel {

	/**
	 * collectSymbolIDs strips this prefix back off, and removeSymbol compares the stripped IDs
	 * with the link ends.
	 */
	public static final String SYMBOL_PREFIX = "SYMBOL";

	public static final String LINK_PREFIX = "LINK";

	private final ResObject viewData;

	private final IViewProfileManager viewProfileManager;

	private final boolean isFilterSecurity;

	private final TDataBox mapDataBox = new TDataBox();

	private final TDataBox treeDataBox = new TDataBox();

	/**
	 * Snapshot filled by setSelectDatas and copied out by getSelectDatas.
	 */
	private final List<Element> selectDatas = new ArrayList<Element>();

	public TopoModel(ResObject viewData, IViewProfileManager viewProfileManager, boolean isFilterSecurity) {
		this.viewData = viewData;
		this.viewProfileManager = viewProfileManager;
		this.isFilterSecurity = isFilterSecurity;
	}

	public String getSymbolResType() {
		// A blank SYMBOL_RES_TYPE, or a missing view, falls back to TOPO_MAINVIEW_SYMBOL.
		String type = viewData == null ? "" : viewData.getProperty("SYMBOL_RES_TYPE").trim();
		return type.length() == 0 ? "TOPO_MAINVIEW_SYMBOL" : type;
	}

	public String getLinkResType() {
		// A blank value means the view has no links, and loadModel then skips link loading.
		return viewData == null ? "" : viewData.getProperty("LINK_RES_TYPE").trim();
	}

	public String getViewID() {
		return viewData == null ? "" : viewData.getResID();
	}

	/**
	 * 符号所在视图的条件（定制视图的符号表中有多个视图）
	 */
	private String viewCondition() {
		if (viewData != null && "TOPO_CUSTOM_VIEW".equalsIgnoreCase(viewData.getResType())) {
			// Custom views share one symbol table, so their symbols are narrowed by VIEW_ID. The
			// resource ID must parse as an integer; for example, "12" gives VIEW_ID = 12. Other
			// view types get no view condition.
			return "VIEW_ID = " + Integer.parseInt(viewData.getResID().trim());
		}
		return "";
	}

	private static String and(String a, String b) {
		// Each part is bracketed so that an OR inside one part does not bind across the AND:
		// and("A OR B", "C") gives "(A OR B) AND (C)". A blank part is dropped.
		if (a == null || a.trim().length() == 0) {
			return b == null ? "" : b;
		}
		if (b == null || b.trim().length() == 0) {
			return a;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	/**
	 * 当前用户安全域内的符号条件
	 */
	private String securityCondition(String column) {
		if (!isFilterSecurity) {
			return "";
		}
		// Link rows use the domain's link ID list; every other column uses the symbol ID list.
		String ids = column.equals("LINK_SYMBOL_ID") ? SecurityManagerCenter.getInstance().getDomainAllLinkIDString()
				: SecurityManagerCenter.getInstance().getDomainAllSymbolIDString();
		// null or all means no restriction.
		if (ids == null || ids.equalsIgnoreCase("all")) {
			return "";
		}
		if (ids.equalsIgnoreCase("none") || ids.trim().length() == 0) {
			// An empty domain matches no links (1 != 1), and for symbols only rows whose column is
			// 0.
			return column.equals("LINK_SYMBOL_ID") ? "1 != 1" : column + " = 0";
		}
		// For example, ids "3,5" gives "(SYMBOL_ID = 0 OR SYMBOL_ID IN (3,5))" for symbols and
		// "LINK_SYMBOL_ID IN (3,5)" for links.
		return column.equals("LINK_SYMBOL_ID") ? column + " IN (" + ids + ")" : "(" + column + " = 0 OR " + column + " IN (" + ids + "))";
	}

	/**
	 * 从资源模型加载视图的全部数据
	 */
	public synchronized void loadModel() {
		clearModel();
		FilterProfileManager filterManager = FilterProfileManager.getInstance();
		// base combines the view and security conditions and is shared by both symbol queries.
		String base = and(viewCondition(), securityCondition("SYMBOL_ID"));
		String subnetFilter = viewProfileManager.getSubnetFilter();
		String nodeFilter = viewProfileManager.getNodeFilter();
		// Only main views pass their profile filters through FilterProfileManager.
		if (viewData != null && "TOPO_MAIN_VIEW".equalsIgnoreCase(viewData.getResType())) {
			subnetFilter = filterManager.getSubnetFilter(viewData, subnetFilter);
			nodeFilter = filterManager.getNodeFilter(viewData, nodeFilter);
		}
		String symbolType = getSymbolResType();
		// Subnets are symbols with style 2 or map parent -1, and nodes are the rest. The two
		// results are joined with subnets first, but addSymbols does its own ordering.
		VectorResObject subnets = ResourceQuery.queryResData(symbolType,
				and(and(base, "SYMBOL_STYLE = 2 OR MAP_PARENT_ID = -1"), subnetFilter));
		VectorResObject nodes = ResourceQuery.queryResData(symbolType,
				and(and(base, "SYMBOL_STYLE <> 2 AND MAP_PARENT_ID <> -1"), nodeFilter));
		VectorResObject all = new VectorResObject();
		all.addVectorResObject(subnets);
		all.addVectorResObject(nodes);
		addSymbols(all);

		String linkType = getLinkResType();
		// Links are loaded after every symbol, since addLink drops links whose end symbols are
		// absent.
		if (linkType.length() > 0) {
			String linkFilter = viewProfileManager.getLinkFilter();
			if (viewData != null && "TOPO_MAIN_VIEW".equalsIgnoreCase(viewData.getResType())) {
				linkFilter = filterManager.getLinkFilter(viewData, linkFilter);
			}
			VectorResObject links = ResourceQuery.queryResData(linkType,
					and(securityCondition("LINK_SYMBOL_ID"), linkFilter));
			for (int i = 0; i < links.getSize(); i++) {
				addLink(links.getResObject(i));
			}
		}
	}

	/**
	 * 加入一批符号，父符号先于子符号加入；父不在模型中的符号不加入
	 */
	public synchronized void addSymbols(VectorResObject symbols) {
		// A duplicated SYMBOL_ID keeps the last record but the position of the first.
		Map<String, ResObject> pending = new HashMap<String, ResObject>();
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < symbols.getSize(); i++) {
			ResObject symbol = symbols.getResObject(i);
			String id = symbol.getProperty("SYMBOL_ID");
			if (!pending.containsKey(id)) {
				order.add(id);
			}
			pending.put(id, symbol);
		}
		// A symbol whose map parent is not loaded (a view filtered to a part of the network, such
		// as a PON view) is a top-level symbol of the view.
		List<String> tops = new ArrayList<String>();
		for (String id : order) {
			String mapParent = pending.get(id).getProperty("MAP_PARENT_ID");
			if (!pending.containsKey(mapParent) && getElementByID(SYMBOL_PREFIX + mapParent) == null) {
				tops.add(id);
			}
		}
		// Passes repeat while something is being added. In the early passes, a symbol whose tree
		// parent is still pending waits, so that the tree parent is placed first. After a pass
		// adds nothing, waitTreeParent drops and one more pass places symbols regardless of their
		// tree parent. Example, in this order: A (top), B (map parent A, tree parent C), C (map
		// parent A). Pass 1 adds A and C and holds B; pass 2 adds B under C in the tree. Symbols
		// whose map parent never appears stay pending and are dropped.
		boolean added = true;
		boolean waitTreeParent = true;
		while (!pending.isEmpty() && (added || waitTreeParent)) {
			if (!added) {
				waitTreeParent = false;
			}
			added = false;
			// Iterates over a copy because order shrinks inside the loop.
			for (String id : new ArrayList<String>(order)) {
				ResObject symbol = pending.get(id);
				if (symbol == null) {
					continue;
				}
				String mapParent = symbol.getProperty("MAP_PARENT_ID");
				String treeParent = symbol.getProperty("TREE_PARENT_ID").trim();
				if ((tops.contains(id) || getElementByID(SYMBOL_PREFIX + mapParent) != null)
						&& (!waitTreeParent || !pending.containsKey(treeParent))) {
					addSymbol(symbol, tops.contains(id));
					pending.remove(id);
					order.remove(id);
					added = true;
				}
			}
		}
	}

	private static boolean isRoot(ResObject symbol) {
		String parent = symbol.getProperty("MAP_PARENT_ID").trim();
		// A blank MAP_PARENT_ID also counts as root.
		return parent.equals("-1") || parent.length() == 0;
	}

	/**
	 * 符号的标签：视图配置的第一个显示属性
	 */
	public String getLabel(ResObject symbol) {
		String name = viewProfileManager.getSymbolDisplayName().get(0).getName();
		String label = symbol.getProperty(name);
		// If the configured property is empty, SYMBOL_NAME1 is used.
		return label.length() == 0 ? symbol.getProperty("SYMBOL_NAME1") : label;
	}

	/**
	 * 加入或更新一个符号；它的父子网必须已在模型中（根符号除外）
	 * @return 网络图中的图元，父不在模型中时为null
	 */
	public synchronized Element addSymbol(ResObject symbol) {
		// Here isRoot alone decides whether the symbol is top, unlike addSymbols, which also
		// treats symbols with an absent map parent as top.
		return addSymbol(symbol, isRoot(symbol));
	}

	/**
	 * @param isTop 作为视图的顶层符号加入（没有父）
	 */
	private Element addSymbol(ResObject symbol, boolean isTop) {
		String id = SYMBOL_PREFIX + symbol.getProperty("SYMBOL_ID");
		Element existing = mapDataBox.getElementByID(id);
		// A symbol already in the map is merged through modifySymbol instead of being added twice.
		if (existing != null) {
			modifySymbol(symbol);
			return existing;
		}
		Element mapParent = isTop ? null : mapDataBox.getElementByID(SYMBOL_PREFIX + symbol.getProperty("MAP_PARENT_ID"));
		// A non-top symbol whose map parent is absent goes into neither box.
		if (!isTop && mapParent == null) {
			return null;
		}
		// Style 2 or a root symbol becomes a TopoSubNetwork, and any other symbol a TopoSymbol;
		// separate element objects with the same ID are made for the map and the tree.
		boolean isSubnet = "2".equals(symbol.getProperty("SYMBOL_STYLE").trim()) || isRoot(symbol);
		TopoSymbol mapElement = isSubnet ? new TopoSubNetwork(id) : new TopoSymbol(id);
		TopoSymbol treeElement = isSubnet ? new TopoSubNetwork(id) : new TopoSymbol(id);
		String label = getLabel(symbol);
		mapElement.setSymbolResObject(symbol, label);
		treeElement.setSymbolResObject(symbol, label);
		mapDataBox.addElement(mapElement, mapParent);
		String treeParentID = symbol.getProperty("TREE_PARENT_ID").trim();
		Element treeParent = treeDataBox.getElementByID(SYMBOL_PREFIX + treeParentID);
		// The tree parent is the element for TREE_PARENT_ID; failing that, a non-top symbol uses
		// its map parent's tree element. If neither exists, the element is added with a null
		// parent.
		if (treeParent == null && !isTop) {
			treeParent = treeDataBox.getElementByID(SYMBOL_PREFIX + symbol.getProperty("MAP_PARENT_ID"));
		}
		treeDataBox.addElement(treeElement, treeParent);
		return mapElement;
	}

	/**
	 * 用新属性更新符号图元（网络图和拓扑树）
	 */
	public synchronized void modifySymbol(ResObject symbol) {
		String id = SYMBOL_PREFIX + symbol.getProperty("SYMBOL_ID");
		for (TDataBox box : new TDataBox[] { mapDataBox, treeDataBox }) {
			Element element = box.getElementByID(id);
			if (element instanceof TopoSymbol) {
				ResObject merged = ((TopoSymbol) element).getSymbolResObject();
				// Every property of the new record overwrites the element's current object, so
				// properties missing from symbol keep their old values; the label is then
				// recomputed.
				for (String name : symbol.getPropertyNames()) {
					merged.setProperty(name, symbol.getProperty(name));
				}
				((TopoSymbol) element).setSymbolResObject(merged, getLabel(merged));
			}
		}
	}

	/**
	 * 删除符号和它下面的符号、两端在其中的连线
	 */
	public synchronized void removeSymbol(String symbolID) {
		String id = SYMBOL_PREFIX + symbolID;
		Element element = mapDataBox.getElementByID(id);
		if (element != null) {
			Set<String> removedIDs = new HashSet<String>();
			// Gathers the IDs of the symbol and every descendant under it in the map, without the
			// SYMBOL prefix, so SYMBOL42 becomes 42.
			collectSymbolIDs(element, removedIDs);
			// Links are scanned on a copied list because elements are removed while iterating; a
			// link is removed when either of its ends is in the set.
			for (Element link : new ArrayList<Element>(mapDataBox.getAllElements())) {
				if (link instanceof TopoLink) {
					TopoLink topoLink = (TopoLink) link;
					if (removedIDs.contains(topoLink.getSrcSymbolID()) || removedIDs.contains(topoLink.getDestSymbolID())) {
						mapDataBox.removeElement(link);
					}
				}
			}
			mapDataBox.removeElement(element);
		}
		// The tree element is removed even when the symbol was not in the map.
		Element treeElement = treeDataBox.getElementByID(id);
		if (treeElement != null) {
			treeDataBox.removeElement(treeElement);
		}
	}

	private static void collectSymbolIDs(Element element, Set<String> ids) {
		String id = String.valueOf(element.getID());
		if (id.startsWith(SYMBOL_PREFIX)) {
			ids.add(id.substring(SYMBOL_PREFIX.length()));
		}
		for (Object child : element.getChildren()) {
			collectSymbolIDs((Element) child, ids);
		}
	}

	/**
	 * 加入连线；两端的符号必须在模型中
	 */
	public synchronized Element addLink(ResObject link) {
		String id = LINK_PREFIX + link.getProperty("LINK_SYMBOL_ID");
		// An existing link with the same ID is removed first, so re-adding replaces it. If an end
		// symbol is then missing, the old link stays removed and null is returned.
		if (mapDataBox.getElementByID(id) != null) {
			mapDataBox.removeElementByID(id);
		}
		if (getElementByID(SYMBOL_PREFIX + link.getProperty("SRC_SYMBOL_ID")) == null
				|| getElementByID(SYMBOL_PREFIX + link.getProperty("DEST_SYMBOL_ID")) == null) {
			return null;
		}
		TopoLink element = new TopoLink(id);
		element.setSymbolResObject(link, link.getProperty("SYMBOL_NAME1"));
		// Links go only to the map box, never to the tree.
		mapDataBox.addElement(element);
		return element;
	}

	public synchronized void removeLink(String linkSymbolID) {
		mapDataBox.removeElementByID(LINK_PREFIX + linkSymbolID);
	}

	public Element getElementByID(String id) {
		return mapDataBox.getElementByID(id);
	}

	public synchronized List<Element> getElementsByUserProperty(String key, Object value) {
		List<Element> result = new ArrayList<Element>();
		for (Element element : mapDataBox.getAllElements()) {
			Object property = element.getUserProperty(key);
			// The comparison is null-safe: a null value matches elements whose property is null.
			if (property == null ? value == null : property.equals(value)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * @return 根子网图元（MAP_PARENT_ID 为 -1 的符号）
	 */
	public synchronized TopoSubNetwork getRootSubNetwork() {
		for (Element element : mapDataBox.getAllElements()) {
			// Returns the first parentless subnetwork found while iterating the map box; top-level
			// subnets of a filtered view are parentless too.
			if (element instanceof TopoSubNetwork && element.getParent() == null) {
				return (TopoSubNetwork) element;
			}
		}
		return null;
	}

	/**
	 * 按实际资源找符号图元
	 */
	public synchronized TopoSymbol getSymbolByResource(String resType, String resID) {
		for (Element element : mapDataBox.getAllElements()) {
			// Links are excluded from the search; the resource type is compared case-insensitively
			// and the ID exactly.
			if (element instanceof TopoSymbol && !(element instanceof TopoLink)) {
				TopoSymbol symbol = (TopoSymbol) element;
				if (symbol.getProperty("REAL_RES_TYPE_NAME").equalsIgnoreCase(resType)
						&& symbol.getProperty("REAL_RES_ID").equals(resID)) {
					return symbol;
				}
			}
		}
		return null;
	}

	/**
	 * 记下网络图数据盒当前选中的图元
	 */
	public synchronized void setSelectDatas() {
		selectDatas.clear();
		selectDatas.addAll(mapDataBox.getSelectionModel().getAllSelectedElement());
	}

	/**
	 * @return setSelectDatas 记下的图元
	 */
	public synchronized List<Element> getSelectDatas() {
		// Returns a copy, so callers cannot change the stored list.
		return new ArrayList<Element>(selectDatas);
	}

	public TDataBox getMapDataBox() {
		return mapDataBox;
	}

	public TDataBox getTreeDataBox() {
		return treeDataBox;
	}

	public ResObject getViewData() {
		return viewData;
	}

	public synchronized void clearModel() {
		mapDataBox.clear();
		treeDataBox.clear();
	}
}
