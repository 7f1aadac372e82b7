/*
 * Parses location strings into ordered key/value pairs and converts them to and from readable
 * text. A LocationParsePolicy must be set before parsing; it tells which characters are keys and
 * maps keys to display names and back. parseLocation clears the stored pairs and picks a format.
 * Lookups and interpretLocation then read the pairs from the latest parse, so a parser holds one
 * location at a time.
 */
package com.velsano.nms.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class LocationParser {
	
	protected static final char LEFT_SEPARATOR = '<';
	
	protected static final char RIGHT_SEPARATOR = '>';

	protected LocationParsePolicy m_Policy = null;
	
	protected Vector m_Indexes = new Vector();

	public LocationParser() {
		super();
	}

	public LocationParser(LocationParsePolicy lpp) {
		super();
		setParsePolicy(lpp);
	}

	public void setParsePolicy(LocationParsePolicy lpp) {
		m_Policy = lpp;
	}
	
	public LocationParsePolicy getPolicy() {
		return m_Policy;
	}
	
	/**
	 * Linear search, so with duplicate keys the first occurrence wins; null means absent because
	 * stored values are never null.
	 */
	public String getIndex(char identifier) {
		int count = m_Indexes.size();
		for(int i = 0; i < count; i++) {
			KeyValue kv = (KeyValue)m_Indexes.elementAt(i);
			if(kv.getKey().equals(String.valueOf(identifier))) {
				return kv.getValue();
			}
		}
		return null;
	}
	
	public String getIndex(String identifier) {
		int count = m_Indexes.size();
		for(int i = 0; i < count; i++) {
			KeyValue kv = (KeyValue)m_Indexes.elementAt(i);
			if(kv.getKey().equals(identifier)) {
				return kv.getValue();
			}
		}
		return null;
	}
	
	public boolean contains(char identifier) {
		if(getIndex(identifier) != null)
			return true;
		return false;
	}
	
	public boolean contains(String identifier) {
		if(getIndex(identifier) != null)
			return true;
		return false;
	}

	protected boolean isKey(char c) {
		return m_Policy.contains(c);
	}
	
	protected boolean isKey(String s) {
		return m_Policy.contains(s);
	}
	
	public boolean parseLocation(String location) {
		if(location != null) {
			m_Indexes.removeAllElements();
			// Both separators anywhere in the text select the bracketed value<key> format, and one
			// alone falls back to the key-character format.
			boolean isNewVersion = (location.indexOf(LocationParser.LEFT_SEPARATOR) != -1) && (location.indexOf(LocationParser.RIGHT_SEPARATOR) != -1);
			if(isNewVersion) {
				return parseNewVersionLocation(location);
			}
			else {
				return parseOldVersionLocation(location);
			}
		}
		return false;
	}
	
	public Vector getContainedIdentifiers() {
		Vector ids = new Vector();
		int count = m_Indexes.size();
		for(int i = 0; i < count; i++) {
			KeyValue kv = (KeyValue)m_Indexes.elementAt(i);
			ids.addElement(kv.getKey());
		}
		return ids;
	}
	
	/**
	 * Every character the policy marks as a key closes the value gathered since the previous key.
	 * For example, if 'r' and 's' are keys, "1r2s" yields r=1 and s=2, and "rs" yields two empty
	 * values; text after the last key is not stored.
	 */
	protected boolean parseOldVersionLocation(String location) {
		char[] chars = location.toCharArray();
		StringBuffer buffer = new StringBuffer();
		int length = chars.length;
		for(int i = 0; i < length; i++) {
			char c = chars[i];
			if(!isKey(c)) {
				buffer.append(c);
			}
			else {
				KeyValue kv = new KeyValue(String.valueOf(c), new String(buffer));
				m_Indexes.addElement(kv);
				buffer = new StringBuffer();
			}
		}
		return true;
	}
	
	protected boolean parseNewVersionLocation(String location) {
		char[] chars = location.toCharArray();
		StringBuffer keybuffer = new StringBuffer();
		StringBuffer valuebuffer = new StringBuffer();
		int length = chars.length;
		for(int i = 0; i < length; i++) {
			char c = chars[i];
			if(c == LocationParser.LEFT_SEPARATOR) {
				// Returns false when no '>' follows, which keeps the key loop inside the array;
				// pairs added earlier in this call stay stored.
				if(location.indexOf(LocationParser.RIGHT_SEPARATOR, i) == -1) {
					return false;
				}
				String value = new String(valuebuffer);
				valuebuffer = new StringBuffer();
				// The key is every character up to the next '>', and the value is whatever
				// preceded the '<', so "3<s>4<r>" yields s=3 and r=4.
				char kc = chars[++i];
				while(kc != LocationParser.RIGHT_SEPARATOR) {
					keybuffer.append(kc);
					kc = chars[++i];
				}
				String key = new String(keybuffer);
				keybuffer = new StringBuffer();
				KeyValue kv = new KeyValue(key, value);
				m_Indexes.addElement(kv);
			}
			else {
				valuebuffer.append(c);
			}
		}
		return true;
	}
	
	/**
	 * Each pair becomes "name:value", or just the name when the value is empty, and pairs are
	 * joined by single spaces; a key the policy cannot name is shown as is. If the parse fails or
	 * yields no text, the source comes back unchanged.
	 */
	public String interpretLocation(String source) {
		if(parseLocation(source)) {
			String result = "";
			int size = m_Indexes.size();
			for(int i = 0; i < size; i++) {
				KeyValue kv = (KeyValue)m_Indexes.elementAt(i);
				String key = kv.getKey();
				String value = kv.getValue();
				String keyName = m_Policy.getObjectName(key);
				if(keyName == null) {
					keyName = key;
				}
				if(value.equals("")) {
					result = result + keyName;
				}
				else {
					result = result + keyName + ":" + value;
				}
				if(i < size - 1) {
					result = result + " ";
				}
			}
			if(result.equals("")) {
				result = source;
			}
			return result;
		}
		return source;
	}
	
	/**
	 * Inverse of interpretLocation: "name:value" becomes value<id> and a bare name becomes <id>,
	 * using the policy. It splits at the first ':' and returns null as soon as a name is unknown.
	 */
	public String reverseInterpret(String location) {
		String original = "";
		StringTokenizer tokenizer = new StringTokenizer(location, " ");
		while(tokenizer.hasMoreElements()) {
			String element = tokenizer.nextToken().trim();
			int index = element.indexOf(':');
			if(index != -1) {
				String key = element.substring(0, index);
				String value = element.substring(index + 1, element.length());
				String identifier = m_Policy.getObjectIdentifier(key);
				if(identifier != null) {
					original = original + value + LocationParser.LEFT_SEPARATOR + identifier + LocationParser.RIGHT_SEPARATOR;
				}
				else {
					return null;
				}
			}
			else {
				String identifier = m_Policy.getObjectIdentifier(element);
				if(identifier != null) {
					original = original + LocationParser.LEFT_SEPARATOR + identifier + LocationParser.RIGHT_SEPARATOR;
				}
				else {
					return null;
				}
			}
		}
		return original;
	}
	
	protected class KeyValue {
		protected String m_Key;
		
		protected String m_Value;
		
		public KeyValue(String key, String value) {
			super();
			m_Key = key;
			m_Value = value;
		}

		public String getKey() {
			return m_Key;
		}
		
		public String getValue() {
			return m_Value;
		}
	}

}
