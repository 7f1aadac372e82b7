/*
 * Memoises icon URLs by path in a static HashMap; ResToolUtil.getURL runs once per path that
 * resolves, while a null result is not cached and is looked up again.
 */
package com.velsano.nms.securitymgt.client.util;

import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;

import java.net.URL;
import java.util.HashMap;

/**
 * 图标cache
 */
public class SecIconURLCache {

	private static final HashMap<String, URL> cache = new HashMap<String, URL>();
	
	public static URL getIconUrlByPath(String path) {
		URL url = cache.get(path);
		if(url==null) {
			url = ResToolUtil.getURL(path);
			if(url!=null) {
				cache.put(path, url);
			}
		}
		return url;
	}
	
}
