package com.velsano.nms.resourcemodel.core.uniresmemcache.util;

import com.velsano.common.logging.LogFactory;

import java.io.InputStream;
import java.util.Properties;

/**
 * Run-time settings of the resource model, read from the class-path file
 * resmodel/SystemRunTimeConfig.properties; setLanguage records the language as "language".
 */
public class SystemRunTimeConfig {

	private static final SystemRunTimeConfig instance = new SystemRunTimeConfig();

	private final Properties properties = new Properties();

	private SystemRunTimeConfig() {
		try (InputStream in = SystemRunTimeConfig.class.getClassLoader()
				.getResourceAsStream("resmodel/SystemRunTimeConfig.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (Exception e) {
			LogFactory.getLogger("resmodel").error(e);
		}
	}

	public static SystemRunTimeConfig getInstance() {
		return instance;
	}

	/**
	 * The setting, or null when it is not set.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setLanguage(String language) {
		properties.setProperty("language", language);
	}
}
