/*
 * Holds the locale and user ID that the topology component runs with, in one lazily created
 * instance. It also caches TDataBox objects that list the TOPO_TYPE records. initTopoComponent
 * sets both values and empties the cache. getTopoTypeTreeDataBox builds one box per view/category
 * key on the first request and returns that same box afterwards.
 */
package com.velsano.nms.topo.client.core.initialize;

import java.util.HashMap;
import java.util.Locale;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.util.ResourceQuery;

import twaver.Node;
import twaver.TDataBox;

/**
 * 拓扑组件初始化器：记下拓扑组件的语言和当前用户，供视图加载数据（安全域过滤、用户配置）时使用。
 */
public class TopoComponentInitializer {

	private static TopoComponentInitializer instance = null;

	private Locale locale = Locale.getDefault();

	private String userID = "";


	/**
	 * Keyed by viewID + "/" + category; every access is synchronized on the map itself.
	 */
	private final HashMap<String, TDataBox> topoTypeBoxes = new HashMap<String, TDataBox>();

	private TopoComponentInitializer() {
	}

	public static synchronized TopoComponentInitializer getInstance() {
		if (instance == null) {
			instance = new TopoComponentInitializer();
		}
		return instance;
	}

	/**
	 * 初始化拓扑组件
	 * @param locale 语言
	 * @param userID 当前用户
	 */
	public void initTopoComponent(Locale locale, String userID) {
		// A null locale keeps the previous one, which is the JVM default at first.
		if (locale != null) {
			this.locale = locale;
		}
		setUserID(userID);
		synchronized (topoTypeBoxes) {
			topoTypeBoxes.clear();
		}
	}

	public Locale getLocale() {
		return locale;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID == null ? "" : userID;
	}

	/**
	 * 可在视图中添加的拓扑类型：资源类型 TOPO_TYPE 的每个类型一个图元，ID 是 TOPO_TYPE_ID
	 * @param viewID 视图ID
	 * @param category 类型的分类
	 */
	public TDataBox getTopoTypeTreeDataBox(String viewID, String category) {
		String key = viewID + "/" + category;
		synchronized (topoTypeBoxes) {
			TDataBox box = topoTypeBoxes.get(key);
			if (box == null) {
				box = new TDataBox();
				// The query reads every TOPO_TYPE record; viewID and category only separate cache
				// entries, so the keys 5/NE and 6/NE hold boxes with the same nodes.
				VectorResObject types = ResourceQuery.queryResData("TOPO_TYPE", "");
				for (int i = 0; i < types.getSize(); i++) {
					ResObject type = types.getResObject(i);
					Node node = new Node(type.getProperty("TOPO_TYPE_ID"));
					node.setName(type.getProperty("TOPO_TYPE_NAME"));
					box.addElement(node);
				}
				topoTypeBoxes.put(key, box);
			}
			return box;
		}
	}
}
