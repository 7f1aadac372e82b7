/*
 * Checks that a ComponentCategory given several components with the same name and label keeps just
 * one of them, the highest version, whatever order they arrive in.
 */
package com.velsano.nms.platform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ComponentCategoryTest {

	/**
	 * Each call differs only in version, so lookups by the shared label "Alarm" find the kept one.
	 */
	private static ComponentInfo component(String version) {
		ComponentInfo info = new ComponentInfo();
		info.setValue(ComponentInfo.NAME, "alarm");
		info.setValue(ComponentInfo.LABEL, "Alarm");
		info.setValue(ComponentInfo.CATEGORY, "Fault");
		info.setValue(ComponentInfo.VERSION, version);
		return info;
	}

	@Test
	void theNewerVersionOfAComponentIsKeptWhicheverComesFirst() {
		ComponentCategory category = new ComponentCategory("fault", "Fault");
		category.addComponent(component("1.0"));
		category.addComponent(component("2.0"));
		// 1.5 comes after 2.0, so keeping the last one added would fail here.
		category.addComponent(component("1.5"));
		assertEquals(1, category.getComponentCount());
		assertEquals("2.0", category.getComponent("Alarm").getVersion());
	}
}
