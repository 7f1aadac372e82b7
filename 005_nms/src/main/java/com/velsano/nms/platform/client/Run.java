/*
 * Starts the client. It sets the debug flag and logs every system property. It then loads the
 * runtime properties and logger configurations, applies the configured locale and vendor, and runs
 * the boot sequence. Each boot stage must succeed before the next runs; any failure ends the
 * process with exit status 0. On success, main returns and the boot console is left set to hide on
 * close.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.view.BootManagerConsole;
import com.velsano.nms.resourcemodel.core.uniresmemcache.util.SystemRunTimeConfig;
import com.velsano.nms.util.ResourceFinder;

import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.swing.WindowConstants;

public class Run {


	public static void main(String args[]) {
		// "isDebug" is recognised only as the last argument. Without it the system property is
		// forced to false; with it, the property is left as it was.
		if(args.length == 0 || (!args[args.length-1].equals("isDebug"))){
			System.setProperty("isDebug", Boolean.FALSE.toString());
		}

		LogFactory.getLogger("Platform").info("Client starting up ....");
		Properties p = System.getProperties();
		Enumeration<?> keys = p.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) p.get(key);
			LogFactory.getLogger("Platform").info("---------------" + key + ": " + value);
		}

		// initial system runtime properties
		if (!SystemRuntime.getInstance().initSystemProperties()) {
			// A failure here is only logged, and startup continues.
			LogFactory.getLogger("Platform").error("Failed to initialize SystemProperties!");
		}

		// init debugger
		LogFactory.getLogger("Platform").info("Initializing Debug Logger ....");
		try {
			// Each .xml file found under config/logger/ is passed to LogFactory in turn. An
			// exception stops the loop and is logged, and startup continues.
			ResourceFinder finder = new ResourceFinder("config/logger/", ".xml");

			while (finder.hasMoreItem()) {
				URL u = finder.nextItem();
				LogFactory.getInstance().init(u);
			}
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
		}

		// retrieve current locale
		String locale = SystemRuntime.getInstance().getProperty("language");
		LogFactory.getLogger("Platform").info("Initializing current Locale " + locale);

		if(locale != null && (!locale.equals(""))) {
			// Splits at the first underscore. For example, "zh_CN" gives language "zh" and country
			// "CN". A value with no underscore leaves the locale unchanged.
			int index = locale.indexOf("_");
			if(index != -1) {
				String language = locale.substring(0, index);
				String country = locale.substring(index+1, locale.length());
				Locale newLocale = new Locale(language, country);
				ResourceManager.setLocale(newLocale);
				Locale.setDefault(newLocale);
			}
		}
		// Any value other than exactly "zh_CN", including a missing one, sets the runtime config
		// language to "en".
		if(!"zh_CN".equals(locale)){
			SystemRunTimeConfig.getInstance().setLanguage("en");
		}

		// retrieve current vendor
		String vendor = SystemRuntime.getInstance().getProperty("vendor");
		
		if(vendor != null && (!vendor.equals(""))) {
			ResourceManager.setVendor(vendor);
		}
		
		// boot client
		LogFactory.getLogger("Platform").info("Initializing BootManager... ");
		BootManager bootMgr = BootManager.getInstance();
		if(bootMgr.loadProfiles()) {
			LogFactory.getLogger("Platform").info("Booting client.... ");
			// show the boot console before the boot tasks run
			BootManagerConsole bootConsole = BootManagerConsole.getInstance();
			bootConsole.setVisible(true);

			// Component boot tasks run only after the general boot tasks succeed.
			if(bootMgr.executeBootTasks()) {
				//execute component boot tasks
				if(bootMgr.executeComponentBootTasks()) {
					
					LogFactory.getLogger("Platform").info("Boot Tasks Complete Successfully!");

					// close bootconsole
					BootManagerConsole.getInstance().removeAdapter();
					BootManagerConsole.getInstance().setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

				}else{
					LogFactory.getLogger("Platform").info("Boot component boot task failed!");
					System.exit(0);
				}
			}else{
				LogFactory.getLogger("Platform").info("Boot failed!");
				System.exit(0);
			}
		}else{
			LogFactory.getLogger("Platform").info("Boot failed!");
			System.exit(0);
		}
	}
}
