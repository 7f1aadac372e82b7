/*
 * Small static helpers for resource-bundle lookup and numeric text checks.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.client.ResourceManager;

import java.util.ResourceBundle;

public class Utilities {
	public static String getResource(ResourceBundle bundle, String key) {
		return ResourceManager.getString(bundle, key);
	}

	/**
	 * Whether the text is a decimal number such as "12" or "-3.5".
	 */
	public static boolean isNumeric(String text) {
		try {
			Double.parseDouble(text);
			// parseDouble also accepts forms such as "2f", "NaN" or trailing spaces; requiring a
			// final digit rejects those.
			return text.trim().length() > 0 && Character.isDigit(text.charAt(text.length() - 1));
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
