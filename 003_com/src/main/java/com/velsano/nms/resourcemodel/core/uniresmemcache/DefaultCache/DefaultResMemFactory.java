package com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache;

import com.velsano.nms.resourcemodel.core.data.operator.DefaultResOperatorFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResOperatorFactory;

/**
 * Holds the default resource cache and the operator factory it reads through (set by the client
 * as "client"; otherwise the factory of this side).
 */
public class DefaultResMemFactory {

	private static final DefaultResMemFactory instance = new DefaultResMemFactory();

	private static IResOperatorFactory resOperatorFactory;

	private static DefaultResMemCache defaultResMemCache;

	public static DefaultResMemFactory getInstance() {
		return instance;
	}

	public static synchronized void setResOperatorFactory(IResOperatorFactory factory, String sideName) {
		resOperatorFactory = factory;
	}

	static synchronized IResOperatorFactory getResOperatorFactory() {
		return resOperatorFactory != null ? resOperatorFactory : DefaultResOperatorFactory.get();
	}

	public static synchronized DefaultResMemCache getDefaultResMemCache() {
		if (defaultResMemCache == null) {
			defaultResMemCache = new DefaultResMemCache();
		}
		return defaultResMemCache;
	}
}
