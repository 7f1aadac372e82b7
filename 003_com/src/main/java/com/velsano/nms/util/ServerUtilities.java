package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server-side helpers: resource lookup, debug output and the current time as text.
 */
public class ServerUtilities {

	/**
	 * Finds a file relative to the working directory first, then on the class path.
	 *
	 * @param file relative path or resource name
	 * @return its URL, or null when neither holds it
	 */
	public static URL getURL(String file) {
		File f = new File(file);
		if (f.exists()) {
			try {
				return f.toURI().toURL();
			} catch (MalformedURLException e) {
				debug(e);
			}
		}
		return ServerUtilities.class.getClassLoader().getResource(file);
	}

	public static void debug(Object message) {
		LogFactory.getDefaultLogger().debug(message);
	}

	/**
	 * @return the current time as yyyy-MM-dd HH:mm:ss
	 */
	public static String getCompleteCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
