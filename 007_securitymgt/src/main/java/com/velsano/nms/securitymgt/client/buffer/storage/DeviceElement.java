/*
 * A device entry of the element tree that holds only its resource URL beyond what Element carries.
 */
package com.velsano.nms.securitymgt.client.buffer.storage;

/**
 * 《描述》: 设备元素类
 */
public class DeviceElement extends Element {

	/** 设备的资源URL(real_res_id) */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
