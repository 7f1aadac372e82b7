/*
 * Keeps one wrapped java.util.logging logger per name in a shared concurrent map and creates it on
 * first request with the shared console handler and the current default level. init reads an XML
 * file of logger elements and fetches or creates the logger named by each one. It sets that
 * logger's level if one is given, and when a file is named it adds an appending file handler that
 * uses the console formatter. setLoggerLevel changes the default for later loggers and resets
 * every logger already in the map, so it overrides levels that init set earlier.
 */
package com.velsano.common.logging;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Named loggers configured from XML files such as config/logger/*.xml:
 *
 * <pre>
 * &lt;loggers&gt;
 *   &lt;logger name="Platform" level="info" file="log/platform.log" console="true"/&gt;
 * &lt;/loggers&gt;
 * </pre>
 *
 * A logger without a file writes to the console. The levels are trace, debug, info, warn, error,
 * fatal, off and all. setLoggerLevel("high" | "medium" | "low") sets every logger to debug, info or
 * error.
 */
public class LogFactory {
	public static final String DEFAULT_LOGGER = "Default";

	private static final LogFactory instance = new LogFactory();
	private static final Map<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();
	/**
	 * Created once and added to every logger, so all console output goes through one handler; its
	 * level ALL leaves the filtering to each logger's own level.
	 */
	private static final Handler console = newConsoleHandler();
	private static Level defaultLevel = Logger.INFO;

	private LogFactory() {
	}

	public static LogFactory getInstance() {
		return instance;
	}

	public static Logger getLogger(String name) {
		// computeIfAbsent creates each name's logger once, so callers asking for the same name
		// share one Logger and the console handler is added only once. Parent handlers are turned
		// off so records are not also printed by the root handler. The "nms." prefix is four
		// characters long, which the formatter's substring(4) strips again.
		return loggers.computeIfAbsent(name, n -> {
			java.util.logging.Logger jul = java.util.logging.Logger.getLogger("nms." + n);
			jul.setUseParentHandlers(false);
			jul.addHandler(console);
			jul.setLevel(defaultLevel);
			return new Logger(jul);
		});
	}

	public static Logger getDefaultLogger() {
		return getLogger(DEFAULT_LOGGER);
	}

	public static void setLoggerLevel(String level) {
		// Any value other than high or low gives INFO; e.g. "LOW" gives ERROR and "medium" gives
		// INFO.
		Level l = "high".equalsIgnoreCase(level) ? Logger.DEBUG
				: "low".equalsIgnoreCase(level) ? Logger.ERROR : Logger.INFO;
		defaultLevel = l;
		for (Logger logger : loggers.values()) {
			logger.getDelegate().setLevel(l);
		}
	}

	/** Reads one logger configuration file. */
	public void init(URL url) throws Exception {
		NodeList list;
		try (InputStream in = url.openStream()) {
			list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("logger");
		}
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// A name already used returns the existing logger, so each init call that names a file
			// for it adds one more file handler to that logger.
			java.util.logging.Logger jul = getLogger(e.getAttribute("name")).getDelegate();
			if (e.hasAttribute("level")) {
				jul.setLevel(Logger.parseLevel(e.getAttribute("level")));
			}
			String file = e.getAttribute("file");
			if (file.length() > 0) {
				File f = new File(file);
				// Missing parent directories are created first so that FileHandler can open the
				// file.
				if (f.getAbsoluteFile().getParentFile() != null) {
					f.getAbsoluteFile().getParentFile().mkdirs();
				}
				// The true argument opens the file for appending, so earlier lines are kept.
				Handler h = new FileHandler(f.getPath(), true);
				h.setFormatter(console.getFormatter());
				jul.addHandler(h);
				// Only console="true" keeps console output next to the file; a logger without a
				// file keeps its console handler either way.
				if (!"true".equalsIgnoreCase(e.getAttribute("console"))) {
					jul.removeHandler(console);
				}
			}
		}
	}

	private static Handler newConsoleHandler() {
		Handler h = new ConsoleHandler();
		h.setLevel(Level.ALL);
		h.setFormatter(new Formatter() {
			public String format(LogRecord r) {
				// The millis are formatted as date and time. For example, a record at INFO from
				// "nms.Platform" with the message "up" prints as "<date> <time> INFO [Platform]
				// up" and a line separator, followed by the stack trace when a Throwable is
				// attached.
				String s = String.format("%1$tF %1$tT %2$s [%3$s] %4$s%n", r.getMillis(), r.getLevel().getName(),
						r.getLoggerName().substring(4), r.getMessage());
				if (r.getThrown() != null) {
					StringWriter w = new StringWriter();
					r.getThrown().printStackTrace(new PrintWriter(w));
					s += w;
				}
				return s;
			}
		});
		return h;
	}
}
