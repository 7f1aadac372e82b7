/*
 * Splits a trap string into key/value pairs, with units separated by "|" and name and value
 * divided by "/".
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.KeyValue;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Trap解析器<br>
 * 负责解析Trap的信息，Trap信息由合法的字符串组成<br>
 * <br>
 */
public class TrapParser {

	protected static final String UNIT_SEPARTER = "|";// 单条信息之间的分割符
	protected static final String VALUE_SEPARTER = "/";// 名称与值之间的分割符

	/**
	 * 构造函数<br>
	 * 
	 */
	public TrapParser() {
	}

	/**
	 * 解析Trap信息<br>
	 * 
	 * @param trapInfo
	 *            String Trap信息
	 */
	public Vector parse(String trapInfo) {
		Vector<KeyValue> values = new Vector<KeyValue>();
		StringTokenizer tokenizer = new StringTokenizer(trapInfo, UNIT_SEPARTER);
		while (tokenizer.hasMoreElements()) {
			String keyValue = tokenizer.nextToken();
			// Only the first "/" splits, so "a/1|b/x/y|c" yields (a,1) and (b,x/y). "c" has no
			// separator and is dropped, and StringTokenizer skips empty units.
			int index = keyValue.indexOf(VALUE_SEPARTER);
			if (index != -1) {
				int length = keyValue.length();
				String key = keyValue.substring(0, index);
				String value = keyValue.substring(index + 1, length);
				KeyValue kv = new KeyValue(key, value);
				values.addElement(kv);
			}
		}
		return values;
	}

}
