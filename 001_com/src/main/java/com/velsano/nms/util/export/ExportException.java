package com.velsano.nms.util.export;

/**
 * Writers wrap failures with the Throwable constructor, keeping the original as getCause().
 */
public class ExportException extends Exception {

	/**
	 * Constructor ExportException.
	 * 
	 * @param message message of exception
	 */
	public ExportException(String message) {
		super(message);
	}

	/**
	 * Constructor ExportException.
	 * 
	 * @param cause cause of exception
	 */
	public ExportException(Throwable cause) {
		super(cause);
	}

}
