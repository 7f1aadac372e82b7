/*
 * Reads the shared config pane list and checks its size and class names by index, then registers a
 * pane at an order already taken and checks that it is inserted ahead, shifting the alarm pane
 * from index 2 to 3.
 */
package com.velsano.nms.platform.client.view.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigPaneListTest {

	private static final String PKG = "com.velsano.nms.platform.client.view.config.";

	@Test
	void settingsPanesComeFromTheProfilesInOrder() {
		ConfigPaneList list = ConfigPaneList.getInstance();
		assertEquals(11, list.getSize());
		assertEquals(PKG + "ServerConfigPane", list.getPaneClassName(0));
		assertEquals(PKG + "AlarmConfigPane", list.getPaneClassName(2));
		assertEquals(PKG + "DebugConfigPane", list.getPaneClassName(10));
		// A pane registered with the order of one already listed goes before it.
		list.registConfigPaneClass(3, PKG + "ExtraPane");
		assertEquals(PKG + "ExtraPane", list.getPaneClassName(2));
		assertEquals(PKG + "AlarmConfigPane", list.getPaneClassName(3));
	}
}
