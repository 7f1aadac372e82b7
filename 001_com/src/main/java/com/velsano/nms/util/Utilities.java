package com.velsano.nms.util;

import com.velsano.nms.platform.client.ResourceManager;

import java.util.ResourceBundle;

public class Utilities {
	/**
	 * Delegates the lookup for this bundle and key to ResourceManager.
	 */
	public static String getResource(ResourceBundle bundle, String key) {
		return ResourceManager.getString(bundle, key);
	}
}
