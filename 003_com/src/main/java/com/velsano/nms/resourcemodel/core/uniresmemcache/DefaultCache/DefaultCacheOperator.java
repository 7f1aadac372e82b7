package com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

/**
 * Reads through the default cache: an object already cached is answered from memory, others are
 * read by the cache's operator factory and kept. modifyResObject changes the cached copy only (the
 * database was written by whoever reports the change).
 */
public class DefaultCacheOperator {

	private final DefaultResMemCache cache;

	DefaultCacheOperator(DefaultResMemCache cache) {
		this.cache = cache;
	}

	/**
	 * The cached object, else the one read (then cached), else null.
	 */
	public ResObject getSingleResObject(String resType, String resID) {
		ResObject obj = cache.get(resType, resID);
		if (obj == null) {
			obj = DefaultResMemFactory.getResOperatorFactory().createResOperator()
					.getSingleResObject(resType, resID);
			if (obj != null) {
				cache.put(obj);
			}
		}
		return obj;
	}

	/**
	 * Reads the objects that satisfy the where clause and caches them.
	 */
	public VectorResObject getMultiResObject(String resType, String sqlWhere) {
		VectorResObject objs = DefaultResMemFactory.getResOperatorFactory().createResOperator()
				.getMultiResObject(resType, sqlWhere);
		for (int i = 0; objs != null && i < objs.getSize(); i++) {
			cache.put(objs.getResObject(i));
		}
		return objs;
	}

	public ResOperationResult modifyResObject(ResObject resObject) {
		cache.put(resObject);
		ResOperationResult result = new ResOperationResult(true);
		result.addResultResObject(resObject);
		return result;
	}
}
