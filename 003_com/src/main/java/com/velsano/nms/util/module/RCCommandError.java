/*
 * String status codes: 0 for success, -100 for a canceled request, and 1000 to 1006 for a busy
 * server, invalid inputs, runtime exceptions and null results.
 */
package com.velsano.nms.util.module;

public class RCCommandError {
	public static final String SUCCESS = "0";
	public static final String REQUEST_CANCELED = "-100";

	public static final String SERVER_BUSY = "1000";
	public static final String INVALID_MODULE = "1001";
	public static final String INVALID_USER = "1002";
	public static final String INVALID_COMMAND = "1003";
	public static final String INVALID_ARGUMENT = "1004";

	public static final String RUNTIME_EXCEPTION = "1005";

	public static final String RESULT_IS_NULL = "1006";
}
