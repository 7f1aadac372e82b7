/*
 * Checks that a text is a dotted IPv4 address of four parts, each made of 1 to 3 digits with a
 * value of at most 255.
 */
package com.velsano.nms.component.inventory.util;

/**
 * 资产导入的校验
 */
public class ExcelImportUtil {

	/**
	 * @return 是否是点分十进制的 IPv4 地址
	 */
	public static boolean isIPValid(String ip) {
		if (ip == null) {
			return false;
		}
		// The limit -1 keeps trailing empty parts, so "1.2.3." yields four parts and is rejected.
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
