/*
 * Wraps a java.util.logging logger and defines six custom Level values, so records print with the
 * names TRACE to FATAL. Every logging method goes through write, which checks the level first and
 * hands a Throwable over as the record's thrown object so the formatter prints its stack.
 */
package com.velsano.common.logging;

import java.util.logging.Level;

/**
 * A named logger. Each call takes one message object: a Throwable is logged with its stack, any
 * other object by its toString(). The work is handed to java.util.logging.
 */
public class Logger {
	/**
	 * TRACE 400 and DEBUG 500 lie below INFO's 800, so a logger at INFO drops both; the numbers
	 * can be compared with standard levels passed through parseLevel.
	 */
	public static final Level TRACE = new CustomLevel("TRACE", 400);
	public static final Level DEBUG = new CustomLevel("DEBUG", 500);
	public static final Level INFO = new CustomLevel("INFO", 800);
	public static final Level WARN = new CustomLevel("WARN", 900);
	public static final Level ERROR = new CustomLevel("ERROR", 1000);
	public static final Level FATAL = new CustomLevel("FATAL", 1100);

	private final java.util.logging.Logger delegate;

	Logger(java.util.logging.Logger delegate) {
		this.delegate = delegate;
	}

	public String getName() {
		return delegate.getName();
	}

	java.util.logging.Logger getDelegate() {
		return delegate;
	}

	/**
	 * Rounds an integer up to the nearest named level: e.g. 600 is above DEBUG's 500 but not above
	 * INFO's 800, so it logs at INFO, and anything above 1000 logs at FATAL.
	 */
	public void log(int level, Object message) {
		write(level <= TRACE.intValue() ? TRACE : level <= DEBUG.intValue() ? DEBUG
				: level <= INFO.intValue() ? INFO : level <= WARN.intValue() ? WARN
				: level <= ERROR.intValue() ? ERROR : FATAL, message);
	}

	public void trace(Object message) {
		write(TRACE, message);
	}

	public void debug(Object message) {
		write(DEBUG, message);
	}

	public void info(Object message) {
		write(INFO, message);
	}

	public void warn(Object message) {
		write(WARN, message);
	}

	public void error(Object message) {
		write(ERROR, message);
	}

	public void fatal(Object message) {
		write(FATAL, message);
	}

	public boolean isTraceEnabled() {
		return delegate.isLoggable(TRACE);
	}

	public boolean isDebugEnabled() {
		return delegate.isLoggable(DEBUG);
	}

	public boolean isInfoEnabled() {
		return delegate.isLoggable(INFO);
	}

	private void write(Level level, Object message) {
		// The level is checked before String.valueOf, so a disabled level never calls toString on
		// the message.
		if (!delegate.isLoggable(level)) {
			return;
		}
		if (message instanceof Throwable) {
			Throwable t = (Throwable) message;
			delegate.log(level, String.valueOf(t), t);
		} else {
			delegate.log(level, String.valueOf(message));
		}
	}

	/**
	 * The six custom names are matched first, in any case. Any other name, such as "off", "all" or
	 * a number like "700", goes to Level.parse, which throws IllegalArgumentException for a name
	 * it does not know.
	 */
	static Level parseLevel(String name) {
		String n = name.trim().toUpperCase();
		for (Level l : new Level[] { TRACE, DEBUG, INFO, WARN, ERROR, FATAL }) {
			if (l.getName().equals(n)) {
				return l;
			}
		}
		return Level.parse(n);
	}

	/**
	 * Level's constructor is protected, so a subclass is needed to create levels with these names
	 * and values.
	 */
	private static class CustomLevel extends Level {
		private static final long serialVersionUID = 1L;

		CustomLevel(String name, int value) {
			super(name, value);
		}
	}
}
