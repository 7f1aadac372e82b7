/*
 * Keeps one static last-error message and a flag; addError sets both, and getLastError clears the
 * flag but leaves the message in place.
 */
package com.velsano.nms.util;

public class SystemErrors {
	protected static String strErrorMsg;
	protected static boolean valid_flag = false;

	public SystemErrors() {
	}

	public static void addError(String error) {
		strErrorMsg = error;
		valid_flag = true;
	}

	public static boolean hasError() {
		return valid_flag;
	}

	public static String getLastError() {
		valid_flag = false;
		return strErrorMsg;
	}
}
