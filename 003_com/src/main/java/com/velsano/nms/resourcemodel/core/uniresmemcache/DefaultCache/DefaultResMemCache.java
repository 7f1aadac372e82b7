package com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.HashMap;

/**
 * Resource objects kept in memory by type and ID once they have been read.
 */
public class DefaultResMemCache {

	private final HashMap<String, ResObject> objects = new HashMap<String, ResObject>();

	DefaultResMemCache() {
	}

	private static String key(String resType, String resID) {
		return resType.toUpperCase() + "\u0000" + resID;
	}

	public boolean isResObjectCached(String resType, String resID) {
		synchronized (objects) {
			return objects.containsKey(key(resType, resID));
		}
	}

	public DefaultCacheOperator creatCacheOperator() {
		return new DefaultCacheOperator(this);
	}

	ResObject get(String resType, String resID) {
		synchronized (objects) {
			return objects.get(key(resType, resID));
		}
	}

	void put(ResObject resObject) {
		synchronized (objects) {
			objects.put(key(resObject.getResType(), resObject.getResID()), resObject);
		}
	}
}
