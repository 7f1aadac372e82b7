/*
 * Wraps an ObjService so that its text form is the single field named by the stored key, while
 * getObjService returns the whole object; that field must hold a String or the cast fails.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.cnet.ObjService;

public class ObjServiceWrapper {

	protected String m_Key = null;
	protected ObjService m_Content = null;

	public ObjServiceWrapper(String key, ObjService content) {
		m_Key = key;
		m_Content = content;
	}

	public ObjService getObjService() {
		return m_Content;
	}

	public String toString() {
		return (String) m_Content.getValue(m_Key);
	}
}
