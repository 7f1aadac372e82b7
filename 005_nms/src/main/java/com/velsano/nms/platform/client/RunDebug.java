/*
 * Starts the client in debug mode by passing Run an extra last argument, "isDebug".
 */
package com.velsano.nms.platform.client;

/**
 * 让客户端运行在调试模式下
 */
public class RunDebug {

	public static void main(String[] args) {
		int length = args.length;
		String[] arg = new String[length + 1];
		System.arraycopy(args, 0, arg, 0, length);
		// For example, arguments ["a"] become ["a", "isDebug"], so Run keeps the debug flag
		// instead of forcing it to false.
		arg[length] = "isDebug";
		Run.main(arg);
	}

}
