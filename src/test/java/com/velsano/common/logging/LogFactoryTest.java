/*
 * Checks that a logger configured from XML at level warn writes an error, with its exception text,
 * to its file, but drops an info message and reports info as disabled.
 */
package com.velsano.common.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogFactoryTest {

	@Test
	void levelFromXmlFiltersTheFileOutput(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("logs/test.log");
		Path xml = dir.resolve("logger.xml");
		// Backslashes are turned into forward slashes so that a Windows path is written the same
		// way in the file attribute.
		Files.writeString(xml, "<loggers><logger name=\"XmlTest\" level=\"warn\" file=\""
				+ log.toString().replace('\\', '/') + "\"/></loggers>");
		LogFactory.getInstance().init(xml.toUri().toURL());

		Logger logger = LogFactory.getLogger("XmlTest");
		logger.info("hidden message");
		logger.error(new IllegalStateException("shown failure"));

		String text = Files.readString(log);
		assertFalse(text.contains("hidden message"));
		assertTrue(text.contains("shown failure"));
		assertFalse(logger.isInfoEnabled());
	}
}
