/*
 * Checks that a module string fills its placeholders from an argument array in order and that an
 * unknown key comes back unchanged. It also checks that an image key gives a loaded image whose
 * size the icon form shares, and that an unknown image key gives null.
 */
package com.velsano.nms.platform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Image;

import org.junit.jupiter.api.Test;

class ResourceManagerTest {

	@Test
	void moduleStringsTakeArgumentsAndImagesComeFromTheBundle() {
		// setVendor rescans config/i18n/*.xml on the classpath (src/test/resources/config/i18n/unittest.xml)
		ResourceManager.setVendor("default");
		assertEquals("Delete port of slot",
				ResourceManager.getString("unittest", "msg.DELETE", new String[] { "port", "slot" }));
		assertEquals("msg.MISSING", ResourceManager.getString("unittest", "msg.MISSING"));

		Image image = ResourceManager.getImage("unittest", "icon.NODE");
		assertNotNull(image);
		// getWidth(null) passes no observer, so the width of 4 can only be read if the bundle's
		// image is already fully loaded.
		assertEquals(4, image.getWidth(null));
		assertEquals(3, ResourceManager.getIcon("unittest", "icon.NODE").getIconHeight());
		assertNull(ResourceManager.getImage("unittest", "icon.MISSING"));
	}
}
