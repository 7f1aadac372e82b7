package com.velsano.nms.topo.client.core.initialize;

import java.util.Locale;

/**
 * 拓扑组件初始化器：记下拓扑组件的语言和当前用户，供视图加载数据（安全域过滤、用户配置）时使用。
 */
public class TopoComponentInitializer {

	private static TopoComponentInitializer instance = null;

	private Locale locale = Locale.getDefault();

	private String userID = "";

	private boolean initialized = false;

	private TopoComponentInitializer() {
	}

	public static synchronized TopoComponentInitializer getInstance() {
		if (instance == null) {
			instance = new TopoComponentInitializer();
		}
		return instance;
	}

	/**
	 * 初始化拓扑组件
	 * @param locale 语言
	 * @param userID 当前用户
	 */
	public void initTopoComponent(Locale locale, String userID) {
		if (locale != null) {
			this.locale = locale;
		}
		setUserID(userID);
		this.initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID == null ? "" : userID;
	}
}
