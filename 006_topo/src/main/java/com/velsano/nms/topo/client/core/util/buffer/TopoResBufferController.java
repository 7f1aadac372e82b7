/*
 * Caches resource objects in one shared instance, as a map of type to (ID to object), and loads
 * missing entries through a fresh front-end ResOperator. Single reads fill the cache from
 * getSingleResObject and filtered reads from getMultiResObject. modifyResObject, deleteResObject
 * and clear keep the cache in step with changes made elsewhere, such as in ResourceOperator. Every
 * map access is guarded by the instance's monitor.
 */
package com.velsano.nms.topo.client.core.util.buffer;

import java.util.HashMap;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

/**
 * 拓扑资源缓存：拓扑界面用到的实际资源（网元、机框、单板等）按类型和ID缓存，
 * 未缓存的对象从资源模型读取后放入缓存。
 */
public class TopoResBufferController {

	private static TopoResBufferController instance = null;

	/** 类型 -> (ID -> 资源对象) */
	private final HashMap<String, HashMap<String, ResObject>> buffer = new HashMap<String, HashMap<String, ResObject>>();

	private TopoResBufferController() {
	}

	public static synchronized TopoResBufferController getInstance() {
		if (instance == null) {
			instance = new TopoResBufferController();
		}
		return instance;
	}

	private ResOperator getOperator() {
		return ResOperatorFactoryFrontend.getInstance().createResOperator();
	}

	/**
	 * Creates the per-type map on first use; resType must be non-null.
	 */
	private synchronized HashMap<String, ResObject> typeBuffer(String resType) {
		String key = resType.toUpperCase();
		HashMap<String, ResObject> map = buffer.get(key);
		if (map == null) {
			map = new HashMap<String, ResObject>();
			buffer.put(key, map);
		}
		return map;
	}

	/**
	 * 取资源对象，未缓存时从资源模型读取
	 */
	public ResObject getResObject(String resType, String resID) {
		return getResObject(resType, resID, false);
	}

	/**
	 * 取资源对象
	 * @param isRefresh 为true时总是从资源模型重新读取并更新缓存
	 */
	public ResObject getResObject(String resType, String resID, boolean isRefresh) {
		if (resType == null || resID == null) {
			return null;
		}
		HashMap<String, ResObject> map = typeBuffer(resType);
		ResObject resObject;
		synchronized (this) {
			resObject = map.get(resID);
		}
		// The remote read runs outside the lock, so other threads are not blocked during it. A
		// null answer removes any stale entry, and a successful read replaces the cached object.
		if (resObject == null || isRefresh) {
			resObject = getOperator().getSingleResObject(resType, resID);
			synchronized (this) {
				if (resObject != null) {
					map.put(resID, resObject);
				} else {
					map.remove(resID);
				}
			}
		}
		return resObject;
	}

	/**
	 * 按条件查询资源对象，查询结果放入缓存
	 */
	public VectorResObject getVectorResObjectByFilter(String resType, String filter) {
		return getVectorResObjectByFilter(resType, filter, false);
	}

	/**
	 * 按条件查询资源对象，查询结果放入缓存
	 * @param isRefresh 为true时替换已缓存的同ID对象，否则已缓存的对象优先
	 */
	public VectorResObject getVectorResObjectByFilter(String resType, String filter, boolean isRefresh) {
		// A null query answer gives an empty vector and leaves the cache untouched.
		VectorResObject queried = getOperator().getMultiResObject(resType, filter == null ? "" : filter);
		VectorResObject result = new VectorResObject();
		if (queried == null) {
			return result;
		}
		HashMap<String, ResObject> map = typeBuffer(resType);
		synchronized (this) {
			for (int i = 0; i < queried.getSize(); i++) {
				ResObject resObject = queried.getResObject(i);
				ResObject cached = map.get(resObject.getResID());
				// Without isRefresh, an already cached instance is returned in place of the newly
				// read one, so callers keep sharing one object per ID.
				if (cached == null || isRefresh) {
					map.put(resObject.getResID(), resObject);
					cached = resObject;
				}
				result.addResObject(cached);
			}
		}
		return result;
	}

	public synchronized boolean isResObjectCached(String resType, String resID) {
		if (resType == null || resID == null) {
			return false;
		}
		// Unlike typeBuffer, this check does not create a type map.
		HashMap<String, ResObject> map = buffer.get(resType.toUpperCase());
		return map != null && map.containsKey(resID);
	}

	/**
	 * 用修改后的对象替换缓存中的对象
	 */
	public synchronized void modifyResObject(ResObject resObject) {
		if (resObject != null) {
			typeBuffer(resObject.getResType()).put(resObject.getResID(), resObject);
		}
	}

	/**
	 * 从缓存中删除对象
	 */
	public synchronized void deleteResObject(ResObject resObject) {
		if (resObject != null) {
			typeBuffer(resObject.getResType()).remove(resObject.getResID());
		}
	}

	/**
	 * 清空缓存（重新加载拓扑时）
	 */
	public synchronized void clear() {
		buffer.clear();
	}
}
