package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;

class ResourceFinderTest {

	@Test
	void directoryScanFindsClasspathFilesByAbsolutePath() throws Exception {
		ResourceFinder finder = new ResourceFinder("config/i18n", ".xml");
		boolean found = false;
		while (finder.hasMoreItem()) {
			URL url = finder.nextItem();
			File file = new File(url.toURI());
			assertTrue(file.isFile(), url.toString());
			found |= file.getName().equals("unittest.xml");
		}
		assertTrue(found);
	}
}
