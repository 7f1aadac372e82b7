/*
 * Holds every TOPO_TYPE resource object in one shared instance, keyed by TOPO_TYPE_ID and filled
 * by initTopoTypeCache. It turns a symbol's type ID into a display name, a map icon tinted with an
 * alarm color, or a tree icon no larger than 16 pixels. Icon paths are tried as given and then
 * under resource/symbols/. A missing type or image gives null.
 */
package com.velsano.nms.topo.client.core.view.ui.tree.topotype;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.util.ResourceQuery;

/**
 * 拓扑类型缓存：资源类型 TOPO_TYPE 的全部类型（TOPO_TYPE_ID、显示名、网络图图标、拓扑树图标），
 * 符号的 TOPO_TYPE_ID 指向其中一个。
 */
public class TopoTypeCache {

	private static TopoTypeCache instance = null;

	private final HashMap<String, ResObject> types = new HashMap<String, ResObject>();

	private TopoTypeCache() {
	}

	public static synchronized TopoTypeCache getInstance() {
		if (instance == null) {
			instance = new TopoTypeCache();
		}
		return instance;
	}

	/**
	 * 从资源模型读入全部拓扑类型
	 */
	public synchronized void initTopoTypeCache() {
		// Clears first so that types removed from the model disappear; if a TOPO_TYPE_ID appears
		// twice, the last object read wins.
		types.clear();
		VectorResObject all = ResourceQuery.queryResData("TOPO_TYPE", "");
		for (int i = 0; i < all.getSize(); i++) {
			ResObject type = all.getResObject(i);
			types.put(type.getProperty("TOPO_TYPE_ID"), type);
		}
	}

	public synchronized ResObject getTopoType(String topoTypeID) {
		return types.get(topoTypeID);
	}

	public String getDisplayName(String topoTypeID) {
		ResObject type = getTopoType(topoTypeID);
		// An unknown ID is shown as the ID itself.
		return type == null ? topoTypeID : type.getProperty("TOPO_TYPE_NAME");
	}

	/**
	 * Returns the trimmed path if it names a resource, otherwise the same path under
	 * resource/symbols/ if that exists, otherwise null. For example, "router.png" becomes
	 * "resource/symbols/router.png" when only the second exists.
	 */
	private static String resolve(String path) {
		if (path == null || path.trim().length() == 0) {
			return null;
		}
		String value = path.trim();
		if (TopoTool.getResourceURL(value) == null) {
			value = "resource/symbols/" + value;
			if (TopoTool.getResourceURL(value) == null) {
				return null;
			}
		}
		return value;
	}

	/**
	 * 网络图图标，按告警颜色着色
	 * @return 没有图标时为null
	 */
	public ImageIcon getIcon(String topoTypeID, Color alarmColor) {
		ResObject type = getTopoType(topoTypeID);
		String path = type == null ? null : resolve(type.getProperty("ICON_PATH"));
		return path == null ? null : twaver.base.A.E.O.A(path, alarmColor);
	}

	/**
	 * 拓扑树图标
	 * @return 没有图标时为null
	 */
	public ImageIcon getTreeIcon(String topoTypeID) {
		ResObject type = getTopoType(topoTypeID);
		if (type == null) {
			return null;
		}
		// The tree icon falls back to the map icon path when TREE_ICON_PATH is empty or cannot be
		// resolved.
		String path = resolve(type.getProperty("TREE_ICON_PATH"));
		if (path == null) {
			path = resolve(type.getProperty("ICON_PATH"));
		}
		ImageIcon icon = path == null ? null : TopoTool.getIcon(path);
		// Scales any icon wider or taller than 16 to exactly 16 by 16, so a 32x24 image becomes
		// 16x16 and loses its aspect ratio; smaller icons are kept as they are.
		if (icon != null && (icon.getIconWidth() > 16 || icon.getIconHeight() > 16)) {
			icon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
		}
		return icon;
	}
}
