/*
 * Wraps an ObjService whose text form joins several of its fields, in key order, with "@".
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class ObjServiceWrapper2 {

	protected Vector<String> m_Key = null;
	protected ObjService m_Content = null;

	public ObjServiceWrapper2(Vector<String> key, ObjService content) {
		m_Key = key;
		m_Content = content;
	}

	public ObjService getObjService() {
		return m_Content;
	}

	public String toString() {
		int size = m_Key.size();
		String output = "";

		// For keys NAME and IP with values a and b the result is "a@b"; no separator follows the
		// last field, and an empty key list gives an empty string.
		for (int i = 0; i < size; i++) {
			output += (String) m_Content.getValue(m_Key.elementAt(i));

			if (i != size - 1) {
				output += "@";
			}
		}

		return output;
	}
}
