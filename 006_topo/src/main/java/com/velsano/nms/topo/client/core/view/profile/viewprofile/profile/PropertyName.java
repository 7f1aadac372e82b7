/*
 * Immutable pair of a symbol property name and the label shown for it, as read from a view
 * profile's property element.
 */
package com.velsano.nms.topo.client.core.view.profile.viewprofile.profile;

/**
 * 视图配置中的一个符号属性：属性名和显示名
 */
public class PropertyName {

	private final String name;

	private final String displayName;

	public PropertyName(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
