/*
 * Checks that ResourceFinder, given a classpath folder and a file suffix, lists the matching
 * resources. It finds them in plain directories as file URLs and inside jars as URLs that can be
 * opened and read.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

class ResourceFinderTest {

	@Test
	void directoryScanFindsClasspathFilesByAbsolutePath() throws Exception {
		// config/i18n must be on the test classpath as a directory that holds unittest.xml.
		ResourceFinder finder = new ResourceFinder("config/i18n", ".xml");
		boolean found = false;
		while (finder.hasMoreItem()) {
			URL url = finder.nextItem();
			// Converting the URL to a File only works for a file URL, so this also checks the
			// directory form.
			File file = new File(url.toURI());
			assertTrue(file.isFile(), url.toString());
			found |= file.getName().equals("unittest.xml");
		}
		assertTrue(found);
	}

	@Test
	void jarScanFindsEntriesOfAClasspathJar() throws Exception {
		// This package lives in the JUnit jar, so the scan has to read jar entries.
		ResourceFinder finder = new ResourceFinder("org/junit/jupiter/api", ".class");
		boolean found = false;
		while (finder.hasMoreItem()) {
			URL url = finder.nextItem();
			// The URL is compared as a string with the one the class loader gives for Test.class.
			if (url.toString().equals(Test.class.getResource("Test.class").toString()))
				try (InputStream in = url.openStream()) {
					found = in.readAllBytes().length > 0;
				}
		}
		assertTrue(found);
	}
}
