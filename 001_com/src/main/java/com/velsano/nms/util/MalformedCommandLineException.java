/*
 * Checked exception for a malformed command line, with optional message.
 */
package com.velsano.nms.util;

public class MalformedCommandLineException extends Exception {

	public MalformedCommandLineException() {
		super();
	}

	public MalformedCommandLineException(String s) {
		super(s);
	}
}
